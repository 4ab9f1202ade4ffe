/*
 * Read-only result view of an event rule, covering its category, event, vehicle, markup and mail
 * details.
 */
package com.zenriro.logiweb.api.event;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface EventRuleOut extends BaseInterface {
	public EventRuleKey getKey();
	public int getCategoryId();
	public String getCategoryDenotation();
	public int getEventId();
	public String getEventDenotation();
	public String getDenotation();
	public int getVehicleId();
	/**
	 * Each of the two int getters has an isSet check beside it, because an int alone cannot
	 * express an absent value.
	 */
	public boolean isVehicleIdSet();
	public String getVehicleDenotation();
	public int getMarkup();
	public boolean isMarkupSet();
	public String getEMailAddress();
	public int getId();

	public String toString();
}
