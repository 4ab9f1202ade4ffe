/*
 * Describes the source of a map request. It reports which kind of data to show through a type
 * code, supplies a filter or route input for each kind, gives route point indices and whether to
 * include order addresses, and receives the failure when the request raises an ApiException.
 */
package com.zenriro.logiweb.map;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.logiweb.api.address.AddressFilter;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.fleet.MessageFilter;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.geofencing.AreaFilter;
import com.zenriro.logiweb.api.logbook2.EntryFilter;
import com.zenriro.logiweb.api.order.OrderFilter;
import com.zenriro.logiweb.api.order.OrderStateFilter;
import com.zenriro.logiweb.api.route.RouteIn;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilter;

public interface MapRequestCaller
{
	/**
	 * Nine distinct codes, 0 to 8, one for each filter getter below; getMapType reports one of
	 * them.
	 */
	int MAP_TYPE_VEHICLE = 0;
	int MAP_TYPE_MESSAGE = 1;
	int MAP_TYPE_ORDER = 2;
	int MAP_TYPE_ADDRESS = 3;
	int MAP_TYPE_ROUTE = 4;
	int MAP_TYPE_LOGBOOK_ENTRY = 5;
	int MAP_TYPE_VEHICLE_DATA = 6;
	int MAP_TYPE_ORDER_STATE = 7;
	int MAP_TYPE_GEOFENCING_AREA = 8;

	int getMapType();

	Object getFilter(int type);

	VehicleFilter getVehicleFilter();
	OrderFilter getOrderFilter();
	MessageFilter getMessageFilter();
	RouteIn getRouteIn();
	AddressFilter getAddressFilter();
	EntryFilter getLogbookEntryFilter();
	VehicleDataItemFilter getVehicleDataFilter();
	OrderStateFilter getOrderStateFilter();
	AreaFilter getGeofencingAreaFilter();

	int[] getOptimalRoutePointIndices();

	boolean getIncludeOrderAddresses();

	void mapRequestFailed(ApiException throwable, ControlEvent event);
}
