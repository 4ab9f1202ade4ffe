/*
 * Signals a logout and carries nothing but its source object; toString gives only the class name.
 */
package com.zenriro.common.swingx.event;

import java.util.EventObject;

public class LogoutEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public LogoutEvent(Object source) {
		super(source);
	}

	@Override
	public String toString() {
		return LogoutEvent.class.getSimpleName();
	}
}
