package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

/**
 * The implementing class of {@link AssignmentOut}.
 */
class AssignmentOutImpl extends GenericParameter implements Cloneable, AssignmentOut
{

  /**
   * Generic Constructor.
   */
  AssignmentOutImpl()
  {
    // Slot count 30 must equal the number of properties registered below, indices 0 to 29. Each
    // index is the only link between a name here, its getter and setter, and the check in
    // checkNames. Moving a property therefore means changing all four places together.
    super( "AssignmentOut", 30 );
    // The key is a nested parameter of type AssignmentKey. equals and getId both dereference it,
    // so an instance is only usable for those once setKey has been called with a non-null value.
    setGPProperty( 0, "Key", null, AssignmentKey.class );
    setIntegerProperty( 1, "VehicleId", null );
    setIntegerProperty( 2, "AreaId", null );
    setIntegerProperty( 3, "MessageBehaviour", null );
    setIntegerProperty( 4, "MessageDelay", null );
    setDateProperty( 5, "StartDate", null );
    setDateProperty( 6, "EndDate", null );
    setIntegerProperty( 7, "Status", null );
    setDateProperty( 8, "LastMessageTimeStamp", null );
    setIntegerProperty( 9, "LastMessageType", null );
    setStringProperty( 10, "VehicleDenotation", null );
    setBooleanProperty( 11, "VehiclePositionKnown", null );
    setDateProperty( 12, "VehiclePositionTimeStamp", null );
    setBooleanProperty( 13, "VehiclePositionFresh", null );
    setStringProperty( 14, "VehiclePositionDesc", null );
    setStringProperty( 15, "VehicleCountryOfPosition", null );
    setDoubleProperty( 16, "VehicleLongitude", null );
    setDoubleProperty( 17, "VehicleLatitude", null );
    setIntegerProperty( 18, "VehicleMapPositionX", null );
    setIntegerProperty( 19, "VehicleMapPositionY", null );
    setStringProperty( 20, "AreaDenotation", null );
    setIntegerProperty( 21, "AreaType", null );
    setDoubleProperty( 22, "AreaLongitude", null );
    setDoubleProperty( 23, "AreaLatitude", null );
    setDoubleProperty( 24, "AreaRadiusKm", null );
    setIntegerProperty( 25, "AreaMapPositionX", null );
    setIntegerProperty( 26, "AreaMapPositionY", null );
    setIntegerProperty( 27, "AreaMapRadius", null );
    // Array-valued property; its getter returns the stored array as it is, or null when unset,
    // with no empty-array default.
    setGPArrayProperty( 28, "AreaPolygonPoint", null, com.zenriro.logiweb.api.geofencing.PolygonPointOut[].class );
    setIntegerProperty( 29, "AreaStatus", null );
  }


  @Override
  public AssignmentKey getKey()
  {
    // No default here: an unset key comes back as null.
    return (AssignmentKey) getPropertyValue( 0 );
  }


  @Override
  public int getVehicleId()
  {
    // Unset (null) reads as 0, the same as a stored 0; callers that must tell them apart use
    // getVehicleIdObj. Every int and double getter in this class follows the same rule with 0 or
    // 0.0.
    Integer value = (Integer) getPropertyValue( 1 );
    if ( value == null )
    {
      return 0;
    }
    return value.intValue();
  }


  public Integer getVehicleIdObj()
  {
    return (Integer) getPropertyValue( 1 );
  }


  @Override
  public int getAreaId()
  {
    Integer value = (Integer) getPropertyValue( 2 );
    if ( value == null )
    {
      return 0;
    }
    return value.intValue();
  }


  public Integer getAreaIdObj()
  {
    return (Integer) getPropertyValue( 2 );
  }


  @Override
  public int getMessageBehaviour()
  {
    Integer value = (Integer) getPropertyValue( 3 );
    if ( value == null )
    {
      return 0;
    }
    return value.intValue();
  }


