package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * The implementing class of {@link PolygonPointOut}.
 */
class PolygonPointOutImpl extends GenericParameter implements Cloneable, PolygonPointOut
{

  /**
   * Generic Constructor.
   */
  PolygonPointOutImpl()
  {
    // Slot count 4 matches the four properties registered below, indices 0 to 3. checkNames and
    // every accessor use the same indices, so all of them must change together.
    super( "PolygonPointOut", 4 );
    setDoubleProperty( 0, "Longitude", null );
    setDoubleProperty( 1, "Latitude", null );
    setIntegerProperty( 2, "MapPositionX", null );
    setIntegerProperty( 3, "MapPositionY", null );
  }


  @Override
  public double getLongitude()
  {
    // Unset (null) reads as 0.0, the same as a stored 0.0; getLongitudeObj keeps the distinction.
    // The other getters here follow the same rule, with 0 for the map positions.
    Double value = (Double) getPropertyValue( 0 );
    if ( value == null )
    {
      return 0.0d;
    }
    return value.doubleValue();
  }


  public Double getLongitudeObj()
  {
    return (Double) getPropertyValue( 0 );
  }


  @Override
  public double getLatitude()
  {
    Double value = (Double) getPropertyValue( 1 );
    if ( value == null )
    {
      return 0.0d;
    }
    return value.doubleValue();
  }


  public Double getLatitudeObj()
  {
    return (Double) getPropertyValue( 1 );
  }


  @Override
  public int getMapPositionX()
  {
    Integer value = (Integer) getPropertyValue( 2 );
    if ( value == null )
    {
      return 0;
    }
    return value.intValue();
  }


  public Integer getMapPositionXObj()
  {
    return (Integer) getPropertyValue( 2 );
  }


  @Override
  public int getMapPositionY()
  {
    Integer value = (Integer) getPropertyValue( 3 );
    if ( value == null )
    {
      return 0;
    }
    return value.intValue();
  }


  public Integer getMapPositionYObj()
  {
    return (Integer) getPropertyValue( 3 );
  }


  /**
   * Sets value of property Longitude.
   *
   * @param value value for the Longitude protperty, null allowed
   */
  public void setLongitude( Double value )
  {
    // Null clears the property. The double and int overloads always store a value, so a point set
    // through them never reads back as null from the Obj getters.
    changeProperty( 0, value );
  }


  /**
   * Sets value of property Longitude.
   *
   * @param value value for the Longitude protperty, not null
   */
  public void setLongitude( double value )
  {
    changeProperty( 0, new Double( value ) );
  }


  /**
   * Sets value of property Latitude.
   *
   * @param value value for the Latitude protperty, null allowed
   */
  public void setLatitude( Double value )
  {
    changeProperty( 1, value );
  }


  /**
   * Sets value of property Latitude.
   *
   * @param value value for the Latitude protperty, not null
   */
  public void setLatitude( double value )
  {
    changeProperty( 1, new Double( value ) );
  }


  /**
   * Sets value of property MapPositionX.
   *
   * @param value value for the MapPositionX protperty, null allowed
   */
  public void setMapPositionX( Integer value )
  {
    changeProperty( 2, value );
  }


  /**
   * Sets value of property MapPositionX.
   *
   * @param value value for the MapPositionX protperty, not null
   */
  public void setMapPositionX( int value )
  {
    changeProperty( 2, new Integer( value ) );
  }


  /**
   * Sets value of property MapPositionY.
   *
   * @param value value for the MapPositionY protperty, null allowed
   */
  public void setMapPositionY( Integer value )
  {
    changeProperty( 3, value );
  }


  /**
   * Sets value of property MapPositionY.
   *
   * @param value value for the MapPositionY protperty, not null
   */
  public void setMapPositionY( int value )
  {
    changeProperty( 3, new Integer( value ) );
  }


  /**
   * Returns false at the first slot whose name differs from the one given in the constructor. It
   * must be edited together with the constructor.
   */
  protected boolean checkNames()
  {
    if ( !getPropertyName( 0 ).equals( "Longitude" ))
    {
      return false;
    }
    if ( !getPropertyName( 1 ).equals( "Latitude" ))
    {
      return false;
    }
    if ( !getPropertyName( 2 ).equals( "MapPositionX" ))
    {
      return false;
    }
    if ( !getPropertyName( 3 ).equals( "MapPositionY" ))
    {
      return false;
    }
    return true;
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
    // Detailed output appears only when the system property logiwebAPI.toStringDump is "true",
    // ignoring case. Coordinates are narrowed to float, so about seven significant digits are
    // printed. Unset values show as 0.0 or 0 through the defaulting getters.
    if ( Boolean.getBoolean( "logiwebAPI.toStringDump" ))
    {
      // 200 is only the starting capacity; longer output still fits.
      StringBuilder builder = new StringBuilder( 200 );
      builder.append( "/Longitude=" );
      builder.append( (float) getLongitude() );
      builder.append( "/Latitude=" );
      builder.append( (float) getLatitude() );
      builder.append( "/MapPositionX=" );
      builder.append( getMapPositionX() );
      builder.append( "/MapPositionY=" );
      builder.append( getMapPositionY() );
      return builder.toString();
    }
    return super.toString();
  }


}
