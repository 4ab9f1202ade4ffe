/*
 * Carries an old and a new password from a source object to listeners; both values are stored
 * exactly as given, null included, and the setters can replace them after construction.
 */
package com.zenriro.common.swingx.event;

import java.util.EventObject;

public class ChangePasswordEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private String oldPassword;

	private String newPassword;

	public ChangePasswordEvent(Object source, String oldPassword, String newPassword) {
		super(source);
		setOldPassword(oldPassword);
		setNewPassword(newPassword);
	}

	public void setOldPassword(String password) {
		this.oldPassword = password;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setNewPassword(String password) {
		this.newPassword = password;
	}

	public String getNewPassword() {
		return newPassword;
	}

	/**
	 * Returns only the class name, so logging or printing the event never shows either password.
	 */
	@Override
	public String toString() {
		return ChangePasswordEvent.class.getSimpleName();
	}
}