  public Integer getMessageBehaviourObj()
  {
    return (Integer) getPropertyValue( 3 );
  }


  @Override
  public int getMessageDelay()
  {
    Integer value = (Integer) getPropertyValue( 4 );
    if ( value == null )
    {
      return 0;
    }
    return value.intValue();
  }


  public Integer getMessageDelayObj()
  {
    return (Integer) getPropertyValue( 4 );
  }


  @Override
  public Date getStartDate()
  {
    // Dates have no default: an unset date comes back as null, and isStartDateSet reports exactly
    // that null check.
    return (Date) getPropertyValue( 5 );
  }


  @Override
  public boolean isStartDateSet()
  {
    return getPropertyValue( 5 ) != null;
  }


  @Override
  public Date getEndDate()
  {
    return (Date) getPropertyValue( 6 );
  }


  @Override
  public boolean isEndDateSet()
  {
    return getPropertyValue( 6 ) != null;
  }


  @Override
  public int getStatus()
  {
    Integer value = (Integer) getPropertyValue( 7 );
    if ( value == null )
    {
      return 0;
    }
    return value.intValue();
  }


  public Integer getStatusObj()
  {
    return (Integer) getPropertyValue( 7 );
  }


  @Override
  public Date getLastMessageTimeStamp()
  {
    return (Date) getPropertyValue( 8 );
  }


  @Override
  public boolean isLastMessageTimeStampSet()
  {
    return getPropertyValue( 8 ) != null;
  }


  @Override
  public int getLastMessageType()
  {
    Integer value = (Integer) getPropertyValue( 9 );
    if ( value == null )
    {
      return 0;
    }
    return value.intValue();
  }


  public Integer getLastMessageTypeObj()
  {
    return (Integer) getPropertyValue( 9 );
  }


  @Override
  public String getVehicleDenotation()
  {
    // An unset text reads as the empty string rather than null, so an unset value and a stored
    // empty text look alike here. The other String getters behave the same way.
    String value = (String) getPropertyValue( 10 );
    if ( value == null )
    {
      return "";
    }
    return value;
  }


  public Boolean getVehiclePositionKnownObj()
  {
    return (Boolean) getPropertyValue( 11 );
  }


  @Override
  public boolean isVehiclePositionKnown()
  {
    // Unset reads as false, as in isVehiclePositionFresh; getVehiclePositionKnownObj exposes the
    // null.
    Boolean value = (Boolean) getPropertyValue( 11 );
    if ( value == null )
    {
      return false;
    }
    return value.booleanValue();
  }


  @Override
  public Date getVehiclePositionTimeStamp()
  {
    // No default here: an unset time stamp is returned as null.
    return (Date) getPropertyValue( 12 );
  }


  public Boolean getVehiclePositionFreshObj()
  {
    return (Boolean) getPropertyValue( 13 );
  }


  @Override
  public boolean isVehiclePositionFresh()
  {
    Boolean value = (Boolean) getPropertyValue( 13 );
    if ( value == null )
    {
      return false;
    }
    return value.booleanValue();
  }


  @Override
  public String getVehiclePositionDesc()
  {
    String value = (String) getPropertyValue( 14 );
    if ( value == null )
    {
      return "";
    }
    return value;
  }


  @Override
  public String getVehicleCountryOfPosition()
  {
    String value = (String) getPropertyValue( 15 );
    if ( value == null )
    {
      return "";
    }
    return value;
  }


  @Override
  public double getVehicleLongitude()
  {
    Double value = (Double) getPropertyValue( 16 );
    if ( value == null )
    {
      return 0.0d;
    }
    return value.doubleValue();
  }


  public Double getVehicleLongitudeObj()
  {
    return (Double) getPropertyValue( 16 );
  }


  @Override
  public double getVehicleLatitude()
  {
    Double value = (Double) getPropertyValue( 17 );
    if ( value == null )
    {
      return 0.0d;
    }
    return value.doubleValue();
  }


