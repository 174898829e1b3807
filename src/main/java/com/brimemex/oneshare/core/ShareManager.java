/*
 * Keeps one handler object per platform id and forwards each share to it. init must run before
 * share: it clears the map and builds the QQ, WeChat and Weibo handlers in that order, and each
 * handler reads its settings from the config map. One handler object is stored under both ids of
 * its platform. share records the action with ShareResultDispatcher, looks up the handler and
 * remembers it, so that a later activity result reaches the same handler.
 */
package com.brimemex.oneshare.core;

import android.app.Activity;
import android.content.Intent;

import com.brimemex.oneshare.open.ShareAction;
import com.brimemex.oneshare.qq.QqShareHandler;
import com.brimemex.oneshare.weibo.WbShareHandler;
import com.brimemex.oneshare.wx.WxShareHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes a share to the handler of its platform: WeChat friend (0) and moments (1) to
 * WxShareHandler, Weibo (2) to WbShareHandler, QQ (3) and QZone (4) to QqShareHandler. Any other
 * platform fails.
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
		// Calling init a second time drops the old handlers, so it replaces them rather than
		// adding to them.
		handlers.clear();
		QqShareHandler qq = new QqShareHandler();
		qq.init(activity, configMap);
		handlers.put(ShareAction.PLATFORM_QQ, qq);
		handlers.put(ShareAction.PLATFORM_QZONE, qq);
		WxShareHandler wx = new WxShareHandler();
		wx.init(activity, configMap);
		handlers.put(ShareAction.PLATFORM_WX_FRIEND, wx);
		handlers.put(ShareAction.PLATFORM_WX_MOMENTS, wx);
		WbShareHandler wb = new WbShareHandler();
		wb.init(activity, configMap);
		handlers.put(ShareAction.PLATFORM_WEIBO, wb);
	}

	public void share(ShareAction shareAction, Activity activity) {
		// Set before the lookup so that even an unknown platform id fails through this action's
		// callback.
		ShareResultDispatcher.INSTANCE.setShareAction(shareAction);
		PlatformHandler handler = handlers.get(shareAction.getPlatformId());
		if (handler == null) {
			ShareResultDispatcher.INSTANCE.notifyFailure(activity, "分享平台不存在！");
			return;
		}
		currentHandler = handler;
		// Only exceptions thrown while the share starts land here; results that come later arrive
		// through the dispatcher.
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
