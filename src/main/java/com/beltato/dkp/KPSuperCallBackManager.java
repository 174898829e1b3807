/*
 * Stores the game's KPLogoutCallBack in one lazily created shared manager so the logout listener
 * can reach it later.
 */
package com.beltato.dkp;

import com.beltato.supersdk.callback.KPLogoutCallBack;

/**
 * Keeps the game's logout callback, which DeepLogoutCallBack answers.
 */
public class KPSuperCallBackManager {
	private static KPSuperCallBackManager instance;
	/**
	 * Null until setKPLogoutCallBack runs; a later call replaces the earlier callback.
	 */
	private KPLogoutCallBack logoutCallBack;

	public static KPSuperCallBackManager getIncetance() {
		if (instance == null) {
			instance = new KPSuperCallBackManager();
		}
		return instance;
	}

	public KPLogoutCallBack getKPLogoutCallBack() {
		return logoutCallBack;
	}

	public void setKPLogoutCallBack(KPLogoutCallBack callBack) {
		this.logoutCallBack = callBack;
	}
}
