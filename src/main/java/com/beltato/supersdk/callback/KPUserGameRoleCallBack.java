/*
 * Reports whether sending the game role succeeded or failed.
 */
package com.beltato.supersdk.callback;

public interface KPUserGameRoleCallBack {
	void onGameRoleSuccess();
	void onGameRoleFailed();
}
