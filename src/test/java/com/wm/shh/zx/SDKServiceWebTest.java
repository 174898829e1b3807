/*
 * Drives SDKService's web-view calls as Unity does, then inspects the WebViews added to the
 * activity's content view through Robolectric's ShadowWebView. The checks cover loaded URLs,
 * layout, visibility, pause, back and reload counts, and the last evaluated JS. topWebView finds
 * the newest WebView. postJsAction and the reflection calls play the page's scripts calling the
 * Java objects registered as JS interfaces. Close calls must detach the view from its parent.
 */
package com.wm.shh.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.onevcat.uniwebview.UniwebviewHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** Unity's web-view calls through SDKService.jniCall, on the launched game. */
public class SDKServiceWebTest extends BridgeTestBase {

    /** The page last placed over the game, or null. */
    private WebView topWebView() {
        // Walks the children from last to first, so the most recently added WebView wins when
        // several are open.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof WebView) {
                return (WebView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** What the page's JS object "ActivitySDK" hands on: the page posts a JS action. */
    static void postJsAction(WebView page, String action) throws Exception {
        // Gets the object registered under "ActivitySDK" and calls its postAction by reflection,
        // as page JS would. setAccessible lets the call through even when the object's class is
        // not public.
        Object bridge = shadowOf(page).getJavascriptInterface("ActivitySDK");
        java.lang.reflect.Method post = bridge.getClass().getMethod("postAction", String.class);
        post.setAccessible(true);
        post.invoke(bridge, action);
    }

    @Test
    public void customServicePageHandsCustomJsActionsToUnity() throws Exception {
        call("OpenCustomService", "http://127.0.0.1:9/service");
        WebView page = topWebView();
        assertEquals("http://127.0.0.1:9/service", shadowOf(page).getLastLoadedUrl());
        String custom = "{\"funcname\":\"custom\",\"type\":\"gift\",\"data\":\"1\"}";
        postJsAction(page, custom);
        // Only a "custom" funcname is passed on to Unity, with the whole JSON as payload. The
        // share action sends nothing, so exactly one message arrives.
        postJsAction(page, "{\"funcname\":\"share\"}");
        assertEquals("PlatformListener.OnWebCustomEvent: " + custom, waitFor("PlatformListener.OnWebCustomEvent"));
        assertEquals(1, received().size());
    }

    @Test
    public void liveWebOpensHidesMutesTalksAndCloses() {
        call("OpenLiveWeb", "{\"url\":\"http://127.0.0.1:9/room\",\"percent\":50.9,\"config\":\"\"}");
        WebView live = topWebView();
        assertEquals("http://127.0.0.1:9/room", shadowOf(live).getLastLoadedUrl());
        // A percent of 50.9 yields widthPixels*50/100, so the fraction is dropped. For example, a
        // width of 480 px gives 240.
        int half = activity.getResources().getDisplayMetrics().widthPixels * 50 / 100;
        assertEquals(half, live.getLayoutParams().width);
        // Hiding with bKeepAudio true leaves the page unpaused. Hiding with it false pauses the
        // page, as checked below.
        call("SetLiveWebVisible", "{\"bVisible\":false,\"bKeepAudio\":true}");
        assertEquals(View.GONE, live.getVisibility());
        assertFalse(shadowOf(live).wasOnPauseCalled());
        call("SetLiveWebVisible", "{\"bVisible\":true,\"bKeepAudio\":false}");
        assertEquals(View.VISIBLE, live.getVisibility());
        call("SetLiveWebVisible", "{\"bVisible\":false,\"bKeepAudio\":false}");
        assertTrue(shadowOf(live).wasOnPauseCalled());
        call("SetLiveWebMute", "{\"bEnable\":true}");
        // Muting runs a script that sets muted on the page's media.
        assertTrue(shadowOf(live).getLastEvaluatedJavascript().contains("m.muted=true"));
        call("SendMsgToLiveJs", "{\"ActionName\":\"gift\",\"Data\":\"rose\"}");
        // ActionName and Data are passed as strings to nativeToJs, which is called only if the
        // page defines it.
        assertEquals("window.nativeToJs&&window.nativeToJs(\"gift\",\"rose\")", shadowOf(live).getLastEvaluatedJavascript());
        call("CloseLiveWeb", "");
        assertNull(live.getParent());
    }

    @Test
    public void nativeWebViewLoadsNavigatesTalksAndCloses() {
        // When not full screen, width and height set the layout size and offsetx and offsety set
        // the left and top margins.
        call("LoadNativeWebView", "{\"url\":\"http://127.0.0.1:9/a\",\"isfull\":false,\"offsetx\":30,\"offsety\":20,\"width\":200,\"height\":100}");
        WebView web = topWebView();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) web.getLayoutParams();
        assertEquals(200, lp.width);
        assertEquals(100, lp.height);
        assertEquals(30, lp.leftMargin);
        assertEquals(20, lp.topMargin);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1:9/a", shadow.getLastLoadedUrl());

        shadow.setCanGoBack(true);
        // The answer comes back as jniCall's return value, "1" or "0", rather than as a Unity
        // message.
        assertEquals("1", PlatformHelper.jniCall("CanNativeWebViewGoBack", ""));
        call("NativeWebViewGoBack", "");
        assertEquals(1, shadow.getGoBackInvocations());
        call("NativeWebViewRefresh", "");
        assertEquals(1, shadow.getReloadInvocations());
        call("HideNativeWebView", "");
        assertEquals(View.GONE, web.getVisibility());
        call("ShowNativeWebView", "");
        assertEquals(View.VISIBLE, web.getVisibility());
        call("NativeWebViewToJs", "{\"type\":\"pay\",\"datastr\":\"ok\"}");
        assertEquals("window.nativeToJs&&window.nativeToJs(\"pay\",\"ok\")", shadow.getLastEvaluatedJavascript());
        call("ActivityResultNativeWebView", "{\"code\":1}");
        assertTrue(shadow.getLastEvaluatedJavascript().contains("\"ActivityResult\""));
        call("CloseNativeWebView", "");
        assertNull(web.getParent());
        // After the view is closed, the forward query answers "0".
        assertEquals("0", PlatformHelper.jniCall("CanNativeWebViewGoForward", ""));

        call("LoadNativeWebView", "{\"url\":\"http://127.0.0.1:9/b\",\"isfull\":true}");
        // isfull true gives the view a MATCH_PARENT width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, topWebView().getLayoutParams().width);
    }

    @Test
    public void nativeWebViewPageReadsThePlayerAfterRoleLogin() throws Exception {
        // Logs in with the account test's ROLE fixture. The page is expected to report its role
        // name, Lu.
        call("OnRoleLogin", SDKServiceAccountTest.ROLE);
        call("SetNativeWebViewGameUserInfo", "");
        call("LoadNativeWebView", "{\"url\":\"http://127.0.0.1:9/a\",\"isfull\":true}");
        // getGameUserInfo on the "NativeWebView" interface returns the player's JSON, read here by
        // reflection as page JS would.
        Object page = shadowOf(topWebView()).getJavascriptInterface("NativeWebView");
        java.lang.reflect.Method get = page.getClass().getMethod("getGameUserInfo");
        get.setAccessible(true);
        assertTrue(((String) get.invoke(page)).contains("\"roleName\":\"Lu\""));
    }

    @Test
    public void uniWebViewInitAndActivityResultReachThePlugin() {
        // UniWebViewInit stores the raw JSON in the helper singleton's settings field.
        // ActivityResult stores its raw JSON in the static lastResult field.
        call("UniWebViewInit", "{\"x\":1}");
        assertEquals("{\"x\":1}", ReflectionHelpers.getField(UniwebviewHelper.getInstance(), "settings"));
        call("ActivityResult", "{\"ok\":true}");
        assertEquals("{\"ok\":true}", ReflectionHelpers.getStaticField(UniwebviewHelper.class, "lastResult"));
    }
}
