/*
 * Presents the same login layout as a non-cancelable, transparent, full-screen dialog instead of
 * an activity, extending into the display cutout on API 28 and later. Each login button checks the
 * terms checkbox, calls YSDKApi.login for its platform and then dismisses the dialog. Agreement
 * links from a ProtocolTextView open in an AlertDialog WebView with JavaScript enabled and
 * navigation kept inside the view, sized to 90% of the real screen size. All setup runs from the
 * constructor, so a caller only needs to show the dialog.
 */
package com.talletra.common.tecent.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class LoginDialog extends Dialog {
    private final String TAG = "LoginDialog";
    private RelativeLayout mRlProto;
    private CheckBox mCbUserProto;

    public LoginDialog(Context context) {
        // The theme is looked up by name; init builds the whole UI here, so the dialog is complete
        // before show is called.
        super(context, ResourceUtil.getResStyleId(context,"style_dialog_del_dim"));
        init();
    }


    private void init() {
        Context context = getContext();
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable: back and outside touches do not close it, so only a successful login
        // click dismisses it.
        setCancelable(false);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp != null) {
            // On API 28 and later content may draw into the short-edge cutout and, with these
            // layout flags, behind the system bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // setAttributes pushes the modified parameters back to the window so they take effect.
            window.setAttributes(lp);
        }
        // Zero decor padding lets the content reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Turning off force dark on API 29 and later keeps the layout's own colors when the
            // system is in dark mode.
            window.getDecorView().setForceDarkAllowed(false);
        }

        // Same layout as LoginActivity, so it must provide the same view ids.
        setContentView(ResourceUtil.getResLayoutId(context,"onesdk_tencent_login_activity"));
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // After the content is set the window is stretched to MATCH_PARENT both ways, so it covers
        // the screen rather than wrapping its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        Log.d(TAG, "init: setcolor 0");
        // A ColorDrawable of 0 is fully transparent, so only the layout's own backgrounds are
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0));

        RelativeLayout weiXinLogin = findViewById(ResourceUtil.getResViewId(context,"weixin"));
        RelativeLayout qqLogin = findViewById(ResourceUtil.getResViewId(context,"qq"));
        // The checkbox is kept in a field because both click handlers read its state at click
        // time.
        mCbUserProto = findViewById(ResourceUtil.getResViewId(context,"cb_user_proto"));
        mRlProto = findViewById(ResourceUtil.getResViewId(context,"rl_proto"));

        ProtocolTextView protocolTextView = new ProtocolTextView(context);
        mRlProto.addView(protocolTextView);

        weiXinLogin.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Unticked terms block the login call and keep the dialog open.
               if (!mCbUserProto.isChecked()) {
                   Toast.makeText(context,
                           ResourceUtil.getResString(context,"lib_please_check_terms"),
                           Toast.LENGTH_SHORT).
                           show();
                   return;
               }

               YSDKApi.login(ePlatform.WX);
               // The dialog is dismissed right after the login call, without waiting for its
               // outcome.
               dismiss();
           }
       });

        qqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCbUserProto.isChecked()) {
                    Toast.makeText(context,
                                    ResourceUtil.getResString(context, "lib_please_check_terms"),
                                    Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                YSDKApi.login(ePlatform.QQ);
                dismiss();
            }
        });

        protocolTextView.setProtocolClickListener(new ProtocolTextView.OnProtocolClickListener() {
            @Override
            public void onProtocolClick(String protocolUrl) {
                LogUtil.d(TAG, "onProtocolClick: protocolUrl: "+protocolUrl);
                // A null or empty URL opens nothing.
                if (TextUtils.isEmpty(protocolUrl)) {
                    return;
                }
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View view = LayoutInflater.from(context).inflate(ResourceUtil.getResLayoutId(context, "onesdk_pop_window_web_layout"), null);
                    builder.setView(view);
                    final WebView webView = (WebView) view.findViewById(ResourceUtil.getResViewId(context, "pop_window_webview"));
                    final View closeView = view.findViewById((ResourceUtil.getResViewId(context, "pop_window_close")));

                    // Setting a WebViewClient keeps link navigation inside this WebView, which
                    // also builds the history the back key walks.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient() {
                    });
                    webView.loadUrl(protocolUrl);
                    //构建一个Builder来显示网页
                    builder.setView(view);

                    //如果返回按键监听
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back steps through WebView history first; returning false hands the
                            // key to the popup's default handling.
                            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            return false;
                        }
                    });

                    AlertDialog dialog = builder.show();
                    int width = 0;
                    int height = 0;
                    try {
                        // The real size on API 17 and later includes system decoration areas such
                        // as the navigation bar; older versions fall back to getSize. Example:
                        // 1080 by 2400 gives a popup of 972 by 2160.
                        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        if (windowManager != null) {
                            Point point = new Point();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                windowManager.getDefaultDisplay().getRealSize(point);
                            } else {
                                windowManager.getDefaultDisplay().getSize(point);
                            }

                            width = point.x;
                            height = point.y;
                            Log.d(TAG, "onProtocolClick: width: "+width+" height: "+height);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the size cannot be read, the close view is left without a click
                        // listener.
                        return;
                    }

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
                        return;
                    }

                    try {
                        // Outside touches do not dismiss the popup; the close view and back are
                        // its exits.
                        dialog.setCanceledOnTouchOutside(false);

                        closeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes only the web popup; the login dialog stays open behind
                                // it.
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
}
