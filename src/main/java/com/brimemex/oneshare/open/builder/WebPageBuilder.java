/*
 * Builds a web page share whose thumb path gets the same web-or-local split as an image.
 */
package com.brimemex.oneshare.open.builder;

import com.brimemex.oneshare.open.ShareAction;

/**
 * A web page share (content type 103): the link from withUrl with a thumb image.
 */
public class WebPageBuilder extends ShareBuilder<WebPageBuilder> {
	public WebPageBuilder(ShareAction action) {
		super(action, ShareAction.CONTENT_WEB_PAGE);
	}

	public WebPageBuilder withThumb(String path) {
		return withImage(path);
	}
}
