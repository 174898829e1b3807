/*
 * Runs the SDK's startup authorization. startAuth starts a ConfigRequestTask with this control as
 * its callback, and the outcome comes back through onSuccess, onFailure or onCancel. On a reply
 * with code 1, the decoded data gives interface numbers and addresses, which are stored in
 * NetAddressUriSetting along with an optional urlversion. A notice check then starts, the
 * registered auth callback hears onAuthSuccess, and a version update runs with an UpgradeCallback
 * that launches the modules when the update ends. Any other code, or an exception while parsing,
 * ends in onAuthFailed when a callback is registered.
 */
package com.beltato.supersdk.control;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.manager.KPSuperSDKManager;
import com.beltato.supersdk.manager.ModuleLauncher;
import com.beltato.supersdk.manager.SDKCallbackManager;
import com.beltato.supersdk.manager.UpdateCallbackHolder;
import com.beltato.supersdk.model.response.ResultWrapper;
import com.beltato.supersdk.task.ConfigRequestTask;
import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.NetAddressUriSetting;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AuthControl extends BaseControl
	implements KPRequestCallBack
{
	public AuthControl(Context context)
	{
		super(context);
	}

	/**
	 * Each call builds a fresh ConfigRequestTask with this control as its callback; nothing here
	 * stops a second call while one is pending.
	 */
	public final void startAuth()
	{
		LogUtil.d("", "superSDK->kp->have->geturl auth begin");
		ConfigRequestTask task = new ConfigRequestTask(this, mContext);
		task.execute();
	}

	@Override
	public final void onCancel(Object result)
	{
		LogUtil.d("", "superSDK->kp->have->geturl->cancle auth begin");
	}

	/**
	 * Fires onAuthFailed only when an auth callback is registered; onSuccess also routes non-1
	 * codes here.
	 */
	@Override
	public final void onFailure(Object error)
	{
		LogUtil.d("", "superSDK->kp->have->geturl->fail auth begin");
		if(SDKCallbackManager.getInstance().getAuthCallback() != null)
		{
			SDKCallbackManager.getInstance().getAuthCallback().onAuthFailed();
		}
	}

	@Override
	public final void onSuccess(Object result)
	{
		LogUtil.d("", "superSDK->kp->have->geturl->return auth begin");
		// The cast sits outside the try, so a non-String result throws ClassCastException instead
		// of reaching onAuthFailed.
		String json = (String) result;

		ObjectMapper mapper = new ObjectMapper();
		try
		{
			ResultWrapper wrapper = mapper.readValue(
					json.getBytes(), ResultWrapper.class);

			if (wrapper.getCode() == 1)
			{
				LogUtil.d("", "superSDK->kp->have->geturl->decodeS auth begin");
				String data = DesUtil.decode(wrapper.getData().toString().trim());
				LogUtil.out("服务器返回地址：　" + data);

				// The decoded data must be a JSON object holding an "rdata" array; each integer
				// "interenum" becomes a string key (3 becomes "3") mapped to its "interaddress". A
				// missing field throws JSONException and ends in the catch below.
				JSONObject jsonObject = new JSONObject(DesUtil.decode(wrapper.getData().toString().trim()));
				JSONArray jsonArray = jsonObject.getJSONArray("rdata");

				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject arrayObject = jsonArray.getJSONObject(i);

					String interEnum = arrayObject.getInt("interenum") + "";
					String interAddress = arrayObject.getString("interaddress");

					NetAddressUriSetting.getInstance(mContext).saveKey(interEnum, interAddress);
				}

				// optString returns an empty string when the key is absent, so urlversion is
				// written only when the server sends a non-empty value.
				String versionString = jsonObject.optString("urlversion");
				String logString;
				if (!TextUtils.isEmpty(versionString))
				{
					NetAddressUriSetting.getInstance(mContext).saveKey("urlversion", versionString);
					logString = "存在urlversion参数:" + versionString;
				}
				else
				{
					logString = "无urlversion参数";
				}
				LogUtil.d("getUrl", logString);

				ModuleLauncher.getInstance();
				Context context = mContext;
				NoticeControl control = new NoticeControl(context);
				// The notice check starts before the success callback, with an empty deepattach,
				// whether or not an auth callback is registered.
				control.verifyGameVersion("");

				// With no auth callback registered, the method returns here, so neither the
				// resource load nor the version update runs.
				if (SDKCallbackManager.getInstance().getAuthCallback() == null)
				{
					return;
				}
				SDKCallbackManager.getInstance().getAuthCallback().onAuthSuccess();
				ModuleLauncher.getInstance();
				context = mContext;
				// The callback is stored in UpdateCallbackHolder before update() runs; every
				// update outcome leads to ModuleLauncher.launch.
				UpgradeCallback upgradeCallback = new UpgradeCallback(this);
				try
				{
					KPSuperSDKManager.getInstance().initResourceApk(context);
					UpdateCallbackHolder.getInstance().setCallBack(upgradeCallback);
					VersionUpdateControl updateControl = new VersionUpdateControl(context);
					updateControl.update();
				}
				catch (Exception e)
				{
					// onAuthSuccess has already fired by now, so an error in this step is only
					// logged and no failure is reported.
					LogUtil.out("KPSuperSDK 调用升级接口出错   " + e.getMessage());
					return;
				}
			}
			else
			{
				LogUtil.d("", "superSDK->kp->have->geturl->decodefail auth begin");
				// Passing the wrapper fires onAuthFailed; the toast then shows the server's msg,
				// or a fixed message when msg is empty.
				onFailure(wrapper);
				if (!TextUtils.isEmpty(wrapper.getMsg()))
				{
					Toast.makeText(mContext, wrapper.getMsg() + "" , Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(mContext, "授权出现异常,请核对参数" + wrapper.getMsg(), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		catch (Exception e)
		{
			// Bad JSON, a decode error or a missing field all end here and report onAuthFailed.
			LogUtil.e("在GetNetAddressControl.onSuccess中, "+ "未知原因授权失败" + e.getMessage());
			if(SDKCallbackManager.getInstance().getAuthCallback() != null)
			{
				SDKCallbackManager.getInstance().getAuthCallback().onAuthFailed();
			}
			return;
		}
	}
}
