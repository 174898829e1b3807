/*
 * Uploads a full role profile and passes the outcome to the game's role callback. The profile
 * covers server, balance, VIP, guild, level and power, plus any extra pairs. Only the latest
 * upload is tracked, and a new call cancels an unfinished one. A reply must pass checkResult and
 * the signature check before success is reported; a bad signature shows a toast and reports
 * failure.
 */
package com.beltato.supersdk.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.net.NetClient;
import com.beltato.supersdk.manager.SDKCallbackManager;
import com.beltato.supersdk.model.UpLoadData;
import com.beltato.supersdk.model.response.ResultWrapper;
import com.beltato.supersdk.task.AppendRequestTask;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class RoleDataControl extends BaseControl implements KPRequestCallBack {

	/**
	 * This is the latest upload task. It is kept so the next call can cancel it while it is still
	 * running.
	 */
	private AppendRequestTask uploadTask;

	public RoleDataControl(Context context) {
		super(context);
	}

	/**
	 * 角色数据上报
	 */
	public void uploadRoleData(UpLoadData uploadData) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("serviceid", uploadData.getServerID()));
		nvps.add(new BasicNameValuePair("servicename", uploadData.getServerName()));
		nvps.add(new BasicNameValuePair("gamerolebalance", uploadData.getGameRoleBalance()));
		nvps.add(new BasicNameValuePair("viplevel", uploadData.getVipLevel()));
		nvps.add(new BasicNameValuePair("partyname", uploadData.getPartyName()));
		nvps.add(new BasicNameValuePair("roleid", uploadData.getRoleId()));
		nvps.add(new BasicNameValuePair("rolename", uploadData.getRoleName()));
		nvps.add(new BasicNameValuePair("rolectime", uploadData.getRoleCTime()));
		// Numeric values are turned into text with + "", so a level of 30 is sent as "30".
		nvps.add(new BasicNameValuePair("rolelevel", uploadData.getRoleLevel() + ""));
		nvps.add(new BasicNameValuePair("rolelevelmtime", uploadData.getRoleLevelMTime() + ""));
		nvps.add(new BasicNameValuePair("guildid", uploadData.getGuildId()));
		nvps.add(new BasicNameValuePair("guildname", uploadData.getGuildName()));
		nvps.add(new BasicNameValuePair("guildlevel", uploadData.getGuildLevel()));
		nvps.add(new BasicNameValuePair("guildleader", uploadData.getGuildLeader()));
		nvps.add(new BasicNameValuePair("power", uploadData.getPower() + ""));
		// Extra pairs from getOthers are appended after the fixed fields, and a null or empty map
		// adds nothing. Every key and value must be non-null, since toString is called on both.
		if (uploadData.getOthers() != null && uploadData.getOthers().size() > 0) {
			Iterator<Map.Entry<String, String>> iter = uploadData.getOthers().entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				Object key = entry.getKey();
				Object val = entry.getValue();
				// Pairs are added as they are, so a key equal to a fixed field name adds a second
				// pair with that name.
				nvps.add(new BasicNameValuePair(key.toString(), val.toString()));
			}
		}
		// Only an unfinished earlier upload is cancelled. A finished one is simply replaced below.
		if (uploadTask != null) {
			if (uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
				uploadTask.cancel(true);
				uploadTask = null;
			}
		}

		uploadTask = new AppendRequestTask(nvps, this, mContext, false);
		if (Utils.hasHoneycomb()) {
			uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			uploadTask.execute();
		}

	}

	@Override
	public void onSuccess(Object response) {
		String json = (String) response;
		// The raw reply is logged under the tag "info" before it is parsed.
		Log.i("info", json);

		ResultWrapper wrapper = NetClient.parseWrapper(json, null);
		// A wrapper rejected by checkResult returns here without any role callback.
		if (!checkResult(wrapper)) {
			return;
		}

		if (NetClient.checkSuperSign(wrapper, mContext)) {
			if (SDKCallbackManager.getInstance().getGameRoleCallBack() != null) {
				SDKCallbackManager.getInstance().getGameRoleCallBack().onGameRoleSuccess();
			}
		} else {
			// An empty server message falls back to a fixed toast text.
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
