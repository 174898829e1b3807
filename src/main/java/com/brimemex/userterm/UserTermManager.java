/*
 * Keeps the application context from init and uses it to record agreement under KEY_AGREED in the
 * PREFS file, so init must come before agree. openComplianceOnWebView uses the context it is given
 * instead.
 */
package com.brimemex.userterm;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brimemex.fatigue.util.LogUtils;
import com.tencent.tmgp.zhuxian.R;

/**
 * Remembers the user's agreement (in preferences) and shows the compliance page.
 */
public class UserTermManager {
    static final String PREFS = "brimemex_userterm";
    static final String KEY_AGREED = "agreed";
    private Context mContext;

    public void init(Context context, int appId, String appKey, int channelId) {
        LogUtils.log("UserTerm", "init appId=" + appId + " channelId=" + channelId);
        // Only the application context is kept, so an Activity passed in is not held past its
        // lifetime.
        mContext = context.getApplicationContext();
    }

    /**
     * Before init nothing is stored, and the call only logs.
     */
    public void agree() {
        if (mContext == null) {
            LogUtils.log("UserTerm", "agree before init");
            return;
        }
        mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, true).apply();
    }

    /**
     * The page URL is the string resource userterm_compliance_url; links open in the same view.
     */
    public void openComplianceOnWebView(Context context) {
        // Needs an Activity context, because the Dialog below cannot be shown from the application
        // context.
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(context.getString(R.string.userterm_compliance_url));
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(webView);
        dialog.show();
    }
}
