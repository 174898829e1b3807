/*
 * Runs CreateOrderControl's order request for one payment with its PayParams and extra data.
 * PayComponent.pay posts it to the UI thread after registering the order callback.
 */
package com.beltato.supersdk.components;

import android.app.Activity;

import com.beltato.supersdk.control.CreateOrderControl;
import com.beltato.supersdk.manager.ModuleLauncher;
import com.beltato.supersdk.model.params.PayParams;

final class PayRunnable implements Runnable {
	private Activity activity;
	private PayParams payParams;
	private String extraData;

	PayRunnable(PayComponent paramPayComponent, Activity paramActivity,
			PayParams paramPayParams, String extraData) {
		this.activity = paramActivity;
		this.payParams = paramPayParams;
		this.extraData = extraData;
	}

	public final void run() {
		ModuleLauncher.getInstance();
		new CreateOrderControl(this.activity).createOrder(this.payParams,
				this.extraData);
	}
}
