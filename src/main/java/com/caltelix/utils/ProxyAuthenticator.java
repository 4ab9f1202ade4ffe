/*
 * Supplies the configured credentials only for proxy requests and only when a non-empty user is
 * set; otherwise it answers null. A null password is sent as an empty one.
 */
package com.caltelix.utils;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers proxy authentication requests with the configured user and password.
 */
public class ProxyAuthenticator extends Authenticator {
	private final String user;
	private final String password;

	public ProxyAuthenticator(String user, String password) {
		this.user = user;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return answer(getRequestorType());
	}

	/**
	 * Package-visible so that the dispatcher can pass in the requestor type of its own request,
	 * because getRequestorType here reflects only requests made to this instance.
	 */
	PasswordAuthentication answer(RequestorType type) {
		if (type != RequestorType.PROXY || user == null || user.length() == 0) {
			return null;
		}
		return new PasswordAuthentication(user, password != null ? password.toCharArray() : new char[0]);
	}
}
