/*
 * ShareResultDispatcher calls at most one outcome per share, and handleShareException follows
 * onShareFailed when the failure carried an exception.
 */
package com.brimemex.oneshare.open;

/**
 * The result of one share. The int is the share's platform id.
 */
public interface IOneShareCallback {
	void onShareSucceed(int platformId);

	void onShareFailed(int platformId, String msg);

	void onShareCancelled(int platformId);

	void handleShareException(Exception e);
}
