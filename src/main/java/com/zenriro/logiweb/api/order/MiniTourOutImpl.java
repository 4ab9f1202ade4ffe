package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Implementierung des generierten Interfaces
 * MiniTourOut
 * Implementiert die IntfSOAPEncoder Methoden
 */

class MiniTourOutImpl extends GenericParameter implements Cloneable, MiniTourOut
{
	/**
	 * Declares 22 property slots, all starting out null. Each index here is the one used by the
	 * matching getter, setter and checkNames line, so a slot can only be moved by changing all of
	 * them together.
	 */
	MiniTourOutImpl ()
	{
		super ("MiniTourOut", 22);
		// Slot 0 is a nested parameter of class MiniTourKey. It is the only value that equals and
		// getId look at.
		setGPProperty (0, "Key", null, MiniTourKey.class);
		setStringProperty (1, "ExternalNumber", null);
		setStringProperty (2, "SupportedFeatures", null);
		setIntegerProperty (3, "State", null);
		setStringProperty (4, "StateText", null);
		setIntegerProperty (5, "OrderCount", null);
		setBooleanProperty (6, "PositionKnown", null);
		setBooleanProperty (7, "PositionFresh", null);
		setStringProperty (8, "PositionDesc", null);
		setDoubleProperty (9, "Longitude", null);
		setDoubleProperty (10, "Latitude", null);
		// Slot 11 holds a java.util.Date. Its getter has no default and returns null when unset.
		setDateProperty (11, "LastPositionDate", null);
		setIntegerProperty (12, "VehicleId", null);
		setStringProperty (13, "VehicleDenotation", null);
		setIntegerProperty (14, "DriverId", null);
		setStringProperty (15, "DriverIdentNumber", null);
		setStringProperty (16, "DriverCardNumber", null);
		setStringProperty (17, "DriverLastName", null);
		setStringProperty (18, "DriverFirstName", null);
		setBooleanProperty (19, "VisibleInMap", null);
		setIntegerProperty (20, "MapPositionX", null);
		setIntegerProperty (21, "MapPositionY", null);
	}

	/*
	 * implements: lwapi.order.MiniTourOut
	 */

	/**
	 * the key
	 */

	public MiniTourKey getKey ()
	{
		return (MiniTourKey) getPropertyValue (0);
	}

	/**
	 * external vehicle number
	 */

	public String getExternalNumber ()
	{
		String v = (String) getPropertyValue (1);
		// Every string getter returns "" for an unset value, so "" and unset cannot be told apart
		// through it.
		return (v == null) ? "" : v;
	}

	/**
	 * the flags of the supported
	 * features (e.g. 101110...)
	 */

	public String getSupportedFeatures ()
	{
		String v = (String) getPropertyValue (2);
		return (v == null) ? "" : v;
	}

	/**
	 * check the state of one
	 * feature
	 */

	public boolean isFeatureSupported (int featureIdx)
	{
		// True only for an index inside the flag string whose character is '1'. Any other
		// character, a negative index or an index past the end gives false. With "101110", index 2
		// gives true, index 1 gives false and index 6 gives false. An empty or unset string gives
		// false for every index.
		return (featureIdx >= 0) && (featureIdx < getSupportedFeatures ().length ()) &&
			(getSupportedFeatures ().charAt (featureIdx) == '1');
	}

	/**
	 * the state of movement
	 * (MiniTourState_*)
	 */

	public int getState ()
	{
		Integer v = (Integer) getPropertyValue (3);
		// An unset state reads as 0. Use getStateObj to tell it apart from a stored 0.
		return (v == null) ? 0 : v.intValue ();
	}

	/**
	 * the state of movement
	 * (MiniTourState_*)
	 */

	public Integer getStateObj ()
	{
		return (Integer) getPropertyValue (3);
	}

	/**
	 * the textual presentation of
	 * "State"
	 */

	public String getStateText ()
	{
		String v = (String) getPropertyValue (4);
		return (v == null) ? "" : v;
	}

