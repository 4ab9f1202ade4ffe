/*
 * Holds one maintenance flag as thirteen indexed GenericParameter slots and implements the
 * MaintenanceFlagOut view over them. Primitive and String getters turn an empty slot into 0 or an
 * empty string, while the Obj getters and getCreated hand back the raw value, which may be null.
 * Integer slots have paired setters: the Integer form passes its argument through unchanged and
 * the int form boxes it. checkNames confirms the slot names still match the constructor's order,
 * and toString prints every field only when the dump system property is on.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

class MaintenanceFlagOutImpl extends GenericParameter implements Cloneable, MaintenanceFlagOut{

  /**
   * Every getter, setter and checkNames use the index given to each slot here, so reordering or
   * inserting a slot means renumbering all of them together.
   */
  MaintenanceFlagOutImpl(){
	super( "MaintenanceFlagOut", 13 );
  	setIntegerProperty( 0, "FlagId", null);
  	setDateProperty( 1, "Created", null);
  	setIntegerProperty( 2, "CreatedById", null);
  	setStringProperty( 3, "CreatedByName", null);
  	setStringProperty( 4, "CreatedBySurname", null);
  	setIntegerProperty( 5, "CompanyId", null);
  	setStringProperty( 6, "CompanyName", null);
  	setIntegerProperty( 7, "VehicleId", null);
  	setIntegerProperty( 8, "Type", null);
  	setIntegerProperty( 9, "MaintGroup", null);
  	setIntegerProperty( 10,"MaintCompId", null);
  	setIntegerProperty( 11,"Status", null);
  	setStringProperty( 12,"Comment", null);
  }

	public int getFlagId() {
		// Returns 0 both when the slot is empty and when 0 was stored; getFlagIdObj tells the two
		// apart by returning null for an empty slot.
		Integer  tmp = (Integer)getPropertyValue( 0 );
		return  (tmp== null)?0:tmp.intValue();
	}
	
	public Integer getFlagIdObj() { 
			return  (Integer)getPropertyValue( 0 );
	}

	public Date getCreated() {
			// There is no default here: an empty slot comes back as null, and the dump in toString
			// then shows Created=null.
			return  (Date)getPropertyValue( 1 );
	}

	public int getCreatedById() {
		Integer  tmp = (Integer)getPropertyValue( 2 );
		return  (tmp== null)?0:tmp.intValue();
	}
	
	public Integer getCreatedByIdObj() { 
			return  (Integer)getPropertyValue( 2 );
	}

	public String getCreatedByName() {
		// An empty slot reads as "", the same as a stored empty string.
		String  tmp = (String)getPropertyValue( 3 );
		return  (tmp== null)?"":tmp;
	}

	public String getCreatedBySurname() {
		String  tmp = (String)getPropertyValue( 4 );
		return  (tmp== null)?"":tmp;
	}

	/**
	 * Like the other Id getters, an empty CompanyId reads as 0; use getCompanyIdObj where an empty
	 * slot must be told apart from a stored 0.
	 */
	public int getCompanyId() {
		Integer  tmp = (Integer)getPropertyValue( 5 );
		return  (tmp== null)?0:tmp.intValue();
	}
	
	public Integer getCompanyIdObj() { 
			return  (Integer)getPropertyValue( 5 );
	}

	public String getCompanyName() {
		String  tmp = (String)getPropertyValue( 6 );
		return  (tmp== null)?"":tmp;
	}

	public int getVehicleId() {
		Integer  tmp = (Integer)getPropertyValue( 7 );
		return  (tmp== null)?0:tmp.intValue();
	}
	
	public Integer getVehicleIdObj() { 
			return  (Integer)getPropertyValue( 7 );
	}

	public int getType() {
		Integer  tmp = (Integer)getPropertyValue( 8 );
		return  (tmp== null)?0:tmp.intValue();
	}
	
	public Integer getTypeObj() { 
			return  (Integer)getPropertyValue( 8 );
	}

	public int getMaintGroup() {
		Integer  tmp = (Integer)getPropertyValue( 9 );
		return  (tmp== null)?0:tmp.intValue();
	}
	
	public Integer getMaintGroupObj() { 
			return  (Integer)getPropertyValue( 9 );
	}

	public int getMaintCompId() {
		Integer  tmp = (Integer)getPropertyValue( 10 );
		return  (tmp== null)?0:tmp.intValue();
	}
	
	public Integer getMaintCompIdObj() { 
			return  (Integer)getPropertyValue( 10 );
	}

	public int getStatus() {
		Integer  tmp = (Integer)getPropertyValue( 11 );
		return  (tmp== null)?0:tmp.intValue();
	}
	
	public Integer getStatusObj() { 
			return  (Integer)getPropertyValue( 11 );
	}

	public String getComment() {
		String  tmp = (String)getPropertyValue( 12 );
		return  (tmp== null)?"":tmp;
	}

  /**
   * The Integer overload hands its argument to changeProperty as is, so a caller can pass null;
   * the int overload below always passes a boxed value.
   */
  public void setFlagId( Integer val ) {
			changeProperty( 0, val );
  }

  public void setFlagId( int val ) {
			changeProperty( 0, new Integer( val ) );
  }

  public void setCreated( Date val ) {
			changeProperty( 1, val );
  }

  public void setCreatedById( Integer val ) {
			changeProperty( 2, val );
  }

  public void setCreatedById( int val ) {
			changeProperty( 2, new Integer( val ) );
  }

  public void setCreatedByName( String val ) {
			changeProperty( 3, val );
  }

  public void setCreatedBySurname( String val ) {
			changeProperty( 4, val );
  }

  public void setCompanyId( Integer val ) {
			changeProperty( 5, val );
  }

  public void setCompanyId( int val ) {
			changeProperty( 5, new Integer( val ) );
  }

  public void setCompanyName( String val ) {
			changeProperty( 6, val );
  }

  public void setVehicleId( Integer val ) {
			changeProperty( 7, val );
  }

  public void setVehicleId( int val ) {
			changeProperty( 7, new Integer( val ) );
  }

  public void setType( Integer val ) {
			changeProperty( 8, val );
  }

  public void setType( int val ) {
			changeProperty( 8, new Integer( val ) );
  }

  public void setMaintGroup( Integer val ) {
			changeProperty( 9, val );
  }

  public void setMaintGroup( int val ) {
			changeProperty( 9, new Integer( val ) );
  }

  public void setMaintCompId( Integer val ) {
			changeProperty( 10, val );
  }

  public void setMaintCompId( int val ) {
			changeProperty( 10, new Integer( val ) );
  }

  public void setStatus( Integer val ) {
			changeProperty( 11, val );
  }

  public void setStatus( int val ) {
			changeProperty( 11, new Integer( val ) );
  }

  public void setComment( String val ) {
			changeProperty( 12, val );
  }

  
    /**
     * Compares each slot's registered name with the constructor's, returning false at the first
     * mismatch and true only when all thirteen match in order.
     */
    protected boolean checkNames(){
        if( ! getPropertyName( 0).equals( "FlagId" )) return false;
        if( ! getPropertyName( 1).equals( "Created" )) return false;
        if( ! getPropertyName( 2).equals( "CreatedById" )) return false;
        if( ! getPropertyName( 3).equals( "CreatedByName" )) return false;
        if( ! getPropertyName( 4).equals( "CreatedBySurname" )) return false;
        if( ! getPropertyName( 5).equals( "CompanyId" )) return false;
        if( ! getPropertyName( 6).equals( "CompanyName" )) return false;
        if( ! getPropertyName( 7).equals( "VehicleId" )) return false;
        if( ! getPropertyName( 8).equals( "Type" )) return false;
        if( ! getPropertyName( 9).equals( "MaintGroup" )) return false;
        if( ! getPropertyName( 10).equals( "MaintCompId" )) return false;
        if( ! getPropertyName( 11).equals( "Status" )) return false;
        if( ! getPropertyName( 12).equals( "Comment" )) return false;
        return true;
    }

    /**
     * Gives a new instance with the same slot layout and values.
     */
    public Object clone() throws CloneNotSupportedException{
        return super.clone();
    }

    public String toString(){
        // Boolean.getBoolean is true only when the system property logiwebAPI.toStringDump is set
        // to "true", case ignored. Any other value, or no property at all, falls back to the
        // superclass text.
        if( Boolean.getBoolean( "logiwebAPI.toStringDump" ))
        {
            // 650 is only the starting capacity; the builder grows if the fields need more.
            StringBuilder sb = new StringBuilder( 650 );
            // The dump uses the defaulting getters, so a fresh object prints
            // /FlagId=0/Created=null/CreatedById=0/CreatedByName=/... with zeros and empty strings
            // in place of null.
            sb.append( "/FlagId=" ).append( getFlagId() );
            sb.append( "/Created=" ).append( getCreated() );
            sb.append( "/CreatedById=" ).append( getCreatedById() );
            sb.append( "/CreatedByName=" ).append( getCreatedByName() );
            sb.append( "/CreatedBySurname=" ).append( getCreatedBySurname() );
            sb.append( "/CompanyId=" ).append( getCompanyId() );
            sb.append( "/CompanyName=" ).append( getCompanyName() );
            sb.append( "/VehicleId=" ).append( getVehicleId() );
            sb.append( "/Type=" ).append( getType() );
            sb.append( "/MaintGroup=" ).append( getMaintGroup() );
            sb.append( "/MaintCompId=" ).append( getMaintCompId() );
            sb.append( "/Status=" ).append( getStatus() );
            sb.append( "/Comment=" ).append( getComment() );
            return sb.toString();
        }
        else
        {
            return super.toString();
        }
    }    
}
