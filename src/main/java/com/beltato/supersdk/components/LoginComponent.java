package com.beltato.supersdk.components;

import android.app.Activity;
import android.content.Context;

import com.beltato.supersdk.callback.KPCheckUrlCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.control.CheckLoginUrlControl;
import com.beltato.supersdk.face.ILogin;
import com.beltato.supersdk.manager.ComponentFactory;
import com.beltato.supersdk.manager.SDKCallbackManager;
import com.beltato.supersdk.task.InitRequestTask;
import com.beltato.supersdk.utils.CheckSDKUtils;

public final class LoginComponent {
	private static LoginComponent instance;
	private ILogin loginService;

	public static LoginComponent getInstance() {
		if (instance == null) {
			instance = new LoginComponent();
		}
		return instance;
	}

	public final void init() {
		this.loginService = ((ILogin) ComponentFactory.getInstance()
				.createComponent(2));
	}

	public final void logoutAccount() {
		if (this.loginService == null) {
			return;
		}
		CheckSDKUtils.setSuperCheckEnable("kpsuper_logoutAccount");
		this.loginService.logoutAccount();
	}

	public final void registerLogoutCallBack(
			KPLogoutCallBack paramKPLogoutCallBack) {
		if (this.loginService == null) {
			return;
		}
		CheckSDKUtils.setSuperCheckEnable("kpsuper_registerLogoutCallBack");
		this.loginService.registerLogoutCallBack(paramKPLogoutCallBack);
	}

	/**
	 * The caller's callback is registered with SDKCallbackManager before login starts. The service
	 * gets a LoginCallBackWrapper instead, so success is handled per channel first. gameAttach
	 * goes to the wrapper as the game attachment.
	 */
	public final void login(Activity paramActivity,
			KPLoginCallBack paramKPLoginCallBack, String gameAttach) {
		if (this.loginService == null) {
			return;
		}
		CheckSDKUtils.setSuperCheckEnable("kpsuper_login");
		SDKCallbackManager.getInstance().setLoginCallBack(paramKPLoginCallBack);
		KPLoginCallBack callbackWrapper = new LoginCallBackWrapper(this,
				paramKPLoginCallBack, paramActivity, gameAttach);
		this.loginService.LoginDefault(paramActivity, callbackWrapper);
	}

	public final boolean isLogin() {
		if (this.loginService == null) {
			return false;
		}
		CheckSDKUtils.setSuperCheckEnable("kpsuper_isLogin");
		return this.loginService.isLogin();
	}

	/**
	 * Fetches the login-check URL from the server and hands it, signed with the signed-in user's
	 * openid and token, to the callback; before login the callback gets onGetCheckUrlFailed.
	 */
	public final void getCheckLoginUrl(KPCheckUrlCallBack paramKPCheckUrlCallBack) {
		SDKCallbackManager.getInstance().setCheckUrlCallBack(paramKPCheckUrlCallBack);
		new InitRequestTask(new CheckLoginUrlControl()).execute();
	}

	/**
	 * Marks the same kpsuper_isLogin check as isLogin(), but asks the service with a Context.
	 */
	public final boolean isLogged(Context paramContext) {
		if (this.loginService == null) {
			return false;
		}
		CheckSDKUtils.setSuperCheckEnable("kpsuper_isLogin");
		return this.loginService.isLogged(paramContext);
	}
}
