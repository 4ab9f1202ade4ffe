/*
 * Read-only view that pairs a vehicle with an event rule, each given by its id and denotation.
 */
package com.zenriro.logiweb.api.event;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface EventRuleVehicleMappingOut extends BaseInterface {
	public int getVehicleId();
	public String getVehicleDenotation();
	public int getEventRuleId();
	public String getEventRuleDenotation();

	public String toString();
}
