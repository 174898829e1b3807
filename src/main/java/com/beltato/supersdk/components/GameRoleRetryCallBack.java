/*
 * Holds one UpLoadData report so that, once the upload control succeeds, the same context, data
 * and type reach the info service. It reads the component's service field at that moment, not when
 * it was created.
 */
package com.beltato.supersdk.components;

import android.content.Context;

import com.beltato.supersdk.callback.KPUserGameRoleCallBack;
import com.beltato.supersdk.model.UpLoadData;

final class GameRoleRetryCallBack implements KPUserGameRoleCallBack {
	private Context context;
	private UpLoadData data;
	private int roleType;
	private GameRoleComponent component;

	GameRoleRetryCallBack(GameRoleComponent paramGameRoleComponent,
			Context paramContext, UpLoadData paramUpLoadData, int type) {
		this.component = paramGameRoleComponent;
		this.context = paramContext;
		this.data = paramUpLoadData;
		this.roleType = type;
	}

	public final void onGameRoleSuccess() {
		this.component.gameRoleService.setUserGameRole(this.context, this.data,
				this.roleType);
	}

	public final void onGameRoleFailed() {
	}
}
