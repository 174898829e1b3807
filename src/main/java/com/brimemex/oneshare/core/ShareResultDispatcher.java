/*
 * Keeps the one share that is waiting for a result and turns a handler's report into a call on
 * that share's IOneShareCallback. takeShareAction clears the waiting share as it reads it, so only
 * the first report reaches the callback; later reports are logged and dropped. While
 * OneShareAPI.init has an init callback set, failures go there and leave the waiting share alone.
 */
package com.brimemex.oneshare.core;

import android.app.Activity;
import android.util.Log;

import com.brimemex.oneshare.open.IOneShareCallback;
import com.brimemex.oneshare.open.IShareInitCallback;
import com.brimemex.oneshare.open.ShareAction;

/**
 * Hands a handler's result to the waiting share's callback, once, on the activity's UI thread.
 * A failure reported while the handlers initialize goes to the init callback instead.
 */
public enum ShareResultDispatcher {
	INSTANCE;

	private static final String TAG = "ShareResultDispatcher";
	private ShareAction shareAction;
	private IShareInitCallback initCallback;

	synchronized void setShareAction(ShareAction shareAction) {
		this.shareAction = shareAction;
	}

	public synchronized void setInitCallback(IShareInitCallback initCallback) {
		this.initCallback = initCallback;
	}

	/**
	 * Example: a WeChat share fails because the app is not installed, and that failure takes the
	 * action. A later success for the same share then finds null and is only logged.
	 */
	private synchronized ShareAction takeShareAction(String result) {
		ShareAction action = shareAction;
		shareAction = null;
		if (action == null)
			Log.w(TAG, result + " with no share waiting");
		return action;
	}

	public void notifySuccess(Activity activity) {
		final ShareAction action = takeShareAction("success");
		if (action != null)
			post(activity, new Runnable() {
				@Override
				public void run() {
					action.getCallback().onShareSucceed(action.getPlatformId());
				}
			});
	}

	public void notifyCancel(Activity activity) {
		final ShareAction action = takeShareAction("cancel");
		if (action != null)
			post(activity, new Runnable() {
				@Override
				public void run() {
					action.getCallback().onShareCancelled(action.getPlatformId());
				}
			});
	}

	public void notifyFailure(Activity activity, String msg) {
		notifyFailureWithException(activity, msg, null);
	}

	public void notifyFailureWithException(Activity activity, final String msg, final Exception e) {
		IShareInitCallback init;
		// The callback is read under the lock but called outside it, so it cannot hold up other
		// notifications.
		synchronized (this) {
			init = initCallback;
		}
		if (init != null) {
			init.onInitFailed(msg);
			return;
		}
		final ShareAction action = takeShareAction("failure " + msg);
		if (action != null)
			post(activity, new Runnable() {
				@Override
				public void run() {
					IOneShareCallback callback = action.getCallback();
					callback.onShareFailed(action.getPlatformId(), msg);
					if (e != null)
						callback.handleShareException(e);
				}
			});
	}

	private static void post(Activity activity, Runnable task) {
		// Without an activity the callback runs at once on the reporting thread, which may not be
		// the UI thread.
		if (activity != null)
			activity.runOnUiThread(task);
		else
			task.run();
	}
}
