/*
 * Checks PayComponent.payWithCheck across channels, after setUp has authenticated and logged in.
 * Each pay records its outcome in the shared events list as name:success, name:failed or
 * name:cancel. payInProgress reads the stored pay_interface_status flag, which refuses a pay while
 * another one holds it. Without setChannel, a pay goes straight to BeltatoMainPay, whose recorded
 * orders and approveNextPay switch let a test steer the result. After setChannel("ysdk"), an order
 * request is first recorded under 50. Pay types can also open a chooser and then a web pay dialog,
 * whose WebView client is tested for app links.
 */
package com.beltato.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.components.AuthComponent;
import com.beltato.supersdk.components.LoginComponent;
import com.beltato.supersdk.components.PayComponent;
import com.beltato.supersdk.model.UserInfo;
import com.beltato.supersdk.model.params.PayParams;
import com.beltato.supersdk.utils.StatusHelper;
import com.cyjh.pay.main.BeltatoMainPay;
import com.cyjh.pay.model.PayOrder;
import com.tencent.tmgp.zhuxian.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

public class SuperSDKPayTest extends SuperSDKTestBase {
    /**
     * Set by the login callback so that a test can revoke this user's session on the server.
     */
    private UserInfo user;

    @Before
    public void setUp() throws Exception {
        // Login runs only after auth has reported success. events is then cleared, so the tests
        // see only pay outcomes.
        AuthComponent.getInstance().auth(activity, signIn);
        awaitEvent("auth");
        LoginComponent.getInstance().login(activity, signIn, "");
        awaitEvent("login");
        events.clear();
    }

    /**
     * Field initializers run when JUnit constructs the test, so signIn exists before setUp uses it
     * as both the auth and the login callback.
     */
    private final SignIn signIn = new SignIn();

    private class SignIn implements KPAuthCallBack, KPLoginCallBack {
        public void onAuthSuccess() { events.add("auth"); }
        public void onAuthFailed() { }
        public void onLoginSuccess(UserInfo info) { user = info; events.add("login"); }
        public void onLoginFailed() { }
        public void onLoginCanceled() { }
    }

    /**
     * Amount with proportion 10. An amount of 6 appears in the chooser as 60 of the currency and
     * as 6.00 to pay. orderid is the game's own id, which the ysdk path replaces.
     */
    private static PayParams params(double amount) {
        PayParams p = new PayParams();
        p.setAmount(amount);
        p.setProportion(10);
        p.setCurrencyname("元宝");
        p.setOrderid("game-order");
        p.setRolename("张小凡");
        p.setGameserver("s1");
        p.setGamename("诛仙");
        return p;
    }

    /** Pays as the game does; results are recorded as "name:success|failed|cancel". */
    private void pay(PayParams p, String extra, final String name) {
        PayComponent.getInstance().payWithCheck(activity, p, extra, new KPPayCallBack() {
            public void onPaySuccess() { events.add(name + ":success"); }
            public void onPayFailed() { events.add(name + ":failed"); }
            public void onPayCancel() { events.add(name + ":cancel"); }
        });
    }

    private boolean payInProgress() {
        // The default is false, so a missing key counts as no pay in progress.
        return StatusHelper.getInstance(activity).loadBooleanKey("pay_interface_status", false);
    }

    private static PayOrder lastOrder() {
        // The most recent order BeltatoMainPay recorded. This throws if none was recorded.
        return BeltatoMainPay.getOrders().get(BeltatoMainPay.getOrders().size() - 1);
    }

    @Test
    public void payInProgressIsRefusedUntilTheFlagClears() throws Exception {
        // a retry from inside onPayFailed comes while the first pay still holds the flag
        PayComponent.getInstance().payWithCheck(activity, params(6), "", new KPPayCallBack() {
            public void onPaySuccess() { }
            public void onPayFailed() { pay(params(6), "", "b"); }
            public void onPayCancel() { }
        });
        // Only b is recorded, because the outer callback adds nothing. The refusal is reported as
        // a cancel, not as a failure.
        assertEquals("[b:cancel]", events.toString());
        // Once both calls have returned, the flag is clear again.
        assertFalse(payInProgress());

        // an order the server refuses (amount 0) fails and clears the flag, so the next pay goes on
        setChannel("ysdk");
        // An amount of 0 is refused at order creation, and that refusal reaches the caller as
        // onPayFailed.
        pay(params(0), "", "c");
        awaitEvent("c:failed");
        assertFalse(payInProgress());
        pay(params(6), "", "d");
        awaitEvent("d:failed");
        // Both c and d sent an order request, so the failure of c did not leave the flag blocking
        // d.
        assertEquals(2, server.received("50").size());
    }

    @Test
    public void beltatoChannelPaysThroughPaySdk() throws Exception {
        // Counting from the current size keeps the check independent of any orders already
        // recorded.
        int before = BeltatoMainPay.getOrders().size();
        pay(params(6), "", "unpaid");
        // Without approveNextPay the pay SDK declines. The result is already in events when pay
        // returns, with no waiting.
        assertEquals("[unpaid:failed]", events.toString());
        assertFalse(payInProgress());
        // Lets the following pay succeed in the pay SDK.
        BeltatoMainPay.approveNextPay();
        pay(params(12), "", "paid");
        assertEquals("[unpaid:failed, paid:success]", events.toString());
        assertFalse(payInProgress());
        assertEquals(before + 2, BeltatoMainPay.getOrders().size());
        // On this path the order keeps the caller's amount and orderid unchanged.
        assertEquals(12, lastOrder().getAmount(), 0);
        assertEquals("game-order", lastOrder().getOrderid());
        // Nothing was recorded under 124 or 50, so this channel makes no server round trip before
        // paying.
        assertTrue(server.received("124").isEmpty());
        assertTrue(server.received("50").isEmpty());
    }

