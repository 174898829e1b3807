/*
 * Ends a version update as success, failure or cancel, with no data.
 */
package com.beltato.supersdk.callback;

public interface UpdataVersionCallBack {
	void onSuccess();
	void onFailure();
	void onCancel();
}
