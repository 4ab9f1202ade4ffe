package com.zenriro.logiweb.api_internal.main;

/**
 * A remote call failed; the message is the server's fault text or the transport error.
 */
public class CallException extends Exception {
	private static final long serialVersionUID = 1L;

	private final Object why;

	public CallException(String message, Object why) {
		super(message, (why instanceof Throwable) ? (Throwable) why : null);
		this.why = why;
	}

	public Object getWhy() {
		return why;
	}
}
