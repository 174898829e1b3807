/*
 * Wraps one immutable string, which OneShareAPI builds with null when the resource is missing.
 */
package com.brimemex.oneshare.core;

/**
 * One setting a platform handler reads at init, e.g. QQ_APPID.
 */
public class PlatformConfig {
	private final String value;

	public PlatformConfig(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
