// Stand-in for the maker's activity web SDK (not served anywhere). It works with Android's own
// WebView; every view call runs on the main thread. Its rule:
// - showWebViewWithUrl puts a page over the activity at the config's size and place (one at a
//   time); openLiveShowView puts the live room's page at the top, centred, 16:9, as wide as
//   playerScreenPercent % of the screen (the whole width when the percent is not 1..100).
// - These pages, and a WebView handed to setUniWebView, get the JS object "ActivitySDK":
//   postAction(json) hands the action to the config's OnJsActionListener (only from a page whose
//   host is one of the security domains, when some are set) and the ResultCallBack answer goes
//   to the page's window.onActivitySDKResult(answer); getGameUserInfo() returns the player last
//   set by setGameUserInfo as JSON ("{}" before any); close() closes the SDK's own page and
//   tells the OnWebCloseListener.
// - nativeToJs(action, data) calls window.nativeToJs(action, data) on each of these pages.
// - hideLiveShowView pauses the live page (its sound stops), hideLiveShowViewAndKeepAudio only
//   hides it; setLiveShowMute mutes or unmutes its video and audio elements.
// - release closes its pages and forgets the config and the WebView from setUniWebView.
package com.tortatix.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tortatix.activity.callback.ResultCallBack;
import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.video.live.LiveShowConfig;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class ActivitySDK {
    private static final String TAG = "ActivitySDK";
    private static final ActivitySDK INSTANCE = new ActivitySDK();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile ActivityConfig config = new ActivityConfig();
    private volatile String userInfo = "{}";
    private WebView page;
    private WebView livePage;
    private WeakReference<WebView> uniWebView;

    public interface OnWebCloseListener {
        void onWebClose();
    }

    public interface OnJsActionListener {
        void onJsAction(String action, ResultCallBack callBack);
    }

    public static ActivitySDK getInstance() {
        return INSTANCE;
    }

    public void init(ActivityConfig config) {
        this.config = config;
    }

    public void init(Activity activity, ActivityConfig config) {
        init(config);
    }

    public void release() {
        onMain(() -> {
            page = remove(page);
            livePage = remove(livePage);
            uniWebView = null;
            config = new ActivityConfig();
        });
    }

    public void setGameUserInfo(Activity activity, GameUserInfo info) {
        userInfo = info == null ? "{}" : info.toString();
    }

    /** The player last set, as JSON; the native web view replacement hands it to its page. */
    public String getGameUserInfoJson() {
        return userInfo;
    }

    public void showWebViewWithUrl(final Activity activity, final String url) {
        activity.runOnUiThread(() -> {
            ActivityConfig c = config;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    c.width > 0 ? c.width : ViewGroup.LayoutParams.MATCH_PARENT,
                    c.height > 0 ? c.height : ViewGroup.LayoutParams.MATCH_PARENT);
            lp.leftMargin = Math.max(c.x, 0);
            lp.topMargin = Math.max(c.y, 0);
            remove(page);
            page = newPage(activity, url);
            activity.addContentView(page, lp);
        });
    }

    /** The second argument is not used by the stand-in. */
    public void setUniWebView(final WebView webView, Object listener) {
        onMain(() -> {
            addBridge(webView);
            uniWebView = new WeakReference<>(webView);
        });
    }

    public void openLiveShowView(final Activity activity, final LiveShowConfig liveConfig) {
        activity.runOnUiThread(() -> {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int percent = liveConfig.getPlayerScreenPercent();
            int width = percent > 0 && percent <= 100 ? dm.widthPixels * percent / 100 : dm.widthPixels;
            remove(livePage);
            livePage = newPage(activity, liveConfig.getLiveUrl());
            activity.addContentView(livePage, new FrameLayout.LayoutParams(width, width * 9 / 16,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        });
    }

    public void closeLiveShowView() {
        onMain(() -> livePage = remove(livePage));
    }

    public void showLiveShowView() {
        setLiveShown(true, true);
    }

    public void hideLiveShowView() {
        setLiveShown(false, false);
    }

    public void hideLiveShowViewAndKeepAudio() {
        setLiveShown(false, true);
    }

    public void setLiveShowMute(final boolean mute) {
        onMain(() -> {
            if (livePage != null) {
                livePage.evaluateJavascript("document.querySelectorAll('video,audio').forEach("
                        + "function(m){m.muted=" + mute + ";})", null);
            }
        });
    }

    public void nativeToJs(final String action, final String data) {
        onMain(() -> {
            WebView uni = uniWebView == null ? null : uniWebView.get();
            for (WebView view : new WebView[]{page, livePage, uni}) {
                callJs(view, "nativeToJs", action, data);
            }
        });
    }

    private void setLiveShown(final boolean visible, final boolean playing) {
        onMain(() -> {
            if (livePage == null) {
                return;
            }
            livePage.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (playing) {
                livePage.onResume();
            } else {
                livePage.onPause();
            }
        });
    }

    private WebView newPage(Activity activity, String url) {
        WebView view = new WebView(activity);
        view.getSettings().setDomStorageEnabled(true);
        view.getSettings().setMediaPlaybackRequiresUserGesture(false);
        view.setWebViewClient(new WebViewClient());
        addBridge(view);
        view.loadUrl(url);
        return view;
    }

    private void addBridge(WebView view) {
        view.getSettings().setJavaScriptEnabled(true);
        view.addJavascriptInterface(new Bridge(view), "ActivitySDK");
    }

    private void onAction(final WebView view, String action) {
        ActivityConfig c = config;
        if (c.jsActionListener == null || !allowed(c, view.getUrl())) {
            Log.w(TAG, "JS action not handed on: " + action);
            return;
        }
        c.jsActionListener.onJsAction(action, result -> onMain(() -> callJs(view, "onActivitySDKResult", result)));
    }

    private static boolean allowed(ActivityConfig c, String url) {
        if (c.domains == null || c.domains.isEmpty()) {
            return true;
        }
        String host = url == null ? null : Uri.parse(url).getHost();
        for (String domain : c.domains) {
            domain = domain.trim();
            if (host != null && (host.equals(domain) || host.endsWith("." + domain))) {
                return true;
            }
        }
        return false;
    }

    private static void callJs(WebView view, String function, String... args) {
        if (view == null) {
            return;
        }
        StringBuilder js = new StringBuilder("window.").append(function).append("&&window.").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            js.append(i > 0 ? "," : "").append(JSONObject.quote(args[i]));
        }
        view.evaluateJavascript(js.append(')').toString(), null);
    }

    private static WebView remove(WebView view) {
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.destroy();
        }
        return null;
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    /** The JS object of the SDK's pages; its calls come on a WebView thread. */
    private class Bridge {
        private final WebView view;

        Bridge(WebView view) {
            this.view = view;
        }

        @JavascriptInterface
        public void postAction(final String action) {
            MAIN.post(() -> onAction(view, action));
        }

        @JavascriptInterface
        public String getGameUserInfo() {
            return userInfo;
        }

        @JavascriptInterface
        public void close() {
            MAIN.post(() -> {
                if (view == page) {
                    page = remove(page);
                }
                OnWebCloseListener listener = config.webCloseListener;
                if (listener != null) {
                    listener.onWebClose();
                }
            });
        }
    }
}
