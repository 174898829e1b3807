/*
 * Reads device and network facts from the Android system services and Build. Most readers catch
 * every exception and return null, "" or "0", so a missing permission or service never reaches the
 * caller as an error.
 */
package com.beltato.supersdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/** Device facts sent with each request. */
public class TelephoneUtil {

	/** The device id, or null when it cannot be read (no permission, no phone). */
	@SuppressWarnings({ "deprecation", "MissingPermission" })
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId throws SecurityException without the phone-state permission; that and a
			// missing TelephonyManager give null.
			return tm == null ? null : tm.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getDeviceBrandName() {
		return Build.BRAND;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/** Screen size as "width*height" in pixels. */
	public static String getDisplayMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Pixel sizes follow the current orientation, for example "1080*1920" in portrait and
		// "1920*1080" in landscape.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** "1" on Wi-Fi, "2" on a mobile network, "0" when offline or unknown. */
	@SuppressWarnings("deprecation")
	public static String getNetType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null ConnectivityManager throws here, and the catch turns it into "0".
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return "0";
			}
			// Any connected type other than Wi-Fi, including ethernet or VPN, is reported as "2".
			return info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "2";
		} catch (Exception e) {
			return "0";
		}
	}

	@SuppressWarnings({ "deprecation", "MissingPermission" })
	public static String getLocalMacAddress(Context context) {
		try {
			// WifiManager is taken from the application context.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// A missing connection info or MAC gives "", and so does any exception below.
			return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getNetworkOperators(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The operator name can itself be empty, for example with no SIM; errors also give "".
			return tm.getNetworkOperatorName();
		} catch (Exception e) {
			return "";
		}
	}

	/** True on an emulator (the pay-types request sends it as "isvm"). */
	public static boolean isTianTianOrBeltaTo(Context context) {
		// Null Build fields become "" and everything is lower-cased, so the checks below ignore
		// case.
		String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT.toLowerCase();
		String model = Build.MODEL == null ? "" : Build.MODEL.toLowerCase();
		// One marker is enough: a fingerprint starting with "generic" or containing "vbox", or a
		// model containing "ttvm" or "emulator".
		return fingerprint.startsWith("generic") || fingerprint.contains("vbox") || model.contains("ttvm") || model.contains("emulator");
	}
}
