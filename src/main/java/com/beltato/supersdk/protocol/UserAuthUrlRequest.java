/*
 * Fetches a user authentication address by sending the common fields, without device data, as a
 * GET to a fixed base address. It uses the addBaseParams and signAndEncodeParams pair rather than
 * buildParams and signParams.
 */
package com.beltato.supersdk.protocol;

import com.beltato.supersdk.net.NetClient;
import com.beltato.supersdk.request.RequestException;

/**
 * 用户登录认证获取URL地址请求
 *
 */
public final class UserAuthUrlRequest extends BaseRequest {

    public UserAuthUrlRequest() {
        // The context is null, so nothing in this request may rely on mContext.
        super(null);
    }

    private String send() throws RequestException {
        super.signAndEncodeParams();
        final String baseUrl = "http://sdk.example/api/UserAuthUrl";
        return NetClient.getInstance().getWithRetry(buildUrl(baseUrl));
    }

    @Override
    public final Object signParams() throws RequestException {
        return send();
    }

    public final String executeAuth() throws RequestException {
        // Must run before send: it puts keyIndex in the range of oauthkeys, which
        // signAndEncodeParams then indexes.
        super.addBaseParams();
        return send();
    }

    @Override
    public final Object buildParams(Object paramsObject) throws RequestException {
        return executeAuth();
    }
}
