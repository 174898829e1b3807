/*
 * Runs the account login. login posts the open id, token and attach value, shows a progress dialog
 * and starts one request task, whose result comes back to onSuccess or onFailure. onSuccess parses
 * and signature-checks the encrypted reply and stores the open id and token in the shared
 * constants. It then builds a signed UserInfo for the game's login callback and starts the
 * online-time receiver and the floating view. Both onSuccess and onFailure close the progress
 * dialog, and failures reach the game through onLoginFailed.
 */
package com.beltato.supersdk.control;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.components.FloatViewComponent;
import com.beltato.supersdk.components.LoginComponent;
import com.beltato.supersdk.net.NetClient;
import com.beltato.supersdk.manager.DialogManager;
import com.beltato.supersdk.manager.SDKCallbackManager;
import com.beltato.supersdk.model.UserInfo;
import com.beltato.supersdk.model.response.LoginResult;
import com.beltato.supersdk.model.response.ResultWrapper;
import com.beltato.supersdk.receiver.UserOnlineActiveReceiver;
import com.beltato.supersdk.task.GameRequestTask;
import com.beltato.supersdk.utils.KPAppSetting;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.MD5Util;
import com.beltato.supersdk.utils.ToastUtil;
import com.reyun.sdk.ReYunGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**用户登陆的控制过程类
 *
 */
public final class LoginControl extends BaseControl implements KPRequestCallBack {
	/**
	 * The most recent login request. login cancels it if it is still running before replacing it.
	 */
	private GameRequestTask loginTask;
	private Activity activity;