    @Test
    public void otherChannelCreatesOrderFirstAndFailuresReachCaller() throws Exception {
        setChannel("ysdk");
        PayParams p = params(6);
        BeltatoMainPay.approveNextPay();
        pay(p, "game-attach", "order");
        awaitEvent("order:success");
        // The amount is sent in the double's string form, so 6 becomes "6.0".
        assertEquals("6.0", server.received("50").get(0).get("amount"));
        // The server's id KP1 replaces the game's id in the pay SDK order and in the caller's own
        // PayParams object.
        assertEquals("KP1", lastOrder().getOrderid());
        assertEquals("KP1", p.getOrderid());
        // orderTime is filled with a 14-digit string.
        assertTrue(p.getOrderTime(), p.getOrderTime().matches("\\d{14}"));
        // The extra argument of payWithCheck ends up as deepattach in the params.
        assertEquals("game-attach", p.getDeepattach());
        assertFalse(payInProgress());

        // a refused session fails the pay-types check and the order: the caller hears onPayFailed
        int orders = BeltatoMainPay.getOrders().size();
        // Revoking the openid makes the server refuse this user's later requests.
        server.revoke(user.getOpenid());
        pay(params(6), "", "revoked");
        awaitEvent("revoked:failed");
        // The second order request was still sent and refused, and no new order reached the pay
        // SDK.
        assertEquals(2, server.received("50").size());
        assertEquals(orders, BeltatoMainPay.getOrders().size());
    }

    @Test
    public void payTypesShowChooserThenWebPayAndQuitCancelsAndPageLinksOpenApps() throws Exception {
        // The server offers two pay types, one of them the paytype 6 that appears later in the web
        // pay URL.
        server.setPayTypes("1,6");
        setChannel("ysdk");
        pay(params(6), "", "web");
        // The chooser opens only after the server answers, so the test waits for any dialog.
        await(new Callable<Boolean>() {
            public Boolean call() { return ShadowDialog.getLatestDialog() != null; }
        });
        Dialog chooser = ShadowDialog.getLatestDialog();
        // 60 is the amount 6 times proportion 10, followed by the currency name. The real count is
        // the amount with two decimals.
        assertEquals("60元宝", ((TextView) chooser.findViewById(R.id.kp_pay_name)).getText().toString());
        assertEquals("6.00", ((TextView) chooser.findViewById(R.id.kp_tv_real_count)).getText().toString());
        RadioButton alipay = (RadioButton) chooser.findViewById(R.id.kp_rb_alipay);
        RadioButton bank = (RadioButton) chooser.findViewById(R.id.kp_rb_bank);
        // The first option is checked by default, and the bank row is shown because its type was
        // offered.
        assertTrue(alipay.isChecked());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.kp_ll_bank).getVisibility());
        // Clicking the row, not the radio button, moves the check, and only one option stays
        // checked.
        chooser.findViewById(R.id.kp_ll_bank).performClick();
        assertTrue(bank.isChecked());
        assertFalse(alipay.isChecked());
        chooser.findViewById(R.id.kp_btn_pay).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(chooser.isShowing());

        Dialog web = ShadowDialog.getLatestDialog();
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.beltato_advert_wb)).getLastLoadedUrl();
        // The web pay loads the test server's api/125 path with the chosen paytype=6.
        assertTrue(url, url.startsWith(server.url() + "/api/125?") && url.contains("paytype=6"));
        // The page is fetched for real to confirm the server serves a bank card page awaiting
        // payment.
        InputStream in = new URL(url).openStream();
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(page, page.contains("Bank card") && page.contains("awaiting payment"));

        // back asks first; "continue" keeps the page, "quit" closes it with onPayCancel
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // Back opens a confirmation dialog instead of closing the pay page at once.
        web.dispatchKeyEvent(back);
        ShadowDialog.getLatestDialog().findViewById(R.id.kp_btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(web.isShowing());
        web.dispatchKeyEvent(back);
        // Quit closes the page and reports onPayCancel, the only event recorded since the clear.
        ShadowDialog.getLatestDialog().findViewById(R.id.kp_btn_quit).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(web.isShowing());
        assertEquals("[web:cancel]", events.toString());

        // the page's app-launch link opens the payment app, an intent: link only a browsable one; a link loads once
        WebView view = (WebView) web.findViewById(R.id.beltato_advert_wb);
        WebViewClient client = Shadows.shadowOf(view).getWebViewClient();
        // A custom-scheme link is consumed and started as an activity, with the link as its data.
        assertTrue(client.shouldOverrideUrlLoading(view, "alipays://platformapi/startApp?appId=1"));
        assertEquals("alipays://platformapi/startApp?appId=1", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        // An intent: link is parsed and started with its package kept, its explicit component
        // removed and the browsable category added.
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://pay#Intent;scheme=weixin;package=com.tencent.mm;component=com.tencent.mm/.Pay;end"));
        Intent app = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", app.getPackage());
        assertNull(app.getComponent());
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE));
        // Links on the server's own address load in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(view, server.url() + "/next"));
        assertEquals(server.url() + "/next", Shadows.shadowOf(view).getLastLoadedUrl());
    }
}
