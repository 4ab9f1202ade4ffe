/*
 * Queries the fleet API for the text messages of the filter state's vehicles. The vehicle ids and
 * page are read from the shared filter state on every call, so callers change the state before
 * calling.
 */
package com.caltelix.textmessaging.model;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.MessageFilterAND;
import com.zenriro.logiweb.api.fleet.MessageFilterByMessageType;
import com.zenriro.logiweb.api.fleet.MessageFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.MessageOut;

import java.util.ArrayList;
import java.util.List;

/** Reads the text messages (in- and outbound) of the filter state's vehicles, newest first. */
public class VehicleTextMessageDataProvider {
	private final ApiFleet api;
	private final MessageFilterState filterState;

	public VehicleTextMessageDataProvider(ApiFleet api, MessageFilterState filterState) {
		this.api = api;
		this.filterState = filterState;
	}

	public MessageFilterState getFilterState() {
		return filterState;
	}

	/**
	 * Gives an empty list without calling the API when no vehicle is chosen.
	 */
	public List<VehicleTextMessage> getData() throws ApiException {
		List<VehicleTextMessage> res = new ArrayList<VehicleTextMessage>();
		if (filterState.getVehicleIds().length == 0)
			return res;
		Ordering ordering = new Ordering();
		ordering.addProperty(FleetConstants.SORT_SEND_DATE, Ordering.DESCENDING);
		// The vehicle-id filter is ANDed with the inbound/outbound type filter, so only in- and
		// outbound messages of those vehicles come back. The page comes from the filter state,
		// which the list control sets just before each read.
		MessageOut[] msgs = api.getMessage(new MessageFilterAND(new MessageFilterByVehicleId(filterState.getVehicleIds()),
				new MessageFilterByMessageType(new int[] { FleetConstants.MESSAGE_TYPE_IN, FleetConstants.MESSAGE_TYPE_OUT })),
				filterState.getPage(), ordering);
		// Each API message is wrapped in order, so the list keeps the API's newest-first sorting.
		for (MessageOut m : msgs)
			res.add(new VehicleTextMessage(m));
		return res;
	}
}
