/*
 * Holds a maintenance notification as eight GenericParameter slots: a NotificationKey, a name, a
 * language, arrays of receiver addresses and company keys, a period type and period, and an active
 * flag. Getters for the key and both arrays return the stored value or null, while the scalar
 * getters fall back to "", 0 or false. Identity rests on the key alone, because equals and
 * hashCode both read getKey. toString gives a full dump when the system property is on and the
 * name otherwise.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api.common.CompanyKey;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

class MaintenanceNotificationOutImpl extends GenericParameter implements Cloneable, MaintenanceNotificationOut {

  MaintenanceNotificationOutImpl() {
    super("MaintenanceNotificationOut", 8);
    // The GP slots are given the Java type of their nested value: here a single NotificationKey,
    // and below arrays of address views and company keys.
    setGPProperty( 0, "Key", null, NotificationKey.class);
    setStringProperty( 1, "Name", null);
    setStringProperty( 2, "Language", null);
    setGPArrayProperty( 3, "Receivers", null, MaintenanceNotificationAddressOut[].class);
    setGPArrayProperty( 4, "FilterByCompanyId", null, CompanyKey[].class);
    setIntegerProperty( 5, "PeriodType", null);
    setIntegerProperty( 6, "Period", null);
    setBooleanProperty( 7, "Active", null);
  }

	public NotificationKey getKey() {
			return  (NotificationKey)getPropertyValue( 0 );
	}

	public String getName() {
		String  tmp = (String)getPropertyValue( 1 );
		return  (tmp== null)?"":tmp;
	}

	public String getLanguage() {
		String  tmp = (String)getPropertyValue( 2 );
		return  (tmp== null)?"":tmp;
	}

	public MaintenanceNotificationAddressOut[] getReceivers() {
			// May return null when unset, so callers that loop over the result must check first,
			// as toString does.
			return  (MaintenanceNotificationAddressOut[])getPropertyValue( 3 );
	}

	public CompanyKey[] getFilterByCompanyId() {
			return  (CompanyKey[])getPropertyValue( 4 );
	}

	public int getPeriodType() {
		Integer  tmp = (Integer)getPropertyValue( 5 );
		return  (tmp== null)?0:tmp.intValue();
	}
	
	public Integer getPeriodTypeObj() { 
			return  (Integer)getPropertyValue( 5 );
	}

	public int getPeriod() {
		Integer  tmp = (Integer)getPropertyValue( 6 );
		return  (tmp== null)?0:tmp.intValue();
	}
	
	public Integer getPeriodObj() { 
			return  (Integer)getPropertyValue( 6 );
	}

	public Boolean getActiveObj() { 
			return  (Boolean)getPropertyValue( 7 );
	}

	public boolean isActive() {
		// An empty slot reads as false; getActiveObj returns null instead, so the two cases stay
		// distinct.
		Boolean  tmp = (Boolean)getPropertyValue( 7 );
		return  (tmp== null)?false:tmp.booleanValue();
	}

	public void setKey( NotificationKey val ) {
			changeProperty( 0, val );
	}

	public void setName( String val ) {
			changeProperty( 1, val );
	}

	public void setLanguage( String val ) {
			changeProperty( 2, val );
	}

	public void setReceivers( MaintenanceNotificationAddressOut[] val ) {
			changeProperty( 3, val );
	}

	public void setFilterByCompanyId( CompanyKey[] val ) {
			changeProperty( 4, val );
	}

	public void setPeriodType( Integer val ) {
			changeProperty( 5, val );
	}

	public void setPeriodType( int val ) {
			changeProperty( 5, new Integer( val ) );
	}

	public void setPeriod( Integer val ) {
			changeProperty( 6, val );
	}

	public void setPeriod( int val ) {
			changeProperty( 6, new Integer( val ) );
	}

	public void setActive( Boolean val ) {
			// Only a Boolean overload exists; autoboxing still lets a caller pass true or false
			// directly.
			changeProperty( 7, val );
	}

 
    protected boolean checkNames(){
        if( ! getPropertyName( 0).equals( "Key" )) return false;
        if( ! getPropertyName( 1).equals( "Name" )) return false;
        if( ! getPropertyName( 2).equals( "Language" )) return false;
        if( ! getPropertyName( 3).equals( "Receivers" )) return false;
        if( ! getPropertyName( 4).equals( "FilterByCompanyId" )) return false;
        if( ! getPropertyName( 5).equals( "PeriodType" )) return false;
        if( ! getPropertyName( 6).equals( "Period" )) return false;
        if( ! getPropertyName( 7).equals( "Active" )) return false;
        return true;
    }

  /**
   * Two notifications are equal when their keys are equal, whatever the other fields hold; two
   * unset keys are equal.
   */
  public boolean equals( Object rValue ){
    // instanceof is false for null, so equals(null) returns false; it is true for subclasses as
    // well.
    if( rValue instanceof MaintenanceNotificationOutImpl ){
        NotificationKey key = getKey();
        // When this key is set and the other's is empty, the result is key.equals(null), which is
        // left to NotificationKey.
        return ( key == null ) ? ((MaintenanceNotificationOutImpl) rValue).getKey() == null : key.equals(((MaintenanceNotificationOutImpl) rValue).getKey());
    }
    return false;
  }

  public int hashCode(){
    // Mirrors equals: an empty key hashes to 0 and a set key to its own hash, so equal objects
    // always share a hash.
    NotificationKey key = getKey();
    return ( key == null ) ? 0 : key.hashCode();
  }


  public Object clone() throws CloneNotSupportedException{
        return super.clone();
    }

  public String toString(){
        if( Boolean.getBoolean( "logiwebAPI.toStringDump" ))
        {
            StringBuilder sb = new StringBuilder( 400 );
            sb.append( "/Key=" ).append( getKey() );
            sb.append( "/Name=" ).append( getName() );
            sb.append( "/Language=" ).append( getLanguage() );
			// With the dump on, an unset array prints no entries; each entry
			// prints with its index, as /Receivers[0]=...
			for( int num = 0; getReceivers() != null && num < getReceivers().length; num++ )
			{
				sb.append( "/Receivers[" ).append( num ).append( "]=" );
				sb.append( getReceivers()[num] );
			}
			// A slash closes each array block. With no receivers and no companies the text runs
			// /Language=de///PeriodType=0, and with one receiver it reads /Receivers[0]=.../.
			sb.append( "/" );
			for( int num = 0; getFilterByCompanyId() != null && num < getFilterByCompanyId().length; num++ )
			{
				sb.append( "/FilterByCompanyId[" ).append( num ).append( "]=" );
				sb.append( getFilterByCompanyId()[num] );
			}
			sb.append( "/" );
			sb.append( "/PeriodType=" ).append( getPeriodType() );
			sb.append( "/Period=" ).append( getPeriod() );
			sb.append( "/Active=" ).append( isActive() );
            return sb.toString();
        }
        else
        {
            // With the dump off, the text is the name, or "" when no name is set, not the
            // superclass text the sibling classes return.
            return getName();
        }
    }


}
