/*
 * Lazily creates one shared manager, and with it a single DeepLogoutCallBack that is given this
 * manager; getLogoutCallBack returns that same object every time.
 */
package com.beltato.dkp;

import com.cyjh.pay.callback.LogoutCallBack;

/**
 * Holds the one listener handed to the pay SDK for logout and switch events.
 */
public class DeepCallBackManager {
	private static DeepCallBackManager instance;
	private final LogoutCallBack logoutCallBack = new DeepLogoutCallBack(this);

	public static DeepCallBackManager getIncetance() {
		if (instance == null) {
			instance = new DeepCallBackManager();
		}
		return instance;
	}

	public LogoutCallBack getLogoutCallBack() {
		return logoutCallBack;
	}
}
