package com.zenriro.logiweb.api_internal.soap;

/**
 * The server (or a proxy) answered with something other than a SOAP envelope.
 */
public class SOAPServerUnexpectedHTMLAnswerException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SOAPServerUnexpectedHTMLAnswerException(String message) {
		super(message);
	}
}
