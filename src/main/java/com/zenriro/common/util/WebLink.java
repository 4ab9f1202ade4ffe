package com.zenriro.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A URL to which query parameters are appended (URL encoded).
 */
public class WebLink {

	private final StringBuilder url;

	public WebLink(String url) {
		this.url = new StringBuilder(url);
	}

	public void appendParameter(String name, String value) {
		url.append(url.indexOf("?") >= 0 ? '&' : '?').append(encode(name)).append('=').append(encode(value));
	}

	/**
	 * Appends the user (already URL encoded) under userParam and a fresh one-time token under
	 * tokenParam, for a portal login.
	 */
	public void secureOTP(String userParam, String tokenParam, String encodedUser) {
		url.append(url.indexOf("?") >= 0 ? '&' : '?').append(encode(userParam)).append('=').append(encodedUser);
		appendParameter(tokenParam, java.util.UUID.randomUUID().toString());
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s != null ? s : "", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return url.toString();
	}
}
