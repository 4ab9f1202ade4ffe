/*
 * Abstract entry point for the event module, covering reads of event categories, events and event
 * rules, creating, updating, deleting and triggering rules, and adding or removing rule-to-vehicle
 * mappings. Callers get an instance through createInstance, which binds it to an ApiBase, and
 * every operation reports failure as ApiException.
 */
package com.zenriro.logiweb.api.event;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api_internal.main.ApiBase;

public abstract class ApiEvent
{
	public abstract EventCategoryOut[] getEventCategory()
		throws ApiException;

	public abstract EventOut[] getEvent(EventFilter filter, Page page, Ordering ordering)
		throws ApiException;

	public abstract EventRuleOut[] getEventRule(EventRuleFilter filter, Page page, Ordering ordering)
		throws ApiException;

	public abstract EventRuleOut insertEventRule(EventRuleIn data)
		throws ApiException;

	public abstract EventRuleOut updateEventRule(EventRuleKey key, EventRuleIn data)
		throws ApiException;

	public abstract void deleteEventRule(EventRuleKey key)
		throws ApiException;

	public abstract void triggerEventRule(EventRuleKey key)
		throws ApiException;

	public abstract EventRuleVehicleMappingOut[] getEventRuleVehicleMapping(EventRuleVehicleMappingFilter filter, Page page, Ordering ordering)
		throws ApiException;

	public abstract void insertEventRuleVehicleMapping(int[] vehicleIds, int[] eventRuleIds)
		throws ApiException;

	public abstract void deleteEventRuleVehicleMapping(int[] vehicleIds, int[] eventRuleIds)
		throws ApiException;

	/**
	 * Returns a new ApiEventImpl on each call; that instance keeps the given base and sends all
	 * its operations through it.
	 */
	public static ApiEvent createInstance(ApiBase base)
	{
		return new ApiEventImpl(base);
	}
}
