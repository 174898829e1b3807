/*
 * Process-wide singleton holding a single version-update callback: setCallBack replaces any
 * earlier one, and getCallBack returns null until one is set.
 */
package com.beltato.supersdk.manager;

import com.beltato.supersdk.callback.UpdataVersionCallBack;

public final class UpdateCallbackHolder {
	private static UpdateCallbackHolder instance;

	private UpdataVersionCallBack callBack;

	private UpdateCallbackHolder() {
	}

	public static UpdateCallbackHolder getInstance() {
		if (instance == null) {
			instance = new UpdateCallbackHolder();
		}

		return instance;
	}

	public final void setCallBack(UpdataVersionCallBack callBack) {
		this.callBack = callBack;
	}

	public final UpdataVersionCallBack getCallBack() {
		return callBack;
	}
}
