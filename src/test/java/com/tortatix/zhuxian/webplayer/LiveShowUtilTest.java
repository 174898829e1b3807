/*
 * Checks the live-show web view that LiveShowUtil adds to the launched game: its placement, its
 * loading, dragging, hiding, showing, closing, and its ActivitySDK JavaScript bridge. Placement is
 * measured against LiveShowView.getMaxHeight: the height is a fraction of it, the width a ratio of
 * that height, and the top margin another fraction of it. The bridge test calls postAction by
 * reflection, as the page would, and reads what reached Unity through BridgeTestBase.
 */
package com.tortatix.zhuxian.webplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.tencent.tmgp.zhuxian.R;
import com.unity3d.player.UnityPlayer;
import com.wm.shh.zx.BridgeTestBase;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Unity's LiveShowUtil calls (and SDKService's ResetLiveWebSize) on the launched game. */
public class LiveShowUtilTest extends BridgeTestBase {

    private LiveShowView liveView() {
        return activity.findViewById(R.id.liveweb_layout);
    }

    /**
     * w is width per height, not per screen. With a max height of 1000 and (1.5, 0.4, 0.1), the
     * view is 400 tall, 600 wide and 100 from the top. Width is computed from the height after
     * (int) truncation, as the layout does.
     */
    private void assertPlaced(float w, float h, float t) {
        int maxHeight = LiveShowView.getMaxHeight(activity);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) liveView().getLayoutParams();
        assertEquals((int) (maxHeight * h), lp.height);
        assertEquals((int) (lp.height * w), lp.width);
        assertEquals((int) (maxHeight * t), lp.topMargin);
    }

    @Test
    public void openResizeHideShowAndClose() {
        LiveShowUtil.openLiveShowView(activity, "http://127.0.0.1:9/live", 1.5f, 0.4f, 0.1f, true);
        assertPlaced(1.5f, 0.4f, 0.1f);
        WebView web = activity.findViewById(R.id.liveweb_webview);
        assertEquals("http://127.0.0.1:9/live", shadowOf(web).getLastLoadedUrl());
        // The page must refuse mixed content, so a secure page cannot pull in insecure resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // ResetLiveWebSize arrives through SDKService.jniCall as JSON with the same three
        // fractions, so the same placement check applies.
        call("ResetLiveWebSize", "{\"perWH\":1.0,\"perHH\":0.25,\"perOffsetY\":0.5,\"bCanDrag\":false}");
        assertPlaced(1f, 0.25f, 0.5f);
        LiveShowUtil.hideLiveShowView();
        assertEquals(View.GONE, liveView().getVisibility());
        LiveShowUtil.showLiveShowView();
        assertEquals(View.VISIBLE, liveView().getVisibility());

        // The view is held before closing because findViewById can no longer find it afterwards.
        // Its null parent shows it was removed from the layout, not just hidden.
        LiveShowView closed = liveView();
        LiveShowUtil.closeLiveShowView();
        assertNull(closed.getParent());
        assertNull(liveView());
    }

    /**
     * Sends a down and a single move, 10 ms apart, with no up, so the assertions see where the
     * move alone put the view.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
    }

    @Test
    public void dragMovesTheViewWithinTheScreenOnlyWhenDraggingIsOn() {
        LiveShowUtil.openLiveShowView(activity, "", 1f, 0.25f, 0f, true);
        // Idling runs what opening posted to the main looper before the view is touched.
        ShadowLooper.idleMainLooper();
        LiveShowView view = liveView();
        // The view starts at 0,0 because the top fraction is 0, so moving the touch by (+50, +30)
        // puts its left at 50 and its top at 30.
        drag(view, 10, 10, 60, 40);
        assertEquals(50, view.getLeft());
        assertEquals(30, view.getTop());
        // A far drag is clamped so that the right and bottom edges stop at the screen's max width
        // and height.
        drag(view, 0, 0, 10000, 10000);
        assertEquals(LiveShowView.getMaxWidth(activity), view.getRight());
        assertEquals(LiveShowView.getMaxHeight(activity), view.getBottom());

        // With dragging turned off, the same move leaves the view at 0,0 where resetLiveWebSize
        // placed it.
        LiveShowUtil.resetLiveWebSize(1f, 0.25f, 0f, false);
        ShadowLooper.idleMainLooper();
        drag(view, 10, 10, 60, 40);
        assertEquals(0, view.getLeft());
        assertEquals(0, view.getTop());
    }

    @Test
    public void customJsActionOfTheLivePageReachesUnityAndThePageGetsAnAnswerUnlessItsDomainIsNotAllowed() throws Exception {
        LiveShowUtil.openLiveShowView(activity, "http://127.0.0.1:9/live", 1.5f, 0.4f, 0.1f, false);
        WebView web = activity.findViewById(R.id.liveweb_webview);
        // The bridge is registered under the name ActivitySDK. setAccessible lets the reflective
        // call through even when the bridge's class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("ActivitySDK");
        Method post = bridge.getClass().getMethod("postAction", String.class);
        post.setAccessible(true);
        post.invoke(bridge, "{\"funcname\":\"custom\",\"type\":\"follow\"}");
        ShadowLooper.idleMainLooper();
        // A custom action reaches Unity as OnCallResult, with func OnLiveJsAction and the page's
        // own JSON as a string under json. The page is then answered through
        // window.onActivitySDKResult with an empty JSON object.
        JSONObject sent = new JSONObject(payload(waitFor("AndroidHelper.OnCallResult")));
        assertEquals("OnLiveJsAction", sent.getString("func"));
        assertEquals("follow", new JSONObject(sent.getString("json")).getString("type"));
        assertEquals("window.onActivitySDKResult&&window.onActivitySDKResult(\"{}\")", shadowOf(web).getLastEvaluatedJavascript());

        UnityPlayer.clearMessages();
        // After init sets an allowed domain that the page's host does not match, the same action
        // sends Unity nothing.
        ActivityWebUtil.init("live.example");
        post.invoke(bridge, "{\"funcname\":\"custom\",\"type\":\"follow\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(received().isEmpty());
    }
}
