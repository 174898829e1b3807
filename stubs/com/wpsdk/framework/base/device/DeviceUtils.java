// Stand-in for the maker's device-id library (not served). Each id is made once per install from
// the device (Android id and model) and a random part, then kept in preferences.
package com.wpsdk.framework.base.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceUtils {
    public static String getDeviceUUID(Context context) {
        return id(context, "uuid");
    }

    public static String getDfgaUdid(Context context) {
        return id(context, "udid");
    }

    public static String getMiitOAID(Context context) {
        return id(context, "oaid");
    }

    private static synchronized String id(Context context, String kind) {
        SharedPreferences sp = context.getSharedPreferences("wpsdk_device", Context.MODE_PRIVATE);
        String id = sp.getString(kind, null);
        if (id == null) {
            String seed = kind + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                    + Build.MODEL + UUID.randomUUID();
            id = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
            sp.edit().putString(kind, id).apply();
        }
        return id;
    }
}
