/*
 * Holds a result of assignments together with a zoom code, a centre point as X and Y, and a
 * success flag, laid out like the area-based result in the same package but with an AssignmentOut
 * array at index 0. Values live as five indexed properties of the inherited GenericParameter,
 * registered by the constructor and checked by checkNames. Primitive getters read unset values as
 * 0, 0.0 or false, while the Obj getters and getAssignment return the stored value, which may be
 * null.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class AssignmentForOptimalMapOutImpl extends GenericParameter implements Cloneable, AssignmentForOptimalMapOut 
{


  /**
   * Erzeugt einen neuen AssignmentForOptimalMapOut-Parameter 
   * 
   */
  AssignmentForOptimalMapOutImpl() {
    // Five matches indices 0 to 4 below; every getter and setter hard-codes its index, so the
    // order here and in checkNames must stay in step.
    super("AssignmentForOptimalMapOut" ,5);
    setGPArrayProperty( 0, "Assignment", null, AssignmentOut[].class);
    setDoubleProperty( 1, "ZoomCode", null);
    setIntegerProperty( 2, "CentreX", null);
    setIntegerProperty( 3, "CentreY", null);
    setBooleanProperty( 4, "Successful", null);
  }


  /**
   * Return value of parameter Assignment.
   * @return  AssignmentOut[]
   */
  public AssignmentOut[] getAssignment()
  {
    // An unset Assignment yields null rather than an empty array.
    return (AssignmentOut[])getPropertyValue(0);
  }


  /**
   * Return value of parameter ZoomCode.
   * @return  double
   */
  public double getZoomCode()
  {
    Double x = (Double)getPropertyValue(1);
    if (x == null) {
      return 0d;
    } else {
      return x.doubleValue();
    }
  }

  public Double getZoomCodeObj() {
	  return (Double)getPropertyValue(1);
  }

/**
   * Return value of parameter CentreX.
   * @return  int
   */
  public int getCentreX()
  {
    Integer x = (Integer)getPropertyValue(2);
    if (x == null) {
      return 0;
    } else {
      return x.intValue();
    }
  }

  public Integer getCentreXObj() {
	  return (Integer)getPropertyValue(2);
  }

/**
   * Return value of parameter CentreY.
   * @return  int
   */
  public int getCentreY()
  {
    Integer x = (Integer)getPropertyValue(3);
    if (x == null) {
      return 0;
    } else {
      return x.intValue();
    }
  }

  public Integer getCentreYObj() {
	  return (Integer)getPropertyValue(3);
  }

/**
   * Return value of parameter Successful.
   * @return  boolean
   */
  public boolean isSuccessful()
  {
    Boolean x = (Boolean)getPropertyValue(4);
    if (x == null) {
      return false;
    } else {
      return x.booleanValue();
    }
  }

public Boolean getSuccessfulObj() {
	  return (Boolean)getPropertyValue(4);
  }


  public void setAssignment(AssignmentOut[] value) {
    changeProperty( 0, value);
  }
  
  public void setZoomCode(Double value) {
	  changeProperty(1, value);
  }
  /**
   * The primitive overload boxes its argument, e.g. setZoomCode(2.5) stores Double 2.5 at index 1,
   * while the boxed overload above also accepts null.
   */
  public void setZoomCode(double value) {
    changeProperty( 1, new Double(value));
  }
  
  public void setCentreX(Integer value) {
	  changeProperty(2, value);
  }
  public void setCentreX(int value) {
    changeProperty( 2, new Integer(value));
  }
  public void setCentreY(Integer value) {
	  changeProperty(3, value);
  }
  public void setCentreY(int value) {
    changeProperty( 3, new Integer(value));
  }
  
  /**
   * Only a boxed setter exists for Successful, so setSuccessful(true) relies on autoboxing.
   */
  public void setSuccessful(Boolean value) {
	  changeProperty(4, value);
  }
  
/**
 * Returns false as soon as one registered name differs from the name expected at that index, and
 * true only when all five match.
 */
protected boolean checkNames() {
	if(!getPropertyName(0).equals("Assignment" )) return false;
	if(!getPropertyName(1).equals("ZoomCode" )) return false;
	if(!getPropertyName(2).equals("CentreX" )) return false;
	if(!getPropertyName(3).equals("CentreY" )) return false;
	if(!getPropertyName(4).equals("Successful" )) return false;
	return true;
}



  /**
   * Returns a copy with the same values.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * @return String representation of parameter. Fields are separated by slashes.
   */
  public String toString()
  {
    // Only a system property equal to "true" ignoring case selects the full dump; otherwise the
    // inherited toString is used.
    if (Boolean.getBoolean("logiwebAPI.toStringDump"))
    {
      StringBuilder erg = new StringBuilder(250);
      // Assignment entries are listed only when Assignment is non-null.
      if (getAssignment() != null)
      for (int i = 0; i < getAssignment().length; i++)
      {
        erg.append("/Assignment["); erg.append(i); erg.append("]="); erg.append(getAssignment()[i]);
      }
      // A fresh object dumps as "//ZoomCode=0.0/CentreX=0/CentreY=0/Successful=false", because
      // this slash joins the one that opens "/ZoomCode=".
      erg.append('/');
      // Casting to float prints fewer digits, e.g. a zoom code of 1/3 appears as 0.33333334.
      erg.append("/ZoomCode="); erg.append((float) getZoomCode());
      erg.append("/CentreX="); erg.append(getCentreX());
      erg.append("/CentreY="); erg.append(getCentreY());
      erg.append("/Successful="); erg.append(isSuccessful());
      return erg.toString();
    }
    else
      return super.toString();
  }

}
