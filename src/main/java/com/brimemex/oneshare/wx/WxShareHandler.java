/*
 * Shares to WeChat. share checks the setup, the installed client and the content type;
 * ImageUtils.localImage makes the image a local file; and onSaved builds and sends the request.
 * The same handler serves both WeChat ids and picks chat or moments from the action's platform id.
 * This class reports only failures, up to and including the send.
 */
package com.brimemex.oneshare.wx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brimemex.oneshare.core.PlatformConfig;
import com.brimemex.oneshare.core.ShareManager;
import com.brimemex.oneshare.core.ShareResultDispatcher;
import com.brimemex.oneshare.open.ShareAction;
import com.brimemex.oneshare.util.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Map;

/**
 * WeChat friend (0) and moments (1): images and web pages. WeChat answers through the app's
 * wxapi.WXEntryActivity, not through onActivityResult.
 */
public class WxShareHandler implements ShareManager.PlatformHandler, ImageUtils.SaveCallback {
	private IWXAPI api;
	Activity activity = null;
	private ShareAction shareAction = null;

	@Override
	public void init(Activity activity, Map<String, PlatformConfig> configMap) {
		this.activity = activity;
		PlatformConfig appIdConfig = configMap.get("WX_APPID");
		// During OneShareAPI.init this failure goes to the init callback. api then stays null, so
		// each later share fails at the first check.
		if (appIdConfig == null || TextUtils.isEmpty(appIdConfig.getValue())) {
			ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "微信 APP_ID 未配置!");
			return;
		}
		api = WXAPIFactory.createWXAPI(activity, appIdConfig.getValue(), false);
		api.registerApp(appIdConfig.getValue());
	}

	@Override
	public void share(ShareAction shareAction) {
		// Kept for onSaved, which runs after the image is ready.
		this.shareAction = shareAction;
		if (api == null) {
			ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "微信 APP_ID 未配置!");
			return;
		}
		if (!api.isWXAppInstalled()) {
			ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "您还未安装微信客户端");
			return;
		}
		if (shareAction.getContentType() != ShareAction.CONTENT_IMAGE && shareAction.getContentType() != ShareAction.CONTENT_WEB_PAGE) {
			ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "微信暂不支持该分享类型！");
			return;
		}
		ImageUtils.localImage(this.activity, shareAction.getImageWebPath(), shareAction.getImageLocalPath(), this);
	}

	/** Sends the message once the image (or the web page's thumb) is a local file. */
	@Override
	public void onSaved(File image) {
		WXMediaMessage message = new WXMediaMessage();
		message.title = this.shareAction.getTitle();
		if (this.shareAction.getContentType() == ShareAction.CONTENT_IMAGE) {
			WXImageObject imageObject = new WXImageObject();
			// Without an image, the object goes out with no path set.
			if (image != null)
				imageObject.setImagePath(image.getAbsolutePath());
			message.mediaObject = imageObject;
		} else {
			message.mediaObject = new WXWebpageObject(this.shareAction.getWebUrl());
			message.description = this.shareAction.getDescription();
			// A file that cannot be decoded gives null, and the page is sent without a thumb.
			Bitmap thumb = image == null ? null : BitmapFactory.decodeFile(image.getAbsolutePath());
			if (thumb != null)
				message.setThumbImage(thumb);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		// Moments (1) goes to the timeline, and every other id, in practice friend (0), goes to a
		// chat.
		req.scene = this.shareAction.getPlatformId() == ShareAction.PLATFORM_WX_MOMENTS ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// false means the request was not handed to WeChat, so the share fails at once; true only
		// means the request was sent.
		if (!api.sendReq(req))
			ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "分享失败！");
	}

	@Override
	public void onError(Exception e) {
		// Reached when the web image could not be downloaded.
		ShareResultDispatcher.INSTANCE.notifyFailureWithException(this.activity, "网络图片错误！", e);
	}

	/** WeChat's answer arrives in WXEntryActivity instead. */
	@Override
	public void handleActivityResult(Intent intent) {
	}
}