	/**
	 * the number of main orders
	 * associated with the minitour
	 */

	public int getOrderCount ()
	{
		Integer v = (Integer) getPropertyValue (5);
		return (v == null) ? 0 : v.intValue ();
	}

	/**
	 * the number of main orders
	 * associated with the minitour
	 */

	public Integer getOrderCountObj ()
	{
		return (Integer) getPropertyValue (5);
	}

	/**
	 * true, if the minitour does have
	 * a valid GPS position
	 */

	public Boolean getPositionKnownObj ()
	{
		return (Boolean) getPropertyValue (6);
	}

	/**
	 * true, if the minitour does have
	 * a valid GPS position
	 */

	public boolean isPositionKnown ()
	{
		Boolean v = (Boolean) getPropertyValue (6);
		return (v == null) ? false : v.booleanValue ();
	}

	/**
	 * is the position up to date?
	 */

	public Boolean getPositionFreshObj ()
	{
		return (Boolean) getPropertyValue (7);
	}

	/**
	 * is the position up to date?
	 */

	public boolean isPositionFresh ()
	{
		Boolean v = (Boolean) getPropertyValue (7);
		return (v == null) ? false : v.booleanValue ();
	}

	/**
	 * the position of this minitour
	 * (from the navigation device)
	 */

	public String getPositionDesc ()
	{
		String v = (String) getPropertyValue (8);
		return (v == null) ? "" : v;
	}

	/**
	 * longitude
	 */

	public double getLongitude ()
	{
		Double v = (Double) getPropertyValue (9);
		// An unset longitude reads as 0.0, which is also a valid coordinate. Only getLongitudeObj
		// can tell the two apart.
		return (v == null) ? 0 : v.doubleValue ();
	}

	/**
	 * longitude
	 */

	public Double getLongitudeObj ()
	{
		return (Double) getPropertyValue (9);
	}

	/**
	 * latitude
	 */

	public double getLatitude ()
	{
		Double v = (Double) getPropertyValue (10);
		// An unset latitude reads as 0.0, which is also a valid coordinate. Only getLatitudeObj
		// can tell the two apart.
		return (v == null) ? 0 : v.doubleValue ();
	}

	/**
	 * latitude
	 */

	public Double getLatitudeObj ()
	{
		return (Double) getPropertyValue (10);
	}

	/**
	 * timestamp of the last gps
	 * position
	 */

	public java.util.Date getLastPositionDate ()
	{
		return (java.util.Date) getPropertyValue (11);
	}

	/**
	 * the id of the vehicle,
	 * assigned to this minitour
	 */

	public int getVehicleId ()
	{
		Integer v = (Integer) getPropertyValue (12);
		// An unset vehicle id reads as 0. isVehicleIdSet is the test for whether a vehicle is
		// assigned.
		return (v == null) ? 0 : v.intValue ();
	}

	/**
	 * the id of the vehicle,
	 * assigned to this minitour
	 */

	public Integer getVehicleIdObj ()
	{
		return (Integer) getPropertyValue (12);
	}

	/**
	 * true, if a vehicle is assigned
	 */

	public boolean isVehicleIdSet ()
	{
		// Tests the stored object for null, so a stored id of 0 still counts as set.
		return getPropertyValue (12) != null;
	}

	/**
	 * the vehicle denotation
	 */

	public String getVehicleDenotation ()
	{
		String v = (String) getPropertyValue (13);
		return (v == null) ? "" : v;
	}

	/**
	 * the id of the driver,
	 * assigned to this minitour
	 */

	public int getDriverId ()
	{
		Integer v = (Integer) getPropertyValue (14);
		// An unset driver id reads as 0. isDriverIdSet is the test for whether a driver is
		// assigned.
		return (v == null) ? 0 : v.intValue ();
	}

	/**
	 * the id of the driver,
	 * assigned to this minitour
	 */

	public Integer getDriverIdObj ()
	{
		return (Integer) getPropertyValue (14);
	}

	/**
	 * true, if a driver is assigned
	 */

