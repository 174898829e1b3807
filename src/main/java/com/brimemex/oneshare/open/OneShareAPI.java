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
	/** String resource that ships the QQ app id with the app. */
	public static final String QQ_APPID_RES = "oneshare_qq_appid";

	/**
	 * Sets up the platform handlers with the configs shipped as string resources. A failure that a
	 * handler reports while it initializes goes to onInitFailed; otherwise onInitSucceed follows.
	 */
	public void init(Activity activity, String appId, String appKey, final IShareInitCallback callback) {
		Log.d(TAG, "init appId=" + appId);
		Map<String, PlatformConfig> configs = new HashMap<>();
		int qqAppId = activity.getResources().getIdentifier(QQ_APPID_RES, "string", activity.getPackageName());
		configs.put("QQ_APPID", new PlatformConfig(qqAppId == 0 ? null : activity.getString(qqAppId)));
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
		try {
			ShareManager.INSTANCE.init(activity, configs);
		} finally {
			ShareResultDispatcher.INSTANCE.setInitCallback(null);
		}
		if (!failed[0])
			callback.onInitSucceed();
	}

	public void share(ShareAction shareAction, Activity activity) {
		ShareManager.INSTANCE.share(shareAction, activity);
	}
}
