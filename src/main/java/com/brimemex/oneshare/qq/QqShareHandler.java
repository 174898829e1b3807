/*
 * Sends share requests to the Tencent QQ SDK and reports each outcome through
 * ShareResultDispatcher. init builds the Tencent instance from the QQ_APPID config, and share
 * later routes by content type to shareToQq for QQ images and web pages, or to shareToQzone. Each
 * path fills a Bundle and calls the SDK with this object as IUiListener, so onComplete, onError
 * and onCancel deliver the result once handleActivityResult hands the returned intent to the SDK.
 * The activity and tencent fields are shared with NetworkImageCallback, which finishes a QQ share
 * after an image download.
 */
package com.brimemex.oneshare.qq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.brimemex.oneshare.core.PlatformConfig;
import com.brimemex.oneshare.core.ShareManager;
import com.brimemex.oneshare.core.ShareResultDispatcher;
import com.brimemex.oneshare.open.ShareAction;
import com.brimemex.oneshare.util.ImageUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QqShareHandler implements ShareManager.PlatformHandler, IUiListener {
	/**
	 * Stays null when the app id is missing or createInstance fails; share checks for this before
	 * anything else.
	 */
	private Tencent tencent;
    /**
     * Package-private so NetworkImageCallback and NetworkImageErrorTask can report against the
     * same activity.
     */
    Activity activity = null;
    /**
     * Replaced at the start of every share call and read by all the helper methods, so it always
     * describes the most recent request.
     */
    private ShareAction shareAction = null;

    @Override
    public void init(Activity activity, Map<String, PlatformConfig> configMap) {
        this.activity = activity;
        // Without a non-empty QQ_APPID value, init returns before any SDK call and tencent stays
        // null.
        final PlatformConfig appIdConfig = configMap.get("QQ_APPID");
		if (appIdConfig == null || TextUtils.isEmpty(appIdConfig.getValue())) {
			ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "QQ APP_ID 未配置!");
			return;
		}
		try {
			// The third argument is a file-provider authority built from the host package name
			// plus ".onesharefileprovider".
			tencent = Tencent.createInstance(appIdConfig.getValue(), activity.getApplicationContext(), String.format("%s.onesharefileprovider", activity.getPackageName()));
			try {
				// The lookup is done by reflection, and its failures are only printed, so the
				// instance created above is kept even when this method cannot be found or called.
				Class tencentClass = Class.forName("com.tencent.tauth.Tencent");
				try {
					// 反射调用 setIsPermissionGranted(true)
					Method methodSetIsPermissionGranted = tencentClass.getDeclaredMethod("setIsPermissionGranted", boolean.class);
					// The receiver is null because the method is looked up as a static method of
					// the class.
					methodSetIsPermissionGranted.invoke(null, true);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} catch (NoSuchMethodError noSuchMethodError) {
			// 没有三参数的createInstance时，回退到两参数版本
			tencent = Tencent.createInstance(appIdConfig.getValue(), activity.getApplicationContext());
		} catch (Error error) {
			// 加载Tencent类失败时捕获Error，提示该渠道不支持QQ分享
			Log.e("TencentShare", "qq init error");
			// Reached when createInstance throws an Error other than NoSuchMethodError; tencent is
			// left unassigned, so share reports that QQ is unsupported.
			ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "该渠道暂不支持QQ分享,Tencent share init error。");
		} catch (Exception e) {
			ShareResultDispatcher.INSTANCE.notifyFailureWithException(this.activity, "该渠道暂不支持QQ分享", e);
		}
	}

	/**
	 * Passes the returned intent to the SDK with this object as the listener, which is how the
	 * result callbacks below are triggered.
	 */
	public void handleActivityResult(Intent intent) {
		Tencent.handleResultData(intent, this);
	}

	public void share(ShareAction shareAction) {
		this.shareAction = shareAction;
		// init made no Tencent instance: no app id, or the SDK failed to load.
		if (tencent == null) {
			ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "该渠道暂不支持QQ分享");
			return;
		}
        // The installed-client check runs only after the null check, because it needs the SDK
        // instance.
        if (!tencent.isQQInstalled(this.activity)) {
            ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "您还未安装QQ客户端");
            return;
        }
        switch (this.shareAction.getContentType()) {
            case ShareAction.CONTENT_TEXT:
                ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "不支持纯文本分享！");
                return;
            case ShareAction.CONTENT_IMAGE:
                // Image content goes to QQ as a type-5 request, or to Qzone using the action's
                // only-image flag; any other platform id is reported as a failure.
                if (shareAction.getPlatformId() == ShareAction.PLATFORM_QQ)
					shareLocalImage();
				else if (shareAction.getPlatformId() == ShareAction.PLATFORM_QZONE)
					shareToQzone(shareAction.isOnlyShareImage());
                else
                    ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "分享平台不存在！");
				return;
            case ShareAction.CONTENT_WEB_PAGE:
				shareWebPage();
				return;
			// App content reports a failure and then falls through to the empty default; content
			// types that are not listed do nothing.
			case ShareAction.CONTENT_APP:
				showAppShareUnsupported();
            default:
        }
    }

	private void showAppShareUnsupported()
	{
		ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "QQ目前暂不支持App分享！");
	}

	/**
	 * The type is 1 for a web page or 5 for an image, set by the two wrappers below. The image
	 * source is chosen in order: web path, then bitmap, then local path.
	 */
	private void shareToQq(int type) {
			Bundle params = new Bundle();
			params.putInt("req_type", type);
			params.putString("title", this.shareAction.getTitle());
			params.putString("summary", this.shareAction.getDescription());
			params.putString("targetUrl", this.shareAction.getWebUrl());
			params.putString("appName", this.shareAction.getAppName());
			if (!TextUtils.isEmpty(this.shareAction.getImageWebPath())) {
				// Only a type-1 request sends the web URL straight to the SDK; type 5 downloads
				// the image first, and NetworkImageCallback finishes the share.
				if (type != 1) {
					// 非网页分享时先下载网络图片
					ImageUtils.downloadImage(this.shareAction.getImageWebPath(), new NetworkImageCallback(this,params, type));
				} else {
					try {
						params.putString("imageUrl", this.shareAction.getImageWebPath());
						this.tencent.shareToQQ(this.activity, params, this);
					} catch (Exception e) {
						ShareResultDispatcher.INSTANCE.notifyFailureWithException(this.activity, "网络图片不合法！", e);
					}
				}
			} else if (this.shareAction.getImageBitmap() != null) {
				shareBitmap(params, this.shareAction.getImageBitmap(), type);
			} else {
				try {
					// A null local path makes the File constructor throw a NullPointerException,
					// which is caught below and reported as a conversion error.
					File file = new File(this.shareAction.getImageLocalPath());
					if (file.canRead()) {
						if (5 == type) {
							// 不小于5MB的本地图片先压缩
							if (file.length() >= ImageUtils.MAX_IMAGE_SIZE) {
								// The compressed copy replaces the path in shareAction and is
								// marked for deletion when the JVM exits.
								this.shareAction.setImageLocalPath(ImageUtils.compressImage(this.activity, this.shareAction.getImageLocalPath()));
								new File(this.shareAction.getImageLocalPath()).deleteOnExit();
							}
							params.putString("imageLocalUrl", this.shareAction.getImageLocalPath());
							this.tencent.shareToQQ(this.activity, params, this);
						} else {
							// A type-1 request passes the local path under imageUrl instead of
							// imageLocalUrl.
							params.putString("imageUrl", this.shareAction.getImageLocalPath());
							this.tencent.shareToQQ(this.activity, params, this);
						}
					} else {
						ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "图片不存在！");
					}
				} catch (Exception e) {
					ShareResultDispatcher.INSTANCE.notifyFailureWithException(this.activity, "图片转换错误！", e);
				}
			}
	}
	/**
	 * The path key follows the same rule as the local-path branch: imageLocalUrl for type 5,
	 * imageUrl otherwise. The share is sent only from onSaved, so nothing reaches the SDK when
	 * saving fails; the outer catch covers exceptions thrown by saveBitmap itself.
	 */
	final void shareBitmap(final Bundle params, Bitmap bitmap, final int type) {
		try {
			ImageUtils.saveBitmap(activity, bitmap, new ImageUtils.SaveCallback() {
				@Override
				public void onSaved(File target) {
					if (type == 5) {
						params.putString("imageLocalUrl", target.getAbsolutePath());
					} else {
						params.putString("imageUrl", target.getAbsolutePath());
					}
					tencent.shareToQQ(activity, params, QqShareHandler.this);
				}

				@Override
				public void onError(Exception e) {
					ShareResultDispatcher.INSTANCE.notifyFailureWithException(activity, "图片不合法！", e);
				}
			});
		} catch (Exception e) {
			ShareResultDispatcher.INSTANCE.notifyFailureWithException(this.activity, "图片不合法！", e);
		}
	}
	/**
	 * When hasImage is false, a type-1 request with title, summary, link and app name goes to
	 * shareToQzone. When it is true, a type-3 request that uses the title as summary goes to
	 * publishToQzone. Images come from pathList first, then from the web path, the bitmap or the
	 * local path.
	 */
	private void shareToQzone(boolean hasImage) {
		final Bundle params = new Bundle();
		if  (!hasImage) {
			params.putInt("req_type", 1);
			params.putString("title", this.shareAction.getTitle());
			params.putString("summary", this.shareAction.getDescription());
			params.putString("targetUrl", this.shareAction.getWebUrl());
			params.putString("appName", this.shareAction.getAppName());
		} else {
			params.putInt("req_type", 3);
			params.putString("summary", this.shareAction.getTitle());
		}
		if (this.shareAction.getPathList() != null && this.shareAction.getPathList().size() > 0) {
			final List pathList = this.shareAction.getPathList();
			for (int i = 0; i < pathList.size(); i++) {
				try {
					// A Bitmap entry is saved to a file, and onSaved writes that file's path back
					// at the same index; other entries are left as they are.
					if (pathList.get(i) instanceof Bitmap) {
						final int index = i;
						ImageUtils.saveBitmap(activity, (Bitmap) pathList.get(i), new ImageUtils.SaveCallback() {
							@Override
							public void onSaved(File target) {
								pathList.set(index, target.getAbsolutePath());
							}

							@Override
							public void onError(Exception e) {
								ShareResultDispatcher.INSTANCE.notifyFailureWithException(activity, "图片不合法！", e);
							}
						});
					}
				} catch (Exception e) {
					ShareResultDispatcher.INSTANCE.notifyFailureWithException(this.activity, "图片不合法！", e);
					// The first exception stops the whole Qzone share, so no SDK call is made for
					// the list.
					return;
				}
			}
			// The same list object, with any paths already written into it, is passed to the SDK.
			params.putStringArrayList("imageUrl", (ArrayList) pathList);
			if (  !hasImage ) {
               this.tencent.shareToQzone(this.activity, params, this);
			} else {
				this.tencent.publishToQzone(this.activity, params, this);
			}
			return;
		}
		final ArrayList<String> imageUrls = new ArrayList<>();
		if (!TextUtils.isEmpty(this.shareAction.getImageWebPath())) {
			imageUrls.add(this.shareAction.getImageWebPath());
			// With hasImage false the web URL is shared at once; with true the code falls through
			// to the publishToQzone call at the end.
			if (  !hasImage) {
				params.putStringArrayList("imageUrl", imageUrls);
				this.tencent.shareToQzone(this.activity, params, this);
				return;
			} else {
				params.putStringArrayList("imageUrl", imageUrls);
			}
		} else if (this.shareAction.getImageBitmap() != null) {
			try {
				ImageUtils.saveBitmap(activity, this.shareAction.getImageBitmap(), new ImageUtils.SaveCallback() {
					@Override
					public void onSaved(File target) {
						imageUrls.add(target.getAbsolutePath());
					}

					@Override
					public void onError(Exception e) {
						ShareResultDispatcher.INSTANCE.notifyFailureWithException(activity, "图片不合法！", e);
					}
				});
			} catch (Exception e) {
				ShareResultDispatcher.INSTANCE.notifyFailureWithException(this.activity, "图片不合法！", e);
			}
			// imageUrls holds the saved path only if onSaved has already run by this point.
			params.putStringArrayList("imageUrl", imageUrls);
			if  (  !hasImage ) {
                this.tencent.shareToQzone(this.activity, params, this);
			} else {
				this.tencent.publishToQzone(this.activity, params, this);
			}
			return;
		} else {
			// The local path is the last fallback and is added without any check that the file
			// exists.
			imageUrls.add(this.shareAction.getImageLocalPath());
			if  (  !hasImage ) {
               params.putStringArrayList("imageUrl", imageUrls);
               this.tencent.shareToQzone(this.activity, params, this);
			   return;
			}else {
             params.putStringArrayList("imageUrl", imageUrls);
			}

		}
		 // Reached only from the web-path and local-path branches when hasImage is true.
		 this.tencent.publishToQzone(this.activity, params, this);
	}

    private void shareWebPage() {
        shareToQq(1);
    }

	private void shareLocalImage() {
        shareToQq(5);
    }

    /**
     * Warnings are ignored, so a warning alone sends no notification.
     */
    @Override
    public void onWarning(int i) {

    }

    @Override
    public void onComplete(Object o) {
        // Any completion is reported as success, whatever result object the SDK passes.
        ShareResultDispatcher.INSTANCE.notifySuccess(this.activity);
    }

    @Override
    public void onError(UiError uiError) {
        if (uiError != null) {
            // The message combines the SDK code and text; for example, code 7 and text "x" give "7
            // : x".
            ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, uiError.errorCode + " : " + uiError.errorMessage);
        } else
            ShareResultDispatcher.INSTANCE.notifyFailure(this.activity, "未知错误！");
    }

    @Override
    public void onCancel() {
        ShareResultDispatcher.INSTANCE.notifyCancel(this.activity);
	}

	/**
	 * Keeps the handler, the partly filled Bundle and the request type so that a finished download
	 * can complete the QQ share.
	 */
	static class NetworkImageCallback implements ImageUtils.DownloadCallback {
		final QqShareHandler handler;
		final Bundle bundle;
		final int reqType;

		public NetworkImageCallback(QqShareHandler handler, Bundle bundle, int type) {
			this.handler = handler;
			this.bundle = bundle;
			this.reqType = type;
		}

		@Override
		public void serverResponse(String path) {
			try {
				// Unlike the File overload, this one always uses imageLocalUrl, whatever the
				// request type.
				bundle.putString("imageLocalUrl", path);
				handler.tencent.shareToQQ(handler.activity, bundle, handler);
			} catch (Exception e) {
				ShareResultDispatcher.INSTANCE.notifyFailureWithException(handler.activity, "网络图片不合法！", e);
			}
		}

		@Override
		public void serverResponse(File file) {
			try {
				// The key is chosen by request type, by the same rule that shareToQq and
				// shareBitmap use.
				if (reqType == 5)
					bundle.putString("imageLocalUrl", file.getAbsolutePath());
				else
					bundle.putString("imageUrl", file.getAbsolutePath());
				handler.tencent.shareToQQ(handler.activity, bundle, handler);
			} catch (Exception e) {
				ShareResultDispatcher.INSTANCE.notifyFailureWithException(handler.activity, "网络图片不合法！", e);
			}
		}

		@Override
		public void serverResponseException(Exception e) {
			// The failure is reported on the UI thread through NetworkImageErrorTask, not on the
			// thread that called this method.
			handler.activity.runOnUiThread(new NetworkImageErrorTask(this, e));
		}
	}
}
