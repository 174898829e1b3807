// Small working replacement for the maker's native web view plug-in (not served anywhere). It
// places one Android WebView on the activity: full screen, or at (x, y) with size w x h, given
// in dp (the bridge turns Unity's pixels into dp before the call) and laid out in pixels here.
// Unity calls it from its own thread, so the WebView is only touched on the main thread;
// CanGoForward/CanGoBack wait for the answer, "1" or "0" ("0" with no page). NativeToJs(type,
// data) calls the page's window.nativeToJs(type, data); ActivityResult(json) hands the result
// to it the same way as type "ActivityResult". SetGameUserInfo takes the player last set in the
// activity web SDK; the page reads it from NativeWebView.getGameUserInfo() ("{}" before any).
package com.tortatix.nativewebview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tortatix.activity.ActivitySDK;

import org.json.JSONObject;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class NativeWebViewHelper {
    private static NativeWebViewHelper instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String userInfo = "{}";
    private WebView webView;

    public static synchronized NativeWebViewHelper getInstance() {
        if (instance == null) {
            instance = new NativeWebViewHelper();
        }
        return instance;
    }

    public void LoadWebView(final Activity activity, final String url, final boolean full,
                            final int x, final int y, final int w, final int h) {
        activity.runOnUiThread(() -> {
            removeWebView();
            float density = activity.getResources().getDisplayMetrics().density;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (!full) {
                lp.width = Math.round(w * density);
                lp.height = Math.round(h * density);
                lp.leftMargin = Math.round(x * density);
                lp.topMargin = Math.round(y * density);
            }
            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.addJavascriptInterface(new Page(), "NativeWebView");
            webView.loadUrl(url);
            activity.addContentView(webView, lp);
        });
    }

    public void HideWebView() {
        onMain(() -> {
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        });
    }

    public void ShowWebView() {
        onMain(() -> {
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void CloseWebView() {
        onMain(this::removeWebView);
    }

    public void GoForward() {
        onMain(() -> {
            if (webView != null && webView.canGoForward()) {
                webView.goForward();
            }
        });
    }

    public void GoBack() {
        onMain(() -> {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
        });
    }

    public void Refresh() {
        onMain(() -> {
            if (webView != null) {
                webView.reload();
            }
        });
    }

    public String CanGoForward() {
        return ask(() -> webView != null && webView.canGoForward());
    }

    public String CanGoBack() {
        return ask(() -> webView != null && webView.canGoBack());
    }

    public void NativeToJs(final String type, final String data) {
        onMain(() -> {
            if (webView != null) {
                webView.evaluateJavascript("window.nativeToJs&&window.nativeToJs("
                        + JSONObject.quote(type) + "," + JSONObject.quote(data) + ")", null);
            }
        });
    }

    public void SetGameUserInfo(Activity activity) {
        userInfo = ActivitySDK.getInstance().getGameUserInfoJson();
    }

    public void ActivityResult(String paramJson) {
        NativeToJs("ActivityResult", paramJson);
    }

    private void removeWebView() {
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    /** Runs the question on the main thread and waits up to a second for it. */
    private String ask(Callable<Boolean> question) {
        FutureTask<Boolean> task = new FutureTask<>(question);
        onMain(task);
        try {
            return task.get(1, TimeUnit.SECONDS) ? "1" : "0";
        } catch (Exception e) {
            return "0";
        }
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    /** The JS object of the page; its calls come on a WebView thread. */
    private class Page {
        @JavascriptInterface
        public String getGameUserInfo() {
            return userInfo;
        }
    }
}
