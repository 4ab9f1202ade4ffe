package com.zenriro.common.util;

/**
 * An object carrying named values (like {@link javax.swing.Action}).
 */
public interface Propertied {

	Object getValue(String key);

	void putValue(String key, Object value);
}
