/*
 * Wraps one integer in a single "Value" slot; the int constructor first runs the no-argument one
 * to declare the slot and then fills it.
 */
package com.zenriro.logiweb.api.impl;

import com.zenriro.logiweb.api.common.IntegerWrapper;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class IntegerWrapperImpl extends GenericParameter implements IntegerWrapper {

	public IntegerWrapperImpl() {
		super("IntegerWrapper", 1);
		setIntegerProperty(0, "Value", null);
	}

	public IntegerWrapperImpl(int value) {
		this();
		changeProperty(0, new Integer(value));
	}

	public int getValue() {
		// Throws NullPointerException if the slot was never filled.
		return ((Integer) getPropertyValue(0)).intValue();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
