/*
 * Asks PlatformHelper.jniCall for device, network, version, channel, resource, screen and emulator
 * answers on the launched game. Each answer is compared with what the Robolectric shadows were set
 * to report. Every answer is a string, so flags come back as "0" or "1" and numbers as decimal
 * text. Where a test changes package info, ABIs or notch flags, it relaunches before the answer is
 * expected to reset or change. Network and battery changes are asked about at once.
 */
package com.wm.shh.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;

import com.tencent.tmgp.zhuxian.UnityGameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** Unity's PlatformHelper.jniCall(method, params) on the launched game. */
public class PlatformHelperTest extends BridgeTestBase {

    /**
     * Sends an empty params string, which every method asked this way takes.
     */
    private static String ask(String method) {
        return PlatformHelper.jniCall(method, "");
    }

    /**
     * Unlike launch, this neither idles nor clears messages. It only replaces the activity field.
     */
    private void relaunch() {
        activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
    }

    @Test
    public void deviceAndMemoryValuesComeFromTheDevice() {
        // Level 45 of scale 100 gives the answer 0.45, the level over the scale.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowLooper.idleMainLooper();
        assertEquals("0.45", ask("getBattaryLevel"));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", ask("getAndroidId"));
        assertEquals(Build.MODEL, ask("getModle"));
        // Memory figures depend on the host, so only that they parse as non-negative longs is
        // checked.
        assertTrue(Long.parseLong(ask("GetavailMem")) >= 0);
        assertTrue(Long.parseLong(ask("GetPss")) >= 0);
        assertEquals("1", ask("isAndroid5"));
        assertEquals("1", ask("IsNotificationEnabled"));
        // The UDID is the OneSDK app UUID, and it is also stored under KEY_ANDROID_UDID, where
        // DeviceUtils.getShareInfo reads back the same value.
        String udid = ask("getDeviceUDID");
        assertEquals(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetAppUUID(), udid);
        assertEquals(udid, DeviceUtils.getShareInfo(PlatformHelper.KEY_ANDROID_UDID));
    }

