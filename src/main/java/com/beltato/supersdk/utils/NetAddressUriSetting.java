/*
 * Gives KPAppSetting's key/value calls a separate preferences file named "kp_net_address", through
 * its own singleton.
 */
package com.beltato.supersdk.utils;

import android.content.Context;

/** The endpoint addresses fetched at auth, by their number, in the "kp_net_address" file. */
public class NetAddressUriSetting extends KPAppSetting {
	/**
	 * Separate from KPAppSetting.instance, so this singleton always points at "kp_net_address".
	 */
	private static NetAddressUriSetting instance;

	private NetAddressUriSetting(Context context) {
		super(context, "kp_net_address");
	}

	public static synchronized NetAddressUriSetting getInstance(Context context) {
		if (instance == null) {
			instance = new NetAddressUriSetting(context);
		}
		return instance;
	}
}
