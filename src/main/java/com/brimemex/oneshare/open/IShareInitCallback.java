/*
 * onInitFailed may come once for each failing handler, and onInitSucceed only when no handler
 * failed.
 */
package com.brimemex.oneshare.open;

public interface IShareInitCallback {
	void onInitFailed(String msg);

	void onInitSucceed();
}