  public Double getVehicleLatitudeObj()
  {
    return (Double) getPropertyValue( 17 );
  }


  @Override
  public int getVehicleMapPositionX()
  {
    Integer value = (Integer) getPropertyValue( 18 );
    if ( value == null )
    {
      return 0;
    }
    return value.intValue();
  }


  public Integer getVehicleMapPositionXObj()
  {
    return (Integer) getPropertyValue( 18 );
  }


  @Override
  public int getVehicleMapPositionY()
  {
    Integer value = (Integer) getPropertyValue( 19 );
    if ( value == null )
    {
      return 0;
    }
    return value.intValue();
  }


  public Integer getVehicleMapPositionYObj()
  {
    return (Integer) getPropertyValue( 19 );
  }


  @Override
  public String getAreaDenotation()
  {
    String value = (String) getPropertyValue( 20 );
    if ( value == null )
    {
      return "";
    }
    return value;
  }


  @Override
  public int getAreaType()
  {
    Integer value = (Integer) getPropertyValue( 21 );
    if ( value == null )
    {
      return 0;
    }
    return value.intValue();
  }


  public Integer getAreaTypeObj()
  {
    return (Integer) getPropertyValue( 21 );
  }


  @Override
  public double getAreaLongitude()
  {
    Double value = (Double) getPropertyValue( 22 );
    if ( value == null )
    {
      return 0.0d;
    }
    return value.doubleValue();
  }


  public Double getAreaLongitudeObj()
  {
    return (Double) getPropertyValue( 22 );
  }


  @Override
  public double getAreaLatitude()
  {
    Double value = (Double) getPropertyValue( 23 );
    if ( value == null )
    {
      return 0.0d;
    }
    return value.doubleValue();
  }


  public Double getAreaLatitudeObj()
  {
    return (Double) getPropertyValue( 23 );
  }


  @Override
  public double getAreaRadiusKm()
  {
    Double value = (Double) getPropertyValue( 24 );
    if ( value == null )
    {
      return 0.0d;
    }
    return value.doubleValue();
  }


  public Double getAreaRadiusKmObj()
  {
    return (Double) getPropertyValue( 24 );
  }


  @Override
  public int getAreaMapPositionX()
  {
    Integer value = (Integer) getPropertyValue( 25 );
    if ( value == null )
    {
      return 0;
    }
    return value.intValue();
  }


  public Integer getAreaMapPositionXObj()
  {
    return (Integer) getPropertyValue( 25 );
  }


  @Override
  public int getAreaMapPositionY()
  {
    Integer value = (Integer) getPropertyValue( 26 );
    if ( value == null )
    {
      return 0;
    }
    return value.intValue();
  }


  public Integer getAreaMapPositionYObj()
  {
    return (Integer) getPropertyValue( 26 );
  }


  @Override
  public int getAreaMapRadius()
  {
    Integer value = (Integer) getPropertyValue( 27 );
    if ( value == null )
    {
      return 0;
    }
    return value.intValue();
  }


  public Integer getAreaMapRadiusObj()
  {
    return (Integer) getPropertyValue( 27 );
  }


  @Override
  public PolygonPointOut[] getAreaPolygonPoint()
  {
    return (PolygonPointOut[]) getPropertyValue( 28 );
  }


  @Override
  public int getAreaStatus()
  {
    Integer value = (Integer) getPropertyValue( 29 );
    if ( value == null )
    {
      return 0;
    }
    return value.intValue();
  }


  public Integer getAreaStatusObj()
  {
    return (Integer) getPropertyValue( 29 );
  }


  @Override
  public int getId()
  {
    // Requires the key to be set; with no key, getKey returns null and this throws
    // NullPointerException.
    return getKey().getId();
  }


  /**
   * Sets value of property Key.
   *
   * @param value value for the Key protperty, not null
   */
  public void setKey( AssignmentKey value )
  {
    // The key is documented as not null because getId dereferences it.
    changeProperty( 0, value );
  }


