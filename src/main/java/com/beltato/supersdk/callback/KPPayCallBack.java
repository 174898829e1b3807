/*
 * Ends a payment as success, failure or cancel, carrying no data.
 */
package com.beltato.supersdk.callback;

public interface KPPayCallBack {
	void onPaySuccess();
	void onPayFailed();
	void onPayCancel();
}
