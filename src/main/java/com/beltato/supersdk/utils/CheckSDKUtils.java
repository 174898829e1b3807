/*
 * Collects each interface name once, in the order of its first call, and logs it when it is new.
 */
package com.beltato.supersdk.utils;

import java.util.LinkedHashSet;
import java.util.Set;

/** Records which super SDK interfaces the game has called, for the integration check. */
public class CheckSDKUtils {
	private static final Set<String> called = new LinkedHashSet<String>();

	public static synchronized void setSuperCheckEnable(String name) {
		// add returns false for a name already present, so repeated calls log nothing.
		if (called.add(name)) {
			LogUtil.d("check", "called: " + name);
		}
	}

}
