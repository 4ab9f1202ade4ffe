/*
 * Integer codes for data type (0 to 2) and status (6 to 13) values. Status codes are not declared
 * in numeric order: STATUS_CARD_NEEDED is 9, while the two codes declared after it are 7 and 8.
 */
package com.zenriro.logiweb.api.smartcard;

/**
Smartcard constants
*/

public interface SmartCardConstants 
{
	
	public static final int NO_DATA = 0;

	public static final int DATA_READER = 1;

	public static final int DATA_CARD = 2;
	
	public static final int STATUS_CARD_NOT_NEEDED = 6;
	
	public static final int STATUS_CARD_NEEDED = 9;	

	public static final int STATUS_SCR_CARD_AVAILABLE = 7;
	
	public static final int STATUS_SCR_CARD_REMOVED = 8;
	
	public static final int STATUS_SCR_CARD_AUTH_OK = 10;

	public static final int STATUS_SCR_CARD_AUTH_ABORTED = 11;
	
	public static final int STATUS_AUTH_START = 12;
	
	public static final int STATUS_AUTH_PROXY = 13;
}
