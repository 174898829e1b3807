// Stand-in for the OneSDK core (the maker's sign-in and billing SDK, not served): the base that a
// channel extends to map its JSON config to Param entries. The core stand-in calls
// readChannelInitParams with the "channel" part of assets/onesdk_channel_config.json.
package com.brimemex.onesdk.onesdkcore.config;

import android.content.Context;

import com.brimemex.onesdk.onesdkcore.param.Param;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public abstract class ConfigReader {
    protected Context mContext;

    public ConfigReader(Context context) {
        mContext = context;
    }

    public abstract HashMap<String, Param> readChannelInitParams(JSONObject config) throws JSONException;

    public abstract HashMap<String, Param> readChannelLoginParams(JSONObject config) throws JSONException;

    public abstract HashMap<String, Param> readChannelPayParams(JSONObject config) throws JSONException;
}
