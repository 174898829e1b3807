/*
 * A draggable container for LiveShowWebView whose size and top margin are fractions of the screen.
 * OnUpdateInfo computes the box from display metrics, configures and loads the web view when given
 * a url, and applies the layout; onMeasure then keeps width and height in step with the real size.
 * Touches arrive through OnTouch, called by the child web view, and when dragging is enabled each
 * move past a small slop relays out the view by the finger's offset, clamped inside the screen.
 * isDrag tells whether the last move actually moved the view.
 */
package com.tortatix.zhuxian.webplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.tencent.tmgp.zhuxian.R;
import com.tortatix.activity.ActivitySDK;

public class LiveShowView extends RelativeLayout {
	private static final String TAG = "LiveShowView";
	private LiveShowWebView mLiveShowWebView;
    private Context mContext;
	
	/**
	 * Down point in this view's own coordinates; since the view moves with the finger, the point
	 * stays under it and each move's offset is the change since the last relayout.
	 */
	private float downX = 0; 
	private float downY = 0;
	private boolean isDrag = false;
    private boolean isCanDrag = false;
    /**
     * Screen bounds in pixels, refreshed on every OnUpdateInfo and used to clamp drags.
     */
    private int maxWidth; //最大宽度
    private int maxHeight; //最大高度
    /**
     * Set by OnUpdateInfo, then overwritten by onMeasure with the measured size.
     */
    private int width; //视图宽度
    private int height; //视图高度

    /**
     * Pixels either axis must exceed before a move counts as a drag, so small jitters leave the
     * view still.
     */
    int mTouchSlop = 3;
    public LiveShowView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
    }

    public boolean isDrag(){
        return isDrag;
    }

    public void reloadWeb(){
        LiveShowWebView webview = (LiveShowWebView)findViewById(R.id.liveweb_webview);
        if(webview != null) {
            webview.reload();
        }
    }

    public void closeWeb(){
        LiveShowWebView webview = (LiveShowWebView)findViewById(R.id.liveweb_webview);
        if(webview != null){
            webview.destroy();
        }
    }

    /**
     * Height is HPrecent of screen height and width is height times WPrecent, so WPrecent acts as
     * an aspect ratio: on a 1920x1080 screen, HPrecent 0.5 and WPrecent 1.6 give 864x540. A width
     * over the screen is capped and height recomputed from the ratio, so WPrecent 4 gives 2160,
     * capped to 1920, height 480.
     */
    public void OnUpdateInfo(String url, float WPrecent, float HPrecent, float Tprecent, boolean bCanDrag){
        isCanDrag = bCanDrag;
        maxWidth = LiveShowView.getMaxWidth(mContext);
        maxHeight = LiveShowView.getMaxHeight(mContext);
        height = (int)(maxHeight * HPrecent);
        width = (int)(height * WPrecent);
        if(width > maxWidth) {
            width = maxWidth;
            height = (int)(width / WPrecent);
        }
        // Also a fraction of screen height, so Tprecent 0.1 on 1080 gives 108, and zero keeps the
        // default margin.
        int marginTop = (int)(maxHeight * Tprecent);

        LayoutParams lp = new LayoutParams(width, height);
        if(marginTop != 0) {
            lp.topMargin = marginTop;
        }

        Log.e(TAG, "OnUpdateInfo->" + width + ", " + height + ", " + lp.leftMargin + ", " + lp.rightMargin + ", " + lp.topMargin + ", " + lp.bottomMargin);

        //设置webview控件
        if(mLiveShowWebView == null) {
            mLiveShowWebView = (LiveShowWebView) findViewById(R.id.liveweb_webview);
        }
        // Setup and loading run only with a url, so size-only updates leave the page alone; each
        // load rebuilds the ActivitySDK config through ActivityWebUtil before the view is handed
        // to it.
        if (mLiveShowWebView != null && !TextUtils.isEmpty(url)) {
            // 设置授权域名
            String authDomain = "";
            ActivityWebUtil.setWebSecurityDomains(authDomain);
            WebSettings webSettings = mLiveShowWebView.getSettings();
            mLiveShowWebView.getSettings().setJavaScriptEnabled(true);
            mLiveShowWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mLiveShowWebView.getSettings().setUseWideViewPort(true);
            mLiveShowWebView.getSettings().setGeolocationEnabled(true);
            mLiveShowWebView.getSettings().setDatabaseEnabled(true);
            mLiveShowWebView.getSettings().setDomStorageEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            mLiveShowWebView.setWebChromeClient(new WebChromeClient());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
            }
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAllowFileAccess(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }
            mLiveShowWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    view.getSettings().setJavaScriptEnabled(true);
                    super.onPageFinished(view, url);
                }
            });
            mLiveShowWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }
            });
            mLiveShowWebView.setInitialScale(2);
            ActivitySDK.getInstance().setUniWebView(mLiveShowWebView, null);
            mLiveShowWebView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
            // Transparent so the activity behind shows through parts the page does not paint.
            mLiveShowWebView.setBackgroundColor(Color.TRANSPARENT);
            mLiveShowWebView.loadUrl(url);
            Log.e("webview", "loadurl=" + url);
        }

        // Applied on every call, with or without a url, so a resize always takes effect.
        setLayoutParams(lp);
        Log.e("FreeView", "OnUpdateInfo down");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the drag rectangle equal to the size actually laid out, which may differ from what
        // OnUpdateInfo requested.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * Entry for events forwarded by the child web view: the down point is recorded even with
     * dragging off, then normal handling runs.
     */
    public void OnTouch(MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        this.onTouchEvent(event);
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "LiveShowView onTouchEvent event=" + event.getAction() + " x=" + event.getX() + " y=" + event.getY());
        // With dragging off, events are ignored entirely.
        if(!isCanDrag) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //获取到距离差
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;

                // Down at (100,50) and a move to (110,52) gives dx 10, past the 3-pixel slop, so
                // the view shifts 10 right and 2 down.
                if(Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    //获取到左上右下坐标
                    int l = (int) (getLeft() + dx);
                    int r = l + width;
                    int t = (int) (getTop() + dy);
                    int b = t + height;

                    Log.d(TAG, "LiveShowView onTouchEvent l=" + l + " r=" + r + " t=" + t + " b=" + b);

                    // The box is pushed back on screen keeping its size: width 864 with l 1100
                    // gives r 1964, clamped to r 1920 and l 1056.
                    if (l < 0) {
                        l = 0;
                        r = l + width;
                    } else if(r > maxWidth) {
                        r = maxWidth;
                        l = r - width;
                    }
                    if(t < 0) {
                        t = 0;
                        b = t + height;
                    } else if(b > maxHeight) {
                        b = maxHeight;
                        t = b - height;
                    }

                    //通过layout方法重新布局视图控件
                    layout(l, t, r, b);
                    isDrag = true;
                } else {
                    isDrag = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                break;
        }
        // Always false, so this view never claims a gesture and further events reach it only
        // through OnTouch from the web view.
        return false;
	}

    /**
     * If the window manager is missing, the new DisplayMetrics keeps its default zero width.
     */
    public static int getMaxWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.widthPixels;
    }

    /**
     * Same lookup as getMaxWidth, returning height, which is zero when no window manager is found.
     */
    public static int getMaxHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.heightPixels;
    }
}
