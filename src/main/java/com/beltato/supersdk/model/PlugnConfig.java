/*
 * Exposes its two fields through getters only; nothing here sets them.
 */
package com.beltato.supersdk.model;

/** One entry of assets/beltato_plugin_config.json: plugin type and class name. */
public class PlugnConfig {
	private int type;
	private String plugnName;

	public int getType() {
		return type;
	}

	public String getPlugnName() {
		return plugnName;
	}
}
