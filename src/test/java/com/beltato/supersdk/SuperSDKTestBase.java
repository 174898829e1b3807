/*
 * Base for the SDK tests under Robolectric. Before each test it nulls a fixed list of static
 * fields by reflection, clears the user constants and runs the beforeInit hook. It then builds the
 * loopback server and an activity, initialises the SDK manager with that activity and points the
 * net-address constant at the server. Subclasses use server, activity and events, and wait with
 * await, which polls a condition while idling the main looper; the server is stopped after every
 * test.
 */
package com.beltato.supersdk;

import static org.junit.Assert.fail;

import android.app.Activity;

import com.beltato.server.SuperSDKServer;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.manager.KPSuperSDKManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the SDK as the game does, against a loopback server, with fresh singletons each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SuperSDKTestBase {
    // Process-wide singletons the SDK keeps; each test starts without them.
    private static final String[] STATICS = { "manager.KPSuperSDKManager#instance", "manager.ComponentFactory#instance",
            "components.AuthComponent#instance", "components.LoginComponent#instance", "components.PayComponent#instance",
            "components.GameRoleComponent#instance", "components.FloatViewComponent#instance",
            "components.OtherComponent#instance", "components.KPApp#instance", "manager.SDKCallbackManager#instance",
            "manager.DialogManager#instance", "manager.DialogManager#progressDialog", "manager.UpdateCallbackHolder#instance",
            "utils.KPAppSetting#instance", "utils.StatusHelper#instance", "utils.NetAddressUriSetting#instance",
            "utils.UploadCacheUtils#instance", "receiver.UserOnlineActiveReceiver#userOnlineActiveReceiver",
            "com.beltato.dkp.DKPSDK#instance", "com.beltato.dkp.KPSuperCallBackManager#instance",
            "com.cyjh.pay.main.BeltatoMainPay#config", "com.cyjh.pay.main.BeltatoMainPay#user",
            "com.cyjh.pay.main.BeltatoMainPay#logoutCallBack" };

    protected SuperSDKServer server;
    protected Activity activity;
    /** The address KPSet.ini gave before the tests pointed it at the server. */
    protected String iniNetAddressUrl;
    protected final List<String> events = new ArrayList<String>();

    @Before
    public void startSdk() throws Exception {
        // Each entry is "class#field"; entries that start with "com." are full class names and the
        // rest are relative to com.beltato.supersdk, so "utils.KPAppSetting#instance" resolves to
        // com.beltato.supersdk.utils.KPAppSetting.instance. A renamed class or field throws here
        // and stops every test.
        for (String s : STATICS) {
            String[] parts = s.split("#");
            Field field = Class.forName(parts[0].startsWith("com.") ? parts[0] : "com.beltato.supersdk." + parts[0])
                    .getDeclaredField(parts[1]);
            field.setAccessible(true);
            // The null receiver works only for static fields, and Field.set throws
            // IllegalAccessException on a static final field even after setAccessible, so each
            // listed field must be static and not final.
            field.set(null, null);
        }
        KPSuperConstants.USER_OPENID = KPSuperConstants.USER_TOKEN = ""; // no user signed in yet
        beforeInit();
        // The order matters: the hook has already run, so settings it makes are in place before
        // the server and the SDK start.
        server = new SuperSDKServer(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        KPSuperSDKManager.getInstance().init(activity.getApplication());
        KPSuperSDKManager.getInstance().initActivityContext(activity, overrides());
        // This is captured after initActivityContext, so it holds the address the SDK loaded
        // during init, and any request made during init went there rather than to the server.
        iniNetAddressUrl = KPSuperConstants.GET_NET_ADDRESS_URL;
        KPSuperConstants.GET_NET_ADDRESS_URL = server.netAddressUrl();
    }

    /** Runs after the reset, before the server and the SDK start. */
    protected void beforeInit() {
    }

    /** The game's overrides handed to initActivityContext. */
    protected HashMap<String, String> overrides() {
        return new HashMap<String, String>();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds; fails after 20 seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 20000 ms from the first call, not from the last progress made.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling before each check lets callbacks posted to the main thread run first, so a
            // condition that is already met passes on the first pass.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out");
            }
            // The sleep gives background threads time to post their results.
            Thread.sleep(10);
        }
    }

    protected void awaitEvent(final String event) throws Exception {
        // events is filled only by subclasses, so this waits until some callback adds exactly this
        // string.
        await(() -> events.contains(event));
    }

    protected static void setChannel(String channel) {
        // This writes into the map held by the current manager; since startSdk resets the manager,
        // call it after setup.
        KPSuperSDKManager.getInstance().getSDKParams().put("KP_Channel", channel);
    }
}
