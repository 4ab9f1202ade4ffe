package com.zenriro.logiweb.api.common;

import com.zenriro.logiweb.api_internal.soap.SOAPServerFaultException;

/**
 * Thrown by every API call that fails; the message is the server's or the transport's error text.
 */
public class ApiException extends Exception {
	private static final long serialVersionUID = 1L;

	public ApiException(String message) {
		super(message);
	}

	public ApiException(String message, Throwable cause) {
		super(message, cause);
	}

	/** The text to show to the user. */
	public String getErrorText() {
		return getMessage();
	}

	/** The SOAP server reports no error codes, so this is always 0. */
	public int getCode() {
		return 0;
	}

	/**
	 * True unless the server refused the call with a fault of its own (wrong password, invalid
	 * input, ...): a transport or program error.
	 */
	public boolean isInternalError() {
		for (Throwable t = getCause(); t != null; t = t.getCause()) {
			if (t instanceof SOAPServerFaultException) {
				return false;
			}
		}
		return true;
	}
}
