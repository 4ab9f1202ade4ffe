/*
 * Wraps one string in a "Value" slot. The one-argument constructor declares the slot through
 * this() before storing the value, and getValue gives back null unchanged.
 */
package com.zenriro.logiweb.api.impl;

import com.zenriro.logiweb.api.common.StringWrapper;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class StringWrapperImpl extends GenericParameter implements StringWrapper {

	public StringWrapperImpl() {
		super("StringWrapper", 1);
		setStringProperty(0, "Value", null);
	}

	public StringWrapperImpl(String value) {
		this();
		changeProperty(0, value);
	}

	public String getValue() {
		return (String) getPropertyValue(0);
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
