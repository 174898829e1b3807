/*
 * Reads the Android id, IMEI and Wi-Fi MAC from system services, mapping each to "" when missing,
 * and stores string values in the game's shared preferences. getShareInfo and saveShareInfo need
 * UnityGameActivity.onCreate to have run, because the preference object is set there.
 */
package com.wm.shh.zx;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Device ids for PlatformHelper, read from the device, and the game's shared preferences
 * (PlatformHelper.m_ZhuxianSharedPreferences, opened by UnityGameActivity).
 */
public class DeviceUtils {
    private static final String TAG = "SDK";

    /** "" when the key is not stored. */
    public static String getShareInfo(String key) {
        return PlatformHelper.m_ZhuxianSharedPreferences.getString(key, "");
    }

    public static void saveShareInfo(String key, String value) {
        // apply saves in the background; a getShareInfo right after already sees the new value.
        PlatformHelper.m_ZhuxianSharedPreferences.edit().putString(key, value).apply();
    }

    public static String getAndroidId(Activity activity) {
        // ANDROID_ID can be null, and that null is turned into "".
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The IMEI; "" where the system does not give it to apps. */
    public static String getDeviceId(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The null check on tm covers devices without telephony. A SecurityException arises
        // without the phone permission, or on Android 10 and later.
        try {
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            Log.e(TAG, "getDeviceId: " + e.getMessage());
            return "";
        }
    }

    /** The Wi-Fi MAC address; "" when there is no Wi-Fi. */
    public static String getMac(Activity activity) {
        // The Wi-Fi service is taken from the application context, so it is not tied to the
        // activity.
        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Each step can yield null: no Wi-Fi service, no connection info or no address. Any of
        // them gives "".
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }
}
