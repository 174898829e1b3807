/*
 * Reports the player's game role to the info service the factory builds in init, either as an
 * UpLoadData object or as separate server, name, id and level values. Depending on channel, type
 * and the upload cache, it either calls the service at once or first registers a retry callback
 * with SDKCallbackManager and runs a control. That callback calls the service with the same values
 * on success.
 */
package com.beltato.supersdk.components;

import android.content.Context;

import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.control.RoleCollectControl;
import com.beltato.supersdk.control.RoleDataControl;
import com.beltato.supersdk.face.IGetInfo;
import com.beltato.supersdk.manager.ComponentFactory;
import com.beltato.supersdk.manager.ModuleLauncher;
import com.beltato.supersdk.manager.SDKCallbackManager;
import com.beltato.supersdk.model.UpLoadData;
import com.beltato.supersdk.utils.CheckSDKUtils;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.UploadCacheUtils;

public final class GameRoleComponent {
	private static GameRoleComponent instance;
	/**
	 * Package-private so the two retry callbacks can call the same service.
	 */
	IGetInfo gameRoleService;

	public static GameRoleComponent getInstance() {
		if (instance == null)
			instance = new GameRoleComponent();
		return instance;
	}

	public final void init() {
		this.gameRoleService = ((IGetInfo) ComponentFactory.getInstance()
				.createComponent(4));
	}

	public final void setUserGameRole(Context paramContext,
			UpLoadData paramUpLoadData, int type) {
		if (this.gameRoleService == null) {
			return;
		}
		CheckSDKUtils.setSuperCheckEnable("kpsuper_setUserGameRole");
		GameRoleRetryCallBack callback = new GameRoleRetryCallBack(this,
				paramContext, paramUpLoadData, type);
		// The control path is taken only when type is 6 and the upload cache's isUpdata returns
		// false. For example, type 6 with isUpdata true, or any other type, goes straight to the
		// service.
		if ((!UploadCacheUtils.getInstance(paramContext).isUpdata(
				paramUpLoadData))
				&& (type == 6)) {
			SDKCallbackManager.getInstance().setGameRoleCallBack(callback);
			ModuleLauncher.getInstance();
			new RoleDataControl(paramContext)
					.uploadRoleData(paramUpLoadData);
		} else {
			this.gameRoleService.setUserGameRole(paramContext,
					paramUpLoadData, type);
			LogUtil.i("数据不进行上传操作");
		}
	}

	/**
	 * On the beltato deep channel the service is called directly. Elsewhere RoleCollectControl
	 * collects the data first, and the service runs only on success. getDeepChannel() must not
	 * return null, because equals is called on it.
	 */
	public final void setUserGameRole(Context paramContext, String serverId,
			String roleName, String roleId, int roleLevel) {
		if (this.gameRoleService == null) {
			return;
		}
		CheckSDKUtils.setSuperCheckEnable("kpsuper_setUserGameRole");
		if (KPSuperSDK.getDeepChannel().equals("beltato")) {
			this.gameRoleService.setUserGameRole(paramContext, serverId,
					roleName, roleId, roleLevel);
			return;
		}
		// Keeps the four values so the service can be called with exactly them on success.
		GameRoleStringRetryCallBack callBackWrapper = new GameRoleStringRetryCallBack(
				this, paramContext, serverId, roleName, roleId,
				roleLevel);
		SDKCallbackManager.getInstance().setGameRoleCallBack(callBackWrapper);
		ModuleLauncher.getInstance();
		new RoleCollectControl(paramContext).collectRoleData(serverId,
				roleName, roleId, roleLevel);
	}
}
