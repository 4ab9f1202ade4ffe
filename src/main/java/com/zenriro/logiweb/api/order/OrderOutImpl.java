package com.zenriro.logiweb.api.order;

/**
 * Implements OrderOut on top of GenericParameter's indexed property store: each property lives at
 * a fixed index, is read through getPropertyValue and is written through changeProperty.
 */
class OrderOutImpl extends com.zenriro.logiweb.api_internal.main.GenericParameter implements Cloneable, OrderOut {
	/** Creates a new OrderOut instance
	 */
	OrderOutImpl() {
		// 43 is the number of properties, so indices 0 to 42 below are each registered once. Every
		// getter, setter and checkNames use these same numbers, so a property inserted in the
		// middle shifts all later indices and every accessor has to be renumbered with it.
		super("OrderOut", 43);
		// Every property starts as null. Primitive getters report that as 0, 0.0, false or "", and
		// the Obj getters report it as null. Key holds a nested OrderKey parameter object rather
		// than a plain value.
		setGPProperty(0, "Key", null, OrderKey.class);
		// The type chosen by the registering call is the type the getters cast to; for example
		// getMiniTourId casts index 1 to Integer. Any other type stored there would make that cast
		// throw ClassCastException.
		setIntegerProperty(1, "MiniTourId", null);
		setStringProperty(2, "MiniTourExternalNumber", null);
		setStringProperty(3, "MiniTourSupportedFeatures", null);
		setIntegerProperty(4, "MiniTourState", null);
		setStringProperty(5, "MiniTourStateText", null);
		setIntegerProperty(6, "MiniTourOrderCount", null);
		setIntegerProperty(7, "MiniTourOrderPosition", null);
		setStringProperty(8, "ExternalNumber", null);
		setStringProperty(9, "Contractor", null);
		setStringProperty(10, "ContractorNumber", null);
		setStringProperty(11, "Details", null);
		setStringProperty(12, "OrderType", null);
		setBooleanProperty(13, "AutoNavigationEnabled", null);
		setBooleanProperty(14, "AcknowledgeRequired", null);
		setBooleanProperty(15, "RejectionAllowed", null);
		setBooleanProperty(16, "FixedProcedure", null);
		setDateProperty(17, "LastStateChangeDate", null);
		setBooleanProperty(18, "PositionKnown", null);
		setBooleanProperty(19, "PositionFresh", null);
		setStringProperty(20, "PositionDesc", null);
		setDoubleProperty(21, "Longitude", null);
		setDoubleProperty(22, "Latitude", null);
		setDateProperty(23, "LastPositionDate", null);
		setIntegerProperty(24, "LastProcessedMessageId", null);
		setIntegerProperty(25, "LastProcessedOrderStateId", null);
		// Address is the only array-valued property; getAddress casts to this element type, so the
		// class literal and the cast must change together.
		setGPArrayProperty(26, "Address", null, com.zenriro.logiweb.api.order.OrderAddressOut[].class);
		setStringProperty(27, "AddressInfo", null);
		setStringProperty(28, "SupportedFeatures", null);
		setIntegerProperty(29, "OrderState", null);
		setStringProperty(30, "OrderStateDetail", null);
		setStringProperty(31, "OrderStateRemark", null);
		setStringProperty(32, "OrderStateText", null);
		setIntegerProperty(33, "VehicleId", null);
		setStringProperty(34, "VehicleDenotation", null);
		setIntegerProperty(35, "DriverId", null);
		setStringProperty(36, "DriverIdentNumber", null);
		setStringProperty(37, "DriverCardNumber", null);
		setStringProperty(38, "DriverLastName", null);
		setStringProperty(39, "DriverFirstName", null);
		setBooleanProperty(40, "VisibleInMap", null);
		setIntegerProperty(41, "MapPositionX", null);
		setIntegerProperty(42, "MapPositionY", null);
    }
//---------------------------------------------------------------------------------------
    /** Gets the Key property
     *  @return  Property value
     */
    public com.zenriro.logiweb.api.order.OrderKey getKey() {
        // No default is applied here: the result is null while Key is unset, unlike the String
        // getters, which return "".
        return (com.zenriro.logiweb.api.order.OrderKey) getPropertyValue(0);
    }
//---------------------------------------------------------------------------------------
    /** Gets the MiniTourId property
     *  @return  Property value
     */
    public int getMiniTourId() {
        // An unset value reads as 0 and cannot be told apart from a stored 0; use getMiniTourIdObj
        // or isMiniTourIdSet when the difference matters.
        final Integer value = (Integer) getPropertyValue(1);
        if (value == null) return 0;

        return value.intValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the MiniTourId property
     *  @return  Property value
     */
    public Integer getMiniTourIdObj() {
        // Returns null when unset; the primitive getter above turns that into 0.
        return (Integer) getPropertyValue(1);
    }
//---------------------------------------------------------------------------------------
    /** Gets the state of the MiniTourId property
     *  @return boolean true if property is set, false otherwise
     */
    public boolean isMiniTourIdSet() {

        // Only five Integer properties have such a check: MiniTourId, LastProcessedMessageId,
        // LastProcessedOrderStateId, VehicleId and DriverId. For the others, compare the Obj
        // getter with null.
        if (getPropertyValue(1) == null) {
            return (false);
        }

        return true;
    }
//---------------------------------------------------------------------------------------
    /** Gets the MiniTourExternalNumber property
     *  @return  Property value
     */
    public String getMiniTourExternalNumber() {
        // An unset value is reported as "", so through this getter it cannot be told apart from a
        // stored empty string.
        final String value = (String) getPropertyValue(2);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the MiniTourSupportedFeatures property
     *  @return  Property value
     */
    public String getMiniTourSupportedFeatures() {
        final String value = (String) getPropertyValue(3);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the MiniTourState property
     *  @return  Property value
     */
    public int getMiniTourState() {
        // 0 can mean either unset or a stored state 0; getMiniTourStateObj keeps the two apart.
        final Integer value = (Integer) getPropertyValue(4);
        if (value == null) return 0;

        return value.intValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the MiniTourState property
     *  @return  Property value
     */
    public Integer getMiniTourStateObj() {
        return (Integer) getPropertyValue(4);
    }
//---------------------------------------------------------------------------------------
    /** Gets the MiniTourStateText property
     *  @return  Property value
     */
    public String getMiniTourStateText() {
        final String value = (String) getPropertyValue(5);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the MiniTourOrderCount property
     *  @return  Property value
     */
    public int getMiniTourOrderCount() {
        // 0 is returned both for an unset count and for a count of zero; getMiniTourOrderCountObj
        // returns null in the first case.
        final Integer value = (Integer) getPropertyValue(6);
        if (value == null) return 0;

        return value.intValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the MiniTourOrderCount property
     *  @return  Property value
     */
    public Integer getMiniTourOrderCountObj() {
        return (Integer) getPropertyValue(6);
    }
//---------------------------------------------------------------------------------------
    /** Gets the MiniTourOrderPosition property
     *  @return  Property value
     */
    public int getMiniTourOrderPosition() {
        final Integer value = (Integer) getPropertyValue(7);
        if (value == null) return 0;

        return value.intValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the MiniTourOrderPosition property
     *  @return  Property value
     */
    public Integer getMiniTourOrderPositionObj() {
        return (Integer) getPropertyValue(7);
    }
//---------------------------------------------------------------------------------------
    /** Gets the ExternalNumber property
     *  @return  Property value
     */
    public String getExternalNumber() {
        final String value = (String) getPropertyValue(8);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the Contractor property
     *  @return  Property value
     */
    public String getContractor() {
        final String value = (String) getPropertyValue(9);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the ContractorNumber property
     *  @return  Property value
     */
    public String getContractorNumber() {
        final String value = (String) getPropertyValue(10);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the Details property
     *  @return  Property value
     */
    public String getDetails() {
        final String value = (String) getPropertyValue(11);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the OrderType property
     *  @return  Property value
     */
    public String getOrderType() {
        final String value = (String) getPropertyValue(12);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the AutoNavigationEnabled property
     *  @return  Property value
     */
    public Boolean getAutoNavigationEnabledObj() {
        // Returns null when unset; isAutoNavigationEnabled maps that to false.
        return (Boolean) getPropertyValue(13);
    }
//---------------------------------------------------------------------------------------
    /** Gets the AutoNavigationEnabled property
     *  @return  Property value
     */
    public boolean isAutoNavigationEnabled() {
        // Unset counts as false, so "not set" and "disabled" can only be told apart through
        // getAutoNavigationEnabledObj.
        final Boolean value = (Boolean) getPropertyValue(13);
        if (value == null) return false;

        return value.booleanValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the AcknowledgeRequired property
     *  @return  Property value
     */
    public Boolean getAcknowledgeRequiredObj() {
        return (Boolean) getPropertyValue(14);
    }
//---------------------------------------------------------------------------------------
    /** Gets the AcknowledgeRequired property
     *  @return  Property value
     */
    public boolean isAcknowledgeRequired() {
        // Unset reads as false here as well; getAcknowledgeRequiredObj returns null in that case.
        final Boolean value = (Boolean) getPropertyValue(14);
        if (value == null) return false;

        return value.booleanValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the RejectionAllowed property
     *  @return  Property value
     */
    public Boolean getRejectionAllowedObj() {
        return (Boolean) getPropertyValue(15);
    }
//---------------------------------------------------------------------------------------
    /** Gets the RejectionAllowed property
     *  @return  Property value
     */
    public boolean isRejectionAllowed() {
        final Boolean value = (Boolean) getPropertyValue(15);
        if (value == null) return false;

        return value.booleanValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the FixedProcedure property
     *  @return  Property value
     */
    public Boolean getFixedProcedureObj() {
        return (Boolean) getPropertyValue(16);
    }
//---------------------------------------------------------------------------------------
    /** Gets the FixedProcedure property
     *  @return  Property value
     */
    public boolean isFixedProcedure() {
        final Boolean value = (Boolean) getPropertyValue(16);
        if (value == null) return false;

        return value.booleanValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the LastStateChangeDate property
     *  @return  Property value
     */
    public java.util.Date getLastStateChangeDate() {
        // Date properties get no default: this returns null while unset, and toString then prints
        // "null".
        return (java.util.Date) getPropertyValue(17);
    }
//---------------------------------------------------------------------------------------
    /** Gets the PositionKnown property
     *  @return  Property value
     */
    public Boolean getPositionKnownObj() {
        return (Boolean) getPropertyValue(18);
    }
//---------------------------------------------------------------------------------------
    /** Gets the PositionKnown property
     *  @return  Property value
     */
    public boolean isPositionKnown() {
        // Unset reads as false, the same as a position stored as unknown; getPositionKnownObj
        // keeps the difference.
        final Boolean value = (Boolean) getPropertyValue(18);
        if (value == null) return false;

        return value.booleanValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the PositionFresh property
     *  @return  Property value
     */
    public Boolean getPositionFreshObj() {
        return (Boolean) getPropertyValue(19);
    }
//---------------------------------------------------------------------------------------
    /** Gets the PositionFresh property
     *  @return  Property value
     */
    public boolean isPositionFresh() {
        final Boolean value = (Boolean) getPropertyValue(19);
        if (value == null) return false;

        return value.booleanValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the PositionDesc property
     *  @return  Property value
     */
    public String getPositionDesc() {
        final String value = (String) getPropertyValue(20);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the Longitude property
     *  @return  Property value
     */
    public double getLongitude() {
        // 0.0 is returned when unset, yet 0.0 is also a valid longitude; check getLongitudeObj for
        // null before treating the value as present.
        final Double value = (Double) getPropertyValue(21);
        if (value == null) return 0.0;

        return value.doubleValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the Longitude property
     *  @return  Property value
     */
    public Double getLongitudeObj() {
        return (Double) getPropertyValue(21);
    }
//---------------------------------------------------------------------------------------
    /** Gets the Latitude property
     *  @return  Property value
     */
    public double getLatitude() {
        // As with longitude, 0.0 can mean unset; getLatitudeObj returns null in that case.
        final Double value = (Double) getPropertyValue(22);
        if (value == null) return 0.0;

        return value.doubleValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the Latitude property
     *  @return  Property value
     */
    public Double getLatitudeObj() {
        return (Double) getPropertyValue(22);
    }
//---------------------------------------------------------------------------------------
    /** Gets the LastPositionDate property
     *  @return  Property value
     */
    public java.util.Date getLastPositionDate() {
        return (java.util.Date) getPropertyValue(23);
    }
//---------------------------------------------------------------------------------------
    /** Gets the LastProcessedMessageId property
     *  @return  Property value
     */
    public int getLastProcessedMessageId() {
        // Unset reads as 0; isLastProcessedMessageIdSet tells a stored 0 from no value.
        final Integer value = (Integer) getPropertyValue(24);
        if (value == null) return 0;

        return value.intValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the LastProcessedMessageId property
     *  @return  Property value
     */
    public Integer getLastProcessedMessageIdObj() {
        return (Integer) getPropertyValue(24);
    }
//---------------------------------------------------------------------------------------
    /** Gets the state of the LastProcessedMessageId property
     *  @return boolean true if property is set, false otherwise
     */
    public boolean isLastProcessedMessageIdSet() {

        if (getPropertyValue(24) == null) {
            return (false);
        }

        return true;
    }
//---------------------------------------------------------------------------------------
    /** Gets the LastProcessedOrderStateId property
     *  @return  Property value
     */
    public int getLastProcessedOrderStateId() {
        // Unset reads as 0; isLastProcessedOrderStateIdSet tells a stored 0 from no value.
        final Integer value = (Integer) getPropertyValue(25);
        if (value == null) return 0;

        return value.intValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the LastProcessedOrderStateId property
     *  @return  Property value
     */
    public Integer getLastProcessedOrderStateIdObj() {
        return (Integer) getPropertyValue(25);
    }
//---------------------------------------------------------------------------------------
    /** Gets the state of the LastProcessedOrderStateId property
     *  @return boolean true if property is set, false otherwise
     */
    public boolean isLastProcessedOrderStateIdSet() {

        if (getPropertyValue(25) == null) {
            return (false);
        }

        return true;
    }
//---------------------------------------------------------------------------------------
    /** Gets the Address property
     *  @return  Property value
     */
    public com.zenriro.logiweb.api.order.OrderAddressOut[] getAddress() {
        // Returns null, not an empty array, while Address is unset; callers that iterate must
        // check for null as toString does.
        return (com.zenriro.logiweb.api.order.OrderAddressOut[]) getPropertyValue(26);
    }
//---------------------------------------------------------------------------------------
    /** Gets the AddressInfo property
     *  @return  Property value
     */
    public String getAddressInfo() {
        final String value = (String) getPropertyValue(27);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the SupportedFeatures property
     *  @return  Property value
     */
    public String getSupportedFeatures() {
        final String value = (String) getPropertyValue(28);
        // An unset value becomes "", which isFeatureSupported treats as no feature supported.
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Queries if the specified feature is supported.
     * @param feature Index of the feature within the SupportedFeatures flags
     * @return boolean
     */
	public boolean isFeatureSupported(final int feature) {
	    // A feature number is a character position in SupportedFeatures, and only the character
	    // '1' counts as supported. With "0110", features 1 and 2 are true, feature 0 is false, and
	    // 4 and -1 are false because the range checks fail before charAt could throw. An unset
	    // value reads as "", so every feature is then false.
	    return ((feature >= 0) && (feature < getSupportedFeatures().length()) && (getSupportedFeatures().charAt(feature) == '1'));
    }
//---------------------------------------------------------------------------------------
    /** Gets the OrderState property
     *  @return  Property value
     */
    public int getOrderState() {
        // 0 is returned both for an unset state and for a stored state 0; getOrderStateObj keeps
        // them apart.
        final Integer value = (Integer) getPropertyValue(29);
        if (value == null) return 0;

        return value.intValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the OrderState property
     *  @return  Property value
     */
    public Integer getOrderStateObj() {
        return (Integer) getPropertyValue(29);
    }
//---------------------------------------------------------------------------------------
    /** Gets the OrderStateDetail property
     *  @return  Property value
     */
    public String getOrderStateDetail() {
        final String value = (String) getPropertyValue(30);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the OrderStateRemark property
     *  @return  Property value
     */
    public String getOrderStateRemark() {
        final String value = (String) getPropertyValue(31);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the OrderStateText property
     *  @return  Property value
     */
    public String getOrderStateText() {
        final String value = (String) getPropertyValue(32);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the VehicleId property
     *  @return  Property value
     */
    public int getVehicleId() {
        // 0 can mean no vehicle is set; isVehicleIdSet or getVehicleIdObj distinguishes that from
        // a stored 0.
        final Integer value = (Integer) getPropertyValue(33);
        if (value == null) return 0;

        return value.intValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the VehicleId property
     *  @return  Property value
     */
    public Integer getVehicleIdObj() {
        return (Integer) getPropertyValue(33);
    }
//---------------------------------------------------------------------------------------
    /** Gets the state of the VehicleId property
     *  @return boolean true if property is set, false otherwise
     */
    public boolean isVehicleIdSet() {

        if (getPropertyValue(33) == null) {
            return (false);
        }

        return true;
    }
//---------------------------------------------------------------------------------------
    /** Gets the VehicleDenotation property
     *  @return  Property value
     */
    public String getVehicleDenotation() {
        final String value = (String) getPropertyValue(34);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the DriverId property
     *  @return  Property value
     */
    public int getDriverId() {
        // 0 can mean no driver is set; isDriverIdSet or getDriverIdObj distinguishes that from a
        // stored 0.
        final Integer value = (Integer) getPropertyValue(35);
        if (value == null) return 0;

        return value.intValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the DriverId property
     *  @return  Property value
     */
    public Integer getDriverIdObj() {
        return (Integer) getPropertyValue(35);
    }
//---------------------------------------------------------------------------------------
    /** Gets the state of the DriverId property
     *  @return boolean true if property is set, false otherwise
     */
    public boolean isDriverIdSet() {

        if (getPropertyValue(35) == null) {
            return (false);
        }

        return true;
    }
//---------------------------------------------------------------------------------------
    /** Gets the DriverIdentNumber property
     *  @return  Property value
     */
    public String getDriverIdentNumber() {
        final String value = (String) getPropertyValue(36);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the DriverCardNumber property
     *  @return  Property value
     */
    public String getDriverCardNumber() {
        final String value = (String) getPropertyValue(37);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the DriverLastName property
     *  @return  Property value
     */
    public String getDriverLastName() {
        final String value = (String) getPropertyValue(38);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the DriverFirstName property
     *  @return  Property value
     */
    public String getDriverFirstName() {
        final String value = (String) getPropertyValue(39);
        if (value == null) return "";

        return value;
    }
//---------------------------------------------------------------------------------------
    /** Gets the VisibleInMap property
     *  @return  Property value
     */
    public Boolean getVisibleInMapObj() {
        return (Boolean) getPropertyValue(40);
    }
//---------------------------------------------------------------------------------------
    /** Gets the VisibleInMap property
     *  @return  Property value
     */
    public boolean isVisibleInMap() {
        final Boolean value = (Boolean) getPropertyValue(40);
        if (value == null) return false;

        return value.booleanValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the MapPositionX property
     *  @return  Property value
     */
    public int getMapPositionX() {
        // An unset map position reads as 0, the same as a stored 0; getMapPositionXObj returns
        // null instead.
        final Integer value = (Integer) getPropertyValue(41);
        if (value == null) return 0;

        return value.intValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the MapPositionX property
     *  @return  Property value
     */
    public Integer getMapPositionXObj() {
        return (Integer) getPropertyValue(41);
    }
//---------------------------------------------------------------------------------------
    /** Gets the MapPositionY property
     *  @return  Property value
     */
    public int getMapPositionY() {
        final Integer value = (Integer) getPropertyValue(42);
        if (value == null) return 0;

        return value.intValue();
    }
//---------------------------------------------------------------------------------------
    /** Gets the MapPositionY property
     *  @return  Property value
     */
    public Integer getMapPositionYObj() {
        return (Integer) getPropertyValue(42);
    }
//---------------------------------------------------------------------------------------
    /** Gets the id of the Key property */
    public int getId() {
        // Key must be set first: getKey returns index 0 without a null check, so an unset key
        // makes this line throw NullPointerException.
        return getKey().getId();
    }
//---------------------------------------------------------------------------------------
    /** Sets the Key property
     *  @param   value  Property value
     */
    public void setKey(final com.zenriro.logiweb.api.order.OrderKey value) {
        // equals and getId depend on this value, so setting a different key changes which objects
        // this one is equal to.
        changeProperty(0, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the MiniTourId property
     *  @param   value  Property value
     */
    public void setMiniTourId(final Integer value) {
        // Unlike the int overload below, this one can be handed null.
        changeProperty(1, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the MiniTourId property
     *  @param   value  Property value
     */
    public void setMiniTourId(final int value) {
        // Boxes the primitive so the stored object is an Integer, the type getMiniTourId casts
        // back to.
        changeProperty(1, new Integer(value));
    }
//---------------------------------------------------------------------------------------
    /** Sets the MiniTourExternalNumber property
     *  @param   value  Property value
     */
    public void setMiniTourExternalNumber(final String value) {
        changeProperty(2, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the MiniTourSupportedFeatures property
     *  @param   value  Property value
     */
    public void setMiniTourSupportedFeatures(final String value) {
        changeProperty(3, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the MiniTourState property
     *  @param   value  Property value
     */
    public void setMiniTourState(final Integer value) {
        changeProperty(4, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the MiniTourState property
     *  @param   value  Property value
     */
    public void setMiniTourState(final int value) {
        changeProperty(4, new Integer(value));
    }
//---------------------------------------------------------------------------------------
    /** Sets the MiniTourStateText property
     *  @param   value  Property value
     */
    public void setMiniTourStateText(final String value) {
        changeProperty(5, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the MiniTourOrderCount property
     *  @param   value  Property value
     */
    public void setMiniTourOrderCount(final Integer value) {
        changeProperty(6, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the MiniTourOrderCount property
     *  @param   value  Property value
     */
    public void setMiniTourOrderCount(final int value) {
        changeProperty(6, new Integer(value));
    }
//---------------------------------------------------------------------------------------
    /** Sets the MiniTourOrderPosition property
     *  @param   value  Property value
     */
    public void setMiniTourOrderPosition(final Integer value) {
        changeProperty(7, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the MiniTourOrderPosition property
     *  @param   value  Property value
     */
    public void setMiniTourOrderPosition(final int value) {
        changeProperty(7, new Integer(value));
    }
//---------------------------------------------------------------------------------------
    /** Sets the ExternalNumber property
     *  @param   value  Property value
     */
    public void setExternalNumber(final String value) {
        changeProperty(8, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the Contractor property
     *  @param   value  Property value
     */
    public void setContractor(final String value) {
        changeProperty(9, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the ContractorNumber property
     *  @param   value  Property value
     */
    public void setContractorNumber(final String value) {
        changeProperty(10, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the Details property
     *  @param   value  Property value
     */
    public void setDetails(final String value) {
        changeProperty(11, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the OrderType property
     *  @param   value  Property value
     */
    public void setOrderType(final String value) {
        changeProperty(12, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the AutoNavigationEnabled property
     *  @param   value  Property value
     */
    public void setAutoNavigationEnabled(final Boolean value) {
        // Boolean properties have only this boxed setter; a primitive argument is autoboxed by the
        // compiler.
        changeProperty(13, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the AcknowledgeRequired property
     *  @param   value  Property value
     */
    public void setAcknowledgeRequired(final Boolean value) {
        changeProperty(14, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the RejectionAllowed property
     *  @param   value  Property value
     */
    public void setRejectionAllowed(final Boolean value) {
        changeProperty(15, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the FixedProcedure property
     *  @param   value  Property value
     */
    public void setFixedProcedure(final Boolean value) {
        changeProperty(16, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the LastStateChangeDate property
     *  @param   value  Property value
     */
    public void setLastStateChangeDate(final java.util.Date value) {
        changeProperty(17, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the PositionKnown property
     *  @param   value  Property value
     */
    public void setPositionKnown(final Boolean value) {
        changeProperty(18, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the PositionFresh property
     *  @param   value  Property value
     */
    public void setPositionFresh(final Boolean value) {
        changeProperty(19, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the PositionDesc property
     *  @param   value  Property value
     */
    public void setPositionDesc(final String value) {
        changeProperty(20, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the Longitude property
     *  @param   value  Property value
     */
    public void setLongitude(final Double value) {
        changeProperty(21, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the Longitude property
     *  @param   value  Property value
     */
    public void setLongitude(final double value) {
        // Boxes to Double, the type getLongitude and getLongitudeObj cast back to.
        changeProperty(21, new Double(value));
    }
//---------------------------------------------------------------------------------------
    /** Sets the Latitude property
     *  @param   value  Property value
     */
    public void setLatitude(final Double value) {
        changeProperty(22, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the Latitude property
     *  @param   value  Property value
     */
    public void setLatitude(final double value) {
        changeProperty(22, new Double(value));
    }
//---------------------------------------------------------------------------------------
    /** Sets the LastPositionDate property
     *  @param   value  Property value
     */
    public void setLastPositionDate(final java.util.Date value) {
        changeProperty(23, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the LastProcessedMessageId property
     *  @param   value  Property value
     */
    public void setLastProcessedMessageId(final Integer value) {
        changeProperty(24, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the LastProcessedMessageId property
     *  @param   value  Property value
     */
    public void setLastProcessedMessageId(final int value) {
        changeProperty(24, new Integer(value));
    }
//---------------------------------------------------------------------------------------
    /** Sets the LastProcessedOrderStateId property
     *  @param   value  Property value
     */
    public void setLastProcessedOrderStateId(final Integer value) {
        changeProperty(25, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the LastProcessedOrderStateId property
     *  @param   value  Property value
     */
    public void setLastProcessedOrderStateId(final int value) {
        changeProperty(25, new Integer(value));
    }
//---------------------------------------------------------------------------------------
    /** Sets the Address property
     *  @param   value  Property value
     */
    public void setAddress(final com.zenriro.logiweb.api.order.OrderAddressOut[] value) {
        changeProperty(26, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the AddressInfo property
     *  @param   value  Property value
     */
    public void setAddressInfo(final String value) {
        changeProperty(27, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the SupportedFeatures property
     *  @param   value  Property value
     */
    public void setSupportedFeatures(final String value) {
        // isFeatureSupported reads this string one character per feature, and only '1' counts as
        // supported.
        changeProperty(28, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the OrderState property
     *  @param   value  Property value
     */
    public void setOrderState(final Integer value) {
        changeProperty(29, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the OrderState property
     *  @param   value  Property value
     */
    public void setOrderState(final int value) {
        changeProperty(29, new Integer(value));
    }
//---------------------------------------------------------------------------------------
    /** Sets the OrderStateDetail property
     *  @param   value  Property value
     */
    public void setOrderStateDetail(final String value) {
        changeProperty(30, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the OrderStateRemark property
     *  @param   value  Property value
     */
    public void setOrderStateRemark(final String value) {
        changeProperty(31, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the OrderStateText property
     *  @param   value  Property value
     */
    public void setOrderStateText(final String value) {
        changeProperty(32, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the VehicleId property
     *  @param   value  Property value
     */
    public void setVehicleId(final Integer value) {
        changeProperty(33, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the VehicleId property
     *  @param   value  Property value
     */
    public void setVehicleId(final int value) {
        changeProperty(33, new Integer(value));
    }
//---------------------------------------------------------------------------------------
    /** Sets the VehicleDenotation property
     *  @param   value  Property value
     */
    public void setVehicleDenotation(final String value) {
        changeProperty(34, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the DriverId property
     *  @param   value  Property value
     */
    public void setDriverId(final Integer value) {
        changeProperty(35, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the DriverId property
     *  @param   value  Property value
     */
    public void setDriverId(final int value) {
        changeProperty(35, new Integer(value));
    }
//---------------------------------------------------------------------------------------
    /** Sets the DriverIdentNumber property
     *  @param   value  Property value
     */
    public void setDriverIdentNumber(final String value) {
        changeProperty(36, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the DriverCardNumber property
     *  @param   value  Property value
     */
    public void setDriverCardNumber(final String value) {
        changeProperty(37, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the DriverLastName property
     *  @param   value  Property value
     */
    public void setDriverLastName(final String value) {
        changeProperty(38, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the DriverFirstName property
     *  @param   value  Property value
     */
    public void setDriverFirstName(final String value) {
        changeProperty(39, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the VisibleInMap property
     *  @param   value  Property value
     */
    public void setVisibleInMap(final Boolean value) {
        changeProperty(40, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the MapPositionX property
     *  @param   value  Property value
     */
    public void setMapPositionX(final Integer value) {
        changeProperty(41, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the MapPositionX property
     *  @param   value  Property value
     */
    public void setMapPositionX(final int value) {
        changeProperty(41, new Integer(value));
    }
//---------------------------------------------------------------------------------------
    /** Sets the MapPositionY property
     *  @param   value  Property value
     */
    public void setMapPositionY(final Integer value) {
        changeProperty(42, value);
    }
//---------------------------------------------------------------------------------------
    /** Sets the MapPositionY property
     *  @param   value  Property value
     */
    public void setMapPositionY(final int value) {
        changeProperty(42, new Integer(value));
    }
//---------------------------------------------------------------------------------------
    /** Checks program internal property names for correctness.
     *  @return   boolean true if name map is correct, false otherwise
     */
    protected boolean checkNames() {
        // Each check compares the name registered at an index with the name its accessors assume;
        // the first mismatch returns false. The sequence must mirror the constructor, index for
        // index.
        if (!getPropertyName(0).equals("Key")) {
                return false;
        }
        if (!getPropertyName(1).equals("MiniTourId")) {
                return false;
        }
        if (!getPropertyName(2).equals("MiniTourExternalNumber")) {
                return false;
        }
        if (!getPropertyName(3).equals("MiniTourSupportedFeatures")) {
                return false;
        }
        if (!getPropertyName(4).equals("MiniTourState")) {
                return false;
        }
        if (!getPropertyName(5).equals("MiniTourStateText")) {
                return false;
        }
        if (!getPropertyName(6).equals("MiniTourOrderCount")) {
                return false;
        }
        if (!getPropertyName(7).equals("MiniTourOrderPosition")) {
                return false;
        }
        if (!getPropertyName(8).equals("ExternalNumber")) {
                return false;
        }
        if (!getPropertyName(9).equals("Contractor")) {
                return false;
        }
        if (!getPropertyName(10).equals("ContractorNumber")) {
                return false;
        }
        if (!getPropertyName(11).equals("Details")) {
                return false;
        }
        if (!getPropertyName(12).equals("OrderType")) {
                return false;
        }
        if (!getPropertyName(13).equals("AutoNavigationEnabled")) {
                return false;
        }
        if (!getPropertyName(14).equals("AcknowledgeRequired")) {
                return false;
        }
        if (!getPropertyName(15).equals("RejectionAllowed")) {
                return false;
        }
        if (!getPropertyName(16).equals("FixedProcedure")) {
                return false;
        }
        if (!getPropertyName(17).equals("LastStateChangeDate")) {
                return false;
        }
        if (!getPropertyName(18).equals("PositionKnown")) {
                return false;
        }
        if (!getPropertyName(19).equals("PositionFresh")) {
                return false;
        }
        if (!getPropertyName(20).equals("PositionDesc")) {
                return false;
        }
        if (!getPropertyName(21).equals("Longitude")) {
                return false;
        }
        if (!getPropertyName(22).equals("Latitude")) {
                return false;
        }
        if (!getPropertyName(23).equals("LastPositionDate")) {
                return false;
        }
        if (!getPropertyName(24).equals("LastProcessedMessageId")) {
                return false;
        }
        if (!getPropertyName(25).equals("LastProcessedOrderStateId")) {
                return false;
        }
        if (!getPropertyName(26).equals("Address")) {
                return false;
        }
        if (!getPropertyName(27).equals("AddressInfo")) {
                return false;
        }
        if (!getPropertyName(28).equals("SupportedFeatures")) {
                return false;
        }
        if (!getPropertyName(29).equals("OrderState")) {
                return false;
        }
        if (!getPropertyName(30).equals("OrderStateDetail")) {
                return false;
        }
        if (!getPropertyName(31).equals("OrderStateRemark")) {
                return false;
        }
        if (!getPropertyName(32).equals("OrderStateText")) {
                return false;
        }
        if (!getPropertyName(33).equals("VehicleId")) {
                return false;
        }
        if (!getPropertyName(34).equals("VehicleDenotation")) {
                return false;
        }
        if (!getPropertyName(35).equals("DriverId")) {
                return false;
        }
        if (!getPropertyName(36).equals("DriverIdentNumber")) {
                return false;
        }
        if (!getPropertyName(37).equals("DriverCardNumber")) {
                return false;
        }
        if (!getPropertyName(38).equals("DriverLastName")) {
                return false;
        }
        if (!getPropertyName(39).equals("DriverFirstName")) {
                return false;
        }
        if (!getPropertyName(40).equals("VisibleInMap")) {
                return false;
        }
        if (!getPropertyName(41).equals("MapPositionX")) {
                return false;
        }
        if (!getPropertyName(42).equals("MapPositionY")) {
                return false;
        }
        // All 43 names matched. A property added to the constructor but not listed here goes
        // unchecked.
        return true;
    }
//---------------------------------------------------------------------------------------
    /** Checks whether this object is equal to a given object.
     *  @param   o   Object to compare
     *  @return  boolean true if this is equal to the given object, false otherwise
     */
    public boolean equals(final Object o) {
        // instanceof is false for null, so equals(null) returns false without reading any key;
        // instances of subclasses pass this test too.
        if (o instanceof com.zenriro.logiweb.api.order.OrderOutImpl) {
            // Equality rests on Key alone: two orders with equal keys are equal even when every
            // other property differs. Two orders without a Key are equal; the other object's Key
            // is handed to OrderKey.equals as it is.
            OrderKey otherKey = ((com.zenriro.logiweb.api.order.OrderOutImpl)o).getKey();
            return (getKey() == null ? otherKey == null : getKey().equals(otherKey));
        }
        else {
            return (false);
        }
    }
//----------------------------------------------------------------------------------------
    public int hashCode() {
        OrderKey key = getKey();
        return (null == key) ? 0 : key.hashCode();
    }
//----------------------------------------------------------------------------------------
    /** Creates a copy of this instance with the same values.
     *  @return  A new OrderOutImpl instance
     *  @exception   CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        final OrderOutImpl pp;
        pp = (OrderOutImpl) super.clone();
        return (pp);
    }
//---------------------------------------------------------------------------------------
    /** Produces a comprehensive string representation of this object.
    *   @return  String dump of this object
    */
    public String toString() {
        // Boolean.getBoolean reads the JVM system property logiwebAPI.toStringDump and is true
        // only when its value equals "true", ignoring case. Any other value, or none, falls back
        // to the short form from the superclass.
        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
            // 2150 is only the initial capacity; the builder grows when the dump is longer.
            final StringBuilder sb = new StringBuilder(2150);
    
            // Key prints "null" when unset, while the primitive getters below print their defaults
            // (0, false, empty text), so in this dump an unset value and a stored zero look the
            // same.
            sb.append("/Key=").append(getKey());
            sb.append("/MiniTourId=").append(getMiniTourId());
            sb.append("/MiniTourExternalNumber=").append(getMiniTourExternalNumber());
            sb.append("/MiniTourSupportedFeatures=").append(getMiniTourSupportedFeatures());
            sb.append("/MiniTourState=").append(getMiniTourState());
            sb.append("/MiniTourStateText=").append(getMiniTourStateText());
            sb.append("/MiniTourOrderCount=").append(getMiniTourOrderCount());
            sb.append("/MiniTourOrderPosition=").append(getMiniTourOrderPosition());
            sb.append("/ExternalNumber=").append(getExternalNumber());
            sb.append("/Contractor=").append(getContractor());
            sb.append("/ContractorNumber=").append(getContractorNumber());
            sb.append("/Details=").append(getDetails());
            sb.append("/OrderType=").append(getOrderType());
            sb.append("/AutoNavigationEnabled=").append(isAutoNavigationEnabled());
            sb.append("/AcknowledgeRequired=").append(isAcknowledgeRequired());
            sb.append("/RejectionAllowed=").append(isRejectionAllowed());
            sb.append("/FixedProcedure=").append(isFixedProcedure());
            sb.append("/LastStateChangeDate=").append(getLastStateChangeDate());
            sb.append("/PositionKnown=").append(isPositionKnown());
            sb.append("/PositionFresh=").append(isPositionFresh());
            sb.append("/PositionDesc=").append(getPositionDesc());
            // The cast to float shortens the printed coordinate to about seven significant digits,
            // e.g. 8.123456789 prints as 8.123457; the stored double is left unchanged.
            sb.append("/Longitude=").append((float) getLongitude());
            sb.append("/Latitude=").append((float) getLatitude());
            sb.append("/LastPositionDate=").append(getLastPositionDate());
            sb.append("/LastProcessedMessageId=").append(getLastProcessedMessageId());
            sb.append("/LastProcessedOrderStateId=").append(getLastProcessedOrderStateId());
            // Address is unset (null) until addresses are assigned
            if (getAddress() != null) {
                // One entry is written per element, numbered from 0, as
                // "/Address[0]=.../Address[1]=..."; a null element prints as "null", and an empty
                // array adds nothing.
                for (int i = 0; i < getAddress().length; i++) {
                    sb.append("/Address[");
                    sb.append(i);
                    sb.append("]=").append(getAddress()[i]);
                }
            }
            sb.append("/");
            sb.append("/AddressInfo=").append(getAddressInfo());
            sb.append("/SupportedFeatures=").append(getSupportedFeatures());
            sb.append("/OrderState=").append(getOrderState());
            sb.append("/OrderStateDetail=").append(getOrderStateDetail());
            sb.append("/OrderStateRemark=").append(getOrderStateRemark());
            sb.append("/OrderStateText=").append(getOrderStateText());
            sb.append("/VehicleId=").append(getVehicleId());
            sb.append("/VehicleDenotation=").append(getVehicleDenotation());
            sb.append("/DriverId=").append(getDriverId());
            sb.append("/DriverIdentNumber=").append(getDriverIdentNumber());
            sb.append("/DriverCardNumber=").append(getDriverCardNumber());
            sb.append("/DriverLastName=").append(getDriverLastName());
            sb.append("/DriverFirstName=").append(getDriverFirstName());
            sb.append("/VisibleInMap=").append(isVisibleInMap());
            sb.append("/MapPositionX=").append(getMapPositionX());
            sb.append("/MapPositionY=").append(getMapPositionY());
            return sb.toString();
        }
        else {
            // Used whenever the dump property is not "true"; the output then comes from
            // GenericParameter alone.
            return super.toString();
        }
    }
}
