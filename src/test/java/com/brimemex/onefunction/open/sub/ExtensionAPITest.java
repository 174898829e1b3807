/*
 * Tests ExtensionAPI's activation-code, redeem-code, role-list and scan calls against a OneSDK
 * user who signs in during setUp. Each callback appends a short string to got, so one assertEquals
 * on the list checks both the outcomes and their order. setUser builds GameUserInfo from the
 * OneSDK user's id and token plus a role and server id. Calls that need a user come after it, and
 * idleMainLooper delivers any callbacks posted to the main thread before the check.
 */
package com.brimemex.onefunction.open.sub;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brimemex.fatigue.qrcode.QRCodeManager;
import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;
import com.brimemex.onefunction.open.bean.GameUserInfo;
import com.brimemex.onefunction.open.callback.IExtensionCallback;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtensionAPITest {
    private Activity activity;
    /**
     * The singleton is shared by every test method; setUp re-initialises it each time.
     */
    private final ExtensionAPI api = ExtensionAPI.getInstance();
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The id 1198 and key match those passed to onesdkInit below. The scan test relies on 1198
        // too: a scan carrying 9999 fails.
        api.init(activity, 1198, "key", 7);
        // The signed-in OneSDK user, as the game has one before these calls.
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkInit(1198, "key", quiet(IOneSDKAPICallback.IInitCallback.class),
                quiet(IOneSDKAPICallback.ILoginCallback.class), quiet(IOneSDKAPICallback.ILogoutCallback.class));
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogin();
    }

    private static <T> T quiet(Class<T> type) {
        // Every proxied method returns null. That suits void callbacks, but a callback method with
        // a primitive return type would throw NullPointerException on unboxing.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null));
    }

    private void setUser(String roleId, int serverId) {
        GameUserInfo user = new GameUserInfo();
        OneSDKAPI one = OneSDKManagerAPI.INSTANCE.getOneSDKAPI();
        user.uid = one.onesdkGetUserId();
        user.token = one.onesdkGetToken();
        user.roleId = roleId;
        user.serverId = serverId;
        api.setGameUserInfo(user);
    }

    private final IExtensionCallback.IOpenCdkeyCetifyCallback certify = new IExtensionCallback.IOpenCdkeyCetifyCallback() {
        @Override
        public void cdkeyPass(int code, String phone) {
            got.add("pass");
        }

        @Override
        public void cdkeyFail(int code, String message) {
            got.add("fail " + code);
        }
    };

    private final IExtensionCallback.IQueryActCodeCallback query = new IExtensionCallback.IQueryActCodeCallback() {
        @Override
        public void onQuerySuccess(boolean needActCode, String actCodePrompt) {
            got.add("need " + needActCode);
        }

        @Override
        public void onQueryFail(String message) {
            got.add("query failed " + message);
        }
    };

    private final IExtensionCallback.IExchangeActCodeCallback exchange = new IExtensionCallback.IExchangeActCodeCallback() {
        @Override
        public void onExchangeSuccess() {
            got.add("exchanged");
        }

        @Override
        public void onExchangeFail(String message) {
            got.add(message);
        }
    };

    private final IExtensionCallback.IVerifyRedeemCallback redeem = new IExtensionCallback.IVerifyRedeemCallback() {
        @Override
        public void verifyRedeem(boolean redeemCodeIsLegal, String message) {
            got.add(redeemCodeIsLegal + " " + message);
        }
    };

    private final IExtensionCallback.IGetUserRoleInfoCallback roles = new IExtensionCallback.IGetUserRoleInfoCallback() {
        @Override
        public void onGetUserRoleInfo(int code, String msg, List<UserRoleInfoResult.UserRoleInfoBean> list) {
            StringBuilder sb = new StringBuilder("roles " + code);
            for (UserRoleInfoResult.UserRoleInfoBean role : list) {
                sb.append(' ').append(role.getRoleId()).append('@').append(role.getServerId());
            }
            got.add(sb.toString());
        }
    };

    @Test
    public void activationCodeCertifiesTheUserOnThatServer() {
        // Trace: before any exchange, certify fails with code 1 and query says a code is needed.
        // ZHUX1901 is rejected and ZHUX1900 is exchanged. After that, query says no code is
        // needed, certify passes, and reusing ZHUX1900 reports it already used.
        setUser("r1", 3);
        api.openCdkeyCertify(activity, certify);
        api.queryActCode(activity, query);
        api.exchangeActCode(activity, "ZHUX1901", exchange);
        api.exchangeActCode(activity, "ZHUX1900", exchange);
        api.queryActCode(activity, query);
        api.openCdkeyCertify(activity, certify);
        api.exchangeActCode(activity, "ZHUX1900", exchange);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("fail 1", "need true", "Invalid activation code", "exchanged", "need false", "pass",
                "Activation code already used"), got);
    }

    @Test
    public void redeemCodeNeedsTheGameUserInfoAndWorksOncePerRole() {
        // With no game user info, verifyRedeemCode reports nothing at all, not even a failure.
        api.setGameUserInfo(null);
        api.verifyRedeemCode(activity, "ABCD2800", redeem);
        ShadowLooper.idleMainLooper();
        assertEquals(0, got.size());

        setUser("r1", 3);
        api.verifyRedeemCode(activity, "ABCD2800", redeem);
        // The overload with an extra null argument reaches the same role, so the same code is
        // refused on second use, while ABCD2801 is invalid.
        api.verifyRedeemCode(activity, "ABCD2800", null, redeem);
        api.verifyRedeemCode(activity, "ABCD2801", redeem);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("true Redeemed", "false Redeem code already used by this role", "false Invalid redeem code"), got);
    }

    @Test
    public void roleListHoldsTheRolesThatLoggedIn() {
        setUser("r1", 3);
        // Each setUser records that role, so the unfiltered list returns both in the order set.
        // The overload with 4 keeps only the role on server 4.
        setUser("r2", 4);
        api.getUserRoleInfoList(activity, roles);
        api.getUserRoleInfoList(activity, 4, roles);
        // No idle runs before this check, so these callbacks must arrive synchronously.
        assertEquals(Arrays.asList("roles 0 r1@3 r2@4", "roles 0 r2@4"), got);
    }

    @Test
    public void pcScanLoginAndScanResult() {
        setUser("r1", 3);
        IExtensionCallback.IScanLoginCallback login = new IExtensionCallback.IScanLoginCallback() {
            @Override
            public void iScanLoginCallback(boolean isLogin) {
                got.add("login " + isLogin);
            }
        };
        // A scan is queued before launch. The first launch reports true; the second, with no new
        // scan, reports false, as does the scan with a different app id.
        QRCodeManager.getInstance().scan("pclogin:1198:ticket");
        api.launchPCScanLogin(activity, login);
        api.launchPCScanLogin(activity, login);
        ShadowLooper.idleMainLooper();
        QRCodeManager.getInstance().scan("pclogin:9999:ticket");
        api.launchPCScanLogin(activity, login);
        ShadowLooper.idleMainLooper();
        QRCodeManager.getInstance().scan("https://127.0.0.1/gift");
        // A plain link scan is reported with type "url" and the scanned text unchanged.
        api.getQRCodeScanResult(activity, new IExtensionCallback.IScanResultCallback() {
            @Override
            public void onScanResult(String codeType, String codeLink) {
                got.add(codeType + " " + codeLink);
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("login true", "login false", "login false", "url https://127.0.0.1/gift"), got);
    }
}