	public boolean isDriverIdSet ()
	{
		// Tests the stored object for null, so a stored id of 0 still counts as set.
		return getPropertyValue (14) != null;
	}

	/**
	 * the identnumber of the driver
	 */

	public String getDriverIdentNumber ()
	{
		String v = (String) getPropertyValue (15);
		return (v == null) ? "" : v;
	}

	/**
	 * driver card number
	 */

	public String getDriverCardNumber ()
	{
		String v = (String) getPropertyValue (16);
		return (v == null) ? "" : v;
	}

	/**
	 * the last name of the driver
	 */

	public String getDriverLastName ()
	{
		String v = (String) getPropertyValue (17);
		return (v == null) ? "" : v;
	}

	/**
	 * the first name of the driver
	 */

	public String getDriverFirstName ()
	{
		String v = (String) getPropertyValue (18);
		return (v == null) ? "" : v;
	}

	/**
	 * flag - vehicle is visible in
	 * tour map
	 */

	public Boolean getVisibleInMapObj ()
	{
		return (Boolean) getPropertyValue (19);
	}

	/**
	 * flag - vehicle is visible in
	 * tour map
	 */

	public boolean isVisibleInMap ()
	{
		Boolean v = (Boolean) getPropertyValue (19);
		return (v == null) ? false : v.booleanValue ();
	}

	/**
	 * x-Position vehicle in tour map
	 */

	public int getMapPositionX ()
	{
		Integer v = (Integer) getPropertyValue (20);
		return (v == null) ? 0 : v.intValue ();
	}

	/**
	 * x-Position vehicle in tour map
	 */

	public Integer getMapPositionXObj ()
	{
		return (Integer) getPropertyValue (20);
	}

	/**
	 * y-Position vehicle in tour map
	 */

	public int getMapPositionY ()
	{
		Integer v = (Integer) getPropertyValue (21);
		return (v == null) ? 0 : v.intValue ();
	}

	/**
	 * y-Position vehicle in tour map
	 */

	public Integer getMapPositionYObj ()
	{
		return (Integer) getPropertyValue (21);
	}

	/*
	 * implements: lwapi_internal.main.AbstractDbObject
	 */

	/**
	 * the id of the object in the database
	 */

	public int getId ()
	{
		// The key must be set before this is called, because getKey returns the stored value
		// without a default.
		return getKey ().getId ();
	}

	/**
	 * the key
	 */

	public void setKey (MiniTourKey v)
	{
		changeProperty (0, v);
	}

	/**
	 * external vehicle number
	 */

	public void setExternalNumber (String v)
	{
		changeProperty (1, v);
	}

	/**
	 * the flags of the supported
	 * features (e.g. 101110...)
	 */

	public void setSupportedFeatures (String v)
	{
		changeProperty (2, v);
	}

	/**
	 * the state of movement
	 * (MiniTourState_*)
	 */

	public void setState (Integer v)
	{
		changeProperty (3, v);
	}

	/**
	 * the state of movement
	 * (MiniTourState_*)
	 */

	public void setState (int v)
	{
		// The primitive is boxed because the property store holds objects.
		changeProperty (3, new Integer (v));
	}

	/**
	 * the textual presentation of
	 * "State"
	 */

	public void setStateText (String v)
	{
		changeProperty (4, v);
	}

	/**
	 * the number of main orders
	 * associated with the minitour
	 */

	public void setOrderCount (Integer v)
	{
		changeProperty (5, v);
	}

	/**
	 * the number of main orders
	 * associated with the minitour
	 */

	public void setOrderCount (int v)
	{
		changeProperty (5, new Integer (v));
	}

	/**
	 * true, if the minitour does have
	 * a valid GPS position
	 */

	public void setPositionKnown (Boolean v)
	{
		changeProperty (6, v);
	}

	/**
	 * is the position up to date?
	 */

	public void setPositionFresh (Boolean v)
	{
		changeProperty (7, v);
	}

	/**
	 * the position of this minitour
	 * (from the navigation device)
	 */

