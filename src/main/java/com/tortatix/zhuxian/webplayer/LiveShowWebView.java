/*
 * A WebView that shares its touches with the draggable LiveShowView parent. Each touch is
 * forwarded to the parent's OnTouch before normal handling, and isOverScroll, set by
 * onOverScrolled, decides whether ancestors may intercept.
 */
package com.tortatix.zhuxian.webplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Webview类
 */
public class LiveShowWebView extends WebView {
    private static final String TAG = "LiveShowView";
    private boolean isOverScroll;

    public LiveShowWebView(Context context) {
        super(context);
    }

    public LiveShowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveShowWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "MyWebView onTouchEvent event=" + event.getAction() + " x=" + event.getX() + " y=" + event.getY() + " isOverScroll=" + isOverScroll);
        // Ancestors may intercept only after the last scroll hit an edge.
        getParent().requestDisallowInterceptTouchEvent(!isOverScroll);
        if (getParent() instanceof LiveShowView) {
            ((LiveShowView) getParent()).OnTouch(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        Log.d(TAG, "MyWebView onOverScrolled clampedX=" + clampedX + " clampedY=" + clampedY + " scrollX=" + scrollX + " scrollY=" + scrollY);
        // True when scrolling was clamped on either axis.
        isOverScroll  = clampedX || clampedY;
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
