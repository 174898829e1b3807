/*
 * Runnable that reports a failed network-image download as a share failure, using the activity of
 * the callback's handler; NetworkImageCallback posts it to the UI thread.
 */
package com.brimemex.oneshare.qq;

import com.brimemex.oneshare.core.ShareResultDispatcher;

class NetworkImageErrorTask implements Runnable {
	final QqShareHandler.NetworkImageCallback callback;
	final Exception exception;

	NetworkImageErrorTask(QqShareHandler.NetworkImageCallback callback, Exception e) {
		this.callback = callback;
		this.exception = e;
	}

	@Override
	public void run() {
		ShareResultDispatcher.INSTANCE.notifyFailureWithException(callback.handler.activity, "网络图片错误！", exception);
	}
}
