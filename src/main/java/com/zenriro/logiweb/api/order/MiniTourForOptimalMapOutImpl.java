package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Implementierung des generierten Interfaces
 * MiniTourForOptimalMapOut
 * Implementiert die IntfSOAPEncoder Methoden
 */

class MiniTourForOptimalMapOutImpl extends GenericParameter implements Cloneable, MiniTourForOptimalMapOut
{
	/**
	 * Declares five property slots, all starting out null. Getters, setters and checkNames use
	 * these same indices, so any change to a slot index must be made in all of them.
	 */
	MiniTourForOptimalMapOutImpl ()
	{
		super ("MiniTourForOptimalMapOut", 5);
		// Slot 0 is registered with the array class MiniTourOut[], which getMiniTour casts to.
		setGPArrayProperty (0, "MiniTour", null, MiniTourOut[].class);
		setDoubleProperty (1, "ZoomCode", null);
		setIntegerProperty (2, "CentreX", null);
		setIntegerProperty (3, "CentreY", null);
		setBooleanProperty (4, "Successful", null);
	}

	/*
	 * implements: lwapi.order.MiniTourForOptimalMapOut
	 */

	/**
	 * the minitours
	 */

	public MiniTourOut[] getMiniTour ()
	{
		return (MiniTourOut[]) getPropertyValue (0);
	}

	/**
	 * the new zoom value
	 */

	public double getZoomCode ()
	{
		Double v = (Double) getPropertyValue (1);
		// An unset zoom code reads as 0 here. Only getZoomCodeObj can tell it apart from a real 0.
		return (v == null) ? 0 : v.doubleValue ();
	}

	/**
	 * the new zoom value
	 */

	public Double getZoomCodeObj ()
	{
		return (Double) getPropertyValue (1);
	}

	/**
	 * the new centre
	 */

	public int getCentreX ()
	{
		Integer v = (Integer) getPropertyValue (2);
		return (v == null) ? 0 : v.intValue ();
	}

	/**
	 * the new centre
	 */

	public Integer getCentreXObj ()
	{
		return (Integer) getPropertyValue (2);
	}

	/**
	 * the new centre
	 */

	public int getCentreY ()
	{
		Integer v = (Integer) getPropertyValue (3);
		return (v == null) ? 0 : v.intValue ();
	}

	/**
	 * the new centre
	 */

	public Integer getCentreYObj ()
	{
		return (Integer) getPropertyValue (3);
	}

	/**
	 * true, if at least one minitour is
	 * optimized successfully.
	 */

	public Boolean getSuccessfulObj ()
	{
		return (Boolean) getPropertyValue (4);
	}

	/**
	 * true, if at least one minitour is
	 * optimized successfully.
	 */

	public boolean isSuccessful ()
	{
		Boolean v = (Boolean) getPropertyValue (4);
		// An unset flag reads as false.
		return (v == null) ? false : v.booleanValue ();
	}

	/**
	 * the minitours
	 */

	public void setMiniTour (MiniTourOut[] v)
	{
		changeProperty (0, v);
	}

	/**
	 * the new zoom value
	 */

	public void setZoomCode (Double v)
	{
		changeProperty (1, v);
	}

	/**
	 * the new zoom value
	 */

	public void setZoomCode (double v)
	{
		// The primitive is boxed because the property store holds objects.
		changeProperty (1, new Double (v));
	}

	/**
	 * the new centre
	 */

	public void setCentreX (Integer v)
	{
		changeProperty (2, v);
	}

	/**
	 * the new centre
	 */

	public void setCentreX (int v)
	{
		changeProperty (2, new Integer (v));
	}

	/**
	 * the new centre
	 */

	public void setCentreY (Integer v)
	{
		changeProperty (3, v);
	}

	/**
	 * the new centre
	 */

	public void setCentreY (int v)
	{
		changeProperty (3, new Integer (v));
	}

	/**
	 * true, if at least one minitour is
	 * optimized successfully.
	 */

	public void setSuccessful (Boolean v)
	{
		changeProperty (4, v);
	}

	/*
	 * implements: intfSOAPEncoder
	 * overrides: generic_parameter
	 */

	protected boolean checkNames ()
	{
		// Returns false at the first slot whose name differs from the name given in the
		// constructor.
		if (!getPropertyName (0).equals ("MiniTour")) return false;
		if (!getPropertyName (1).equals ("ZoomCode")) return false;
		if (!getPropertyName (2).equals ("CentreX")) return false;
		if (!getPropertyName (3).equals ("CentreY")) return false;
		if (!getPropertyName (4).equals ("Successful")) return false;
		return true;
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
		// logiwebAPI.toStringDump is set to "true", in any case.
		if (Boolean.getBoolean ("logiwebAPI.toStringDump"))
		{
			StringBuilder rc = new StringBuilder (250);
			for (int i=0; getMiniTour () != null && i<getMiniTour ().length; ++i)
			{
				rc.append ("/MiniTour[");
				rc.append (i);
				rc.append ("]=");
				rc.append (getMiniTour ()[i]);
			}
			rc.append ("/");
			rc.append ("/ZoomCode=");
			// The float cast shortens the printed value, e.g. 12.3456789012 prints as 12.345679.
			rc.append ((float) getZoomCode ());
			rc.append ("/CentreX=");
			rc.append (getCentreX ());
			rc.append ("/CentreY=");
			rc.append (getCentreY ());
			rc.append ("/Successful=");
			rc.append (isSuccessful ());
			return rc.toString ();
		}
		else
			return super.toString ();
	}

}
