/*
 * Delivers the fetched check URL on success, or signals failure without one.
 */
package com.beltato.supersdk.callback;

public interface KPCheckUrlCallBack {
	void onGetCheckUrlSuccess(String url);
	void onGetCheckUrlFailed();
}
