package com.beltato.supersdk.components;

import android.content.Context;

import com.beltato.supersdk.callback.KPUserGameRoleCallBack;

/**
 * String-argument counterpart of GameRoleRetryCallBack. The three strings and the type are passed
 * unchanged to the role service after collection succeeds. Failure is silent.
 */
final class GameRoleStringRetryCallBack implements KPUserGameRoleCallBack {
	private Context context;
	private int roleType;
	private String roleInfo1;
	private String roleInfo2;
	private String roleInfo3;
	private GameRoleComponent component;

	GameRoleStringRetryCallBack(GameRoleComponent paramGameRoleComponent,
			Context paramContext, String paramString1, String paramString2,
			String paramString3, int paramInt) {
		this.component = paramGameRoleComponent;
		this.context = paramContext;
		this.roleInfo1 = paramString1;
		this.roleInfo2 = paramString2;
		this.roleInfo3 = paramString3;
		this.roleType = paramInt;
	}

	public final void onGameRoleSuccess() {
		this.component.gameRoleService.setUserGameRole(this.context,
				this.roleInfo1, this.roleInfo2, this.roleInfo3, this.roleType);
	}

	public final void onGameRoleFailed() {
	}
}
