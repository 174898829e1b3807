/*
 * Exercises the SDK's main components end to end against the local test server. The tests cover
 * config and constants from init, auth and its stored addresses, and login both on the default
 * channel and through the server check. They also cover the check-login URL, logout, switch and
 * revoked sessions, role uploads, the float window and exit, the hot-fix patch loader, and timed
 * online reports. Recorder is the one callback for every component and turns each call into a
 * string in the shared events list, keeping the user and check URL it receives. beforeInit and
 * overrides adjust what the base class prepares. Most tests start with login(), which
 * authenticates first.
 */
package com.beltato.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.control.CheckLoginUrlControl;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPCheckUrlCallBack;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.components.AuthComponent;
import com.beltato.supersdk.components.FloatViewComponent;
import com.beltato.supersdk.components.GameRoleComponent;
import com.beltato.supersdk.components.KPApp;
import com.beltato.supersdk.components.LoginComponent;
import com.beltato.supersdk.components.OtherComponent;
import com.beltato.supersdk.model.UpLoadData;
import com.beltato.supersdk.model.UserInfo;
import com.beltato.supersdk.receiver.UserOnlineActiveReceiver;
import com.beltato.supersdk.utils.KPAppSetting;
import com.beltato.supersdk.utils.MD5Util;
import com.beltato.supersdk.utils.NetAddressUriSetting;
import com.beltato.supersdk.utils.StatusHelper;
import com.cyjh.droidfixcore.dexloader.DroidFix;
import com.cyjh.pay.main.BeltatoMainPay;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SuperSDKTest extends SuperSDKTestBase {
    private UserInfo user;
    private String checkUrl;

    /**
     * A single instance serves every component, so all outcomes land in one ordered events list.
     */
    private final Recorder recorder = new Recorder();

    /**
     * Event names are the fixed strings the tests wait for. Logout appends whether it was a
     * switch, for example "logout:true".
     */
    private class Recorder implements KPAuthCallBack, KPLoginCallBack, KPLogoutCallBack, KPExitCallBack, KPCheckUrlCallBack {
        public void onAuthSuccess() { events.add("auth"); }
        public void onAuthFailed() { events.add("authFailed"); }
        public void onLoginSuccess(UserInfo info) { user = info; events.add("login"); }
        public void onLoginFailed() { events.add("loginFailed"); }
        public void onLoginCanceled() { events.add("loginCanceled"); }
        public void onLogout(boolean isSwitch) { events.add("logout:" + isSwitch); }
        public void exitSuccess() { events.add("exit"); }
        public void onGetCheckUrlSuccess(String url) { checkUrl = url; events.add("checkUrl"); }
        public void onGetCheckUrlFailed() { events.add("checkUrlFailed"); }
    }

    @Override
    protected void beforeInit() {
        // Gives the pay SDK a local player, player1, before init. The logout test later switches
        // it to player2.
        BeltatoMainPay.setLocalPlayer("player1");
    }

    @Override
    protected HashMap<String, String> overrides() {
        // These values replace config entries at init: gameName shows up in getGameName and
        // GAME_NAME. The AppId entry does not change the app id, which the first test still reads
        // as 10032.
        HashMap<String, String> overrides = new HashMap<String, String>();
        overrides.put("gameName", "诛仙");
        overrides.put("AppId", "ignored");
        overrides.put("param", "官服 1"); // a channel param that must be URL-encoded once
        return overrides;
    }

    /**
     * At least count, not exactly count, so extra requests arriving later do not stall the wait.
     */
    private void awaitRequests(final String endpoint, final int count) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() { return server.received(endpoint).size() >= count; }
        });
    }

    private void auth() throws Exception {
        AuthComponent.getInstance().auth(activity, recorder);
        awaitEvent("auth");
    }

    /**
     * game-attach is the extra that the server-checked login forwards inside deepattach.
     */
    private void login() throws Exception {
        auth();
        LoginComponent.getInstance().login(activity, recorder, "game-attach");
        awaitEvent("login");
    }

    /**
     * A complete role record. The role test expects role name, server name, role id and level,
     * joined by |, to reach the pay SDK.
     */
    private static UpLoadData roleData() {
        UpLoadData data = new UpLoadData();
        data.setServerID("s1");
        data.setServerName("一区");
        data.setGameRoleBalance("100");
        data.setVipLevel("3");
        data.setPartyName("青云");
        data.setRoleId("r9");
        data.setRoleName("张小凡");
        data.setRoleCTime("1700000000");
        data.setRoleLevel(30);
        data.setRoleLevelMTime("1700000100");
        data.setGuildId("g1");
        data.setGuildName("天音");
        data.setGuildLevel("2");
        data.setGuildLeader("道玄");
        data.setPower("5000");
        return data;
    }

    @Test
    public void initLoadsConfigPluginsOverridesAndRequestConstants() {
        assertEquals("beltato", KPSuperSDK.getDeepChannel());
        assertEquals("诛仙", KPSuperSDK.getGameName());
        // The app id is 10032 even though overrides carry an AppId entry.
        assertEquals("10032", KPSuperSDK.getKPAppId());
        assertEquals(1, KPSuperSDK.getScreenType());
        assertEquals("zx_tmgp_key", KPSuperConstants.TAG);
        assertEquals("zx7Hq2Wd", KPSuperConstants.TAG_ID);
        assertEquals("诛仙", KPSuperConstants.GAME_NAME);
        assertEquals("10032", KPSuperConstants.APPID);
        assertEquals("tmgp", KPSuperConstants.CHANNEL_KEY);
        // IMEI is only checked to be non-empty.
        assertFalse(KPSuperConstants.IMEI.isEmpty());
        // The base class set this address to the test server's netaddress endpoint.
        assertEquals("http://127.0.0.1:8765/api/netaddress", iniNetAddressUrl);
        assertTrue(KPAppSetting.getInstance(activity).contains("DeviceBrandName"));
        // the type 6 plugin (DKPOther) answers "" off the beltato channel; without it the answer is null
        setChannel("ysdk");
        assertEquals("", OtherComponent.getInstance().getUserId());
    }

    @Test
    public void authStoresAddressesAndReportsSuccessOrFailure() throws Exception {
        auth();
        // Auth stores each fetched address under its id, here 49, together with the table's
        // urlversion.
        assertEquals(server.url() + "/api/49", NetAddressUriSetting.getInstance(activity).loadKey("49"));
        assertEquals("1", NetAddressUriSetting.getInstance(activity).loadKey("urlversion"));
        // Requests under 109 and 23 follow auth on their own, so they are awaited before the next
        // phase starts.
        awaitRequests("109", 1);
        awaitRequests("23", 1);

        // an answer other than code 1 (here the endpoint list asked at a signed endpoint: "sign error")
        KPSuperConstants.GET_NET_ADDRESS_URL = server.url() + "/api/23";
        events.clear();
        AuthComponent.getInstance().auth(activity, recorder);
        awaitEvent("authFailed");

        // With the server stopped, the request itself fails. This also ends in onAuthFailed and
        // never in onAuthSuccess.
        server.stop();
        events.clear();
        AuthComponent.getInstance().auth(activity, recorder);
        awaitEvent("authFailed");
        assertFalse(events.contains("auth"));
    }

    @Test
    public void loginOnBeltatoChannelAndThroughServerCheck() throws Exception {
        login();
        // Login on the default channel sets the global openid and a token that is the MD5 of the
        // openid, a pipe and the TAG.
        assertEquals(user.getOpenid(), KPSuperConstants.USER_OPENID);
        assertEquals(MD5Util.MD5(user.getOpenid() + "|zx_tmgp_key"), KPSuperConstants.USER_TOKEN);
        // Login also registers the online-activity receiver and stamps status_time_star with a
        // positive time.
        assertNotNull(UserOnlineActiveReceiver.getUserOnlineActiveReceiver());
        assertTrue(KPAppSetting.getInstance(activity).loadLongKey("status_time_star", 0) > 0);
        // The default channel logs in without asking the server check at 49.
        assertTrue(server.received("49").isEmpty());

        setChannel("ysdk");
        events.clear();
        LoginComponent.getInstance().login(activity, recorder, "game-attach");
        awaitEvent("login");
        // On ysdk, login goes through 49, and the login extra is part of the deepattach it sends.
        String attach = server.received("49").get(0).get("deepattach");
        assertTrue(attach, attach.contains("game-attach"));
        assertEquals(MD5Util.MD5(user.getOpenid() + "|zx_tmgp_key"), user.getToken());
        // The sign is MD5 over appid, channel key, "android", IMEI, openid, r, TAG, TAG_ID and
        // token in that order. The oauth key chosen by r is appended before hashing.
        String signed = "10032tmgpandroid" + KPSuperConstants.IMEI + user.getOpenid() + user.getR() + "zx_tmgp_keyzx7Hq2Wd" + user.getToken();
        assertEquals(MD5Util.MD5(signed + KPSuperConstants.oauthkeys[user.getR()]), user.getSign());

        // A banned user's next login fails and leaves isLogin false.
        server.ban(user.getUserid());
        events.clear();
        LoginComponent.getInstance().login(activity, recorder, "game-attach");
        awaitEvent("loginFailed");
        assertFalse(events.contains("login"));
        assertFalse(LoginComponent.getInstance().isLogin());
    }

    @Test
    public void checkLoginUrlThroughProxyIsSignedForTheSignedInUser() throws Exception {
        // the SDK asks http://sdk.example/api/UserAuthUrl; the proxy settings send it to the server
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.url().split(":")[2]);
        // finally clears the proxy properties even if a wait fails, so later tests connect
        // directly.
        try {
            // Before login, the request fails. It is still one of the two UserAuthUrl requests
            // counted below.
            LoginComponent.getInstance().getCheckLoginUrl(recorder);
            awaitEvent("checkUrlFailed");
            login();
            LoginComponent.getInstance().getCheckLoginUrl(recorder);
            awaitEvent("checkUrl");
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertEquals(2, server.received("UserAuthUrl").size());
        assertTrue(checkUrl, checkUrl.startsWith(server.url() + "/api/verify?"));
        // The check URL works when opened: the verify endpoint answers with code 1 for the
        // signed-in user.
        String answer = new Scanner(new URL(checkUrl).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertEquals(answer, 1, new JSONObject(answer).getInt("code"));
        // The verify request carries exactly this set of keys, no more and no fewer.
        assertEquals(new HashSet<String>(Arrays.asList("devicetype", "imei", "r", "tag", "tagid", "appid", "channelkey",
                "openid", "token", "sign", "@endpoint")), server.received("verify").get(0).keySet());
        assertEquals(user.getOpenid(), server.received("verify").get(0).get("openid"));

        // an answer of code 1 without the url fails too
        events.clear();
        // A new control instance still reports to recorder. Code 1 with an empty data object
        // counts as a failure.
        new CheckLoginUrlControl().onSuccess("{\"code\":1,\"msg\":\"\",\"data\":{}}");
        assertEquals(Arrays.asList("checkUrlFailed"), events);
    }

    @Test
    public void logoutSwitchAndRevokedSessionReachLogoutCallBack() throws Exception {
        // Registered before login, the logout callback stays in place for the logout, the switch
        // and the revoked cases.
        LoginComponent.getInstance().registerLogoutCallBack(recorder);
        login();
        LoginComponent.getInstance().logoutAccount();
        // A plain logout reports isSwitch false.
        assertEquals("logout:false", events.get(events.size() - 1));
        // Switching the pay SDK's account reports a logout with isSwitch true.
        BeltatoMainPay.switchAccount(activity, "player2");
        assertEquals("logout:true", events.get(events.size() - 1));

        events.clear();
        LoginComponent.getInstance().login(activity, recorder, "");
        awaitEvent("login");
        // After revocation, the role upload to 116 is refused, and the SDK logs the user out with
        // isSwitch false.
        server.revoke(user.getOpenid());
        GameRoleComponent.getInstance().setUserGameRole(activity, roleData(), 6);
        awaitEvent("logout:false");
        assertFalse(LoginComponent.getInstance().isLogin());
        // Exactly one 116 request was made, so the refused upload is not sent again.
        assertEquals(1, server.received("116").size());
    }

    @Test
    public void roleDataUploadsOnceThenReachesService() throws Exception {
        login();
        // Roles are counted from the pay SDK list's current size.
        final int before = BeltatoMainPay.getRoles().size();
        GameRoleComponent.getInstance().setUserGameRole(activity, roleData(), 6);
        await(new Callable<Boolean>() {
            public Boolean call() { return BeltatoMainPay.getRoles().size() == before + 1; }
        });
        // The pay SDK receives role name|server name|role id|level.
        assertEquals("张小凡|一区|r9|30", BeltatoMainPay.getRoles().get(before));
        assertEquals("青云", server.received("116").get(0).get("partyname"));
        // A second identical call reaches the pay SDK at once, without waiting, but sends nothing
        // more to 116. The server upload happens only once.
        GameRoleComponent.getInstance().setUserGameRole(activity, roleData(), 6);
        assertEquals(before + 2, BeltatoMainPay.getRoles().size());
        assertEquals(1, server.received("116").size());

        setChannel("ysdk");
        // The short form takes server, role name, a role id (the openid here) and level. On ysdk
        // it posts to 22 before the pay SDK sees the role.
        GameRoleComponent.getInstance().setUserGameRole(activity, "s2", "陆雪琪", user.getOpenid(), 40);
        await(new Callable<Boolean>() {
            public Boolean call() { return BeltatoMainPay.getRoles().size() == before + 3; }
        });
        assertEquals("陆雪琪", server.received("22").get(0).get("rolename"));
        assertEquals("s2", server.received("22").get(0).get("gameserver"));
        assertEquals("陆雪琪|s2|" + user.getOpenid() + "|40", BeltatoMainPay.getRoles().get(before + 2));

        setChannel("beltato");
        // On the beltato channel the short form reaches the pay SDK before the call returns.
        GameRoleComponent.getInstance().setUserGameRole(activity, "s3", "陆雪琪", user.getOpenid(), 45);
        assertEquals("陆雪琪|s3|" + user.getOpenid() + "|45", BeltatoMainPay.getRoles().get(before + 3));
    }

    @Test
    public void floatViewExitAndLifecycleReachDkpOther() throws Exception {
        login();
        FloatViewComponent.getInstance().showFloatView(activity);
        assertTrue(BeltatoMainPay.isFloatWindowShown());
        // onPause hides the float window and onResume shows it again. closeFloatView then removes
        // it.
        OtherComponent.getInstance().onPause(activity);
        assertFalse(BeltatoMainPay.isFloatWindowShown());
        OtherComponent.getInstance().onResume(activity);
        assertTrue(BeltatoMainPay.isFloatWindowShown());
        FloatViewComponent.getInstance().closeFloatView(activity);
        assertFalse(BeltatoMainPay.isFloatWindowShown());

        // Before OtherComponent.onCreate, exitGame reports nothing. Afterwards it shows an
        // AlertDialog whose positive button reports exitSuccess.
        OtherComponent.getInstance().exitGame(recorder);
        ShadowLooper.idleMainLooper();
        assertFalse(events.contains("exit"));
        OtherComponent.getInstance().onCreate(activity);
        OtherComponent.getInstance().exitGame(recorder);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(events.contains("exit"));
    }

    @Test
    public void appProxyInstallsPatchOnlyWhenHotFixIsOn() throws Exception {
        // The patch bytes are never inspected. Its path is saved under patch_path_now and later
        // matched against the installed patch.
        File patch = new File(activity.getFilesDir(), "KPPatchFix.apk");
        FileOutputStream out = new FileOutputStream(patch);
        out.write(new byte[] { 1, 2, 3 });
        out.close();
        StatusHelper.getInstance(activity).saveKey("patch_path_now", patch.getAbsolutePath());
        int before = DroidFix.getInstalledPatches().size();

        // a context whose assets hold a KPSet.ini with HotFix=false leaves hot fix off
        File apk = new File(activity.getCacheDir(), "hotfix-off.apk");
        // A zip holding only assets/KPSet.ini is enough for AssetManager to read it as an asset
        // path.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/KPSet.ini"));
            zip.write("HotFix=false\n".getBytes("UTF-8"));
        }
        // The AssetManager constructor and addAssetPath are not part of the public SDK, so both
        // are reached by reflection.
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        final Resources hotFixOff = new Resources(assets, null, null);
        // Only getResources is overridden, so KPSet.ini is read from the zip while everything else
        // comes from the application.
        KPApp.getInstance().onProxyAttachBaseContext(new ContextWrapper(activity.getApplication()) {
            @Override
            public Resources getResources() {
                return hotFixOff;
            }
        });
        assertEquals(before, DroidFix.getInstalledPatches().size());

        // With the application's own resources, hot fix is on and the saved patch path is
        // installed.
        KPApp.getInstance().onProxyAttachBaseContext(activity.getApplication());
        assertEquals(before + 1, DroidFix.getInstalledPatches().size());
        assertEquals(patch.getAbsolutePath(), DroidFix.getInstalledPatches().get(before));
    }

    @Test
    public void timeTicksSendOnlineReportsOnSchedule() throws Exception {
        login();
        // After login, the first ACTION_TIME_TICK sends a report to 60 and sets analys_status.
        Intent tick = new Intent(Intent.ACTION_TIME_TICK);
        activity.getApplicationContext().sendBroadcast(tick);
        awaitRequests("60", 1);
        await(new Callable<Boolean>() {
            public Boolean call() { return KPAppSetting.getInstance(activity).loadBooleanKey("analys_status", false); }
        });
        assertEquals(user.getOpenid(), server.received("60").get(0).get("openid"));

        activity.getApplicationContext().sendBroadcast(tick);
        ShadowLooper.idleMainLooper();
        // The sleep gives any second report time to arrive before the check that there is still
        // only one.
        Thread.sleep(300);
        assertEquals(1, server.received("60").size());

        // half an hour after the last report the next one goes
        KPAppSetting.getInstance(activity).saveKey("status_time_end", System.currentTimeMillis() - 31 * 60 * 1000L);
        activity.getApplicationContext().sendBroadcast(tick);
        awaitRequests("60", 2);
    }
}
