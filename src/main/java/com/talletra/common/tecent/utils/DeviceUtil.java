/*
 * Looks up the running package's own PackageInfo with no flags and returns its versionName or
 * versionCode, with a fallback value when the lookup fails.
 */
package com.talletra.common.tecent.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version as the package manager reports it; "" and 0 when the package is not found.
 */
public class DeviceUtil {
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
