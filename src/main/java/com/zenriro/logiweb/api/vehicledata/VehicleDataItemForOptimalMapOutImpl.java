/*
 * Holds the result of an optimal-map vehicle data query as a GenericParameter named
 * "VehicleDataItemForOptimalMapOut" with five indexed slots: the item array, zoom code, centre X
 * and Y, and a success flag. The constructor fixes each slot's name and type with a null value.
 * Getters and setters then read and write by slot index, and checkNames confirms the names still
 * sit at those indexes.
 */
package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class VehicleDataItemForOptimalMapOutImpl extends GenericParameter implements Cloneable, VehicleDataItemForOptimalMapOut
{
	VehicleDataItemForOptimalMapOutImpl ()
	{
		// The 5 must equal the number of slots declared below, indexes 0 to 4.
		super ("VehicleDataItemForOptimalMapOut", 5);

		//array class or array descriptor
		setGPArrayProperty (0, "VehicleDataItem", null, VehicleDataItemOut[].class);
		setDoubleProperty (1, "ZoomCode", null);
		setIntegerProperty (2, "CentreX", null);
		setIntegerProperty (3, "CentreY", null);
		setBooleanProperty (4, "Successful", null);
	}

	public VehicleDataItemOut[] getVehicleDataItem ()
	{
		return (VehicleDataItemOut[]) getPropertyValue (0);
	}
	public double getZoomCode ()
	{
		Double retVal = (Double) getPropertyValue (1);

		// Primitive getters map an unset slot to 0 or false. The Obj variants return the null
		// instead, so callers can tell an unset slot from zero.
		return (retVal == null ? 0D : retVal.doubleValue ());
	}
	public Double getZoomCodeObj ()
	{
		return (Double) getPropertyValue (1);
	}
	public int getCentreX ()
	{
		Integer retVal = (Integer) getPropertyValue (2);

		return (retVal == null ? 0 : retVal.intValue ());
	}
	public Integer getCentreXObj ()
	{
		return (Integer) getPropertyValue (2);
	}
	public int getCentreY ()
	{
		Integer retVal = (Integer) getPropertyValue (3);

		return (retVal == null ? 0 : retVal.intValue ());
	}
	public Integer getCentreYObj ()
	{
		return (Integer) getPropertyValue (3);
	}
	public Boolean getSuccessfulObj ()
	{
		return (Boolean) getPropertyValue (4);
	}

	public boolean isSuccessful ()
	{
		Boolean retVal = (Boolean) getPropertyValue (4);

		return (retVal == null ? false : retVal.booleanValue ());
	}

	public void setVehicleDataItem (VehicleDataItemOut[] val)
	{
		changeProperty (0, val);
	}
	public void setZoomCode (Double val)
	{
		changeProperty (1, val);
	}
	public void setZoomCode (double val)
	{
		// Each primitive setter boxes the value into the same slot as its object overload;
		// Successful has only the Boolean form.
		changeProperty (1, new Double (val));
	}
	public void setCentreX (Integer val)
	{
		changeProperty (2, val);
	}
	public void setCentreX (int val)
	{
		changeProperty (2, new Integer (val));
	}
	public void setCentreY (Integer val)
	{
		changeProperty (3, val);
	}
	public void setCentreY (int val)
	{
		changeProperty (3, new Integer (val));
	}
	public void setSuccessful (Boolean val)
	{
		changeProperty (4, val);
	}

	protected boolean checkNames ()
	{
		// Fails at the first slot whose name differs from the constructor's order.
		if(!getPropertyName (
			0).equals ("VehicleDataItem"))
		{
			return false;
		}
		if(!getPropertyName (
			1).equals ("ZoomCode"))
		{
			return false;
		}
		if(!getPropertyName (
			2).equals ("CentreX"))
		{
			return false;
		}
		if(!getPropertyName (
			3).equals ("CentreY"))
		{
			return false;
		}
		if (!getPropertyName (
			4).equals ("Successful"))
		{
			return false;
		}
		return true;
	}

	public Object clone()
	 	throws CloneNotSupportedException
	{
		return super.clone();
	}

	public String toString ()
	{
		// The detailed dump appears only when the logiwebAPI.toStringDump system property is true.
		// With no items and all slots unset it yields
		// "//ZoomCode=0.0/CentreX=0/CentreY=0/Successful=false".
		if(Boolean.getBoolean("logiwebAPI.toStringDump"))
		{
			StringBuilder retVal = new StringBuilder (250);
			//list of quasi-entity property array
			for(int i=0; getVehicleDataItem () != null && i<getVehicleDataItem ().length; i++)
			{
				retVal.append("/VehicleDataItem[");
				retVal.append(i);
				retVal.append("]=");
				retVal.append(getVehicleDataItem()[i]);
			}
			retVal.append("/");
			retVal.append("/ZoomCode=");
			// The zoom is printed as a float, so a double such as 1.23456789012 appears as
			// 1.2345679.
			retVal.append((float)getZoomCode());
			retVal.append("/CentreX=");
			retVal.append(getCentreX());
			retVal.append("/CentreY=");
			retVal.append(getCentreY());
			retVal.append("/Successful=");
			retVal.append(isSuccessful());
			return retVal.toString();
		}
		else
		{
			return super.toString();
		}
	}
}
