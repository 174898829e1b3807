/*
 * Runs ConsumePayTask against a local ConsumeServer, reached through the HTTPS proxy system
 * properties. Each test checks the callback text recorded in answer, the server's balance, and the
 * JSON request it received. setUp starts the server, routes traffic to it, builds an activity, and
 * initialises OneSDK with app id 1198. tearDown clears the proxy properties before stopping the
 * server, so later code is not sent to a closed port. The helper spend starts a task and polls the
 * main looper until a callback fills answer or 30 seconds pass.
 */
package com.talletra.common.tecent.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConsumePayTaskTest {
    private ConsumeServer server;
    private Activity activity;
    private String answer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, which is read back through getPort; the JVM's
        // trust-store settings are passed to the server.
        server = ConsumeServer.start(0, System.getProperty("javax.net.ssl.trustStore"), System.getProperty("javax.net.ssl.trustStorePassword"));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
        Callbacks callbacks = new Callbacks();
        // The same no-op Callbacks object serves as the init, login and logout callbacks.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkInit(1198, "key", callbacks, callbacks, callbacks);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.stop();
    }

    @Test
    public void acceptedSpendSucceedsAndCarriesOrderUserAndDevice() throws Exception {
        // Logging in supplies the uid that the request carries; the Volley error test below skips
        // this step.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogin();
        server.setBalance("o1", 100);
        // Starting from a balance of 100 and spending 60 leaves 40, as the next assertions show.
        spend(qqUser(server.issueToken("o1")), "60");
        assertEquals("success 0 success", answer);
        assertEquals(40, server.getBalance("o1"));

        JSONObject sent = server.getRequests().get(0);
        assertEquals("ord1", sent.getString("orderId"));
        // The amount 600 comes from the first argument of OneSDKOrderParams, not from the coin
        // string "60".
        assertEquals(600, sent.getInt("amount"));
        assertEquals(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId(), sent.getString("uid"));
        assertEquals(1198, sent.getInt("appId"));
        JSONObject extra = sent.getJSONObject("extraJson");
        // loginType "qq" follows from platform 1 in qqUser; openid, pf and pfkey are copied from
        // that user.
        String[][] fields = {{"openid", "o1"}, {"pf", "pf1"}, {"pfkey", "pfk1"}, {"loginType", "qq"},
                {"coin", "60"}, {"zoneid", "1"}, {"testMode", "0"}, {"productName", "gems"}};
        for (String[] field : fields) {
            assertEquals(field[0], field[1], extra.getString(field[0]));
        }
        // pay_token is the token the server issued, so it must not be empty.
        assertFalse(extra.getString("pay_token").isEmpty());
        JSONObject device = sent.getJSONObject("device");
        assertEquals("com.tencent.tmgp.zhuxian", device.getString("packageName"));
        assertEquals("1.0.0-1", device.getString("appVersion"));
        // The request sends the same device id under both deviceId and ndid.
        assertEquals(device.getString("deviceId"), device.getString("ndid"));
    }

    @Test
    public void serverCodesReachTheirCallbacks() throws Exception {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogin();
        // No balance is set for "o1", so the server answers 1006; refusals like this still arrive
        // through onConsumeSuccess.
        spend(qqUser(server.issueToken("o1")), "60");
        assertEquals("success 1006 balance not enough", answer);
        // A token the server never issued gets code 1007, also through onConsumeSuccess.
        spend(qqUser("not-issued"), "60");
        assertEquals("success 1007 token_invalide", answer);
        // A coin value that is not a number fails with 1002 through onConsumeFail.
        spend(qqUser(server.issueToken("o1")), "many");
        assertEquals("fail 1002 invalid coin", answer);
    }

    @Test
    public void noNetworkFailsWithoutSending() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the task reports -1 with the CORE_NET_ENV text, shows a toast
        // ending in " : -1000", and sends nothing.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        spend(qqUser(server.issueToken("o1")), "60");
        String netEnv = OneSDKLocalConfig.getInstance().CORE_NET_ENV;
        assertEquals("fail -1 " + netEnv, answer);
        assertEquals(netEnv + " : -1000", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void volleyErrorMapsToItsCode() throws Exception {
        // Nobody signed in: no uid, which the server refuses with HTTP 400, a Volley ServerError.
        spend(qqUser(server.issueToken("o1")), "60");
        assertEquals("fail -4 null", answer);
        // The analytics API keeps the parameters of its latest report, with the HTTP status and
        // error code as strings.
        Map reported = OneSDKAnalyticsAPI.getInstance().getLastParams();
        assertEquals("400", reported.get("statusCode"));
        assertEquals("-4", reported.get("errorCode"));
    }

    @Test
    public void tecentUserKeysFollowTheLoginType() {
        // login type: platform, account type, session id, session type, open key, pay key
        String[][] expected = {
                {"1", "0", "qq", "openid", "kp_actoken", "pay", "pay"},
                {"2", "1", "wx", "hy_gameid", "wc_actoken", "user", ""},
                {"9", "9", "phone", "", "", "", "pay"},
                {"5", "-1", "", "", "", "", ""}};
        // Each row gives a fresh user the same user key "user" and pay key "pay", then only the
        // platform changes. For example, type 1 maps to platform 0, and both the open key and the
        // pay key become "pay". Type 2 maps to platform 1, the open key becomes "user", and the
        // pay key becomes empty.
        for (String[] row : expected) {
            TecentUser user = new TecentUser();
            user.setUserKey("user");
            user.setPayKey("pay");
            user.setPlatform(Integer.parseInt(row[0]));
            String[] got = {row[0], String.valueOf(user.getPlatform()), user.getAcctType(), user.getSessionId(),
                    user.getSessionType(), user.getOpenKey(), user.getPayKey()};
            // Joined strings are compared so a failure shows the whole row at once.
            assertEquals(String.join(",", row), String.join(",", got));
        }
    }

    /**
     * Platform 1 selects the qq row of the key table, so the request carries loginType "qq";
     * payToken becomes the pay key.
     */
    private TecentUser qqUser(String payToken) {
        TecentUser user = new TecentUser();
        user.setPlatform(1);
        user.setOpenId("o1");
        user.setUserKey("uk1");
        user.setPayKey(payToken);
        user.setPf("pf1");
        user.setPfKey("pfk1");
        user.setTestMode(true);
        return user;
    }

    /**
     * Clears answer first, so the polling loop waits only for this run's callback; every run uses
     * order id "ord1" and a 600 "gems" order.
     */
    private void spend(TecentUser user, String coin) throws InterruptedException {
        answer = null;
        new ConsumePayTask(activity, new OneSDKOrderParams(600, "gems", "60 gems"), "ord1", "v2", user, coin,
                new ConsumeCallback() {
                    @Override
                    public void onConsumeSuccess(int code, String msg) {
                        answer = "success " + code + " " + msg;
                    }

                    @Override
                    public void onConsumeFail(int code, String msg) {
                        answer = "fail " + code + " " + msg;
                    }
                }).execute();
        // Runs the main looper every 20 ms so callbacks posted to the main thread can fire; after
        // 30 seconds it stops with answer still null, and the caller's assertion then fails.
        for (long end = System.currentTimeMillis() + 30000; answer == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Empty handlers that only meet the interfaces onesdkInit requires; no test reads their
     * events.
     */
    private static class Callbacks implements IOneSDKAPICallback.IInitCallback, IOneSDKAPICallback.ILoginCallback,
            IOneSDKAPICallback.ILogoutCallback {
        public void onInitSucceed() {
        }

        public void onInitFailed(String errorMsg) {
        }

        public void onLoginSucceed(String userId, String token) {
        }

        public void onLoginFailed(String errorMsg) {
        }

        public void onLoginCancelled() {
        }

        public void onLogoutSucceed() {
        }

        public void onLogoutFailed(String errorMsg) {
        }
    }
}
