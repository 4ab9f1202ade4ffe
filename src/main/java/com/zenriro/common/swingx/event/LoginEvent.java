/*
 * Carries the name and password from the login dialog to login listeners; both are fixed at
 * construction.
 */
package com.zenriro.common.swingx.event;

import java.util.EventObject;

/**
 * The user name and password entered in the login dialog.
 */
public class LoginEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final String username;
	private final String password;

	public LoginEvent(Object source, String username, String password) {
		// EventObject's constructor rejects a null source with an IllegalArgumentException; the
		// name and password are stored as given.
		super(source);
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
