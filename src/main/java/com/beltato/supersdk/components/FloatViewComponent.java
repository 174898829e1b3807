/*
 * Forwards show and close requests for the floating view to the service the factory builds in
 * init. Until init has stored a service, both requests are ignored, and only close sets a check
 * key before forwarding.
 */
package com.beltato.supersdk.components;

import android.content.Context;

import com.beltato.supersdk.face.IFloatView;
import com.beltato.supersdk.manager.ComponentFactory;
import com.beltato.supersdk.utils.CheckSDKUtils;

public final class FloatViewComponent {
	private IFloatView floatView;
	private static FloatViewComponent instance;

	public static FloatViewComponent getInstance() {
		if (instance == null) {
			instance = new FloatViewComponent();
		}
		return instance;
	}

	public final void init() {
		this.floatView = ((IFloatView) ComponentFactory.getInstance()
				.createComponent(5));
	}

	public final void showFloatView(Context paramContext) {
		if (this.floatView == null) {
			return;
		}
		this.floatView.showFloatView(paramContext);
	}

	public final void closeFloatView(Context paramContext) {
		if (this.floatView == null) {
			return;
		}
		CheckSDKUtils.setSuperCheckEnable("kpsuper_closeFloatView");
		this.floatView.closeFloatView(paramContext);
	}
}
