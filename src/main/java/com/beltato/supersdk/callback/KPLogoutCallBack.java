/*
 * Tells the game of a logout; isSwitch is true for an account switch.
 */
package com.beltato.supersdk.callback;

public interface KPLogoutCallBack {
	void onLogout(boolean isSwitch);
}
