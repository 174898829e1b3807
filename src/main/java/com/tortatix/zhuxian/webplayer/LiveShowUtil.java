/*
 * Shows a single floating live web panel over an Activity and controls it through one static weak
 * reference to its LiveShowView. openLiveShowView inflates the layout, closes any earlier panel,
 * sizes and loads the new view, makes it visible and adds it over the activity's content. The
 * other methods act on that same view and do nothing when it was never opened or is gone. Closing
 * destroys the page, detaches the view and releases the ActivitySDK.
 */
package com.tortatix.zhuxian.webplayer;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tmgp.zhuxian.R;

import java.lang.ref.WeakReference;

public class LiveShowUtil {
    private final static String TAG = "LiveShowView";

    public static enum ROOMTYPE{
        RT_NORMAL, //普通
        RT_LIST,   //列表
        RT_SMALL   //迷你
    }

    /**
     * Held weakly so this static field does not keep the view alive, which means every user must
     * check both the reference and its target.
     */
    private static WeakReference<LiveShowView> LIVE_SHOW_VIEW = null;

    public static void openLiveShowView(final Activity activity, final String url, float WPrecent, float HPrecent, float Tprecent, boolean bCanDrag) {
        if (null == activity) {
            Log.e(TAG, "Activity cannot be null!");
            return;
        }
        // 创建主窗口
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (mInflater != null) {
            final View mContentView = mInflater.inflate(R.layout.layout_video_live_web, null);
            if (mContentView != null) {
                // Closing first keeps at most one panel attached, and its SDK release happens
                // before the new view's OnUpdateInfo reinitialises the SDK for the new url.
                closeLiveShowView();
                LIVE_SHOW_VIEW = new WeakReference<LiveShowView>((LiveShowView) mContentView.findViewById(R.id.liveweb_layout));
                if (LIVE_SHOW_VIEW != null && LIVE_SHOW_VIEW.get() != null) {
                    LIVE_SHOW_VIEW.get().OnUpdateInfo(url, WPrecent, HPrecent, Tprecent, bCanDrag);
                    setLiveShowViewVisible(true);
                    activity.addContentView(mContentView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }
    }

    public static void closeLiveShowView() {
        if (LIVE_SHOW_VIEW != null) {
            LiveShowView livewebview = LIVE_SHOW_VIEW.get();
            if (livewebview != null) {
                livewebview.closeWeb();
                ((ViewGroup) livewebview.getParent()).removeView(livewebview);
                // The field is cleared and the SDK released only when the view is still reachable;
                // a cleared reference skips both.
                LIVE_SHOW_VIEW = null;
                ActivityWebUtil.destroy();
            }
        }
    }

    public static void showLiveShowView(){
        setLiveShowViewVisible(true);
    }

    public static void hideLiveShowView(){
        setLiveShowViewVisible(false);
    }

    public static void resetLiveWebSize(float WPrecent, float HPrecent, float Tprecent, boolean bCanDrag){
        if (LIVE_SHOW_VIEW == null) {
            return;
        }

        LiveShowView liveShowView = LIVE_SHOW_VIEW.get();
        if (liveShowView == null) {
            return;
        }
        // Passing a null url makes OnUpdateInfo only recompute size, margin and drag mode, leaving
        // the loaded page as it is.
        liveShowView.OnUpdateInfo(null, WPrecent, HPrecent, Tprecent, bCanDrag);
    }

    public static void reloadLiveShowView(){
        if (LIVE_SHOW_VIEW != null && LIVE_SHOW_VIEW.get() != null) {
            LIVE_SHOW_VIEW.get().reloadWeb();
        }
    }

    private static void setLiveShowViewVisible(final boolean visible) {
        if (LIVE_SHOW_VIEW != null && LIVE_SHOW_VIEW.get() != null) {
            LIVE_SHOW_VIEW.get().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
