package com.beltato.supersdk.protocol;

import com.beltato.supersdk.net.NetClient;

/**
 * 用户登录认证获取URL地址请求
 *
 */
public final class UserAuthUrlRequest extends BaseRequest {

    public UserAuthUrlRequest() {
        super(null);
    }

    private String send() {
        super.signAndEncodeParams();
        final String baseUrl = "http://sdk.example/api/UserAuthUrl";
        String json = NetClient.getInstance().getWithRetry(buildUrl(baseUrl));
        return json;
    }

    @Override
    public final Object signParams() {
        return send();
    }

    public final String executeAuth(){
        super.addBaseParams();
        return send();
    }

    @Override
    public final Object buildParams(Object paramsObject) {
        return executeAuth();
    }
}
