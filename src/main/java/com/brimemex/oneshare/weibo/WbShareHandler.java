/*
 * Shares to Weibo in three steps. share checks the setup, the installed client and the content
 * type. ImageUtils.localImage then makes the image a local file and calls onSaved or
 * onError(Exception), and onSaved builds the message and opens Weibo. Weibo's answer returns when
 * ShareManager passes the activity result to handleActivityResult, which leads to onComplete,
 * onError(UiError) or onCancel. shareAction is kept between these steps, and every outcome goes
 * through ShareResultDispatcher.
 */
package com.brimemex.oneshare.weibo;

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
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.File;
import java.util.Map;

/**
 * Weibo (2): images and web pages, with the title as the text. Weibo answers through the host
 * activity's onActivityResult.
 */
public class WbShareHandler implements ShareManager.PlatformHandler, ImageUtils.SaveCallback, WbShareCallback {
	/** Weibo's default redirect page, for apps that set none. */
	private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	private IWBAPI wbApi;
	Activity activity = null;
	private ShareAction shareAction = null;

	@Override
	public void init(Activity activity, Map<String, PlatformConfig> configMap) {
		this.activity = activity;
		PlatformConfig appKeyConfig = configMap.get("WB_APPKEY");
		// During OneShareAPI.init this failure goes to the init callback. wbApi then stays null,
		// so every later share fails at the first check.
		if (appKeyConfig == null || TextUtils.isEmpty(appKeyConfig.getValue())) {
			ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "微博 APP_KEY 未配置!");
			return;
		}
		wbApi = WBAPIFactory.createWBAPI(activity);
		wbApi.registerApp(activity, new AuthInfo(activity, appKeyConfig.getValue(), REDIRECT_URL, ""));
	}

	@Override
	public void share(ShareAction shareAction) {
		// Stored first, because onSaved reads it after the image arrives, possibly on a later pass
		// of the UI thread.
		this.shareAction = shareAction;
		if (wbApi == null) {
			ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "微博 APP_KEY 未配置!");
			return;
		}
		if (!wbApi.isWBAppInstalled()) {
			ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "您还未安装微博客户端");
			return;
		}
		// Only image (102) and web page (103) pass. A text or app share, or an action with no type
		// set, fails here.
		if (shareAction.getContentType() != ShareAction.CONTENT_IMAGE && shareAction.getContentType() != ShareAction.CONTENT_WEB_PAGE) {
			ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "微博暂不支持该分享类型！");
			return;
		}
		ImageUtils.localImage(this.activity, shareAction.getImageWebPath(), shareAction.getImageLocalPath(), this);
	}

	/** Opens Weibo once the image (or the web page's thumb) is a local file. */
	@Override
	public void onSaved(File image) {
		WeiboMultiMessage message = new WeiboMultiMessage();
		message.textObject = new TextObject();
		message.textObject.text = this.shareAction.getTitle();
		if (this.shareAction.getContentType() == ShareAction.CONTENT_IMAGE) {
			message.imageObject = new ImageObject();
			// With no image the path stays null, and the message is still sent to Weibo.
			message.imageObject.imagePath = image == null ? null : image.getAbsolutePath();
		} else {
			WebpageObject page = new WebpageObject();
			page.actionUrl = this.shareAction.getWebUrl();
			page.title = this.shareAction.getTitle();
			page.description = this.shareAction.getDescription();
			// A file that cannot be decoded as an image gives null, and the page is sent without a
			// thumb.
			Bitmap thumb = image == null ? null : BitmapFactory.decodeFile(image.getAbsolutePath());
			if (thumb != null)
				page.setThumbImage(thumb);
			message.mediaObject = page;
		}
		try {
			wbApi.shareMessage(this.activity, message, true);
		} catch (Exception e) {
			// Only errors thrown while Weibo opens land here; the share's own result arrives
			// later.
			ShareResultDispatcher.INSTANCE.notifyFailureWithException(this.activity, "分享失败！", e);
		}
	}

	@Override
	public void onError(Exception e) {
		// There are two onError overloads. This one comes from ImageUtils, when the image could
		// not be made a local file.
		ShareResultDispatcher.INSTANCE.notifyFailureWithException(this.activity, "网络图片错误！", e);
	}

	@Override
	public void handleActivityResult(Intent intent) {
		wbApi.doResultIntent(intent, this);
	}

	@Override
	public void onComplete() {
		ShareResultDispatcher.INSTANCE.notifySuccess(this.activity);
	}

	@Override
	public void onError(UiError uiError) {
		// Example: errorCode -1 and errorMessage "x" give the message "-1 : x".
		ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, uiError.errorCode + " : " + uiError.errorMessage);
	}

	@Override
	public void onCancel() {
		ShareResultDispatcher.INSTANCE.notifyCancel(this.activity);
	}
}
