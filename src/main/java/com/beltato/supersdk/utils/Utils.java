/*
 * Assorted helpers: an API level check, URL encoding of parameter values, amount formatting
 * without trailing zeros, and a lookup of running processes.
 */
package com.beltato.supersdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.List;

public class Utils {

	public static boolean hasHoneycomb() {
		// Honeycomb is API 11.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** A URL-encoded (UTF-8) parameter value; null becomes "". */
	public static String getUTF8XMLString(String value) {
		if (value == null) {
			return "";
		}
		try {
			// URLEncoder writes spaces as "+" and escapes reserved characters, so "a b&c" becomes
			// "a+b%26c".
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			// If encoding fails the raw value is returned unencoded.
			return value;
		}
	}

	/** The amount without a fraction when it is whole ("6"), else as written ("6.5"). */
	public static String double2int(double value) {
		// String.valueOf gives the short decimal form, avoiding binary noise. Examples: 6.0 gives
		// "6.0" and then "6"; 6.50 gives "6.5"; 60.0 strips to 6E+1, and toPlainString turns that
		// back into "60".
		return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
	}

	/** Whether a process of the package is running. */
	public static boolean isRunning(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The list may be null, which is treated as not running.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// A match is found either on the process name or on any package loaded in that
			// process.
			if (info.processName.equals(packageName)) {
				return true;
			}
			if (info.pkgList != null) {
				for (String pkg : info.pkgList) {
					if (packageName.equals(pkg)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
