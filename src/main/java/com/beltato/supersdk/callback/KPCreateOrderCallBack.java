/*
 * Returns the order id, order time and attach text, or signals failure.
 */
package com.beltato.supersdk.callback;

public interface KPCreateOrderCallBack {
	void onCreateSuccess(String orderId, String orderTime, String deepAttach);
	void onCreateFailed();
}
