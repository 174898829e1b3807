/*
 * Reads this channel's settings from a JSON config object into a map of named Param entries for
 * the init stage, while the login and pay stages get empty maps. Each constant serves both as the
 * JSON field name and as the map key, so renaming one changes both what is read and how it is
 * stored.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel;

import android.content.Context;

import com.brimemex.onesdk.onesdkcore.config.ConfigReader;
import com.brimemex.onesdk.onesdkcore.param.Param;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSDKChannelConfigReader extends ConfigReader {

    public static final String YSDKICONCUTOUTS = "YSDKIconCutouts";
    public static final String WX_APPID = "wxAppId";
    public static final String QQ_APPID = "qqAppId";
    public static final String MAINACTIVITY = "MainActivity";
    public static final String RATE = "rate";
    public static final String YSDKICONSWITCH = "YSDKIconSwitch";
    public static final String AUTO_LOGIN = "autoLogin";
    public static final String TEST = "testMode";

    public OneSDKChannelConfigReader(Context context) {
        super(context);
    }

    @Override
    public HashMap<String, Param> readChannelInitParams(JSONObject config) throws JSONException {
        HashMap<String, Param> params = new HashMap<>();

        Param<String> qqAppId = new Param<>(OneSDKChannelConfigReader.QQ_APPID, config.getString(OneSDKChannelConfigReader.QQ_APPID), true);
        params.put(OneSDKChannelConfigReader.QQ_APPID, qqAppId);

        Param<String> wxAppId = new Param<>(OneSDKChannelConfigReader.WX_APPID, config.getString(OneSDKChannelConfigReader.WX_APPID), true);
        params.put(OneSDKChannelConfigReader.WX_APPID, wxAppId);

        Param<String> rate = new Param<>(OneSDKChannelConfigReader.RATE, config.getString(OneSDKChannelConfigReader.RATE), true);
        params.put(OneSDKChannelConfigReader.RATE, rate);

        Param<String> testMode = new Param<>(OneSDKChannelConfigReader.TEST, config.getString(OneSDKChannelConfigReader.TEST), true);
        params.put(OneSDKChannelConfigReader.TEST, testMode);

        Param<String> autoLogin = new Param<>(OneSDKChannelConfigReader.AUTO_LOGIN, config.getString(OneSDKChannelConfigReader.AUTO_LOGIN), true);
        params.put(OneSDKChannelConfigReader.AUTO_LOGIN, autoLogin);

        Param<String> ysdkIconSwitch = new Param<>(OneSDKChannelConfigReader.YSDKICONSWITCH, config.getString(OneSDKChannelConfigReader.YSDKICONSWITCH), true);
        params.put(OneSDKChannelConfigReader.YSDKICONSWITCH, ysdkIconSwitch);

        Param<String> ysdkIconCutouts = new Param<>(OneSDKChannelConfigReader.YSDKICONCUTOUTS, config.getString(OneSDKChannelConfigReader.YSDKICONCUTOUTS), true);
        params.put(OneSDKChannelConfigReader.YSDKICONCUTOUTS, ysdkIconCutouts);

        Param<String> mainActivity = new Param<>(OneSDKChannelConfigReader.MAINACTIVITY, config.getString(OneSDKChannelConfigReader.MAINACTIVITY), true);
        params.put(OneSDKChannelConfigReader.MAINACTIVITY, mainActivity);

        return params;
    }

    @Override
    public HashMap<String, Param> readChannelLoginParams(JSONObject config) throws JSONException {
        // No login keys are read, so this always returns a new empty map and never throws, despite
        // its signature.
        return new HashMap<>();
    }

    @Override
    public HashMap<String, Param> readChannelPayParams(JSONObject config) throws JSONException {
        // Like the login reader, this reads nothing and returns an empty map.
        return new HashMap<>();
    }
}
