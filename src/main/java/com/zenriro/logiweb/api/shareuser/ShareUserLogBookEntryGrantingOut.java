/*
 * Read-only view of one log-book entry grant to a share user: vehicle, entry type and share user
 * ids with their display texts. The vehicle and entry type ids each come with an isSet flag beside
 * the int getter, since an int cannot itself be empty.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface ShareUserLogBookEntryGrantingOut extends BaseInterface {
	public int getVehicleId();
	public boolean isVehicleIdSet();
	public String getVehicleDenotation();
	public int getLogBookEntryTypeId();
	public boolean isLogBookEntryTypeIdSet();
	public String getLogBookEntryTypeCode();
	public String getLogBookEntryTypeDescription();
	public int getShareUserId();
	public String getShareUserName();

	public String toString();
}
