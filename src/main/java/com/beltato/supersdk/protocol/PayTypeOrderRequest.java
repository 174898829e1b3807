/*
 * Builds the URL for a payment order that has an explicit pay type, at the address under key 125.
 * It carries the common parameters plus amount, orderid, gamename, rolename, paytype and isvm, all
 * signed. Only the URL is returned; nothing is sent. payType is set by executePayWithType and
 * stays on the instance.
 */
package com.beltato.supersdk.protocol;

import android.content.Context;

import com.beltato.supersdk.model.params.PayParams;
import com.beltato.supersdk.utils.NetAddressUriSetting;
import com.beltato.supersdk.utils.TelephoneUtil;
import com.beltato.supersdk.request.RequestException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 带支付类型支付订单请求类
 *
 */
public final class PayTypeOrderRequest extends BaseRequest {


    /**
     * Stays null unless executePayWithType runs. A bare buildParams then sends the text null,
     * because null + "" gives "null".
     */
    private String payType = null;

    public PayTypeOrderRequest(Context context) {
        super(context);
    }

    private String send() throws RequestException {
        super.signParams();
        final String url = NetAddressUriSetting.getInstance(mContext).loadKey("125");
        return buildUrl(url);
    }

    private String requestPay(Object paramsObject) throws RequestException {
        // A non-PayParams argument fails this cast before anything is added.
        PayParams payParams = (PayParams) paramsObject;
        List<NameValuePair> extraparams = new ArrayList<NameValuePair>();
        extraparams.add(new BasicNameValuePair("amount", payParams.getAmount() + ""));
        extraparams.add(new BasicNameValuePair("orderid", payParams.getOrderid()));
        extraparams.add(new BasicNameValuePair("gamename", payParams.getGamename()));
        extraparams.add(new BasicNameValuePair("rolename", payParams.getRolename()));
        // Set before super.buildParams so that the gameserver pair carries this order's server.
        this.setGameserver(payParams.getGameserver());
        extraparams.add(new BasicNameValuePair("paytype", payType + ""));
        // isvm is 1 when TelephoneUtil.isTianTianOrBeltaTo returns true for this context, and 0
        // otherwise.
        if (TelephoneUtil.isTianTianOrBeltaTo(mContext)) {
            extraparams.add(new BasicNameValuePair("isvm", "1"));
        } else {
            extraparams.add(new BasicNameValuePair("isvm", "0"));
        }

        super.buildParams(paramsObject);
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

    public final String executePayWithType(PayParams payParams, String payType) throws RequestException {

        // Unlike deepattach in PayOrderRequest, payType is never reset, so it carries into later
        // calls on this instance.
        this.payType = payType;

        return requestPay(payParams);
    }

}