    @Test
    public void networkStateCodesTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // newInstance takes detailed state, type, subtype, availability and state. Wi-Fi answers
        // 4, mobile with the LTE subtype answers 3, and no active network answers 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("4", ask("getNetworkState"));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("3", ask("getNetworkState"));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("0", ask("getNetworkState"));
    }

    @Test
    public void unityTellsTheRoleAndAccountDirectly() {
        // These instance methods are called directly on getInstance and answer an empty string.
        // They store the user id, AccountId as roleId, the server id and the server name in
        // SDKService's static fields.
        assertEquals("", PlatformHelper.getInstance().onAccountLogin("{\"ServerId\":5,\"UserID\":\"u5\"}"));
        assertEquals("", PlatformHelper.getInstance().roleEnterGame("{\"AccountId\":\"a9\",\"RoleLevel\":\"3\",\"ServerName\":\"S5\",\"ServerId\":6}"));
        assertEquals("u5", SDKService.oneuserId);
        assertEquals("a9", SDKService.roleId);
        assertEquals(6, SDKService.serverID);
        assertEquals("S5", SDKService.serverName);
        // A JSON carrying only AccountId leaves the stored roleId at a9.
        PlatformHelper.getInstance().roleEnterGame("{\"AccountId\":\"a10\"}");
        assertEquals("a9", SDKService.roleId);
    }

    @Test
    public void versionsAreThePartsOfVersionName() {
        assertEquals("1", ask("getGameVersion"));
        // versionName is changed through the package manager shadow and the activity relaunched.
        // The dot-separated parts then give game 3 and program 12, and a missing part answers 0,
        // as 7 alone shows.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "3.12";
        relaunch();
        assertEquals("3", ask("getGameVersion"));
        assertEquals("12", ask("getProgramVersion"));
        assertEquals("0", ask("getBuildVersion"));
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "7";
        relaunch();
        assertEquals("7", ask("getGameVersion"));
        assertEquals("0", ask("getProgramVersion"));
    }

    @Test
    public void channelDecidesRechargeGroupServerListAndNoticePaths() {
        // Every path shares this base and only the file name follows the channel. For example,
        // channel 40 reads serverlist1.txt and channel 1 reads serverlist.txt with no number. The
        // update path also carries the channel name and media id 1001.
        String base = "http://127.0.0.1:8080/zhuxian/";
        PlatformHelper.ONEchannelId = 40;
        PlatformHelper.ONEchannelName = "ysdk";
        assertEquals("40", ask("getChannelId"));
        assertEquals("ysdk", ask("getChannelName"));
        assertEquals("3", ask("getRechargeGroup"));
        assertEquals(base + "serverlist1.txt", ask("getServerListPath"));
        assertEquals(base + "notice1.txt", ask("getNoticePath"));
        assertEquals(base + "appupdate_ysdk_1001.txt", ask("getAppUpdatePath"));
        assertEquals("1001", ask("GetMediaID"));
        PlatformHelper.ONEchannelId = 97;
        assertEquals("4", ask("getRechargeGroup"));
        PlatformHelper.ONEchannelId = 9;
        assertEquals("2", ask("getRechargeGroup"));
        assertEquals(base + "serverlist4.txt", ask("getServerListPath"));
        assertEquals(base + "notice4.txt", ask("getNoticePath"));
        PlatformHelper.ONEchannelId = 1;
        assertEquals(base + "serverlist.txt", ask("getServerListPath"));
        assertEquals(base + "notice.txt", ask("getNoticePath"));
    }

    @Test
    public void resourceFlagsAndPathsComeFromTheStrings() {
        // These answers come from the app's string resources, so changing those resources changes
        // what is expected here.
        assertEquals("1", ask("isEnableUpdate"));
        assertEquals("0", ask("isEnableDebugMode"));
        assertEquals("ResData", ask("getResFolderPath"));
        assertEquals("DLC", ask("getDLCFolderPath"));
        assertEquals("127.0.0.1", ask("getCDNIP"));
    }

    @Test
    public void getValuePrefersGamecommonAndAnswersEmptyForNoKey() {
        // The key travels as params, and GETVALUE shows the method name matches regardless of
        // case. An empty key answers an empty string but an unknown key answers null, so a caller
        // sees both.
        assertEquals("1", PlatformHelper.jniCall("getValue", "logLevel"));
        assertEquals("official", PlatformHelper.jniCall("GETVALUE", "channelTag"));
        assertEquals("", PlatformHelper.jniCall("getValue", ""));
        assertNull(PlatformHelper.jniCall("getValue", "noSuchKey"));
    }

    @Test
    public void safeAreaFollowsTheNotchKind() {
        assertEquals("0", ask("GetSafeAreaX"));
        // Both notch flags are static and set directly. With both set, the later value 80 is
        // answered over 85, and Y stays 0. Relaunching brings X back to 0, so launch resets the
        // flags.
        PlatformHelper.m_IsHauweiScreen = true;
        assertEquals("85", ask("GetSafeAreaX"));
        PlatformHelper.m_IsOppoScreen = true;
        assertEquals("80", ask("GetSafeAreaX"));
        assertEquals("0", ask("GetSafeAreaY"));
        relaunch();
        assertEquals("0", ask("GetSafeAreaX"));
    }

    @Test
    public void setBrightnessSetsWindowAndSystemAndGetReadsIt() {
        // The level is text on a 0–255 scale. 127.5 is cut to 127, giving the window 127/255, and
        // getBrightness then reads 127. 0 is raised to 1, giving 1/255. Each idle runs the window
        // change that setBrightness leaves on the main looper.
        PlatformHelper.jniCall("setBrightness", "127.5");
        ShadowLooper.idleMainLooper();
        assertEquals(127 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
        assertEquals("127", ask("getBrightness"));
        PlatformHelper.jniCall("setBrightness", "0");
        ShadowLooper.idleMainLooper();
        assertEquals(1 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
    }

    @Test
    public void cpuAbiCodesTheAbiSet() {
        // Each list is written into Build.SUPPORTED_ABIS before relaunching. A 32-bit ARM list
        // answers 1, arm64-v8a with a 32-bit entry answers 2, and arm64-v8a alone or x86_64
        // answers 3.
        String[][] abis = {{"armeabi-v7a", "armeabi"}, {"arm64-v8a", "armeabi-v7a"}, {"arm64-v8a"}, {"x86_64"}};
        String[] codes = {"1", "2", "3", "3"};
        String[] real = Build.SUPPORTED_ABIS;
        try {
            for (int i = 0; i < abis.length; i++) {
                ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis[i]);
                relaunch();
                assertEquals(codes[i], ask("GetCupAbis"));
            }
        } finally {
            // The static field outlives this test, so the real array is put back even when an
            // assertion fails.
            ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", real);
        }
    }

    @Test
    public void emulatorCheckWantsLightSensorAndNamedBluetooth() {
        // Without a light sensor and a Bluetooth name the check answers 1. Adding a light sensor
        // and naming the adapter makes it answer 0.
        assertEquals("1", ask("IsEmulate"));
        SensorManager sensors = (SensorManager) activity.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        BluetoothAdapter.getDefaultAdapter().setName("phone");
        assertEquals("0", ask("IsEmulate"));
    }

    @Test
    public void unknownMethodIsMissMatch() {
        // An unknown method name answers the text Miss Match rather than null or an exception.
        assertEquals("Miss Match", ask("noSuchMethod"));
    }
}
