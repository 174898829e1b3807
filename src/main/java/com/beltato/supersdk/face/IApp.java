/*
 * Hooks a plugin implements to follow the host Application's base-context attach, creation and
 * configuration changes.
 */
package com.beltato.supersdk.face;

import android.content.Context;
import android.content.res.Configuration;

/** Plugin type 7: the application proxy. */
public interface IApp {
	void onProxyAttachBaseContext(Context context);

	void onProxyCreate();

	void onProxyConfigurationChanged(Configuration newConfig);
}
