/*
 * Posts the common parameters, a list of pairs from the caller and the signature to the address
 * under key 130 through NetClient.doPost, and returns the response text.
 */
package com.beltato.supersdk.protocol;

import android.content.Context;

import com.beltato.supersdk.net.NetClient;
import com.beltato.supersdk.utils.NetAddressUriSetting;
import com.beltato.supersdk.request.RequestException;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 带列表参数的POST请求
 *
 */
public final class PostListRequest extends BaseRequest {

    public PostListRequest(Context context) {
        super(context);
    }

    private String send() throws RequestException {
        // Calls the base version explicitly, because the signParams override routes back into
        // send.
        super.signParams();
        final String url = NetAddressUriSetting.getInstance(mContext).loadKey("130");
        return NetClient.getInstance().doPost(url, params);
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
        // A null or non-List paramsObject fails here, before sending. The extras are appended
        // first so that the digest covers them.
        List<NameValuePair> extraparams = (List) paramsObject;
        params.addAll(extraparams);
        return send();
    }



}
