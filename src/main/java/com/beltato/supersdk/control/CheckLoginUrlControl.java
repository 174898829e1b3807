/*
 * Turns the server's reply for the login check address into a signed request URL and hands it to
 * the check-URL callback in SDKCallbackManager. onSuccess reads the base URL from data.url and
 * signs values held in KPSuperConstants together with a randomly chosen key index. It then appends
 * those values as query parameters. Cancellation, network failure, a non-1 code, an empty value
 * and any exception all end in onGetCheckUrlFailed when a callback is registered.
 */
package com.beltato.supersdk.control;

import android.text.TextUtils;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.manager.SDKCallbackManager;
import com.beltato.supersdk.model.response.ResultWrapper;
import com.beltato.supersdk.net.NetClient;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.MD5Util;
import com.beltato.supersdk.utils.Utils;

import java.util.Random;

import org.json.JSONObject;

/**
 * 获取登录校验地址并拼接签名参数
 */
public final class CheckLoginUrlControl
	implements KPRequestCallBack
{
	@Override
	public final void onCancel(Object result)
	{
		if(SDKCallbackManager.getInstance().getCheckUrlCallback() != null)
		{
			SDKCallbackManager.getInstance().getCheckUrlCallback().onGetCheckUrlFailed();
		}
	}

	@Override
	public final void onFailure(Object error)
	{
		if(SDKCallbackManager.getInstance().getCheckUrlCallback() != null)
		{
			SDKCallbackManager.getInstance().getCheckUrlCallback().onGetCheckUrlFailed();
		}
	}

	@Override
	public final void onSuccess(Object response)
	{
		try
		{
			String json = (String) response;
			// The wrapper is used only for its code; the data object is read again from the raw
			// JSON below.
			ResultWrapper wrapper = NetClient.parseWrapper(json, null);
			if(wrapper.getCode() == 1)
			{
				JSONObject jsonObject = new JSONObject(json);
				JSONObject data = jsonObject.getJSONObject("data");
				String checkUrl = data.getString("url");

				// Only the index of the chosen oauthkeys entry travels, as parameter r; the key
				// itself goes only into the hashed string. With an empty oauthkeys array,
				// nextInt(0) throws and the catch reports failure.
				int keyIndex = new Random().nextInt(KPSuperConstants.oauthkeys.length);
				String deviceType = "android";
				// The signed string joins appid, channel key, devicetype, imei, openid, key index,
				// tag, tagid and token in that fixed order. With keyIndex 2, the digit "2" sits
				// between openid and tag. The selected key is then appended and the whole string
				// is hashed with MD5, so reordering any part changes the sign.
				String sign = "" + KPSuperConstants.APPID + KPSuperConstants.CHANNEL_KEY + deviceType + KPSuperConstants.IMEI
						+ KPSuperConstants.USER_OPENID + keyIndex+ KPSuperConstants.TAG + KPSuperConstants.TAG_ID
						+ KPSuperConstants.USER_TOKEN;

				String opt = sign + KPSuperConstants.oauthkeys[keyIndex];
				sign = MD5Util.MD5(opt);
				// Every value except devicetype, r and sign passes through Utils.getUTF8XMLString,
				// while the sign was computed over the raw values.
				String requestUrl = checkUrl + "?" + "devicetype=" + deviceType 
						+ "&imei=" + Utils.getUTF8XMLString(KPSuperConstants.IMEI) + "&r=" + keyIndex
						+ "&tag=" + Utils.getUTF8XMLString(KPSuperConstants.TAG) 
						+ "&tagid=" + Utils.getUTF8XMLString(KPSuperConstants.TAG_ID) 
						+ "&appid=" + Utils.getUTF8XMLString(KPSuperConstants.APPID) 
						+ "&channelkey=" + Utils.getUTF8XMLString(KPSuperConstants.CHANNEL_KEY) 
						+ "&openid=" + Utils.getUTF8XMLString(KPSuperConstants.USER_OPENID) 
						+ "&token=" + Utils.getUTF8XMLString(KPSuperConstants.USER_TOKEN)
						+ "&sign=" + sign;
				// The URL is built first but is delivered only when all seven values and the sign
				// are non-empty; otherwise the callback gets onGetCheckUrlFailed.
				if (!TextUtils.isEmpty(KPSuperConstants.APPID)
					&& !TextUtils.isEmpty(KPSuperConstants.CHANNEL_KEY)
					&& !TextUtils.isEmpty(KPSuperConstants.IMEI)
					&& !TextUtils.isEmpty(KPSuperConstants.USER_OPENID)
					&& !TextUtils.isEmpty(KPSuperConstants.TAG)
					&& !TextUtils.isEmpty(KPSuperConstants.TAG_ID)
					&& !TextUtils.isEmpty(KPSuperConstants.USER_TOKEN)
					&& !TextUtils.isEmpty(sign))
				{
					if(SDKCallbackManager.getInstance().getCheckUrlCallback() != null)
					{
						SDKCallbackManager.getInstance().getCheckUrlCallback().onGetCheckUrlSuccess(""+requestUrl);
					}
				}
				else
				{
					if(SDKCallbackManager.getInstance().getCheckUrlCallback() != null)
					{
						SDKCallbackManager.getInstance().getCheckUrlCallback().onGetCheckUrlFailed();
					}
				}
				return;
			}
			else
			{
				if(SDKCallbackManager.getInstance().getCheckUrlCallback() != null)
				{
					SDKCallbackManager.getInstance().getCheckUrlCallback().onGetCheckUrlFailed();
				}
			}
		}
		catch(Exception e)
		{
			LogUtil.e("GetCheckLoginUrlControl.onSuccess:" + e.getMessage());
			onFailure(e);
		}
	}
}
