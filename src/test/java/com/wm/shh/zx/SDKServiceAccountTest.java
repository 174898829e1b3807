/*
 * Drives login, logout, payment, role reports, analytics events, anti-addiction and the user-terms
 * dialog through SDKService.jniCall. Each test checks both the messages Unity received and what
 * the OneSDK, analytics and FatigueManager objects recorded. ROLE and PAY are the JSON strings
 * Unity sends, and tests that pay or check anti-addiction log in and report ROLE first. That way
 * the pay request carries the role's server name and FatigueManager knows the user. Anti-addiction
 * timing is driven by idling the main looper through simulated seconds and minutes.
 */
package com.wm.shh.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brimemex.fatigue.core.FatigueManager;
import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.tencent.tmgp.zhuxian.R;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Unity's account, pay, role, analytics, anti-addiction and terms calls through SDKService.jniCall. */
public class SDKServiceAccountTest extends BridgeTestBase {
    /**
     * lv and vip are strings but gameServerId is a number. Other tests derive new levels by
     * replacing the exact text "lv":"12", so that text must stay as it is.
     */
    static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Lu\",\"lv\":\"12\",\"gameServerId\":3,"
            + "\"gameServerName\":\"S3\",\"guildName\":\"g\",\"vip\":\"2\",\"createRoleTime\":\"1700000000\"}";
    /**
     * orderNum o-1 is what both pay answers echo before the tab, and price 6 is what
     * getProductPrice reports.
     */
    private static final String PAY = "{\"productId\":\"p6\",\"productNameAndroid\":\"60 jade\",\"orderNum\":\"o-1\","
            + "\"price\":6,\"channelServerId\":3,\"roleID\":\"r1\",\"roleName\":\"Lu\",\"ext\":\"x\"}";

