/*
 * Builds the common parameters, appends a list of pairs from the caller, signs them and sends them
 * as a query string to the address under key 23 through NetClient.getWithRetry. A response of
 * exactly timeout becomes a RequestException; any other response is returned.
 */
package com.beltato.supersdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.beltato.supersdk.net.NetClient;
import com.beltato.supersdk.request.RequestException;
import com.beltato.supersdk.utils.NetAddressUriSetting;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 带超时检测的Get请求
 *
 */
public final class TimeoutCheckedRequest extends BaseRequest {

    public TimeoutCheckedRequest(Context context) {
        super(context);
    }

    private String send() throws RequestException {
        // Calls the base version explicitly, because the signParams override routes back into
        // send.
        super.signParams();
        final String url = NetAddressUriSetting.getInstance(mContext).loadKey("23");
        String json = NetClient.getInstance().getWithRetry(buildUrl(url));
        // A null or empty response is returned unchanged.
        if (!TextUtils.isEmpty(json) && json.equals("timeout"))
            throw sneakyThrow(new RequestException("您的网络不稳定，请确认网络环境后再尝试"));
        return json;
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
        // paramsObject must be a List of NameValuePair. The pairs are appended before send so that
        // the digest covers them.
        List<NameValuePair> extraparams = (List) paramsObject;
        params.addAll(extraparams);
        return send();
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

}
