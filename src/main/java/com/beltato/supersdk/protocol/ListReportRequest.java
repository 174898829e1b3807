package com.beltato.supersdk.protocol;

import android.content.Context;

import com.beltato.supersdk.utils.NetAddressUriSetting;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 构建带签名参数的请求URL
 *
 */
public final class ListReportRequest extends BaseRequest {

    public ListReportRequest(Context context) {
        super(context);
    }

    private String send() {
        super.signParams();
        final String url = NetAddressUriSetting.getInstance(mContext).loadKey("129");
        return buildUrl(url);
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
        List<NameValuePair> extraparams = (List) paramsObject;
        params.addAll(extraparams);
        return send();
    }



}
