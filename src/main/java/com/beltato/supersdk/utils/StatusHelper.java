/*
 * Gives KPAppSetting's key/value calls a separate preferences file named "kp_status", through its
 * own singleton.
 */
package com.beltato.supersdk.utils;

import android.content.Context;

/** Run state of the SDK (pay in progress, installed patch), in the "kp_status" file. */
public class StatusHelper extends KPAppSetting {
	/**
	 * Separate from the parent's singleton, so this one always points at "kp_status".
	 */
	private static StatusHelper instance;

	private StatusHelper(Context context) {
		super(context, "kp_status");
	}

	public static synchronized StatusHelper getInstance(Context context) {
		if (instance == null) {
			instance = new StatusHelper(context);
		}
		return instance;
	}
}
