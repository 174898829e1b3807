/*
 * Forwards messages to android.util.Log under one common tag.
 */
package com.beltato.supersdk.utils;

import android.util.Log;

/** The super SDK's log calls, under the tag "beltato" (d takes a tag suffix). */
public class LogUtil {
	private static final String TAG = "beltato";

	public static void d(String tag, String msg) {
		// The suffix is joined with no separator: d("check", m) logs under "beltatocheck".
		Log.d(TAG + tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		// String.valueOf turns a null message into "null" instead of failing inside Log.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void out(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}
}
