/*
 * Formats bytes as upper-case hexadecimal, two digits per byte, with a space after each byte in
 * array form.
 */
package com.zenriro.logiweb.scr;

public final class Util
{
	public static String getHexString(byte b)
	{
		// Masking maps a signed byte into 0..255, so (byte)-1 becomes 255 and prints "FF".
		return getHexString((int)b & 0x000000ff);
	}
	
	public static String getHexString(int b)
	{
		String hex = Integer.toHexString(b).toUpperCase();
		// Only single digits are padded; an int above 255 yields three or more digits.
		return (hex.length() == 1) ? "0" + hex : hex;
	}
	
	public static String getHexString(byte[] ba)
	{
		// A null or empty array yields an empty string.
		if (ba != null && ba.length > 0)
			return getHexString(ba, 0, ba.length);
		else
			return new String();
	}
	
	public static String getHexString(byte[] ba, int of, int len)
	{
		StringBuffer sb = new StringBuffer();
		for (int c=of+len, i=of; i<c; i++)
			sb.append(getHexString(ba[i])+" ");
		return sb.toString();
	}
}