    private static OneSDKAPI oneSdk() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI();
    }

    private static JSONObject json(String message) throws Exception {
        return new JSONObject(payload(message));
    }

    /**
     * Two logins and two logouts give two OnSDKLoginSuccess messages with the same
     * userId<TAB>token but only one OnSDKLogout. Logging in while signed in answers with the
     * stored user, and logging out while signed out sends nothing.
     */
    @Test
    public void loginThroughTheFlowThenAlreadySignedInThenLogout() {
        call("doLogin", "");
        String user = oneSdk().onesdkGetUserId() + "\t" + oneSdk().onesdkGetToken();
        assertTrue(user.startsWith("12_"));
        call("doLogin", "");
        call("doLogout", "");
        call("doLogout", "");
        assertEquals("[PlatformListener.OnSDKLoginSuccess: " + user + ", PlatformListener.OnSDKLoginSuccess: " + user
                + ", AndroidHelper.OnSDKLogout: succeed]", received().toString());
        assertNull(oneSdk().onesdkGetUserId());
    }

    /**
     * Without the paid flag, the pay answers OnSDKPayFail with the order and unpaid. With it,
     * OnSDKPaySuccess comes with the order, a tab and a single space.
     */
    @Test
    public void payIsUnpaidUnlessBillingSaysPaid() {
        call("doLogin", "");
        UnityPlayer.clearMessages();
        call("OnRoleLogin", ROLE);
        call("doPay", PAY);
        assertEquals("[PlatformListener.OnSDKPayFail: o-1\tunpaid]", received().toString());
        OneSDKPurchaseInfo sent = oneSdk().getLastPurchase();
        assertEquals("p6", sent.getProductId());
        assertEquals(6, sent.getProductPrice());
        assertEquals("S3", sent.getGameServerName());
        // The paid flag is static, so the finally puts it back even when the call throws.
        OneSDKAPI.setPaidForTest(true);
        try {
            call("doPay", PAY);
        } finally {
            OneSDKAPI.setPaidForTest(false);
        }
        assertEquals("PlatformListener.OnSDKPaySuccess: o-1\t ", received().get(1));
    }

    @Test
    public void roleCreateLoginLevelUpReachOneSdkAndTheWebPages() {
        call("OnRoleCreat", ROLE);
        // Login and level-up reuse ROLE with lv 13 and 14, so each report can be told apart.
        // createRole keeps 12, levelUp and SDKService.roleLevel end at 14, and the web pages' user
        // info still holds 13 from login.
        call("OnRoleLogin", ROLE.replace("\"lv\":\"12\"", "\"lv\":\"13\""));
        call("OnRoleLevelUp", ROLE.replace("\"lv\":\"12\"", "\"lv\":\"14\""));
        assertEquals("12", oneSdk().getSubmittedUserInfo("createRole").getLv());
        OneSDKUserInfo entered = oneSdk().getSubmittedUserInfo("enterServer");
        assertEquals("r1", entered.getRoleId());
        // The role's gameServerId 3 becomes the zone id.
        assertEquals(3, entered.getZoneId());
        assertEquals("14", oneSdk().getSubmittedUserInfo("levelUp").getLv());
        assertEquals("14", SDKService.roleLevel);
        assertTrue(com.tortatix.activity.ActivitySDK.getInstance().getGameUserInfoJson().contains("\"roleLevel\":\"13\""));
    }

    @Test
    public void recordEventsCarryTheRoleAndAParamEventNeedsOneAmpersand() {
        // RecordEvent adds roleid, serverid and vip from the role that logged in, with serverid as
        // the string "3" even though ROLE has a number.
        call("OnRoleLogin", ROLE);
        call("RecordEvent", "openBag");
        OneSDKAnalyticsAPI analytics = OneSDKAnalyticsAPI.getInstance();
        assertEquals("openBag", analytics.getLastEvent());
        Map<?, ?> params = analytics.getLastParams();
        assertEquals("r1", params.get("roleid"));
        assertEquals("3", params.get("serverid"));
        assertEquals("2", params.get("vip"));
        // The param splits on &, and exactly two parts give the event and its info. a&b&c and solo
        // send nothing, so the last event stays shop.
        call("RecordEventParm", "shop&buy");
        assertEquals("shop", analytics.getLastEvent());
        assertEquals("buy", analytics.getLastParams().get("info"));
        call("RecordEventParm", "a&b&c");
        call("RecordEventParm", "solo");
        assertEquals("shop", analytics.getLastEvent());
    }

    @Test
    public void antiAddictionStopsTheUnverifiedAndRestsAMinor() throws Exception {
        call("doLogin", "");
        call("OnRoleLogin", ROLE);
        UnityPlayer.clearMessages();
        // Before certification, both FCMPreLogin and FCMLogin answer status 1 on the worker
        // thread, hence waitFor.
        call("FCMPreLogin", "");
        assertEquals(1, json(waitFor("PlatformListener.OnFCMPreLogin")).getInt("status"));
        call("FCMLogin", "");
        assertEquals(1, json(waitFor("PlatformListener.OnFCMLoginResult")).getInt("status"));

        // Certifying the user as 16 makes the next FCMLogin answer status 0 with that age.
        FatigueManager.getInstance().certify(SDKService.oneuserId, 16);
        UnityPlayer.clearMessages();
        call("FCMLogin", "");
        JSONObject minor = json(waitFor("PlatformListener.OnFCMLoginResult"));
        assertEquals(0, minor.getInt("status"));
        assertEquals(16, minor.getInt("age"));
        // One heartbeat of simulated time yields OnFCMNeedRest, whose breakNotice mentions 55
        // minutes.
        ShadowLooper.idleMainLooper(FatigueManager.HEARTBEAT_SECONDS, TimeUnit.SECONDS);
        assertTrue(json(waitFor("PlatformListener.OnFCMNeedRest")).getString("breakNotice").contains("55 minutes"));
        // FCMLogout stops the heartbeats, so two further heartbeat periods send Unity nothing.
        call("FCMLogout", "");
        UnityPlayer.clearMessages();
        ShadowLooper.idleMainLooper(2 * FatigueManager.HEARTBEAT_SECONDS, TimeUnit.SECONDS);
        assertTrue(received().isEmpty());

        // After a fresh login, running the whole minor limit ends with an OnFCMNeedRest of status
        // 1.
        call("FCMLogin", "");
        UnityPlayer.clearMessages();
        ShadowLooper.idleMainLooper(FatigueManager.MINOR_LIMIT_MINUTES, TimeUnit.MINUTES);
        String last = received().get(received().size() - 1);
        assertTrue(last.startsWith("PlatformListener.OnFCMNeedRest"));
        assertEquals(1, json(last).getInt("status"));
    }

    @Test
    public void userTermAgreeAndDisagreeAndCompliancePage() {
        // Each button is clicked on the dialog from its own openUserTerm. Agree answers 1 and
        // disagree answers 0, in that order.
        for (int button : new int[]{R.id.userterm_agree, R.id.userterm_disagree}) {
            call("openUserTerm", "");
            ShadowLooper.idleMainLooper();
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[PlatformListener.OnUserTermCallback: 1, PlatformListener.OnUserTermCallback: 0]", received().toString());
        // OpenCompliance shows a dialog whose content view's first child is a WebView loading the
        // userterm_compliance_url string.
        call("OpenCompliance", "");
        ShadowLooper.idleMainLooper();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.userterm_compliance_url), shadowOf(web).getLastLoadedUrl());
    }
}
