/*
 * Static access to the "kp_download" preferences file, which holds the downloaded file's path.
 */
package com.beltato.supersdk.utils.download.downmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Download state kept in the "kp_download" preferences; setContext must run first. */
public final class SPUtil {
	/**
	 * Static, so whatever context is passed lives as long as the process; an application context
	 * avoids keeping an activity.
	 */
	private static Context context;

	private SPUtil() {
	}

	public static void setContext(Context appContext) {
		context = appContext;
	}

	private static SharedPreferences prefs() {
		// Fetched on every call, which always gives the same SharedPreferences object for the file
		// name.
		return context.getSharedPreferences("kp_download", Context.MODE_PRIVATE);
	}

	/** The saved text, or defValue before setContext or when absent. */
	public static String getString(String key, String defValue) {
		// Before setContext this returns defValue instead of failing.
		return context == null ? defValue : prefs().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// Unlike getString, this does not check the context: before setContext it throws
		// NullPointerException. commit writes synchronously.
		prefs().edit().putString(key, value).commit();
	}
}
