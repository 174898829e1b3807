package com.brimemex.oneshare.core;

import android.app.Activity;
import android.content.Intent;

import com.brimemex.oneshare.open.ShareAction;
import com.brimemex.oneshare.qq.QqShareHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes a share to the handler of its platform: QQ (3) and QZone (4) to QqShareHandler. The
 * other platforms have no handler here and fail.
 */
public enum ShareManager {
	INSTANCE;

	public interface PlatformHandler {
		void init(Activity activity, Map<String, PlatformConfig> configMap);

		void share(ShareAction shareAction);

		void handleActivityResult(Intent intent);
	}

	private final Map<Integer, PlatformHandler> handlers = new HashMap<>();
	private PlatformHandler currentHandler;

	public void init(Activity activity, Map<String, PlatformConfig> configMap) {
		handlers.clear();
		QqShareHandler qq = new QqShareHandler();
		qq.init(activity, configMap);
		handlers.put(ShareAction.PLATFORM_QQ, qq);
		handlers.put(ShareAction.PLATFORM_QZONE, qq);
	}

	public void share(ShareAction shareAction, Activity activity) {
		ShareResultDispatcher.INSTANCE.setShareAction(shareAction);
		PlatformHandler handler = handlers.get(shareAction.getPlatformId());
		if (handler == null) {
			ShareResultDispatcher.INSTANCE.notifyFailure(activity, "分享平台不存在！");
			return;
		}
		currentHandler = handler;
		try {
			handler.share(shareAction);
		} catch (Exception e) {
			ShareResultDispatcher.INSTANCE.notifyFailureWithException(activity, "分享失败！", e);
		}
	}

	/** The host activity's onActivityResult hands the platform's answer on here. */
	public void handleActivityResult(Intent intent) {
		if (currentHandler != null)
			currentHandler.handleActivityResult(intent);
	}
}
