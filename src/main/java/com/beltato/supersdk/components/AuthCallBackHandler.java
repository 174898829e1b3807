/*
 * Runs the second stage of authentication. When the registered check reports success, it sets the
 * auth check key and calls the auth service with the caller's own callback; on failure it passes
 * the failure straight to the caller.
 */
package com.beltato.supersdk.components;

import android.content.Context;

import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.utils.CheckSDKUtils;
import com.beltato.supersdk.utils.LogUtil;

final class AuthCallBackHandler implements KPAuthCallBack {
	private Context context;
	private KPAuthCallBack callBack;
	private AuthComponent component;

	AuthCallBackHandler(AuthComponent paramAuthComponent, Context paramContext,
			KPAuthCallBack paramKPAuthCallBack) {
		this.component = paramAuthComponent;
		this.context = paramContext;
		this.callBack = paramKPAuthCallBack;
	}

	public final void onAuthSuccess() {
		LogUtil.d("", "superSDK->kp->have->urlS auth begin");
		CheckSDKUtils.setSuperCheckEnable("kpsuper_auth");
		this.component.authService.auth(this.context, this.callBack);
	}

	public final void onAuthFailed() {
		LogUtil.d("", "superSDK->kp->have->nourl auth begin");
		this.callBack.onAuthFailed();
	}
}
