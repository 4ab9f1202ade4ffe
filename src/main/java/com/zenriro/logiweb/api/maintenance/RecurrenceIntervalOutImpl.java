/*
 * Holds one recurrence interval as five GenericParameter slots: InetrvalKey and InetrvalName as
 * strings, then the IntervalType, IntervalSeconds and IntervalKm integers. Getters turn empty
 * slots into "" or 0, and the Obj getters keep null. The int setters box their value, while the
 * Integer setters pass theirs through. checkNames and toString spell the slot names exactly as the
 * constructor does.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class RecurrenceIntervalOutImpl extends GenericParameter implements Cloneable, RecurrenceIntervalOut {
  
  RecurrenceIntervalOutImpl() {
    // Slot names here, including the spelling InetrvalKey and InetrvalName, must match checkNames
    // character for character, or it returns false.
    super("RecurrenceIntervalOut", 5);
    setStringProperty( 0, "InetrvalKey", null);
    setStringProperty( 1, "InetrvalName", null);
    setIntegerProperty( 2, "IntervalType", null);
    setIntegerProperty( 3, "IntervalSeconds", null);
    setIntegerProperty( 4, "IntervalKm", null);
  }
  public String getInetrvalKey() {
    String  tmp = (String)getPropertyValue( 0 );
    return  (tmp== null)?"":tmp;
  }
  public String getInetrvalName() {
    String  tmp = (String)getPropertyValue( 1 );
    return  (tmp== null)?"":tmp;
  }
  public int getIntervalType() {
    Integer  tmp = (Integer)getPropertyValue( 2 );
    return  (tmp== null)?0:tmp.intValue();
  }
  public Integer getIntervalTypeObj() {
    return  (Integer)getPropertyValue( 2 );
  }
  public int getIntervalSeconds() {
    // An empty slot reads as 0, so an interval holding only IntervalKm also reports 0 here;
    // getIntervalSecondsObj returns null in that case.
    Integer  tmp = (Integer)getPropertyValue( 3 );
    return  (tmp== null)?0:tmp.intValue();
  }
  public Integer getIntervalSecondsObj() {
    return  (Integer)getPropertyValue( 3 );
  }
  public int getIntervalKm() {
    Integer  tmp = (Integer)getPropertyValue( 4 );
    return  (tmp== null)?0:tmp.intValue();
  }
  public Integer getIntervalKmObj() {
    return  (Integer)getPropertyValue( 4 );
  }
  public void setInetrvalKey( String val ) {
    changeProperty( 0, val );
  }
  public void setInetrvalName( String val ) {
    changeProperty( 1, val );
  }
  public void setIntervalType( Integer val ) {
    // Passes null straight to changeProperty if given; the int overload below always stores a
    // boxed value.
    changeProperty( 2, val );
  }
  public void setIntervalType( int val ) {
    changeProperty( 2, new Integer( val ) );
  }
  public void setIntervalSeconds( Integer val ) {
    changeProperty( 3, val );
  }
  public void setIntervalSeconds( int val ) {
    changeProperty( 3, new Integer( val ) );
  }
  public void setIntervalKm( Integer val ) {
    changeProperty( 4, val );
  }
  public void setIntervalKm( int val ) {
    changeProperty( 4, new Integer( val ) );
  }
  protected boolean checkNames(){
    if( ! getPropertyName( 0).equals( "InetrvalKey" )) return false;
    if( ! getPropertyName( 1).equals( "InetrvalName" )) return false;
    if( ! getPropertyName( 2).equals( "IntervalType" )) return false;
    if( ! getPropertyName( 3).equals( "IntervalSeconds" )) return false;
    if( ! getPropertyName( 4).equals( "IntervalKm" )) return false;
    return true;
  }
  /**
   * New instance with the same five slots and values.
   */
  public Object clone() throws CloneNotSupportedException{
    return super.clone();
  }
  public String toString(){
    // The dump appears only when the logiwebAPI.toStringDump system property is "true", ignoring
    // case; otherwise the superclass text is returned.
    if( Boolean.getBoolean( "logiwebAPI.toStringDump" ))
    {
        StringBuilder sb = new StringBuilder( 250 );
        sb.append( "/InetrvalKey=" ).append( getInetrvalKey() );
        sb.append( "/InetrvalName=" ).append( getInetrvalName() );
        sb.append( "/IntervalType=" ).append( getIntervalType() );
        sb.append( "/IntervalSeconds=" ).append( getIntervalSeconds() );
        // Empty integer slots print as 0 here, for example
        // /IntervalType=0/IntervalSeconds=0/IntervalKm=0 for a fresh object.
        sb.append( "/IntervalKm=" ).append( getIntervalKm() );
        return sb.toString();
    }
    else
    {
        return super.toString();
    }
  }
}
