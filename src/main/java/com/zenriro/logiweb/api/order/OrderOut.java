/*
 * Read-only view of one order: key and texts, the mini-tour it belongs to with that tour's state,
 * the flags set through OrderIn, the current order state, the last position, addresses, the
 * assigned vehicle and driver, and map placement. Mini-tour, vehicle, driver, last processed
 * message and last processed order-state ids each come with an is...Set flag that tells an unset
 * id apart from a number.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface OrderOut extends BaseInterface {
	public com.zenriro.logiweb.api.order.OrderKey getKey();
	public int getMiniTourId();
	public boolean isMiniTourIdSet();
	public String getMiniTourExternalNumber();
	public String getMiniTourSupportedFeatures();
	public int getMiniTourState();
	public String getMiniTourStateText();
	public int getMiniTourOrderCount();
	/**
	 * This order's place within its mini-tour, read alongside getMiniTourOrderCount, the tour's
	 * total.
	 */
	public int getMiniTourOrderPosition();
	public String getExternalNumber();
	public String getContractor();
	public String getContractorNumber();
	public String getDetails();
	public String getOrderType();
	public boolean isAutoNavigationEnabled();
	public boolean isAcknowledgeRequired();
	public boolean isRejectionAllowed();
	public boolean isFixedProcedure();
	public java.util.Date getLastStateChangeDate();
	public boolean isPositionKnown();
	public boolean isPositionFresh();
	public String getPositionDesc();
	public double getLongitude();
	public double getLatitude();
	public java.util.Date getLastPositionDate();
	public int getLastProcessedMessageId();
	public boolean isLastProcessedMessageIdSet();
	public int getLastProcessedOrderStateId();
	public boolean isLastProcessedOrderStateIdSet();
	/**
	 * Addresses come back as OrderAddressOut views, the output side of the OrderAddressIn array
	 * set on OrderIn.
	 */
	public com.zenriro.logiweb.api.order.OrderAddressOut[] getAddress();
	public String getAddressInfo();
	public String getSupportedFeatures();
	/**
	 * Asks about one feature index, next to getSupportedFeatures, which returns them all as a
	 * string.
	 */
	public boolean isFeatureSupported(int feature);
	public int getOrderState();
	public String getOrderStateDetail();
	public String getOrderStateRemark();
	public String getOrderStateText();
	public int getVehicleId();
	public boolean isVehicleIdSet();
	public String getVehicleDenotation();
	public int getDriverId();
	public boolean isDriverIdSet();
	public String getDriverIdentNumber();
	public String getDriverCardNumber();
	public String getDriverLastName();
	public String getDriverFirstName();
	public boolean isVisibleInMap();
	public int getMapPositionX();
	public int getMapPositionY();
	public int getId();

	public String toString();
}