  /**
   * Sets value of property VehicleId.
   *
   * @param value value for the VehicleId protperty, null allowed
   */
  public void setVehicleId( Integer value )
  {
    // Passing null clears the property, after which getVehicleId reads 0 and getVehicleIdObj reads
    // null. Every Integer, Double and Boolean setter in this class behaves this way.
    changeProperty( 1, value );
  }


  /**
   * Sets value of property VehicleId.
   *
   * @param value value for the VehicleId protperty, not null
   */
  public void setVehicleId( int value )
  {
    // The int overload always stores a non-null value, so even setVehicleId(0) counts as set for
    // getVehicleIdObj.
    changeProperty( 1, new Integer( value ) );
  }


  /**
   * Sets value of property AreaId.
   *
   * @param value value for the AreaId protperty, null allowed
   */
  public void setAreaId( Integer value )
  {
    changeProperty( 2, value );
  }


  /**
   * Sets value of property AreaId.
   *
   * @param value value for the AreaId protperty, not null
   */
  public void setAreaId( int value )
  {
    changeProperty( 2, new Integer( value ) );
  }


  /**
   * Sets value of property MessageBehaviour.
   *
   * @param value value for the MessageBehaviour protperty, null allowed
   */
  public void setMessageBehaviour( Integer value )
  {
    changeProperty( 3, value );
  }


  /**
   * Sets value of property MessageBehaviour.
   *
   * @param value value for the MessageBehaviour protperty, not null
   */
  public void setMessageBehaviour( int value )
  {
    changeProperty( 3, new Integer( value ) );
  }


  /**
   * Sets value of property MessageDelay.
   *
   * @param value value for the MessageDelay protperty, null allowed
   */
  public void setMessageDelay( Integer value )
  {
    changeProperty( 4, value );
  }


  /**
   * Sets value of property MessageDelay.
   *
   * @param value value for the MessageDelay protperty, not null
   */
  public void setMessageDelay( int value )
  {
    changeProperty( 4, new Integer( value ) );
  }


  /**
   * Sets value of property StartDate.
   *
   * @param value value for the StartDate protperty, unset for null value
   */
  public void setStartDate( Date value )
  {
    // Null unsets the date, so isStartDateSet turns false; the other Date setters work the same
    // way.
    changeProperty( 5, value );
  }


  /**
   * Sets value of property EndDate.
   *
   * @param value value for the EndDate protperty, unset for null value
   */
  public void setEndDate( Date value )
  {
    changeProperty( 6, value );
  }


  /**
   * Sets value of property Status.
   *
   * @param value value for the Status protperty, null allowed
   */
  public void setStatus( Integer value )
  {
    changeProperty( 7, value );
  }


  /**
   * Sets value of property Status.
   *
   * @param value value for the Status protperty, not null
   */
  public void setStatus( int value )
  {
    changeProperty( 7, new Integer( value ) );
  }


  /**
   * Sets value of property LastMessageTimeStamp.
   *
   * @param value value for the LastMessageTimeStamp protperty, unset for null value
   */
  public void setLastMessageTimeStamp( Date value )
  {
    changeProperty( 8, value );
  }


  /**
   * Sets value of property LastMessageType.
   *
   * @param value value for the LastMessageType protperty, null allowed
   */
  public void setLastMessageType( Integer value )
  {
    changeProperty( 9, value );
  }


  /**
   * Sets value of property LastMessageType.
   *
   * @param value value for the LastMessageType protperty, not null
   */
  public void setLastMessageType( int value )
  {
    changeProperty( 9, new Integer( value ) );
  }


  /**
   * Sets value of property VehicleDenotation.
   *
   * @param value value for the VehicleDenotation protperty, null allowed
   */
  public void setVehicleDenotation( String value )
  {
    changeProperty( 10, value );
  }


