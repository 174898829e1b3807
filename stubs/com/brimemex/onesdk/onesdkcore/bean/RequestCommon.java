// Stand-in for the OneSDK core (the maker's sign-in and billing SDK, not served): the fields every
// request to its servers carries; only @Expose fields are sent.
package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

public class RequestCommon {
    @Expose
    private int appId;
    @Expose
    private int channelId;
    @Expose
    private int platformId;
    @Expose
    private HashMap<String, String> device;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public void setDevice(HashMap<String, String> device) {
        this.device = device;
    }
}
