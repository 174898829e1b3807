/*
 * Shows a toast from any thread.
 */
package com.beltato.supersdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** Shows a toast from any thread: calls off the main thread are posted to it. */
public class ToastUtil {

	public static void showToast(String msg, Context context) {
		// Uses the short duration; note the argument order is (msg, context) here but (context,
		// msg, duration) below.
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showToast(final Context context, final String msg, final int duration) {
		// A null context or an empty message shows nothing.
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		// On the main thread the toast shows at once. From other threads it is posted, so it
		// appears after this call returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, duration).show();
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, duration).show();
			}
		});
	}
}
