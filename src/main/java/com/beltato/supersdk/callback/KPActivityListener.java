/*
 * Declares the callbacks a listener receives for Activity lifecycle steps, new intents, activity
 * results, configuration changes and key presses. Only the lifecycle methods get the Activity;
 * onNewIntent, onActivityResult and onConfigurationChanged get just their event data.
 */
package com.beltato.supersdk.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

public abstract interface KPActivityListener {
	public abstract void onCreate(Activity paramActivity);

	public abstract void onDestroy(Activity paramActivity);

	public abstract void onNewIntent(Intent paramIntent);

	public abstract void onActivityResult(int requestCode, int resultCode,
			Intent paramIntent);

	public abstract void onConfigurationChanged(Configuration paramConfiguration);

	public abstract void onRestart(Activity paramActivity);

	public abstract void onStart(Activity paramActivity);

	public abstract void onPause(Activity paramActivity);

	public abstract void onResume(Activity paramActivity);

	public abstract void onStop(Activity paramActivity);

	public abstract boolean onKeyDown(int keyCode, KeyEvent event);
}
