/*
 * A single shared authenticator whose delegate is replaced on every getInstance call, so the last
 * ProxyAuthenticator passed answers all later requests. With a null delegate, every request gets
 * null.
 */
package com.caltelix.utils;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * The one default authenticator; it hands each request to the proxy authenticator given last.
 */
public class ProxyAuthenticatorDispatcher extends Authenticator {
	private static ProxyAuthenticatorDispatcher instance;
	/**
	 * Volatile so that request threads see a delegate set under the class lock without taking that
	 * lock themselves.
	 */
	private volatile ProxyAuthenticator current;

	public static synchronized ProxyAuthenticatorDispatcher getInstance(ProxyAuthenticator authenticator) {
		if (instance == null) {
			instance = new ProxyAuthenticatorDispatcher();
		}
		instance.current = authenticator;
		return instance;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		// Read once into a local, so a replacement made between the check and the call cannot
		// cause a NullPointerException.
		ProxyAuthenticator a = current;
		return a != null ? a.answer(getRequestorType()) : null;
	}
}
