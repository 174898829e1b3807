/*
 * Starts payments through the pay service built in init, guarded by a stored pay_interface_status
 * flag that blocks a second request while one is open. payWithCheck reads the flag and then,
 * depending on channel, pays at once or first fetches pay types. pay sets the flag and, off the
 * beltato channel, creates an order before the service pays.
 */
package com.beltato.supersdk.components;

import android.app.Activity;
import android.content.Context;

import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.control.PayParamControl;
import com.beltato.supersdk.face.IPay;
import com.beltato.supersdk.manager.ComponentFactory;
import com.beltato.supersdk.manager.SDKCallbackManager;
import com.beltato.supersdk.model.params.PayParams;
import com.beltato.supersdk.utils.CLog;
import com.beltato.supersdk.utils.CheckSDKUtils;
import com.beltato.supersdk.utils.StatusHelper;

public final class PayComponent {
	private static PayComponent instance;
	/**
	 * Package-private so the order callback can call the same service.
	 */
	IPay paymentService;

	public static PayComponent getInstance() {
		if (instance == null)
			instance = new PayComponent();
		return instance;
	}

	public final void init() {
		this.paymentService = ((IPay) ComponentFactory.getInstance()
				.createComponent(3));
	}

	public final void payWithCheck(Activity paramActivity,
			PayParams paramPayParams, String extraData,
			KPPayCallBack paramKPPayCallBack) {
		CheckSDKUtils.setSuperCheckEnable("kpsuper_pay");
		// a payment already in progress cancels this request
		boolean payInProgress = StatusHelper.getInstance(paramActivity).loadBooleanKey(
				"pay_interface_status", false);
		// The reset thread gets the application context, not the activity.
		Context appContext = paramActivity.getApplicationContext();
		StatusResetThread resetThread = new StatusResetThread(this,
				appContext);
		// Started on every call, before the flag is acted on, so about three seconds later the
		// flag is false even if this call went on to pay. For example, while a first payment made
		// at zero seconds is still open, a second call at one second is cancelled, but a call at
		// four seconds proceeds.
		resetThread.start();
		if (payInProgress) {
			if (paramKPPayCallBack != null) {
				paramKPPayCallBack.onPayCancel();
			}
			return;
		}
		// Off the beltato channel, pay types are requested first, and PayTypeResultCallBack decides
		// between paying directly and showing a chooser.
		if (!KPSuperSDK.getDeepChannel().equals("beltato")) {
			CLog.d("payParam", "开始判断支付");
			PayParamControl payParamControl = new PayParamControl(
					paramActivity);
			PayTypeResultCallBack payTypeCallBack = new PayTypeResultCallBack(
					this, paramActivity, paramPayParams, extraData,
					paramKPPayCallBack);
			payParamControl.setListener(payTypeCallBack);
			payParamControl.requestPayParams();
		} else {
			pay(paramActivity, paramPayParams, extraData, paramKPPayCallBack);
		}
	}

	/**
	 * Sets the in-progress flag before paying, and PayStatusCallBack clears it on any result. Off
	 * the beltato channel, an order is first created on the UI thread and PayCreateOrderCallBack
	 * starts the payment.
	 */
	public final void pay(Activity paramActivity, PayParams paramPayParams,
			String extraData, KPPayCallBack paramKPPayCallBack) {
		// Returns before the flag is set, and the callback is never called.
		if (this.paymentService == null) {
			return;
		}
		StatusHelper.getInstance(paramActivity).saveBooleanKey(
				"pay_interface_status", true);
		PayStatusCallBack statusCallBack = new PayStatusCallBack(this,
				paramKPPayCallBack, paramActivity);
		if (KPSuperSDK.getDeepChannel().equals("beltato")) {
			this.paymentService.Pay(paramActivity, paramPayParams,
					statusCallBack);
			return;
		}
		PayCreateOrderCallBack createOrderCallBack = new PayCreateOrderCallBack(
				this, paramPayParams, paramActivity, statusCallBack);
		SDKCallbackManager.getInstance().setCreateOrderCallBack(
				createOrderCallBack);
		PayRunnable payRunnable = new PayRunnable(this, paramActivity,
				paramPayParams, extraData);
		// runOnUiThread runs the order request at once when already on the UI thread and posts it
		// to that thread otherwise.
		paramActivity.runOnUiThread(payRunnable);
	}
}
