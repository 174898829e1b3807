/*
 * Static readers of the device model, device name, Android release, Android id and IMEI. The Build
 * values are constants and need no context.
 */
package com.talletra.common.tecent.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device facts for request headers.
 */
public class LibDeviceUtil {
	public static String getModel() {
		return Build.MODEL;
	}

	public static String getDeviceTpe() {
		return Build.DEVICE;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The Android id.
	 */
	public static String getDeviceId(Context context) {
		// Settings.Secure.getString returns null when the value is absent, and that null is passed
		// on unchanged.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * "" when the app may not read it (Android 10 and later, or no phone permission).
	 */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		try {
			// Only a SecurityException is turned into ""; a null IMEI becomes "" as well.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}
}
