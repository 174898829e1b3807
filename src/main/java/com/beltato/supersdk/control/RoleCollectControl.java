/*
 * Reports a role's name, level and owner for a given server and passes the result to the game's
 * role callback. collectRoleData builds the fields, adds the game name from the constants, and
 * starts a request task that takes serverId separately. The reply arrives in onSuccess or
 * onFailure.
 */
package com.beltato.supersdk.control;

import android.content.Context;
import android.text.TextUtils;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.net.NetClient;
import com.beltato.supersdk.manager.SDKCallbackManager;
import com.beltato.supersdk.model.response.ResultWrapper;
import com.beltato.supersdk.task.ServerRequestTask;
import com.beltato.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class RoleCollectControl extends BaseControl implements KPRequestCallBack {
	public RoleCollectControl(Context mContext) {
		super(mContext);
	}

	/**
	 * 角色数据上报
	 * @param serverId         区服ID
	 * @param roleName         角色名称
	 * @param userOpenId       用户号
	 * @param roleLevel        角色等级
	 */
	public void collectRoleData(String serverId, String roleName, String userOpenId, int roleLevel) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("rolename", roleName));
		nvps.add(new BasicNameValuePair("uopenid", userOpenId));
		// The level is sent as decimal text, so 25 becomes "25".
		nvps.add(new BasicNameValuePair("rolelevel", roleLevel + ""));
		nvps.add(new BasicNameValuePair("gamename", KPSuperConstants.GAME_NAME));
		// This uses plain execute(), so from Honeycomb on it waits on the shared serial queue
		// behind other tasks.
		new ServerRequestTask(nvps, serverId, this, mContext).execute();
	}

	@Override
	public void onSuccess(Object response) {
		ResultWrapper wrapper = NetClient.parseWrapper((String) response, null);
		// A wrapper rejected by checkResult returns here, and no role callback is made.
		if (!checkResult(wrapper)) {
			return;
		}

		// A valid signature is the only success condition. A bad one shows the server message, or
		// a fallback toast when the message is empty, and then reports failure.
		if (NetClient.checkSuperSign(wrapper, mContext)) {
			if (SDKCallbackManager.getInstance().getGameRoleCallBack() != null) {
				SDKCallbackManager.getInstance().getGameRoleCallBack().onGameRoleSuccess();
			}
		} else {
			if (TextUtils.isEmpty(wrapper.getMsg())) {
				ToastUtil.showToast("采集数据返回非法信息", mContext);
			} else {
				ToastUtil.showToast(wrapper.getMsg(), mContext);
			}
			if (SDKCallbackManager.getInstance().getGameRoleCallBack() != null) {
				SDKCallbackManager.getInstance().getGameRoleCallBack().onGameRoleFailed();
			}
		}
	}

	@Override
	public void onCancel(Object response) {

	}

	@Override
	public void onFailure(Object response) {
		// A network failure gives a toast, then the failure callback if one is set.
		ToastUtil.showToast("采集数据 Error", mContext);
		// 回调
		if (SDKCallbackManager.getInstance().getGameRoleCallBack() != null) {
			SDKCallbackManager.getInstance().getGameRoleCallBack().onGameRoleFailed();
		}
	}
}
