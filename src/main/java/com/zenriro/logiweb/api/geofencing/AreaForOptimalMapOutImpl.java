/*
 * Holds a result made of an array of areas, a zoom code, a centre point given as X and Y, and a
 * success flag, each stored as one indexed property of the inherited GenericParameter. The
 * constructor registers the five properties by index, name and type, every getter and setter then
 * reaches its value through that same index, and checkNames confirms the index-to-name mapping.
 * The primitive getters turn an unset value into 0, 0.0 or false, while the Obj getters return the
 * stored object, which may be null, so callers can tell unset from zero.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class AreaForOptimalMapOutImpl extends GenericParameter implements Cloneable, AreaForOptimalMapOut 
{


  /**
   * Erzeugt einen neuen AreaForOptimalMapOut-Parameter 
   * 
   */
  AreaForOptimalMapOutImpl() {
    // The count 5 equals the number of properties registered below, at indices 0 to 4.
    super("AreaForOptimalMapOut" ,5);
    setGPArrayProperty( 0, "Area", null, AreaOut[].class);
    setDoubleProperty( 1, "ZoomCode", null);
    setIntegerProperty( 2, "CentreX", null);
    setIntegerProperty( 3, "CentreY", null);
    setBooleanProperty( 4, "Successful", null);
  }


  /**
   * Return value of parameter Area.
   * @return  AreaOut[]
   */
  public AreaOut[] getArea()
  {
    // Returns the stored array itself, or null when Area was never set; unlike the scalar getters
    // there is no empty default.
    return (AreaOut[])getPropertyValue(0);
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
  
  public Double getZoomCodeObj(){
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
  
  public Integer getCentreXObj(){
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
  
  public Integer getCentreYObj(){
	  return (Integer)getPropertyValue(3);
  }
  

  public Boolean getSuccessfulObj() {
	  return (Boolean) getPropertyValue(4);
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
  
  
  
  public void setArea(AreaOut[] value) {
    changeProperty( 0, value);
  }
  
  public void setZoomCode(Double value) {
	  // The boxed overload lets a caller pass null, which the primitive overload below cannot.
	  changeProperty(1, value);
  }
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
   * Successful has only this boxed setter; a plain boolean argument such as setSuccessful(true) is
   * autoboxed to it.
   */
  public void setSuccessful(Boolean value) {
	  changeProperty(4, value);
  }
  
  
/**
 * Returns false at the first index whose registered name differs from the expected one, so the
 * constructor's index order and this list must change together.
 */
protected boolean checkNames() {
	if(!getPropertyName(0).equals("Area" )) return false;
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
    // Boolean.getBoolean is true only when the system property exists and equals "true" ignoring
    // case; any other value, or no property, takes the short form from the superclass.
    if (Boolean.getBoolean("logiwebAPI.toStringDump"))
    {
      // 250 is only the starting capacity; the builder grows for longer output.
      StringBuilder erg = new StringBuilder(250);
      // An unset Area array lists no entries. Each element is printed by its own toString.
      for (int i = 0; getArea() != null && i < getArea().length; i++)
      {
        erg.append("/Area["); erg.append(i); erg.append("]="); erg.append(getArea()[i]);
      }
      // On a fresh object the dump reads "//ZoomCode=0.0/CentreX=0/CentreY=0/Successful=false",
      // because this slash joins the one that opens "/ZoomCode=".
      erg.append('/');
      // The cast to float shortens the printed digits, so a zoom code of 1/3 prints as 0.33333334
      // instead of 0.3333333333333333.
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
