/*
 * Reports only whether authorization succeeded or failed, with no detail.
 */
package com.beltato.supersdk.callback;

public interface KPAuthCallBack {
	void onAuthSuccess();
	void onAuthFailed();
}
