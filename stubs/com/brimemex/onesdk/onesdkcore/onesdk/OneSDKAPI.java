// Stand-in for the OneSDK core's API object (the maker's sign-in and billing SDK, not served).
// Rules:
// - readChannelConfig reads assets/onesdk_channel_config.json: channel id and name, and its
//   "channel" part through the channel's OneSDKChannelConfigReader; if that fails the channel
//   stays unset (id -1).
// - onesdkInit keeps the callbacks; it fails when the channel is unset or the app id or key is
//   missing, else succeeds.
// - onesdkLogin (after a good init) signs in a local user: channel uid = this install's app UUID,
//   channel token = a new random id; both go through CommonLoginParams, and the user id is
//   "<channelId>_<channelUid>". onesdkLogout clears it, failing when nobody is signed in.
// - purchase is billing: unpaid (onPayFailed) unless a user is signed in AND a test called
//   setPaidForTest(true).
// - The role submits keep the info per step and complete; the advanced reports are kept.
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brimemex.onesdk.onesdkcommon.onesdkchannel.OneSDKChannelConfigReader;
import com.brimemex.onesdk.onesdkcommon.onesdkparams.CommonLoginParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.param.Param;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.UUID;

public class OneSDKAPI implements IOneSDKAPIAdvanced {
    private static final String TAG = "OneSDKAPI";
    public static final String CONFIG_ASSET = "onesdk_channel_config.json";
    private static boolean paidForTest;

    private Context context;
    private int channelId = -1;
    private String channelName = "";
    private HashMap<String, Param> initParams = new HashMap<>();
    private int appId;
    private boolean inited;
    private IOneSDKAPICallback.ILoginCallback loginCallback;
    private IOneSDKAPICallback.ILogoutCallback logoutCallback;
    private String userId;
    private String token;
    private final HashMap<String, OneSDKUserInfo> submitted = new HashMap<>();
    private OneSDKPurchaseInfo lastPurchase;

    /** Only a test may call this: purchases of a signed-in user then answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    void readChannelConfig(Context context) {
        this.context = context;
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject config = new JSONObject(out.toString("UTF-8"));
            initParams = new OneSDKChannelConfigReader(context).readChannelInitParams(config.getJSONObject("channel"));
            channelId = config.getInt("channelId");
            channelName = config.getString("channelName");
        } catch (IOException | JSONException e) {
            LogUtil.d(TAG, "channel config not read: " + e);
        }
    }

    public int onesdkGetChannelId() {
        return channelId;
    }

    public String onesdkGetChannelName() {
        return channelName;
    }

    public HashMap<String, Param> getInitParams() {
        return initParams;
    }

    public int getAppId() {
        return appId;
    }

    public void onesdkInit(int appId, String appKey, IOneSDKAPICallback.IInitCallback initCallback,
                           IOneSDKAPICallback.ILoginCallback loginCallback, IOneSDKAPICallback.ILogoutCallback logoutCallback) {
        this.loginCallback = loginCallback;
        this.logoutCallback = logoutCallback;
        if (channelId < 0) {
            initCallback.onInitFailed("channel config not read");
        } else if (appId <= 0 || TextUtils.isEmpty(appKey)) {
            initCallback.onInitFailed("app id or app key missing");
        } else {
            this.appId = appId;
            inited = true;
            initCallback.onInitSucceed();
        }
    }

    public boolean onesdkIsHasLogin() {
        return userId != null;
    }

    public String onesdkGetUserId() {
        return userId;
    }

    public String onesdkGetToken() {
        return token;
    }

    /** One id per install, kept in preferences. */
    public String onesdkGetAppUUID() {
        SharedPreferences sp = context.getSharedPreferences("onesdk", Context.MODE_PRIVATE);
        String uuid = sp.getString("app_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("app_uuid", uuid).apply();
        }
        return uuid;
    }

    public void onesdkLogin() {
        if (!inited) {
            LogUtil.d(TAG, "onesdkLogin before a good onesdkInit");
            return;
        }
        CommonLoginParams params = new CommonLoginParams();
        params.setChannelUid(onesdkGetAppUUID());
        params.setChannelToken(UUID.randomUUID().toString());
        Param testMode = initParams.get(OneSDKChannelConfigReader.TEST);
        // testMode "1" marks a debug login.
        params.setDebugMode(testMode != null && "1".equals(testMode.getValue()));
        HashMap<String, String> sent = params.getLoginParams();
        LogUtil.d(TAG, "login params " + sent);
        userId = channelId + "_" + sent.get(BaseLoginParams.CHANNEL_UID);
        token = sent.get(BaseLoginParams.CHANNEL_TOKEN);
        loginCallback.onLoginSucceed(userId, token);
    }

    public void onesdkLogout() {
        if (!inited) {
            LogUtil.d(TAG, "onesdkLogout before a good onesdkInit");
        } else if (userId == null) {
            logoutCallback.onLogoutFailed("not logged in");
        } else {
            userId = null;
            token = null;
            logoutCallback.onLogoutSucceed();
        }
    }

    public void purchase(OneSDKPurchaseInfo info, IOneSDKAPICallback.IPayCallback callback) {
        lastPurchase = info;
        if (userId == null) {
            callback.onPayFailed(info.getOrderId(), "not logged in");
        } else if (!paidForTest) {
            callback.onPayFailed(info.getOrderId(), "unpaid");
        } else {
            callback.onPaySucceed(info.getOrderId());
        }
    }

    public OneSDKPurchaseInfo getLastPurchase() {
        return lastPurchase;
    }

    public void onesdkSubmitCreateRoleUserinfo(OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback callback) {
        submit("createRole", info, callback);
    }

    public void onesdkSubmitEnterServerUserinfo(OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback callback) {
        submit("enterServer", info, callback);
    }

    public void onesdkSubmitLevelUpUserinfo(OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback callback) {
        submit("levelUp", info, callback);
    }

    private void submit(String step, OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback callback) {
        submitted.put(step, info);
        callback.onComplete();
    }

    /** The info last submitted for "createRole", "enterServer" or "levelUp". */
    public OneSDKUserInfo getSubmittedUserInfo(String step) {
        return submitted.get(step);
    }

    @Override
    public void onesdkUploadGameLoginCorrect(String info) {
        LogUtil.d(TAG, "game login correct " + info);
    }

    @Override
    public void onesdkUploadGameLoginError(String error, String code, String gameServer) {
        LogUtil.d(TAG, "game login error " + error + " " + code + " " + gameServer);
    }
}
