/*
 * The entry point for sharing. init reads the three platform settings from string resources and
 * has ShareManager build the handlers; share hands each request on to ShareManager. init must
 * finish before share is called.
 */
package com.brimemex.oneshare.open;

import android.app.Activity;
import android.util.Log;

import com.brimemex.oneshare.core.PlatformConfig;
import com.brimemex.oneshare.core.ShareManager;
import com.brimemex.oneshare.core.ShareResultDispatcher;

import java.util.HashMap;
import java.util.Map;

public enum OneShareAPI {
	INSTANCE;

	private static final String TAG = "OneShareAPI";
	/** String resources that ship the QQ and WeChat app ids and the Weibo app key with the app. */
	public static final String QQ_APPID_RES = "oneshare_qq_appid";
	public static final String WX_APPID_RES = "oneshare_wx_appid";
	public static final String WB_APPKEY_RES = "oneshare_wb_appkey";

	/**
	 * Sets up the platform handlers with the configs shipped as string resources. A failure that a
	 * handler reports while it initializes goes to onInitFailed; otherwise onInitSucceed follows.
	 */
	public void init(Activity activity, String appId, String appKey, final IShareInitCallback callback) {
		Log.d(TAG, "init appId=" + appId);
		Map<String, PlatformConfig> configs = new HashMap<>();
		configs.put("QQ_APPID", config(activity, QQ_APPID_RES));
		configs.put("WX_APPID", config(activity, WX_APPID_RES));
		configs.put("WB_APPKEY", config(activity, WB_APPKEY_RES));
		// A one-element array lets the anonymous callback record a failure, because the local it
		// changes must be effectively final.
		final boolean[] failed = {false};
		ShareResultDispatcher.INSTANCE.setInitCallback(new IShareInitCallback() {
			@Override
			public void onInitFailed(String msg) {
				failed[0] = true;
				callback.onInitFailed(msg);
			}

			@Override
			public void onInitSucceed() {
			}
		});
		// The WeChat and Weibo handlers report setup failures from inside their init, so those
		// failures land on the init callback set just above.
		try {
			ShareManager.INSTANCE.init(activity, configs);
		} finally {
			// Cleared even when init throws, so later share failures go to the share's own
			// callback and not to init.
			ShareResultDispatcher.INSTANCE.setInitCallback(null);
		}
		if (!failed[0])
			callback.onInitSucceed();
	}

	private static PlatformConfig config(Activity activity, String name) {
		int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
		// A missing resource gives a null value, which the WeChat and Weibo handlers treat as not
		// configured.
		return new PlatformConfig(id == 0 ? null : activity.getString(id));
	}

	public void share(ShareAction shareAction, Activity activity) {
		ShareManager.INSTANCE.share(shareAction, activity);
	}
}
