package com.zenriro.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link Propertied} keeping its values in a map.
 */
public class DefaultPropertied implements Propertied {

	private final Map<String, Object> values = new HashMap<String, Object>();

	public Object getValue(String key) {
		return values.get(key);
	}

	public void putValue(String key, Object value) {
		values.put(key, value);
	}
}
