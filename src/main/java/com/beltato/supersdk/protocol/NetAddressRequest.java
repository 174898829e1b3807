/*
 * Requests from the fixed KPSuperConstants.GET_NET_ADDRESS_URL, sending the common parameters plus
 * a sign and urlversion of its own. Unlike the other requests, it never runs the sorting signer,
 * so params keep their insertion order.
 */
package com.beltato.supersdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.net.NetClient;
import com.beltato.supersdk.utils.MD5Util;
import com.beltato.supersdk.utils.NetAddressUriSetting;
import com.beltato.supersdk.request.RequestException;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取服务器地址类
 *
 */
public final class NetAddressRequest extends BaseRequest {

    public NetAddressRequest(Context context) {
        super(context);
    }

    private String send() throws RequestException {
        // The digest is MD5 over TAG, IMEI and keys[r] joined together, not over the parameter
        // values. r is the same index that buildParams sent, which getR returns.
        setSign(MD5Util.MD5(KPSuperConstants.TAG + KPSuperConstants.IMEI + KPSuperConstants.keys[getR()]));
        String urlVersion = NetAddressUriSetting.getInstance(mContext).loadKey("urlversion");
        params.add(new BasicNameValuePair("sign", getSign()));
        // A missing or empty stored urlversion is sent as random. Both pairs come after the common
        // fields and are not covered by the digest.
        params.add(new BasicNameValuePair("urlversion", TextUtils.isEmpty(urlVersion) ? "random" : urlVersion));
        return NetClient.getInstance().getWithRetry(buildUrl(KPSuperConstants.GET_NET_ADDRESS_URL));
    }

    @Override
    public final Object signParams() throws RequestException {
        return send();
    }

    @Override
    public final Object buildParams(Object paramsObject) throws RequestException {
        return executeWithParams(paramsObject);
    }

    public final String executeWithParams(Object paramsObject) throws RequestException {
        super.buildParams(paramsObject);
        return send();
    }

}
