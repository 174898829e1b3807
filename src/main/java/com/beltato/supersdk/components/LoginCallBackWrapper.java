/*
 * Sits between the login service and the caller's login callback. Failure and cancel pass straight
 * through, while success is handled per channel: it either stores the user and starts online-time
 * tracking, or starts a second login through LoginControl with a JSON attachment.
 */
package com.beltato.supersdk.components;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.beltato.supersdk.utils.CLog;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.control.LoginControl;
import com.beltato.supersdk.manager.ModuleLauncher;
import com.beltato.supersdk.model.UserInfo;
import com.beltato.supersdk.receiver.UserOnlineActiveReceiver;
import com.beltato.supersdk.utils.KPAppSetting;
import com.reyun.sdk.ReYunGame;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallBackWrapper implements KPLoginCallBack {
	private Activity activity;
	private String gameAttach;
	private KPLoginCallBack callBack;

	LoginCallBackWrapper(LoginComponent paramLoginComponent,
			KPLoginCallBack paramKPLoginCallBack, Activity paramActivity,
			String gameAttach) {
		this.callBack = paramKPLoginCallBack;
		this.activity = paramActivity;
		this.gameAttach = gameAttach;
	}

	/**
	 * On the beltato deep channel, openid and token are stored and the caller is told at once.
	 * Elsewhere the caller is not called here, and LoginControl logs in with both attachments.
	 */
	public final void onLoginSuccess(UserInfo paramUserInfo) {
		if (KPSuperSDK.getDeepChannel().equals("beltato")) {
			KPSuperConstants.USER_OPENID = paramUserInfo.getOpenid();
			KPSuperConstants.USER_TOKEN = paramUserInfo.getToken();
			this.callBack.onLoginSuccess(paramUserInfo);
			CLog.d("reyun", "开始热云数据");
			ReYunGame.setLoginWithAccountID(paramUserInfo.getOpenid(), 0,
					KPSuperConstants.GAME_ID, paramUserInfo.getUsername(),
					ReYunGame.Gender.UNKNOWN, "");
			// When a receiver already exists, the start time is not reset and no second receiver
			// is registered.
			if (UserOnlineActiveReceiver.getUserOnlineActiveReceiver() != null)
				return;
			// A new tracking run stores the current time as its start and drops the end time and
			// status left from an earlier run.
			KPAppSetting.getInstance(this.activity).saveLongKey(
					"status_time_star", System.currentTimeMillis());
			KPAppSetting.getInstance(this.activity)
					.removeKey("status_time_end");
			KPAppSetting.getInstance(this.activity).removeKey("analys_status");
			UserOnlineActiveReceiver receiver = UserOnlineActiveReceiver
					.getInstance();
			// Registered on the application context, which outlives this activity;
			// ACTION_TIME_TICK is broadcast once a minute.
			this.activity
					.getApplicationContext()
					.registerReceiver(receiver,
							new IntentFilter(Intent.ACTION_TIME_TICK));
		} else {
			// For example, gameAttach "g1" and a null deep attachment give
			// {"gameattach":"g1","dkpattach":"null"}, because adding "" turns null into the text
			// null. A null gameAttach leaves its key out.
			JSONObject attachJson = new JSONObject();
			try {
				attachJson.put("gameattach", this.gameAttach);
				attachJson.put("dkpattach",
						paramUserInfo.getDeepattatch() + "");
			} catch (JSONException e) {
			}
			ModuleLauncher.getInstance();
			new LoginControl(this.activity).login(paramUserInfo.getUserid(),
					paramUserInfo.getToken(), attachJson.toString());
		}
	}

	public final void onLoginFailed() {
		this.callBack.onLoginFailed();
	}

	public final void onLoginCanceled() {
		this.callBack.onLoginCanceled();
	}
}
