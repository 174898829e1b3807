/*
 * Wraps a Volley request queue that posts encrypted RequestCommon bodies and delivers typed
 * responses. post first stamps the request with app, channel, platform and device fields, then
 * builds a NetRequest carrying both listeners and queues it. stopAll halts the whole queue. Each
 * instance creates its own queue, so stopping one leaves the others running.
 */
package com.talletra.common.tecent.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKDevFacade;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.wpsdk.framework.base.device.DeviceUtils;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

public class NetDownloader {
	private static final String TAG = "Request";
	private RequestQueue mRequestQueue;
	private Context mContext;

	public NetDownloader(Context context) {

		// Keeping the application context means the queue does not hold on to the passed activity.
		mContext = context.getApplicationContext();

		// HurlStack with no URL rewriter and the platform default SSL socket factory.
		mRequestQueue = Volley.newRequestQueue(mContext, new HurlStack(null, (SSLSocketFactory) SSLSocketFactory.getDefault()));

	}

	public <T> void post(String urlStr, RequestCommon request,
						 Class<T> typeToken, Response.Listener<T> okListener, Response.ErrorListener errorListener) {
		LogUtil.d(TAG, "POST: " + urlStr);

		// Changes the caller's object in place; the returned reference is not used.
		addParams(request);

		// The body type is the request's runtime class, such as RequestConsume, not RequestCommon.
		NetRequest volleyRequest = new NetRequest.Builder<>()
				.setMethod(Request.Method.POST).setUrl(urlStr).setEncrypt(true)
				.setReqeustBody(request).setReqeustBodyType(request.getClass())
				.setSuccessListener(okListener).setErrorListener(errorListener)
				.setTypeToken(typeToken).create();
		mRequestQueue.add(volleyRequest);
	}

	private RequestCommon addParams(RequestCommon request) {
		request.setAppId(OneSDKDevFacade.INSTANCE.getAppId());
		request.setChannelId(OneSDKDevFacade.INSTANCE.getChannelId());
		// Platform id is always 1; deviceId and ndid both come from the same device UUID call.
		request.setPlatformId(1);
		HashMap<String, String> dev = new HashMap<String, String>(1);
		dev.put("deviceId", DeviceUtils.getDeviceUUID(mContext));
		dev.put("deviceModel", LibDeviceUtil.getModel());
		dev.put("deviceType", LibDeviceUtil.getDeviceTpe());
		dev.put("deviceSys", LibDeviceUtil.getSystemVersion());
		dev.put("appVersion", DeviceUtil.getVersionName(mContext)
				+ "-" + DeviceUtil.getVersionCode(mContext));
		dev.put("packageName", mContext.getPackageName());
		dev.put("sdkVersion", "");
		dev.put("ndid", DeviceUtils.getDeviceUUID(mContext));
		dev.put("udid", DeviceUtils.getDfgaUdid(mContext));
		dev.put("adm", LibDeviceUtil.getDeviceId(mContext));
		dev.put("imei", LibDeviceUtil.getImei(mContext));
		dev.put("idfa", DeviceUtils.getMiitOAID(mContext));
		request.setDevice(dev);
		return request;
	}

	public void stopAll() {
		mRequestQueue.stop();
	}
}
