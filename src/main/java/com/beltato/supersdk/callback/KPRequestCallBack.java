/*
 * Ends a request with an untyped response, error or cancel object.
 */
package com.beltato.supersdk.callback;

public interface KPRequestCallBack {
	void onSuccess(Object response);
	void onFailure(Object error);
	void onCancel(Object response);
}
