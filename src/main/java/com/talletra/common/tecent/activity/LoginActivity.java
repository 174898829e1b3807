/*
 * Shows a full-screen login screen whose two buttons each call YSDKApi.login for one platform, but
 * only once the terms checkbox is ticked; otherwise a toast asks the user to tick it. A
 * ProtocolTextView added to the protocol row reports clicks on its agreement links, and each
 * non-empty link opens in a WebView inside an AlertDialog sized to 90% of the display. The
 * activity stays open after a login call and closes only when a result comes back, which is
 * forwarded to YSDK first. All views and strings are found by resource name through ResourceUtil,
 * so the layout must define the ids weixin, qq, cb_user_proto and rl_proto.
 */
package com.talletra.common.tecent.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class LoginActivity extends Activity {
    private String TAG = "LoginActivity";
    private RelativeLayout mWeiXinLogin;
    private RelativeLayout mQQLogin;
    private CheckBox mCbUserProto;
    private RelativeLayout mRlProto;

    /**
     * The intent carries no extras; the caller must start it, and the activity then finishes
     * itself once any result arrives.
     */
    public static Intent getLoginActivityIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Content is set only after the no-title feature and full-screen flags, because
        // requestWindowFeature throws once content has been added.
        setContentView(ResourceUtil.getResLayoutId(this, "onesdk_tencent_login_activity"));

        // Ids are resolved by name at runtime; a name the package lacks resolves to 0, so the
        // lookup finds no view and the listener setup below fails.
        mWeiXinLogin = (RelativeLayout) findViewById(ResourceUtil.getResViewId(this, "weixin"));
        mQQLogin = (RelativeLayout) findViewById(ResourceUtil.getResViewId(this, "qq"));
        mCbUserProto = (CheckBox) findViewById(ResourceUtil.getResViewId(this, "cb_user_proto"));
        mRlProto = (RelativeLayout) findViewById(ResourceUtil.getResViewId(this, "rl_proto"));

        // Built in code rather than in the layout, so rl_proto must exist as its container.
        ProtocolTextView protocolTextView = new ProtocolTextView(this);
        mRlProto.addView(protocolTextView);

        mWeiXinLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the ticked checkbox no login call is made; the toast is the only
                // feedback.
                if (!mCbUserProto.isChecked()) {
                    Toast.makeText(LoginActivity.this,
                            ResourceUtil.getResString(LoginActivity.this, "lib_please_check_terms"),
                            Toast.LENGTH_SHORT).
                            show();
                    return;
                }

                // The activity is not closed here; it finishes in onActivityResult.
                YSDKApi.login(ePlatform.WX);
            }
        });

        mQQLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCbUserProto.isChecked()) {
                    Toast.makeText(LoginActivity.this,
                            ResourceUtil.getResString(LoginActivity.this, "lib_please_check_terms"),
                            Toast.LENGTH_SHORT).
                            show();
                    return;
                }

                YSDKApi.login(ePlatform.QQ);
            }
        });

        // The listener receives one of the two URL constants that ProtocolTextView passes from its
        // links.
        protocolTextView.setProtocolClickListener(new ProtocolTextView.OnProtocolClickListener() {
            @Override
            public void onProtocolClick(String protocolUrl) {
                // A null or empty URL opens nothing.
                if (TextUtils.isEmpty(protocolUrl)) {
                    return;
                }
                try {
                    LoginActivity context = LoginActivity.this;
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    // Inflated with no parent, so the root's XML layout params are dropped; the
                    // popup's size is set on its window after it is shown.
                    View view = LayoutInflater.from(context).inflate(ResourceUtil.getResLayoutId(context, "onesdk_pop_window_web_layout"), null);
                    builder.setView(view);
                    final WebView webView = (WebView) view.findViewById(ResourceUtil.getResViewId(context, "pop_window_webview"));
                    final View closeView = view.findViewById((ResourceUtil.getResViewId(context, "pop_window_close")));
                    webView.loadUrl(protocolUrl);
                    //构建一个Builder来显示网页
                    builder.setView(view);

                    // Back first steps through the WebView's history; only when there is none does
                    // it return false, leaving the key to the dialog's default handling.
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            return false;
                        }
                    });

                    // The popup is shown first and its window resized afterwards.
                    AlertDialog dialog = builder.show();

                    // Example: a 1080 by 2340 display gives a popup of 972 by 2106, since each
                    // side is multiplied by 0.9 and truncated to int.
                    int width = context.getWindowManager().getDefaultDisplay().getWidth();
                    int height = context.getWindowManager().getDefaultDisplay().getHeight();
                    Log.d(TAG, "onProtocolClick: width: "+width+" height: "+height);

                    try {
                        // A zero dimension leaves the popup at its default size.
                        if (width != 0 && height != 0) {
                            Window window = dialog.getWindow();
                            WindowManager.LayoutParams params = window.getAttributes();
                            params.width = (int) (width * 0.9);
                            params.height = (int) (height * 0.9);
                            window.setAttributes(params);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure the close view is left without a click listener.
                        return;
                    }

                    try {
                        // Touches outside no longer dismiss the popup, so the close view and the
                        // back key are its exits.
                        dialog.setCanceledOnTouchOutside(false);

                        closeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode: "+requestCode+" resultCode: "+ resultCode);
        if (data != null) {
            Log.d(TAG, "onActivityResult: extras: "+data.getExtras());
        }

        // Every result is passed to YSDK, whatever its request code, and the activity then closes
        // even if the result was not a login.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