  /**
   * Sets value of property VehiclePositionKnown.
   *
   * @param value value for the VehiclePositionKnown protperty, null allowed
   */
  public void setVehiclePositionKnown( Boolean value )
  {
    changeProperty( 11, value );
  }


  /**
   * Sets value of property VehiclePositionTimeStamp.
   *
   * @param value value for the VehiclePositionTimeStamp protperty, unset for null value
   */
  public void setVehiclePositionTimeStamp( Date value )
  {
    changeProperty( 12, value );
  }


  /**
   * Sets value of property VehiclePositionFresh.
   *
   * @param value value for the VehiclePositionFresh protperty, null allowed
   */
  public void setVehiclePositionFresh( Boolean value )
  {
    changeProperty( 13, value );
  }


  /**
   * Sets value of property VehiclePositionDesc.
   *
   * @param value value for the VehiclePositionDesc protperty, null allowed
   */
  public void setVehiclePositionDesc( String value )
  {
    changeProperty( 14, value );
  }


  /**
   * Sets value of property VehicleCountryOfPosition.
   *
   * @param value value for the VehicleCountryOfPosition protperty, null allowed
   */
  public void setVehicleCountryOfPosition( String value )
  {
    changeProperty( 15, value );
  }


  /**
   * Sets value of property VehicleLongitude.
   *
   * @param value value for the VehicleLongitude protperty, null allowed
   */
  public void setVehicleLongitude( Double value )
  {
    changeProperty( 16, value );
  }


  /**
   * Sets value of property VehicleLongitude.
   *
   * @param value value for the VehicleLongitude protperty, not null
   */
  public void setVehicleLongitude( double value )
  {
    changeProperty( 16, new Double( value ) );
  }


  /**
   * Sets value of property VehicleLatitude.
   *
   * @param value value for the VehicleLatitude protperty, null allowed
   */
  public void setVehicleLatitude( Double value )
  {
    changeProperty( 17, value );
  }


  /**
   * Sets value of property VehicleLatitude.
   *
   * @param value value for the VehicleLatitude protperty, not null
   */
  public void setVehicleLatitude( double value )
  {
    changeProperty( 17, new Double( value ) );
  }


  /**
   * Sets value of property VehicleMapPositionX.
   *
   * @param value value for the VehicleMapPositionX protperty, null allowed
   */
  public void setVehicleMapPositionX( Integer value )
  {
    changeProperty( 18, value );
  }


  /**
   * Sets value of property VehicleMapPositionX.
   *
   * @param value value for the VehicleMapPositionX protperty, not null
   */
  public void setVehicleMapPositionX( int value )
  {
    changeProperty( 18, new Integer( value ) );
  }


  /**
   * Sets value of property VehicleMapPositionY.
   *
   * @param value value for the VehicleMapPositionY protperty, null allowed
   */
  public void setVehicleMapPositionY( Integer value )
  {
    changeProperty( 19, value );
  }


  /**
   * Sets value of property VehicleMapPositionY.
   *
   * @param value value for the VehicleMapPositionY protperty, not null
   */
  public void setVehicleMapPositionY( int value )
  {
    changeProperty( 19, new Integer( value ) );
  }


  /**
   * Sets value of property AreaDenotation.
   *
   * @param value value for the AreaDenotation protperty, null allowed
   */
  public void setAreaDenotation( String value )
  {
    changeProperty( 20, value );
  }


  /**
   * Sets value of property AreaType.
   *
   * @param value value for the AreaType protperty, null allowed
   */
  public void setAreaType( Integer value )
  {
    changeProperty( 21, value );
  }


  /**
   * Sets value of property AreaType.
   *
   * @param value value for the AreaType protperty, not null
   */
  public void setAreaType( int value )
  {
    changeProperty( 21, new Integer( value ) );
  }


