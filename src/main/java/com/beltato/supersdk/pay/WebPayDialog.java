/*
 * Full-screen dialog that fetches a payment URL for the chosen pay type and runs the payment page
 * in a WebView. onCreateView sets up the WebView clients, shows a LoadingDialog, requests the URL
 * through PayTypeOrderRequest and loads it. PayChromeClient dismisses the spinner when a page
 * reaches full progress, and PayWebViewClient routes app and intent links out of the WebView.
 * callBack is reported at most once: onPayFailed when the URL request fails, otherwise onPayCancel
 * when the dialog is destroyed. Back opens a QuitDialog, and confirming it dismisses this dialog.
 */
package com.beltato.supersdk.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.core.BaseDialogFragment;
import com.beltato.supersdk.request.RequestException;
import com.beltato.supersdk.protocol.PayTypeOrderRequest;
import com.beltato.supersdk.model.params.PayParams;
import com.beltato.supersdk.utils.CLog;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.net.URL;

/**
 * Web pay dialog
 */
public final class WebPayDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Package-visible so WebPayQuitListener can clear it after a confirmed quit.
     */
    QuitDialog quitDialog;
    private View titleView;
    private WebView mWebView;
    private View contentView;
    private LoadingDialog loadingDialog = null;
    private PayParams payParams = null;
    private KPPayCallBack callBack = null;
    private String payType = null;
    private String payUrl;

    public WebPayDialog(Context context, String payType, PayParams payParams,
                        KPPayCallBack callBack) {
        super(context);
        this.payType = payType;
        this.payParams = payParams;
        this.callBack = callBack;
    }

    @Override
    public final void setupViews() {
        getDialog().setOnKeyListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView(
                "super_pay_web_layout");
        titleView = ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_my_voucher_title");
        mWebView = (WebView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_advert_wb");
        titleView.setVisibility(View.GONE);
        mWebView.setWebViewClient(new PayWebViewClient());
        mWebView.setDownloadListener(new PayDownloadListener());
        mWebView.setWebChromeClient(new PayChromeClient());
        final WebSettings webSettings = mWebView.getSettings();
        // Scripts and DOM storage are enabled and caching is turned off, so each load fetches the
        // page fresh.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        // This dialog is exposed to page scripts under the name beltato only from API 17 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.addJavascriptInterface(this, "beltato");
        }

        PayTypeOrderRequest payRequest = new PayTypeOrderRequest(mContext);

        // The spinner is made cancelable here, unlike the LoadingDialog default, so back can close
        // it while the page loads.
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        try {
            // executePayWithType returns the URL directly, so the request has finished before
            // loadUrl runs.
            payUrl = payRequest.executePayWithType(payParams, payType);
            CLog.d("superpay", "请求url:"+payUrl);
            mWebView.loadUrl(payUrl);
        } catch (RequestException e) {
            // On failure the spinner is dismissed and onPayFailed is reported. callBack is then
            // nulled so onDestroy does not also report a cancel, and the empty WebView is still
            // returned.
            loadingDialog.dismiss();
            if (callBack != null) {
                callBack.onPayFailed();
            }
            callBack = null;
        }

        return contentView;
    }

    @Override
    public final void onDestroy() {
        // Any callBack still set at teardown is reported as a cancel and then dropped, so it fires
        // only once.
        super.onDestroy();
        if (callBack != null) {
            callBack.onPayCancel();
        }
        callBack = null;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.e("superexit",
                    "支付Web界面quit"
                            + (quitDialog != null && quitDialog.isShown()));
            // Same rule as PayWaysDialog.quit, allowing at most one confirmation at a time;
            // consuming the key-up keeps back from closing the web dialog directly.
            if (quitDialog == null || !quitDialog.isShown()) {
                quitDialog = new QuitDialog(mContext);
                quitDialog.listener = new WebPayQuitListener(this);
                quitDialog.show();
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Downloads are not handled in the WebView; the URL is handed to whatever app handles
     * ACTION_VIEW for it.
     */
    private final class PayDownloadListener implements DownloadListener {
        private WebPayDialog owner = WebPayDialog.this;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            owner.mContext.startActivity(intent);
        }
    }

    public final class PayChromeClient extends WebChromeClient {
        private WebPayDialog owner = WebPayDialog.this;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only full progress dismisses the spinner, so it stays up while a page is still
            // loading.
            if (newProgress == 100) {
                if (owner.loadingDialog != null) {
                    owner.loadingDialog.dismiss();
                }
            }
        }
    }

    public final class PayWebViewClient extends WebViewClient {
        private WebPayDialog owner = WebPayDialog.this;

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onReceivedSslError(WebView view,SslErrorHandler handler,SslError error) {
            // Cancelling the handler stops the load of any page whose certificate check fails.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // app-launch links go to the payment app; an intent: link may only reach a browsable activity
            try {
                // An alipays link that contains startApp is opened by whatever app claims that URI
                // instead of being loaded in the page.
                if (url.startsWith("alipays") && url.contains("startApp")) {
                    owner.mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                if (url.startsWith("intent:")) {
                    // Intent.parseUri turns the intent: link into an Intent; a malformed link
                    // throws into the catch below.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    owner.mContext.startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                // A parse error or a missing activity is logged, and the URL is still consumed so
                // the WebView never tries to load it.
                CLog.d("superpay", "no app for " + url);
                return true;
            }
            // only URLs that parse are loaded here
            try {
                // A string that java.net.URL rejects, such as one with a scheme it has no handler
                // for, returns false so the WebView handles it itself.
                new URL(url);
            } catch (Exception e) {
                return false;
            }

            // Other URLs are loaded in the same WebView, and the spinner is shown again until
            // PayChromeClient sees full progress.
            owner.mWebView.loadUrl(url);
            if (owner.loadingDialog == null) {
                owner.loadingDialog = new LoadingDialog(owner.mContext);
                owner.loadingDialog.setCancelable(true);
            }
            // Dismissing and then showing restarts the spinner whether or not it is already up.
            // Exceptions from either call are swallowed, so the URL is still reported as handled.
            try {
                owner.loadingDialog.dismiss();
                owner.loadingDialog.show();
            } catch (Exception e) {
            }
            return true;
        }
    }
}
