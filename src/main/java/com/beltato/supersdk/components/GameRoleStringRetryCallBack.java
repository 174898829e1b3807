/*
 * Holds the server id, role name, role id and level passed to the string form of setUserGameRole.
 * On success it hands exactly those values to the component's info service, which it reads from
 * the field when the callback fires.
 */
package com.beltato.supersdk.components;

import android.content.Context;

import com.beltato.supersdk.callback.KPUserGameRoleCallBack;

final class GameRoleStringRetryCallBack implements KPUserGameRoleCallBack {
	private Context context;
	private int roleLevel;
	private String serverId;
	private String roleName;
	private String roleId;
	private GameRoleComponent component;

	GameRoleStringRetryCallBack(GameRoleComponent paramGameRoleComponent,
			Context paramContext, String serverId, String roleName,
			String roleId, int roleLevel) {
		this.component = paramGameRoleComponent;
		this.context = paramContext;
		this.serverId = serverId;
		this.roleName = roleName;
		this.roleId = roleId;
		this.roleLevel = roleLevel;
	}

	public final void onGameRoleSuccess() {
		this.component.gameRoleService.setUserGameRole(this.context,
				this.serverId, this.roleName, this.roleId, this.roleLevel);
	}

	public final void onGameRoleFailed() {
	}
}
