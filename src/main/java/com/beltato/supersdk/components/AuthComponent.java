/*
 * Holds the auth service built by the factory and starts authentication in two stages. auth
 * registers an AuthCallBackHandler with SDKCallbackManager and runs AuthControl, and that handler
 * later calls the service. init must run before auth.
 */
package com.beltato.supersdk.components;

import android.content.Context;

import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.control.AuthControl;
import com.beltato.supersdk.face.IAuth;
import com.beltato.supersdk.manager.ComponentFactory;
import com.beltato.supersdk.manager.ModuleLauncher;
import com.beltato.supersdk.manager.SDKCallbackManager;
import com.beltato.supersdk.utils.CheckSDKUtils;
import com.beltato.supersdk.utils.LogUtil;

public final class AuthComponent {
	private static AuthComponent instance;
	/**
	 * Package-private so AuthCallBackHandler can reach the same service for the second stage.
	 */
	IAuth authService;

	public static AuthComponent getInstance() {
		if (instance == null)
			instance = new AuthComponent();
		return instance;
	}

	public final void init() {
		this.authService = ((IAuth) ComponentFactory.getInstance()
				.createComponent(1));
	}

	public final void auth(Context paramContext, KPAuthCallBack paramKPAuthCallBack) {
		LogUtil.d("", "superSDK->kp auth begin");
		// Before init, or when the factory gave no service, auth returns without ever calling the
		// callback.
		if (this.authService == null) {
			return;
		}
		LogUtil.d("", "superSDK->kp->have auth begin");
		CheckSDKUtils.setSuperCheckEnable("kpsuper_auth");
		KPAuthCallBack callbackWrapper = new AuthCallBackHandler(this,
				paramContext, paramKPAuthCallBack);
		SDKCallbackManager.getInstance().setAuthCallBack(callbackWrapper);
		ModuleLauncher.getInstance();
		new AuthControl(paramContext).startAuth();
	}
}
