package com.beltato.supersdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.net.NetClient;
import com.beltato.supersdk.utils.MD5Util;
import com.beltato.supersdk.utils.NetAddressUriSetting;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取服务器地址类
 *
 */
public final class NetAddressRequest extends BaseRequest {

    public NetAddressRequest(Context context) {
        super(context);
    }

    private String send() {
        setSign(MD5Util.MD5(KPSuperConstants.TAG + KPSuperConstants.IMEI + KPSuperConstants.keys[getR()]));
        String urlVersion = NetAddressUriSetting.getInstance(mContext).loadKey("urlversion");
        params.add(new BasicNameValuePair("sign", getSign()));
        params.add(new BasicNameValuePair("urlversion", TextUtils.isEmpty(urlVersion) ? "random" : urlVersion));
        return NetClient.getInstance().getWithRetry(buildUrl(KPSuperConstants.GET_NET_ADDRESS_URL));
    }

    @Override
    public final Object signParams() {
        return send();
    }

    @Override
    public final Object buildParams(Object paramsObject) {
        return request(paramsObject);
    }

    public final String request(Object paramsObject) {
        super.buildParams(paramsObject);
        return send();
    }

}
