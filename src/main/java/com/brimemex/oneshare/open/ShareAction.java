/*
 * Carries everything about one share from the builder to a platform handler. The platform id and
 * the callback are fixed when the action is built. A ShareBuilder subclass fills in the rest, the
 * handlers read it, and ShareResultDispatcher uses the id and the callback to report the outcome.
 */
package com.brimemex.oneshare.open;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * One share request, filled by a builder from open.builder.
 */
public class ShareAction {
	/**
	 * Content types start at 101. A new action has 0 until a builder sets one, and the WeChat and
	 * Weibo handlers refuse everything except image and web page.
	 */
	public static final int CONTENT_TEXT = 101;
	public static final int CONTENT_IMAGE = 102;
	public static final int CONTENT_WEB_PAGE = 103;
	public static final int CONTENT_APP = 104;

	/**
	 * Platform ids are the keys of ShareManager's handler map, and an id outside 0 to 4 fails
	 * because no handler is found.
	 */
	public static final int PLATFORM_WX_FRIEND = 0;
	public static final int PLATFORM_WX_MOMENTS = 1;
	public static final int PLATFORM_WEIBO = 2;
	public static final int PLATFORM_QQ = 3;
	public static final int PLATFORM_QZONE = 4;

	private final int platformId;
	/**
	 * The dispatcher calls this without a null check, so it must not be null.
	 */
	private final IOneShareCallback callback;
	private int contentType;
	private boolean onlyShareImage;
	private String title;
	private String description;
	private String webUrl;
	private String appName;
	/**
	 * ShareBuilder.withImage fills one of these two paths per call, and ImageUtils.localImage uses
	 * the web path whenever it is non-empty.
	 */
	private String imageWebPath;
	private String imageLocalPath;
	private Bitmap imageBitmap;
	private ArrayList<?> pathList;

	public ShareAction(int platformId, IOneShareCallback callback) {
		this.platformId = platformId;
		this.callback = callback;
	}

	/**
	 * Makes a builder of the given class for a new action on the platform; the builder's build()
	 * returns the action.
	 */
	public static <B> B newAction(Class<B> builder, int platformId, IOneShareCallback callback) {
		try {
			// Example: newAction(ImageBuilder.class, PLATFORM_QQ, cb) runs new ImageBuilder(new
			// ShareAction(3, cb)), which sets content type 102. A class without a public
			// constructor that takes a ShareAction fails here.
			return builder.getConstructor(ShareAction.class).newInstance(new ShareAction(platformId, callback));
		} catch (Exception e) {
			throw new IllegalArgumentException("not a share builder: " + builder, e);
		}
	}

	public int getPlatformId() { return platformId; }

	public IOneShareCallback getCallback() { return callback; }

	public int getContentType() { return contentType; }

	public void setContentType(int contentType) { this.contentType = contentType; }

	public boolean isOnlyShareImage() { return onlyShareImage; }

	public void setOnlyShareImage(boolean onlyShareImage) { this.onlyShareImage = onlyShareImage; }

	public String getTitle() { return title; }

	public void setTitle(String title) { this.title = title; }

	public String getDescription() { return description; }

	public void setDescription(String description) { this.description = description; }

	public String getWebUrl() { return webUrl; }

	public void setWebUrl(String webUrl) { this.webUrl = webUrl; }

	public String getAppName() { return appName; }

	public void setAppName(String appName) { this.appName = appName; }

	public String getImageWebPath() { return imageWebPath; }

	public void setImageWebPath(String imageWebPath) { this.imageWebPath = imageWebPath; }

	public String getImageLocalPath() { return imageLocalPath; }

	public void setImageLocalPath(String imageLocalPath) { this.imageLocalPath = imageLocalPath; }

	public Bitmap getImageBitmap() { return imageBitmap; }


	public ArrayList<?> getPathList() { return pathList; }

	public void setPathList(ArrayList<?> pathList) { this.pathList = pathList; }
}
