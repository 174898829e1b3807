/*
 * Forwards exit, release, identity queries, Activity lifecycle events and key presses to the
 * service the factory builds in init. Every method checks that service first: void methods return,
 * the string getters return null, and onKeyDown returns false when it is missing. Only release,
 * exitGame and onCreate do anything besides forwarding.
 */
package com.beltato.supersdk.components;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.face.IOther;
import com.beltato.supersdk.manager.ComponentFactory;
import com.beltato.supersdk.utils.CheckSDKUtils;
import com.beltato.supersdk.utils.LogUtil;
import com.reyun.sdk.ReYunTrack;

public final class OtherComponent {
	private static OtherComponent instance;
	private IOther otherService;

	public static OtherComponent getInstance() {
		if (instance == null) {
			instance = new OtherComponent();
		}
		return instance;
	}

	public final void init() {
		this.otherService = ((IOther) ComponentFactory.getInstance()
				.createComponent(6));
	}

	public final void release() {
		// Called before the null check, so the ReYun tracker exits even when no service exists.
		ReYunTrack.exitSdk();
		if (this.otherService == null) {
			return;
		}
		// Set only when a service exists, just before that service is released.
		CheckSDKUtils.setSuperCheckEnable("kpsuper_release");
		this.otherService.release();
	}

	public final void exitGame(KPExitCallBack paramKPExitCallBack) {
		if (this.otherService == null) {
			return;
		}
		CheckSDKUtils.setSuperCheckEnable("kpsuper_release");
		// Whether and how the callback is called is up to the service; without a service it is
		// never called.
		this.otherService.exitGame(paramKPExitCallBack);
	}

	public final String getUserId() {
		// A null here can mean there is no service, and callers cannot tell that apart from a null
		// the service returns.
		if (this.otherService == null)
			return null;
		return this.otherService.getUserId();
	}

	public final String getSessionId() {
		if (this.otherService == null)
			return null;
		return this.otherService.getSessionId();
	}

	public final String getGameId() {
		if (this.otherService == null)
			return null;
		return this.otherService.getGameId();
	}

	public final void onResume(Activity paramActivity) {
		if (this.otherService == null) {
			return;
		}
		this.otherService.onResume(paramActivity);
	}

	/**
	 * false can also mean that no service was asked, not only what a false from the service means.
	 */
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (this.otherService == null) {
			return false;
		}
		return this.otherService.onKeyDown(keyCode, event);
	}

	public final void onCreate(Activity paramActivity) {
		// Logged before the check, so the message appears even without a service.
		LogUtil.d("superlife", "create");
		if (this.otherService == null) {
			return;
		}
		this.otherService.onCreate(paramActivity);
	}

	public final void onDestroy(Activity paramActivity) {
		if (this.otherService == null) {
			return;
		}
		this.otherService.onDestroy(paramActivity);
	}

	public final void onNewIntent(Intent paramIntent) {
		if (this.otherService == null) {
			return;
		}
		this.otherService.onNewIntent(paramIntent);
	}

	public final void onActivityResult(int requestCode, int resultCode,
			Intent paramIntent) {
		if (this.otherService == null) {
			return;
		}
		// All three values are passed on unchanged, including a null intent.
		this.otherService.onActivityResult(requestCode, resultCode, paramIntent);
	}

	public final void onConfigurationChanged(Configuration paramConfiguration) {
		if (this.otherService == null) {
			return;
		}
		this.otherService.onConfigurationChanged(paramConfiguration);
	}

	public final void onRestart(Activity paramActivity) {
		if (this.otherService == null) {
			return;
		}
		this.otherService.onRestart(paramActivity);
	}

	public final void onStart(Activity paramActivity) {
		if (this.otherService == null) {
			return;
		}
		this.otherService.onStart(paramActivity);
	}

	public final void onPause(Activity paramActivity) {
		if (this.otherService == null) {
			return;
		}
		this.otherService.onPause(paramActivity);
	}

	public final void onStop(Activity paramActivity) {
		if (this.otherService == null) {
			return;
		}
		this.otherService.onStop(paramActivity);
	}
}
