/*
 * Read-only view of one smart card returned by a query: id, company card id and number, status,
 * last MSDL date and the number of waiting MSDL.
 */
package com.zenriro.logiweb.api.smartcard;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

import java.util.Date;

public interface SmartCardOut extends BaseInterface
{
	public  int getId();
	
	public  String getCompanyCardId();
	
	public  int getStatus();
	
	public  Date getLastMSDL();
	
	public  int getNumberWaitingMSDL();
	
	public  String getCompanyCardNumber();
	
	public String toString();
}
