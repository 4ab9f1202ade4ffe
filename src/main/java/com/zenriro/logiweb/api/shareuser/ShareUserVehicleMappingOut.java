/*
 * Read-only pairing of a vehicle, given by id and denotation, with a share user, given by id and
 * name.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface ShareUserVehicleMappingOut extends BaseInterface {
	public int getVehicleId();
	public String getVehicleDenotation();
	public int getShareUserId();
	public String getShareUserName();

	public String toString();
}
