// Stand-in for the OneSDK core (the maker's sign-in and billing SDK, not served): the base of a
// channel's login params. getLoginParams collects what the core sends for a login: the channel's
// extra params plus its channel uid and token.
package com.brimemex.onesdk.onesdkcore.param;

import java.util.HashMap;

public abstract class BaseLoginParams {
    public static final String CHANNEL_UID = "channelUid";
    public static final String CHANNEL_TOKEN = "channelToken";

    public abstract String initChannelUid();

    public abstract String initChannelToken();

    protected abstract HashMap<String, String> initExtraParams(HashMap<String, String> extraParamsMap);

    public HashMap<String, String> getLoginParams() {
        HashMap<String, String> params = initExtraParams(new HashMap<String, String>());
        params.put(CHANNEL_UID, initChannelUid());
        params.put(CHANNEL_TOKEN, initChannelToken());
        return params;
    }
}
