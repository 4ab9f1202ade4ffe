package com.zenriro.logiweb.api_internal.soap;

/**
 * The server answered with a SOAP fault; the message is its faultstring.
 */
public class SOAPServerFaultException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SOAPServerFaultException(String faultString) {
		super(faultString);
	}
}
