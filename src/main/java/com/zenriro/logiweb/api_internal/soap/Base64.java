package com.zenriro.logiweb.api_internal.soap;

/**
 * The text form of the SOAP-ENC:base64 wire type.
 */
public class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/** Line breaks and other characters outside the alphabet are ignored. */
	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
