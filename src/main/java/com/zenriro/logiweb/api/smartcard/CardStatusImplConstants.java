/*
 * Package-private string keys, one each for the company card id, company card number and status
 * filters.
 */
package com.zenriro.logiweb.api.smartcard;

/**
Internal use only.
*/

interface CardStatusImplConstants  {
    public static final String Filter_CompanyCardId = "CRC_CARD_ID";
    public static final String Filter_CompanyCardNumber = "CRC_CARD_NUMBER";
	public static final String Filter_Status = "CRC_LAST_STATUS";
}
