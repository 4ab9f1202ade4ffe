/*
 * Holds a route address as plain text fields plus an optional position whose longitude and
 * latitude are set or cleared together.
 */
package com.zenriro.logiweb.routing;

import java.io.Serializable;

/**
 * Route address with an optional longitude / latitude position.
 */
public class RouteAddress implements Serializable
{
    private static final long serialVersionUID = 1L;


	private String street;

	private String streetNumber;

	private String countryCode;

	private String zipCode;

	private String city;

	private String district;
	
	private Double longitude;
	
	private Double latitude;

	public void setStreet( String pStreet )
	{
		street = pStreet;
	}

	public String getStreet()
	{
		return street;
	}

	public void setStreetNumber( String pStreetNumber )
	{
		streetNumber = pStreetNumber;
	}

	public String getStreetNumber()
	{
		return streetNumber;
	}

	/**
	 * Joins street and number with one space only when both are present, e.g. "Main" and "5" give
	 * "Main 5"; a lone number gives "5", and neither gives an empty string.
	 */
	public String getStreetWithNumber()
	{		
		StringBuffer sb = new StringBuffer();
		if (street != null)
			sb.append(street);
		if (streetNumber != null)
		{
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(streetNumber);
		}
		return sb.toString();
	}

	public void setCountryCode( String pCountryCode )
	{
		countryCode = pCountryCode;
	}

	public String getCountryCode()
	{
		return countryCode;
	}

	public void setZipCode( String pZipCode )
	{
		zipCode = pZipCode;
	}

	public String getZipCode()
	{
		return zipCode;
	}

	public void setCity( String pCity )
	{
		city = pCity;
	}

	public String getCity()
	{
		return city;
	}
	
	public void setDistrict( String pDistrict )
	{
		district = pDistrict;
	}

	public String getDistrict()
	{
		return district;
	}
	
	/**
	 * Unboxes the stored Double, so calling this without a position throws a NullPointerException;
	 * check hasValidPosition first.
	 */
	public double getLongitude()
	{
		return longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}
	public void setPosition(double pLongitude, double pLatitude)
	{
		longitude = new Double(pLongitude);
		latitude = new Double(pLatitude);
	}

	public void clearPosition()
	{
		longitude = null;
		latitude = null;
	}

	public boolean hasValidPosition()
	{
		return longitude != null && latitude != null;
	}
	
	/**
	 * Copies every field from other, or clears every field when other is null, and returns this so
	 * the call can be chained. String and Double are immutable, so sharing the references does not
	 * link the two objects.
	 */
	protected RouteAddress copyFields(RouteAddress other)
	{
		if (other == null)
		{
			street = null;
			streetNumber = null;
			countryCode = null;
			zipCode = null;
			city = null;
			district = null;
			longitude = null;
			latitude = null;
		} else
		{
			street = other.street;
			streetNumber = other.streetNumber;
			countryCode = other.countryCode;
			zipCode = other.zipCode;
			city = other.city;
			district = other.district;
			longitude = other.longitude;
			latitude = other.latitude;
		}
		return this;
	}


}
