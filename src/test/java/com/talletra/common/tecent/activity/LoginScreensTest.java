/*
 * Tests LoginActivity, ProtocolTextView links and LoginDialog under Robolectric, using YSDKApi's
 * recorded login request and last result to see what the screens send. Before each test, setUp
 * seeds the requested login with ePlatform.None and builds the activity. The tests cover the rule
 * that a login click does nothing but show a toast until the terms box is ticked.
 */
package com.talletra.common.tecent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.tmgp.zhuxian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private LoginActivity activity;

    @Before
    public void setUp() {
        // Records ePlatform.None as the requested login, so a later None result shows that a
        // blocked click made no request.
        YSDKApi.login(ePlatform.None);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void loginNeedsTheTermsTickedThenAsksYsdkForThatPlatform() {
        activity.findViewById(R.id.weixin).performClick();
        // With the box unticked, the click only shows the check-terms toast.
        assertEquals(activity.getString(R.string.lib_please_check_terms), ShadowToast.getTextOfLatestToast());
        assertEquals(ePlatform.None, YSDKApi.getRequestedLogin());

        ((CheckBox) activity.findViewById(R.id.cb_user_proto)).setChecked(true);
        activity.findViewById(R.id.weixin).performClick();
        assertEquals(ePlatform.WX, YSDKApi.getRequestedLogin());
        activity.findViewById(R.id.qq).performClick();
        assertEquals(ePlatform.QQ, YSDKApi.getRequestedLogin());
    }

    @Test
    public void termsLinksOpenTheWebPopupAndCloseDismissesIt() {
        RelativeLayout proto = activity.findViewById(R.id.rl_proto);
        ProtocolTextView terms = (ProtocolTextView) proto.getChildAt(0);
        // Collects the clickable spans over the whole text; exactly two are expected, the contract
        // link first and the privacy link second.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] urls = {ProtocolTextView.USER_CONTRACT, ProtocolTextView.USER_PRIVACY};
        for (int i = 0; i < 2; i++) {
            // Calls the span directly, as a tap on the link text would; each call opens a new
            // popup with its own URL.
            links[i].onClick(terms);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            WebView web = dialog.findViewById(R.id.pop_window_webview);
            assertEquals(urls[i], Shadows.shadowOf(web).getLastLoadedUrl());
            dialog.findViewById(R.id.pop_window_close).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void resultGoesToYsdkAndTheScreenFinishes() {
        Intent data = new Intent().putExtra("k", "v");
        // The result is passed on with resultCode -1, which is Activity.RESULT_OK; the extras
        // reach YSDKApi unchanged and the screen finishes.
        Shadows.shadowOf(activity).callOnActivityResult(10001, -1, data);
        assertEquals("v", YSDKApi.getLastResult().getStringExtra("k"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogKeepsTheTermsRuleAndCloses_onLogin() {
        LoginDialog dialog = new LoginDialog(activity);
        dialog.show();
        View qq = dialog.findViewById(R.id.qq);
        // The first click comes before the box is ticked, so no login is requested and the dialog
        // stays open.
        qq.performClick();
        assertEquals(ePlatform.None, YSDKApi.getRequestedLogin());
        assertTrue(dialog.isShowing());

        ((CheckBox) dialog.findViewById(R.id.cb_user_proto)).setChecked(true);
        qq.performClick();
        // Runs queued main-looper work so any task posted by the click has run before the
        // dismissal is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(ePlatform.QQ, YSDKApi.getRequestedLogin());
        assertFalse(dialog.isShowing());
        // The terms row is still found in the dialog's views after it is dismissed.
        assertNotNull(dialog.findViewById(R.id.rl_proto));
    }
}
