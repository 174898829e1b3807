/*
 * Runs on its own thread, started by every payWithCheck call, so the caller is not held up by the
 * delay.
 */
package com.beltato.supersdk.components;

import android.content.Context;

import com.beltato.supersdk.utils.StatusHelper;

// Clears the payment-in-progress flag after three seconds.
final class StatusResetThread extends Thread {
	private Context context;

	StatusResetThread(PayComponent paramPayComponent, Context paramContext) {
		this.context = paramContext;
	}

	public final void run() {
		try {
			// If the thread is interrupted during the sleep, the flag is left unchanged.
			sleep(3000L);
			StatusHelper.getInstance(this.context).saveBooleanKey(
					"pay_interface_status", false);
		} catch (InterruptedException e) {
		}
	}
}
