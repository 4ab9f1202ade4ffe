/*
 * Read-only pairing of an order, given by id and external number, with a share user, given by id
 * and name.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface ShareUserOrderMappingOut extends BaseInterface {
	public int getOrderId();
	public String getOrderExternalNumber();
	public int getShareUserId();
	public String getShareUserName();

	public String toString();
}