	public LoginControl(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * This is the common failure notice. It does nothing when the game has set no login callback.
	 */
	private static void notifyLoginFailed() {
		if (SDKCallbackManager.getInstance().getLoginCallBack() != null) { SDKCallbackManager.getInstance().getLoginCallBack().onLoginFailed(); }
	}

	/**
	 * The while(true) body runs exactly once and returns, so it never loops. A null deepAttatch is
	 * sent as an empty string, so the "deepattach" field is always present.
	 */
	public final void login(String useropenid, String token, String deepAttatch) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			while (true) {
				if (null == deepAttatch) {
					deepAttatch = "";
				}
				params.add(new BasicNameValuePair("useropenid", useropenid));
				params.add(new BasicNameValuePair("usertoken", token));
				params.add(new BasicNameValuePair("deepattach", deepAttatch));
				// The returned instance is unused; the show and dismiss calls are static.
				DialogManager.getInstance();
				DialogManager.showProgressDialog("正在登录中...", activity);
				// A repeated login cancels the earlier request if it has not finished and drops
				// the reference before starting a new one.
				if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
					loginTask.cancel(true);
					loginTask = null;
				}
				loginTask = new GameRequestTask(params, this, mContext);
				loginTask.execute();
				return;
			}
		} catch (Exception e) {
			LogUtil.e("LoginControl.login:" + e.getMessage());
		}
	}

	public final void onSuccess(Object response) {
		try {
			// 解析结果
			ResultWrapper result = NetClient.parseEncryptedWrapper((String) response, LoginResult.class);
			// 验签
			if (NetClient.checkSuperSign(result, mContext)) {

				// A signed reply without data counts as a failed login: the account is logged out,
				// the server message is shown and the game is told.
				if (null != result.getData()) {

					// The open id and token are stored only when a login callback exists. Without
					// one, the receiver and floating view below still start.
					if (SDKCallbackManager.getInstance().getLoginCallBack() != null) {
						KPSuperConstants.USER_OPENID = ((LoginResult) result.getData()).getOpenid();
						KPSuperConstants.USER_TOKEN = ((LoginResult) result.getData()).getAccesstoken();
						// 成功回调
						UserInfo uf = new UserInfo();
						uf.setAppid(KPSuperConstants.APPID);
						uf.setChannelKey(KPSuperConstants.CHANNEL_KEY);
						uf.setDevicetype("android");
						uf.setImei(KPSuperConstants.IMEI);

						uf.setOpenid(((LoginResult) result.getData()).getOpenid());
						// One of the oauthkeys is picked at random. Its index is stored in
						// UserInfo as r next to the sign made with that key.
						int keyIndex = new Random().nextInt(KPSuperConstants.oauthkeys.length);
						uf.setR(keyIndex);
						uf.setTag(KPSuperConstants.TAG);
						uf.setTagid(KPSuperConstants.TAG_ID);
						uf.setToken(((LoginResult) result.getData()).getAccesstoken());
						uf.setVersion(KPSuperConstants.APP_VERSION);
						uf.setDeepattatch(((LoginResult) result.getData()).getDeepattach());
						LogUtil.d("login", "附加字段:" + uf.getDeepattatch());
						// The sign is the MD5 of appid, channel key, "android", IMEI, openid,
						// keyIndex, tag, tag id and access token, joined in this order with no
						// separators, followed by the chosen key. For example, keyIndex 2 puts "2"
						// between openid and tag and appends oauthkeys[2]. Changing the order or
						// any field changes the sign.
						String sign = KPSuperConstants.APPID + KPSuperConstants.CHANNEL_KEY + "android" + KPSuperConstants.IMEI + ((LoginResult) result.getData()).getOpenid() + keyIndex + KPSuperConstants.TAG + KPSuperConstants.TAG_ID + ((LoginResult) result.getData()).getAccesstoken();
						uf.setSign(MD5Util.MD5(sign + KPSuperConstants.oauthkeys[keyIndex]));
						uf.setUsername(((LoginResult) result.getData()).getUsername());
						uf.setUserid(((LoginResult) result.getData()).getUserid());
						uf.setIconurl(((LoginResult) result.getData()).getImg());
						uf.setDescription(((LoginResult) result.getData()).getDescription());
						// The verify url is vurl + "?" + vdata, so "a" and "b=1" give "a?b=1". A
						// null part is written as the text "null".
						uf.setVerifyurl(((LoginResult)result.getData()).getVurl()+"?"+((LoginResult)result.getData()).getVdata());
						SDKCallbackManager.getInstance().getLoginCallBack().onLoginSuccess(uf);
						Log.d("csl_reyun", "开始热云数据");
						// The login is reported to the analytics SDK after the game callback, with
						// level 0 and unknown gender.
						ReYunGame.setLoginWithAccountID(uf.getOpenid(), 0, KPSuperConstants.GAME_ID, uf.getUsername(), ReYunGame.Gender.UNKNOWN, "");
					}

					// The receiver is registered on the application context only when none exists
					// yet. Its start time is reset and the stored end time and status are removed
					// first. ACTION_TIME_TICK is delivered once a minute.
					if (UserOnlineActiveReceiver.getUserOnlineActiveReceiver() == null) {
						KPAppSetting.getInstance(mContext).saveLongKey("status_time_star", System.currentTimeMillis());
						KPAppSetting.getInstance(mContext).removeKey("status_time_end");
						KPAppSetting.getInstance(mContext).removeKey("analys_status");
						UserOnlineActiveReceiver receiver = UserOnlineActiveReceiver.getInstance();
						mContext.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
					}
					FloatViewComponent.getInstance().showFloatView(mContext);

				} else {
					LoginComponent.getInstance().logoutAccount();
					ToastUtil.showToast(result.getMsg(), mContext);
					notifyLoginFailed();
				}
			} else {
				// A failed signature check notifies failure before the toast.
				if (SDKCallbackManager.getInstance().getLoginCallBack() != null) {
					SDKCallbackManager.getInstance().getLoginCallBack().onLoginFailed();
				}
				ToastUtil.showToast("非法签名！", mContext);
			}
		} catch (Exception e) {
			// Cast and parse errors end here with a toast and the failure callback.
			LogUtil.e("LoginControl.onSuccess:" + e.getMessage());
			ToastUtil.showToast("登录出错了！", mContext);
			notifyLoginFailed();
		}
		// This runs after every outcome of the try above, including the error path.
		DialogManager.getInstance();
		DialogManager.dismissProgressDialog();
	}

	public final void onCancel(Object response) {}

	public final void onFailure(Object response) {
		// Network failure shows a toast, tells the game and closes the dialog.
		ToastUtil.showToast("登录请求异常！", mContext);
		notifyLoginFailed();
		DialogManager.getInstance();
		DialogManager.dismissProgressDialog();
	}


}
