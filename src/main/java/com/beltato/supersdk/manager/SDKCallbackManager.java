/*
 * Shared store of the pending callback for auth, login, game-role, order-creation and check-URL
 * requests. A callback must be set before the request whose result will be read back through the
 * matching getter. Only one callback of each kind is held, so when two requests of the same kind
 * overlap, both answers go to whichever callback was set last.
 */
package com.beltato.supersdk.manager;

import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPCheckUrlCallBack;
import com.beltato.supersdk.callback.KPCreateOrderCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPUserGameRoleCallBack;

/**
 * Holds the callback of the request now running for each job, so the controls can answer the
 * component that started it. Setting one again replaces the previous one.
 */
public final class SDKCallbackManager {
	/**
	 * Created on the first getInstance call; creation is not synchronized, so the first use has to
	 * happen on one thread.
	 */
	private static SDKCallbackManager instance;

	/**
	 * Each field is null until its setter runs, and passing null to a setter clears it, so every
	 * getter can return null.
	 */
	private KPAuthCallBack authCallBack;
	private KPLoginCallBack loginCallBack;
	private KPUserGameRoleCallBack gameRoleCallBack;
	private KPCreateOrderCallBack createOrderCallBack;
	private KPCheckUrlCallBack checkUrlCallBack;

	private SDKCallbackManager() {
	}

	public static SDKCallbackManager getInstance() {
		if (instance == null) {
			instance = new SDKCallbackManager();
		}
		return instance;
	}

	public final KPAuthCallBack getAuthCallback() {
		return authCallBack;
	}

	public final void setAuthCallBack(KPAuthCallBack callBack) {
		this.authCallBack = callBack;
	}

	public final KPLoginCallBack getLoginCallBack() {
		return loginCallBack;
	}

	public final void setLoginCallBack(KPLoginCallBack callBack) {
		this.loginCallBack = callBack;
	}

	public final KPUserGameRoleCallBack getGameRoleCallBack() {
		return gameRoleCallBack;
	}

	public final void setGameRoleCallBack(KPUserGameRoleCallBack callBack) {
		this.gameRoleCallBack = callBack;
	}

	public final KPCreateOrderCallBack getCreateOrderCallback() {
		return createOrderCallBack;
	}

	public final void setCreateOrderCallBack(KPCreateOrderCallBack callBack) {
		this.createOrderCallBack = callBack;
	}

	public final KPCheckUrlCallBack getCheckUrlCallback() {
		return checkUrlCallBack;
	}

	public final void setCheckUrlCallBack(KPCheckUrlCallBack callBack) {
		this.checkUrlCallBack = callBack;
	}
}
