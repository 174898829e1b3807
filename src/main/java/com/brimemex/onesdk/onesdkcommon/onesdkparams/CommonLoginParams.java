/*
 * Carries the channel uid and token, a login type and a debug flag for a login request, on top of
 * BaseLoginParams. The base class reads uid and token through the initChannelUid and
 * initChannelToken overrides, and reads loginType and the debug flag through initExtraParams, so
 * each override returns whatever its setter last stored.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkparams;

import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;

import java.util.HashMap;

public final class CommonLoginParams extends BaseLoginParams {
    private static final String LOGIN_TYPE = "loginType";
    private static final String DEBUGMODE = "debugMode";
    private String mChannelToken;
    private String mChannelUid;
    /**
     * Held as 0 or 1 rather than a boolean so it can be written into the extra map as the string
     * "0" or "1".
     */
    private int debugMode = 0;
    private String loginType;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    @Override
    public String initChannelUid() {
        return mChannelUid;
    }

    public void setChannelUid(String channelUid) {
        this.mChannelUid = channelUid;
    }

    @Override
    public String initChannelToken() {
        return mChannelToken;
    }

    public void setChannelToken(String channelToken) {
        this.mChannelToken = channelToken;
    }

    public void setDebugMode(boolean debugMode) {
        if (debugMode) {
            this.debugMode = 1;
        } else {
            this.debugMode = 0;
        }
    }

    @Override
    protected HashMap<String, String> initExtraParams(HashMap<String, String> extraParamsMap) {
        // A loginType that was never set goes in as a null value, which HashMap accepts.
        extraParamsMap.put(LOGIN_TYPE, loginType);
        // Example: setDebugMode(true) stores 1, which is written here as "1".
        extraParamsMap.put(DEBUGMODE, debugMode + "");
        return extraParamsMap;
    }

}
