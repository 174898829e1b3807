/*
 * Wraps a map of config values. setConfigs keeps the given map object itself and turns null into a
 * new empty map.
 */
package com.beltato.supersdk.model;

import java.util.HashMap;
import java.util.Map;

/** The game config (assets/beltato_game_config.json) as key/value pairs. */
public class SDKConfigObject {
	private Map<String, Object> configs = new HashMap<String, Object>();

	@SuppressWarnings("unchecked")
	public void setConfigs(Map configs) {
		this.configs = configs == null ? new HashMap<String, Object>() : configs;
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	/** The value as text; null for an absent key. */
	public String getString(String key) {
		Object value = configs.get(key);
		// String.valueOf turns values that are not text into text, e.g. 3 gives "3"; a key stored
		// with a null value also returns null.
		return value == null ? null : String.valueOf(value);
	}

	public void put(String key, Object value) {
		configs.put(key, value);
	}

	public void remove(String key) {
		configs.remove(key);
	}
}
