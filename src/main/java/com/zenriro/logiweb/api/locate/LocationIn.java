/*
 * Address input for ApiLocate.locate, held as six string slots that start null: street, street
 * number, country code, zip code, city and district. Each setter replaces the slot at the index
 * the constructor gave that name.
 */
package com.zenriro.logiweb.api.locate;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class LocationIn extends GenericParameter {

  public LocationIn() {
    super("LocationIn", 6);
    setStringProperty(0, "Street", null);
    setStringProperty(1, "StreetNumber", null);
    setStringProperty(2, "CountryCode", null);
    setStringProperty(3, "ZipCode", null);
    setStringProperty(4, "City", null);
    setStringProperty(5, "District", null);
  }

  public void setStreet(String val) {
    changeProperty(0, val);
  }

  public void setStreetNumber(String val) {
    changeProperty(1, val);
  }

  public void setCountryCode(String val) {
    changeProperty(2, val);
  }

  public void setZipCode(String val) {
    changeProperty(3, val);
  }

  public void setCity(String val) {
    changeProperty(4, val);
  }

  public void setDistrict(String val) {
    changeProperty(5, val);
  }
}
