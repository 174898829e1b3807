/*
 * Builds and signs the common parameters plus a list of pairs from the caller, then returns the
 * URL for key 129 with them as a query string. No network call is made here.
 */
package com.beltato.supersdk.protocol;

import android.content.Context;

import com.beltato.supersdk.utils.NetAddressUriSetting;
import com.beltato.supersdk.request.RequestException;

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

    private String send() throws RequestException {
        // Calls the base version explicitly, because this class's signParams calls send.
        super.signParams();
        final String url = NetAddressUriSetting.getInstance(mContext).loadKey("129");
        return buildUrl(url);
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
        // The list must be in params before send runs, because signing covers only what params
        // holds at that moment.
        List<NameValuePair> extraparams = (List) paramsObject;
        params.addAll(extraparams);
        return send();
    }



}
