/*
 * Fills an image share. The single image path goes through ShareBuilder.withImage, and the list is
 * stored on the action as it is.
 */
package com.brimemex.oneshare.open.builder;

import com.brimemex.oneshare.open.ShareAction;

import java.util.ArrayList;

/**
 * An image share (content type 102). To QZone it is published as images only.
 */
public class ImageBuilder extends ShareBuilder<ImageBuilder> {
	public ImageBuilder(ShareAction action) {
		super(action, ShareAction.CONTENT_IMAGE);
		action.setOnlyShareImage(true);
	}

	public ImageBuilder withImagePath(String path) {
		// Gets the same web-or-local split as a web page thumb.
		return withImage(path);
	}

	/** Entries are file paths or Bitmaps. */
	public ImageBuilder withImagePathArrayList(ArrayList<?> pathList) {
		action.setPathList(pathList);
		return this;
	}
}
