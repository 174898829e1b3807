/*
 * Forwards the three application proxy events to an IApp built by the factory in init, and itself
 * implements IApp so it can stand in for one. Before init, or when the factory gave no service,
 * each event is dropped.
 */
package com.beltato.supersdk.components;

import android.content.Context;
import android.content.res.Configuration;

import com.beltato.supersdk.face.IApp;
import com.beltato.supersdk.manager.ComponentFactory;

public class KPApp implements IApp {
	/**
	 * Holds the IApp from the factory; it stays null until init runs.
	 */
	private IApp authComponent;
	private static KPApp instance;

	public static KPApp getInstance() {
		if (instance == null) {
			instance = new KPApp();
		}
		return instance;
	}

	public void init() {
		this.authComponent = ((IApp) ComponentFactory.getInstance()
				.createComponent(7));
	}

	public void onProxyAttachBaseContext(Context paramContext) {
		if (this.authComponent == null) {
			return;
		}
		this.authComponent.onProxyAttachBaseContext(paramContext);
	}

	public void onProxyConfigurationChanged(Configuration paramConfiguration) {
		if (this.authComponent == null) {
			return;
		}
		this.authComponent.onProxyConfigurationChanged(paramConfiguration);
	}

	public void onProxyCreate() {
		if (this.authComponent == null) {
			return;
		}
		this.authComponent.onProxyCreate();
	}
}
