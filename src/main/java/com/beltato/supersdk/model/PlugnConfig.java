package com.beltato.supersdk.model;

/** One entry of assets/beltato_plugin_config.json: plugin type and class name. */
public class PlugnConfig {
	private int type;
	private String plugnName;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPlugnName() {
		return plugnName;
	}

	public void setPlugnName(String plugnName) {
		this.plugnName = plugnName;
	}
}