  /**
   * Sets value of property AreaLongitude.
   *
   * @param value value for the AreaLongitude protperty, null allowed
   */
  public void setAreaLongitude( Double value )
  {
    changeProperty( 22, value );
  }


  /**
   * Sets value of property AreaLongitude.
   *
   * @param value value for the AreaLongitude protperty, not null
   */
  public void setAreaLongitude( double value )
  {
    changeProperty( 22, new Double( value ) );
  }


  /**
   * Sets value of property AreaLatitude.
   *
   * @param value value for the AreaLatitude protperty, null allowed
   */
  public void setAreaLatitude( Double value )
  {
    changeProperty( 23, value );
  }


  /**
   * Sets value of property AreaLatitude.
   *
   * @param value value for the AreaLatitude protperty, not null
   */
  public void setAreaLatitude( double value )
  {
    changeProperty( 23, new Double( value ) );
  }


  /**
   * Sets value of property AreaRadiusKm.
   *
   * @param value value for the AreaRadiusKm protperty, null allowed
   */
  public void setAreaRadiusKm( Double value )
  {
    changeProperty( 24, value );
  }


  /**
   * Sets value of property AreaRadiusKm.
   *
   * @param value value for the AreaRadiusKm protperty, not null
   */
  public void setAreaRadiusKm( double value )
  {
    changeProperty( 24, new Double( value ) );
  }


  /**
   * Sets value of property AreaMapPositionX.
   *
   * @param value value for the AreaMapPositionX protperty, null allowed
   */
  public void setAreaMapPositionX( Integer value )
  {
    changeProperty( 25, value );
  }


  /**
   * Sets value of property AreaMapPositionX.
   *
   * @param value value for the AreaMapPositionX protperty, not null
   */
  public void setAreaMapPositionX( int value )
  {
    changeProperty( 25, new Integer( value ) );
  }


  /**
   * Sets value of property AreaMapPositionY.
   *
   * @param value value for the AreaMapPositionY protperty, null allowed
   */
  public void setAreaMapPositionY( Integer value )
  {
    changeProperty( 26, value );
  }


  /**
   * Sets value of property AreaMapPositionY.
   *
   * @param value value for the AreaMapPositionY protperty, not null
   */
  public void setAreaMapPositionY( int value )
  {
    changeProperty( 26, new Integer( value ) );
  }


  /**
   * Sets value of property AreaMapRadius.
   *
   * @param value value for the AreaMapRadius protperty, null allowed
   */
  public void setAreaMapRadius( Integer value )
  {
    changeProperty( 27, value );
  }


  /**
   * Sets value of property AreaMapRadius.
   *
   * @param value value for the AreaMapRadius protperty, not null
   */
  public void setAreaMapRadius( int value )
  {
    changeProperty( 27, new Integer( value ) );
  }


  /**
   * Sets value of property AreaPolygonPoint.
   *
   * @param value value for the AreaPolygonPoint protperty, not null
   */
  public void setAreaPolygonPoint( PolygonPointOut[] value )
  {
    // The array is stored as passed; getAreaPolygonPoint hands back whatever was given here.
    changeProperty( 28, value );
  }


  /**
   * Sets value of property AreaStatus.
   *
   * @param value value for the AreaStatus protperty, null allowed
   */
  public void setAreaStatus( Integer value )
  {
    changeProperty( 29, value );
  }


  /**
   * Sets value of property AreaStatus.
   *
   * @param value value for the AreaStatus protperty, not null
   */
  public void setAreaStatus( int value )
  {
    changeProperty( 29, new Integer( value ) );
  }


