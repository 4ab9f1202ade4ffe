/*
 * A key and value string pair held in two indexed slots, 0 for the key and 1 for the value. The
 * getters return the stored values without turning null into empty strings.
 */
package com.zenriro.logiweb.api.impl;

import com.zenriro.logiweb.api.common.UserProperty;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class UserPropertyImpl extends GenericParameter implements UserProperty {

	public UserPropertyImpl() {
		super("UserProperty", 2);
		setStringProperty(0, "Key", null);
		setStringProperty(1, "Value", null);
	}

	public String getKey() {
		return (String) getPropertyValue(0);
	}

	public String getValue() {
		return (String) getPropertyValue(1);
	}

	public void setKey(String key) {
		changeProperty(0, key);
	}

	public void setValue(String value) {
		changeProperty(1, value);
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
