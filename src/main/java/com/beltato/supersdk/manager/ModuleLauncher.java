/*
 * Static launch builds a PatchControl for the given context and calls checkPatch; the singleton
 * instance holds no state.
 */
package com.beltato.supersdk.manager;

import android.content.Context;

import com.beltato.supersdk.control.PatchControl;

public final class ModuleLauncher {

	private static ModuleLauncher instance;

	private ModuleLauncher() {
	}

	public static void launch(Context context) {
		new PatchControl(context).checkPatch();
	}

	public static ModuleLauncher getInstance() {
		if (instance == null) {
			instance = new ModuleLauncher();
		}

		return instance;
	}
}
