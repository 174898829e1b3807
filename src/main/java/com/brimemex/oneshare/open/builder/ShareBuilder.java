/*
 * Each subclass constructor passes its content type to the base constructor. Every setter writes
 * straight into the shared action and returns the builder, so calls can be chained.
 */
package com.brimemex.oneshare.open.builder;

import com.brimemex.oneshare.open.ShareAction;

/**
 * Fills a ShareAction; each builder sets its content type. T is the builder itself, so chained
 * calls keep its own methods.
 */
public abstract class ShareBuilder<T extends ShareBuilder<T>> {
	protected final ShareAction action;

	protected ShareBuilder(ShareAction action, int contentType) {
		this.action = action;
		action.setContentType(contentType);
	}

	@SuppressWarnings("unchecked")
	private T self() {
		// The cast holds only if each subclass names itself as T, as ImageBuilder and
		// WebPageBuilder do.
		return (T) this;
	}

	/** The link the share opens. */
	public T withUrl(String url) {
		action.setWebUrl(url);
		return self();
	}

	public T setTitle(String title) {
		action.setTitle(title);
		return self();
	}

	public T setDescription(String description) {
		action.setDescription(description);
		return self();
	}

	public T setAppName(String appName) {
		action.setAppName(appName);
		return self();
	}

	/** An http(s) path is a web image, downloaded when the platform needs a file; else a local file. */
	protected T withImage(String path) {
		if (path != null && (path.startsWith("http://") || path.startsWith("https://")))
			action.setImageWebPath(path);
		else
			action.setImageLocalPath(path);
		return self();
	}

	public ShareAction build() {
		// Returns the same action the builder keeps, so builder calls made after this still change
		// it.
		return action;
	}
}
