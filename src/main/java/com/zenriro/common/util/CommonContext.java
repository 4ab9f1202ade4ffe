package com.zenriro.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The program-wide key/value context (API, user, authorizations, ...).
 */
public class CommonContext {

	private static final Map<String, Object> map = new ConcurrentHashMap<String, Object>();

	public static Object get(String key) {
		return map.get(key);
	}

	/** Sets a value; null removes the key. */
	public static void set(String key, Object value) {
		if (value == null)
			map.remove(key);
		else
			map.put(key, value);
	}

	public static Object remove(String key) {
		return map.remove(key);
	}

	public static void clear() {
		map.clear();
	}
}
