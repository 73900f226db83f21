/*
 * Wraps the loaded configuration Properties with typed getters that trim each value before use.
 */
package com.evvavio.sdk;

import java.util.Properties;

/**
 * assets 中配置文件的参数。没有的键：getString 为 null，getBoolean 为 false，getInt 为 0。
 */
public class SDKParams {

	private final Properties values;

	public SDKParams(Properties values) {
		this.values = values;
	}

	public String getString(String key) {
		String value = values.getProperty(key);
		return value == null ? null : value.trim();
	}

	public boolean getBoolean(String key) {
		// parseBoolean ignores case, so "TRUE" gives true, while null or any other text gives
		// false.
		return Boolean.parseBoolean(getString(key));
	}

	public int getInt(String key) {
		String value = getString(key);
		// A present but non-numeric value such as "abc" makes parseInt throw
		// NumberFormatException.
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	}
}
