/*
 * Wraps the caller's pay callback so that each result (success, failure or cancel) is first passed
 * on when a callback exists, and then clears pay_interface_status. Because the caller runs first,
 * a new payWithCheck started inside that callback still sees the flag set and is cancelled.
 */
package com.beltato.supersdk.components;

import android.app.Activity;

import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.utils.StatusHelper;

final class PayStatusCallBack implements KPPayCallBack {
	private Activity activity;
	private KPPayCallBack callBack;

	PayStatusCallBack(PayComponent paramPayComponent,
			KPPayCallBack paramKPPayCallBack, Activity paramActivity) {
		this.callBack = paramKPPayCallBack;
		this.activity = paramActivity;
	}

	public final void onPaySuccess() {
		if (this.callBack != null) {
			this.callBack.onPaySuccess();
		}
		StatusHelper.getInstance(this.activity).saveBooleanKey(
				"pay_interface_status", false);
	}

	public final void onPayFailed() {
		if (this.callBack != null) {
			this.callBack.onPayFailed();
		}
		StatusHelper.getInstance(this.activity).saveBooleanKey(
				"pay_interface_status", false);
	}

	public final void onPayCancel() {
		if (this.callBack != null) {
			this.callBack.onPayCancel();
		}
		StatusHelper.getInstance(this.activity).saveBooleanKey(
				"pay_interface_status", false);
	}
}