  /**
   * Verifies that each slot still carries the name the constructor gave it, stopping at the first
   * mismatch. A property renamed or moved in the constructor but not here makes this return false.
   */
  protected boolean checkNames()
  {
    if ( !getPropertyName( 0 ).equals( "Key" ))
    {
      return false;
    }
    if ( !getPropertyName( 1 ).equals( "VehicleId" ))
    {
      return false;
    }
    if ( !getPropertyName( 2 ).equals( "AreaId" ))
    {
      return false;
    }
    if ( !getPropertyName( 3 ).equals( "MessageBehaviour" ))
    {
      return false;
    }
    if ( !getPropertyName( 4 ).equals( "MessageDelay" ))
    {
      return false;
    }
    if ( !getPropertyName( 5 ).equals( "StartDate" ))
    {
      return false;
    }
    if ( !getPropertyName( 6 ).equals( "EndDate" ))
    {
      return false;
    }
    if ( !getPropertyName( 7 ).equals( "Status" ))
    {
      return false;
    }
    if ( !getPropertyName( 8 ).equals( "LastMessageTimeStamp" ))
    {
      return false;
    }
    if ( !getPropertyName( 9 ).equals( "LastMessageType" ))
    {
      return false;
    }
    if ( !getPropertyName( 10 ).equals( "VehicleDenotation" ))
    {
      return false;
    }
    if ( !getPropertyName( 11 ).equals( "VehiclePositionKnown" ))
    {
      return false;
    }
    if ( !getPropertyName( 12 ).equals( "VehiclePositionTimeStamp" ))
    {
      return false;
    }
    if ( !getPropertyName( 13 ).equals( "VehiclePositionFresh" ))
    {
      return false;
    }
    if ( !getPropertyName( 14 ).equals( "VehiclePositionDesc" ))
    {
      return false;
    }
    if ( !getPropertyName( 15 ).equals( "VehicleCountryOfPosition" ))
    {
      return false;
    }
    if ( !getPropertyName( 16 ).equals( "VehicleLongitude" ))
    {
      return false;
    }
    if ( !getPropertyName( 17 ).equals( "VehicleLatitude" ))
    {
      return false;
    }
    if ( !getPropertyName( 18 ).equals( "VehicleMapPositionX" ))
    {
      return false;
    }
    if ( !getPropertyName( 19 ).equals( "VehicleMapPositionY" ))
    {
      return false;
    }
    if ( !getPropertyName( 20 ).equals( "AreaDenotation" ))
    {
      return false;
    }
    if ( !getPropertyName( 21 ).equals( "AreaType" ))
    {
      return false;
    }
    if ( !getPropertyName( 22 ).equals( "AreaLongitude" ))
    {
      return false;
    }
    if ( !getPropertyName( 23 ).equals( "AreaLatitude" ))
    {
      return false;
    }
    if ( !getPropertyName( 24 ).equals( "AreaRadiusKm" ))
    {
      return false;
    }
    if ( !getPropertyName( 25 ).equals( "AreaMapPositionX" ))
    {
      return false;
    }
    if ( !getPropertyName( 26 ).equals( "AreaMapPositionY" ))
    {
      return false;
    }
    if ( !getPropertyName( 27 ).equals( "AreaMapRadius" ))
    {
      return false;
    }
    if ( !getPropertyName( 28 ).equals( "AreaPolygonPoint" ))
    {
      return false;
    }
    if ( !getPropertyName( 29 ).equals( "AreaStatus" ))
    {
      return false;
    }
    return true;
  }


  /**
   * Two assignments are equal exactly when their keys are equal; every other property is ignored.
   */
  @Override
  public boolean equals( Object obj )
  {
    if ( obj instanceof AssignmentOutImpl )
    {
      // The comparison goes through AssignmentKey.equals, so key equality rules decide the result.
      AssignmentKey key = getKey();
      AssignmentKey other = ( (AssignmentOutImpl) obj ).getKey();
      return key == null ? other == null : key.equals( other );
    }

    return false;
  }


