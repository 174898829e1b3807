/*
 * Ends a sign-in with the user's UserInfo, a failure, or a cancel.
 */
package com.beltato.supersdk.callback;

import com.beltato.supersdk.model.UserInfo;

public interface KPLoginCallBack {
	void onLoginSuccess(UserInfo userInfo);

	void onLoginFailed();

	void onLoginCanceled();
}
