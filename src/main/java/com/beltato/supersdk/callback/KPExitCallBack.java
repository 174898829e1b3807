/*
 * Signals that the game exit finished; there is no failure case.
 */
package com.beltato.supersdk.callback;

public interface KPExitCallBack {
	void exitSuccess();
}
