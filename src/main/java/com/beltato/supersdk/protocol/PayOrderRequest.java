/*
 * Creates a payment order. It posts the common parameters plus amount, orderid, gamename, rolename
 * and deepattach from a PayParams, all signed, to the address under key 50, and returns the
 * response. deepattach carries an attachment from executePayWithAttach into requestPay for a
 * single call.
 */
package com.beltato.supersdk.protocol;

import android.content.Context;

import com.beltato.supersdk.net.NetClient;
import com.beltato.supersdk.model.params.PayParams;
import com.beltato.supersdk.utils.NetAddressUriSetting;
import com.beltato.supersdk.request.RequestException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付订单请求类
 *
 */
public final class PayOrderRequest extends BaseRequest {
    /**
     * Null until executePayWithAttach sets it. requestPay sends it once and then clears it.
     */
    private String deepattach = null;

    public PayOrderRequest(Context context) {
        super(context);
    }

    private String send() throws RequestException {
        super.signParams();
        final String url = NetAddressUriSetting.getInstance(mContext).loadKey("50");
        return NetClient.getInstance().doPost(url, params);
    }

    private String requestPay(Object paramsObject) throws RequestException {
        // paramsObject must be a PayParams, or the cast fails before any pair is built.
        PayParams payParams = (PayParams) paramsObject;
        List<NameValuePair> extraparams = new ArrayList<NameValuePair>();
        // The amount becomes text through string concatenation, so an int 600 is sent as 600.
        extraparams.add(new BasicNameValuePair("amount", payParams.getAmount() + ""));
        extraparams.add(new BasicNameValuePair("orderid", payParams.getOrderid()));
        extraparams.add(new BasicNameValuePair("gamename", payParams.getGamename()));
        extraparams.add(new BasicNameValuePair("rolename", payParams.getRolename()));

        String deepattach = this.deepattach;
        // A plain buildParams call with no attachment set sends deepattach as an empty string.
        if(deepattach == null)
        {
            deepattach = "";
        }
        extraparams.add(new BasicNameValuePair("deepattach", deepattach));

        // Cleared before sending, so a later call on this instance does not repeat the attachment.
        this.deepattach = "";
        // Must run before super.buildParams, which reads the gameserver field when it adds that
        // pair.
        this.setGameserver(payParams.getGameserver());
        super.buildParams(paramsObject);
        // The extras follow the common fields and are in place before send signs them.
        params.addAll(extraparams);

        return send();
    }

    @Override
    public final Object signParams() throws RequestException {
        return send();
    }

    @Override
    public final Object buildParams(Object paramsObject) throws RequestException {
        return requestPay(paramsObject);
    }

    public final String executePayWithAttach(Object paramsObject, String attach) throws RequestException {

        this.deepattach = (attach == null) ? "" : attach;

        return requestPay(paramsObject);
    }



}