	public void setPositionDesc (String v)
	{
		changeProperty (8, v);
	}

	/**
	 * longitude
	 */

	public void setLongitude (Double v)
	{
		changeProperty (9, v);
	}

	/**
	 * longitude
	 */

	public void setLongitude (double v)
	{
		changeProperty (9, new Double (v));
	}

	/**
	 * latitude
	 */

	public void setLatitude (Double v)
	{
		changeProperty (10, v);
	}

	/**
	 * latitude
	 */

	public void setLatitude (double v)
	{
		changeProperty (10, new Double (v));
	}

	/**
	 * timestamp of the last gps
	 * position
	 */

	public void setLastPositionDate (java.util.Date v)
	{
		changeProperty (11, v);
	}

	/**
	 * the id of the vehicle,
	 * assigned to this minitour
	 */

	public void setVehicleId (Integer v)
	{
		changeProperty (12, v);
	}

	/**
	 * the id of the vehicle,
	 * assigned to this minitour
	 */

	public void setVehicleId (int v)
	{
		changeProperty (12, new Integer (v));
	}

	/**
	 * the vehicle denotation
	 */

	public void setVehicleDenotation (String v)
	{
		changeProperty (13, v);
	}

	/**
	 * the id of the driver,
	 * assigned to this minitour
	 */

	public void setDriverId (Integer v)
	{
		changeProperty (14, v);
	}

	/**
	 * the id of the driver,
	 * assigned to this minitour
	 */

	public void setDriverId (int v)
	{
		changeProperty (14, new Integer (v));
	}

	/**
	 * the identnumber of the driver
	 */

	public void setDriverIdentNumber (String v)
	{
		changeProperty (15, v);
	}

	/**
	 * driver card number
	 */

	public void setDriverCardNumber (String v)
	{
		changeProperty (16, v);
	}

	/**
	 * the last name of the driver
	 */

	public void setDriverLastName (String v)
	{
		changeProperty (17, v);
	}

	/**
	 * the first name of the driver
	 */

	public void setDriverFirstName (String v)
	{
		changeProperty (18, v);
	}

	/**
	 * flag - vehicle is visible in
	 * tour map
	 */

	public void setVisibleInMap (Boolean v)
	{
		changeProperty (19, v);
	}

	/**
	 * x-Position vehicle in tour map
	 */

	public void setMapPositionX (Integer v)
	{
		changeProperty (20, v);
	}

	/**
	 * x-Position vehicle in tour map
	 */

	public void setMapPositionX (int v)
	{
		changeProperty (20, new Integer (v));
	}

	/**
	 * y-Position vehicle in tour map
	 */

	public void setMapPositionY (Integer v)
	{
		changeProperty (21, v);
	}

	/**
	 * y-Position vehicle in tour map
	 */

	public void setMapPositionY (int v)
	{
		changeProperty (21, new Integer (v));
	}

	/*
	 * implements: intfSOAPEncoder
	 * overrides: generic_parameter
	 */

	protected boolean checkNames ()
	{
		// Returns false at the first slot whose name differs from the name given in the
		// constructor. The order here must follow the constructor.
		if (!getPropertyName (0).equals ("Key")) return false;
		if (!getPropertyName (1).equals ("ExternalNumber")) return false;
		if (!getPropertyName (2).equals ("SupportedFeatures")) return false;
		if (!getPropertyName (3).equals ("State")) return false;
		if (!getPropertyName (4).equals ("StateText")) return false;
		if (!getPropertyName (5).equals ("OrderCount")) return false;
		if (!getPropertyName (6).equals ("PositionKnown")) return false;
		if (!getPropertyName (7).equals ("PositionFresh")) return false;
		if (!getPropertyName (8).equals ("PositionDesc")) return false;
		if (!getPropertyName (9).equals ("Longitude")) return false;
		if (!getPropertyName (10).equals ("Latitude")) return false;
		if (!getPropertyName (11).equals ("LastPositionDate")) return false;
		if (!getPropertyName (12).equals ("VehicleId")) return false;
		if (!getPropertyName (13).equals ("VehicleDenotation")) return false;
		if (!getPropertyName (14).equals ("DriverId")) return false;
		if (!getPropertyName (15).equals ("DriverIdentNumber")) return false;
		if (!getPropertyName (16).equals ("DriverCardNumber")) return false;
		if (!getPropertyName (17).equals ("DriverLastName")) return false;
		if (!getPropertyName (18).equals ("DriverFirstName")) return false;
		if (!getPropertyName (19).equals ("VisibleInMap")) return false;
		if (!getPropertyName (20).equals ("MapPositionX")) return false;
		if (!getPropertyName (21).equals ("MapPositionY")) return false;
		return true;
	}

