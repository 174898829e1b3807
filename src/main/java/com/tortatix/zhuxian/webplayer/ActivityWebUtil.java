/*
 * Configures the ActivitySDK singleton and relays messages from its web page to the game side.
 * init builds an ActivityConfig with size, position, optional allowed domains, a JS action
 * listener and sign info, then hands it to the SDK. setWebSecurityDomains just reruns init, so
 * each call rebuilds the whole configuration. Page actions go through doAction, and destroy
 * releases the SDK.
 */
package com.tortatix.zhuxian.webplayer;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.ActivitySDK;
import com.tortatix.activity.callback.ResultCallBack;
import com.tortatix.activity.models.BaseInfo;
import com.wm.shh.zx.SDKService;

import org.json.JSONObject;

/**
 * Activity SDK Util方法
 */
public class ActivityWebUtil {

    private static final String TAG = "LiveShowView";
    private static final String JS_CUSTOM = "custom";

    /**
     * 初始化Activity SDK
     * @param domain 授权白名单
     */
    public static void init(String domain) {
        ActivityConfig.Builder builder = new ActivityConfig.Builder();
        //设置webview大小
        builder.setSize(-1, -1);
        //设置webview位置
        builder.setPosition(-1, -1);
        // A comma-separated list such as "a.com,b.com" becomes two domains, while null or empty
        // input sets none.
        if (!TextUtils.isEmpty(domain)) {
            builder.setWebSecurityDomains(domain.split(","));
        }
        builder.setOnJsActionListener(new ActivitySDK.OnJsActionListener() {
            @Override
            public void onJsAction(String action, final ResultCallBack callBack) {
                //WebView中的JS通信，callBack可返回执行结果给WebView
                String result = doAction(action);
                // No reply is sent when doAction returns null or an empty string, which happens
                // for missing or unknown function names.
                if (!TextUtils.isEmpty(result)) {
                    callBack.onResult(result);
                }
            }
        });
        builder.setOnWebCloseListener(new ActivitySDK.OnWebCloseListener() {
            @Override
            public void onWebClose() {
                Log.d(TAG, "ActivityWebUtil onWebClose");
            }
        });
        //开发者appid及key
        builder.addSignInfo("YOUR_APP_ID", "YOUR_APP_KEY");
        ActivitySDK.getInstance().init(builder.build());
    }

    public static void setWebSecurityDomains(String domain) {
        init(domain);
    }

    public static void showWebViewWithUrl(Activity activity, String url) {
        ActivitySDK.getInstance().showWebViewWithUrl(activity, url);
    }

    public static void destroy(){
        ActivitySDK.getInstance().release();
    }

    /**
     * Parses the raw action with BaseInfo and switches on its function name. Only "custom" is
     * handled: its JSON object goes to SDKService.unity3dCallback under "OnLiveJsAction" and "{}"
     * goes back to the page.
     */
    private static String doAction(String action) {
        String result = "";
        BaseInfo baseInfo = new BaseInfo(action);
        String funcname = baseInfo.getFuncname();
        JSONObject jsonObj = null;
        if (TextUtils.isEmpty(funcname)) {
            return null;
        }
        switch (funcname) {
            case JS_CUSTOM:
                jsonObj = baseInfo.getJsonObject();
                Log.d(TAG, "jsonObj="+jsonObj);
                SDKService.unity3dCallback("OnLiveJsAction", jsonObj.toString());
                result = "{}";
                break;
            default:
                break;
        }
        return result;
    }

}