  @Override
  public int hashCode()
  {
    AssignmentKey key = getKey();
    return ( null == key ) ? 0 : key.hashCode();
  }


  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    return super.clone();
  }


  @Override
  public String toString()
  {
    // The detailed dump is produced only when the JVM system property logiwebAPI.toStringDump is
    // "true", ignoring case. Otherwise the inherited representation is used. The flag is read on
    // every call, so it can be switched while running.
    if ( Boolean.getBoolean( "logiwebAPI.toStringDump" ))
    {
      // 1500 is only the starting capacity; the builder grows if the output is longer.
      StringBuilder builder = new StringBuilder( 1500 );
      builder.append( "/Key=" );
      // An unset key is appended as the text "null".
      builder.append( getKey() );
      builder.append( "/VehicleId=" );
      // Values come from the defaulting getters. Unset numbers print as 0, unset booleans as false
      // and unset texts as nothing, while unset dates print as "null".
      builder.append( getVehicleId() );
      builder.append( "/AreaId=" );
      builder.append( getAreaId() );
      builder.append( "/MessageBehaviour=" );
      builder.append( getMessageBehaviour() );
      builder.append( "/MessageDelay=" );
      builder.append( getMessageDelay() );
      builder.append( "/StartDate=" );
      builder.append( getStartDate() );
      builder.append( "/EndDate=" );
      builder.append( getEndDate() );
      builder.append( "/Status=" );
      builder.append( getStatus() );
      builder.append( "/LastMessageTimeStamp=" );
      builder.append( getLastMessageTimeStamp() );
      builder.append( "/LastMessageType=" );
      builder.append( getLastMessageType() );
      builder.append( "/VehicleDenotation=" );
      builder.append( getVehicleDenotation() );
      builder.append( "/VehiclePositionKnown=" );
      builder.append( isVehiclePositionKnown() );
      builder.append( "/VehiclePositionTimeStamp=" );
      builder.append( getVehiclePositionTimeStamp() );
      builder.append( "/VehiclePositionFresh=" );
      builder.append( isVehiclePositionFresh() );
      builder.append( "/VehiclePositionDesc=" );
      builder.append( getVehiclePositionDesc() );
      builder.append( "/VehicleCountryOfPosition=" );
      builder.append( getVehicleCountryOfPosition() );
      builder.append( "/VehicleLongitude=" );
      // Coordinates are narrowed to float to keep the dump short, leaving about seven significant
      // digits. For example, a stored 1.0/3 prints as 0.33333334 instead of 0.3333333333333333.
      // The same applies to the area coordinates and radius below.
      builder.append( (float) getVehicleLongitude() );
      builder.append( "/VehicleLatitude=" );
      builder.append( (float) getVehicleLatitude() );
      builder.append( "/VehicleMapPositionX=" );
      builder.append( getVehicleMapPositionX() );
      builder.append( "/VehicleMapPositionY=" );
      builder.append( getVehicleMapPositionY() );
      builder.append( "/AreaDenotation=" );
      builder.append( getAreaDenotation() );
      builder.append( "/AreaType=" );
      builder.append( getAreaType() );
      builder.append( "/AreaLongitude=" );
      builder.append( (float) getAreaLongitude() );
      builder.append( "/AreaLatitude=" );
      builder.append( (float) getAreaLatitude() );
      builder.append( "/AreaRadiusKm=" );
      builder.append( (float) getAreaRadiusKm() );
      builder.append( "/AreaMapPositionX=" );
      builder.append( getAreaMapPositionX() );
      builder.append( "/AreaMapPositionY=" );
      builder.append( getAreaMapPositionY() );
      builder.append( "/AreaMapRadius=" );
      builder.append( getAreaMapRadius() );
      for ( int i = 0; getAreaPolygonPoint() != null && i<getAreaPolygonPoint().length; i++ )
      {
        builder.append( "/AreaPolygonPoint[" );
        builder.append( i );
        builder.append( "]=" );
        builder.append( getAreaPolygonPoint()[i] );
      }
      builder.append( "/" );
      builder.append( "/AreaStatus=" );
      builder.append( getAreaStatus() );
      return builder.toString();
    }
    return super.toString();
  }


}