	/*
	 * implements: java.lang.Object.equals
	 */

	public boolean equals (Object other)
	{
		// Two instances are equal when their keys are equal, whatever their other properties hold.
		// Two instances without a key are equal. Any object that is not a MiniTourOutImpl is
		// unequal.
		if (other instanceof MiniTourOutImpl)
			return (getKey () == null) ? ((MiniTourOutImpl) other).getKey () == null
				: getKey ().equals (((MiniTourOutImpl) other).getKey ());
		else
			return false;
	}

	public int hashCode ()
	{
		MiniTourKey key = getKey ();
		return (null == key) ? 0 : key.hashCode ();
	}

	/*
	 * implements: java.lang.Object
	 */

	public java.lang.Object clone () throws java.lang.CloneNotSupportedException
	{
		return super.clone();
	}

	public String toString ()
	{
		// Boolean.getBoolean reads a system property, so the dump is used only when
		// logiwebAPI.toStringDump is set to "true", in any case. Otherwise the GenericParameter
		// form is used.
		if (Boolean.getBoolean ("logiwebAPI.toStringDump"))
		{
			// The capacity is only a starting size. The builder grows if the dump is longer.
			StringBuilder rc = new StringBuilder (1_100);
			rc.append ("/Key=");
			// An unset key is appended as "null".
			rc.append (getKey ());
			rc.append ("/ExternalNumber=");
			rc.append (getExternalNumber ());
			rc.append ("/SupportedFeatures=");
			rc.append (getSupportedFeatures ());
			rc.append ("/State=");
			rc.append (getState ());
			rc.append ("/StateText=");
			rc.append (getStateText ());
			rc.append ("/OrderCount=");
			rc.append (getOrderCount ());
			rc.append ("/PositionKnown=");
			rc.append (isPositionKnown ());
			rc.append ("/PositionFresh=");
			rc.append (isPositionFresh ());
			rc.append ("/PositionDesc=");
			rc.append (getPositionDesc ());
			rc.append ("/Longitude=");
			// The float casts shorten the printed coordinates, e.g. 8.123456789 prints as
			// 8.123457.
			rc.append ((float) getLongitude ());
			rc.append ("/Latitude=");
			rc.append ((float) getLatitude ());
			rc.append ("/LastPositionDate=");
			// An unset date is appended as "null", unlike the string and number fields, which
			// print their defaults.
			rc.append (getLastPositionDate ());
			rc.append ("/VehicleId=");
			rc.append (getVehicleId ());
			rc.append ("/VehicleDenotation=");
			rc.append (getVehicleDenotation ());
			rc.append ("/DriverId=");
			rc.append (getDriverId ());
			rc.append ("/DriverIdentNumber=");
			rc.append (getDriverIdentNumber ());
			rc.append ("/DriverCardNumber=");
			rc.append (getDriverCardNumber ());
			rc.append ("/DriverLastName=");
			rc.append (getDriverLastName ());
			rc.append ("/DriverFirstName=");
			rc.append (getDriverFirstName ());
			rc.append ("/VisibleInMap=");
			rc.append (isVisibleInMap ());
			rc.append ("/MapPositionX=");
			rc.append (getMapPositionX ());
			rc.append ("/MapPositionY=");
			rc.append (getMapPositionY ());
			return rc.toString ();
		}
		else
			return super.toString ();
	}

}
