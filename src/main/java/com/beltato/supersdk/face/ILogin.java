/*
 * Starts sign-in with results through KPLoginCallBack, logs out, takes a logout listener, and
 * answers login status with or without a context.
 */
package com.beltato.supersdk.face;

import android.app.Activity;
import android.content.Context;

import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;

/** Plugin type 2: sign-in. */
public interface ILogin {
	void LoginDefault(Activity activity, KPLoginCallBack callBack);

	void logoutAccount();

	void registerLogoutCallBack(KPLogoutCallBack callBack);

	boolean isLogin();

	boolean isLogged(Context context);
}
