/*
 * Bridges order creation and payment. When the order is created, it writes the order fields into
 * the pending PayParams and asks the pay service to pay with the status wrapper; on failure it
 * reports a failed payment.
 */
package com.beltato.supersdk.components;

import android.app.Activity;

import com.beltato.supersdk.callback.KPCreateOrderCallBack;
import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.model.params.PayParams;

/**
 * innerCallBack is the status wrapper around the caller's callback: on order failure it tells the
 * caller and clears the flag.
 */
final class PayCreateOrderCallBack implements KPCreateOrderCallBack {
	private Activity activity;
	private KPPayCallBack innerCallBack;
	private PayParams payParams;
	private PayComponent component;

	PayCreateOrderCallBack(PayComponent paramPayComponent,
			PayParams paramPayParams, Activity paramActivity,
			KPPayCallBack paramKPPayCallBack) {
		this.component = paramPayComponent;
		this.payParams = paramPayParams;
		this.activity = paramActivity;
		this.innerCallBack = paramKPPayCallBack;
	}

	public final void onCreateSuccess(String orderId, String orderTime,
			String deepAttach) {
		// The same PayParams object given to pay() is changed in place, so the caller's object
		// carries the order id afterward.
		this.payParams.setOrderid(orderId);
		this.payParams.setOrderTime(orderTime);
		this.payParams.setDeepattach(deepAttach);
		this.component.paymentService.Pay(this.activity, this.payParams,
				this.innerCallBack);
	}

	public final void onCreateFailed() {
		if (this.innerCallBack != null)
			this.innerCallBack.onPayFailed();
	}
}
