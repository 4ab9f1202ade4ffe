/*
 * Input record for inserting or updating an address through ApiAddress, kept as eighteen indexed,
 * named properties. The constructor declares every slot with a null value, and each setter changes
 * one slot by its index. An address can therefore be sent with only some of its fields set.
 */
package com.zenriro.logiweb.api.address;

import com.zenriro.logiweb.api.locate.PositionIn;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class AddressIn extends GenericParameter {

  public AddressIn() {
    // The count 18 must equal the number of slots declared below, which are indices 0 to 17.
    super("AddressIn", 18);
    setStringProperty(0, "Name", null);
    setStringProperty(1, "Abridgement", null);
    setStringProperty(2, "ExternalNumber", null);
    setStringProperty(3, "Street", null);
    setStringProperty(4, "StreetNumber", null);
    setStringProperty(5, "CountryCode", null);
    setStringProperty(6, "ZipCode", null);
    setStringProperty(7, "City", null);
    setStringProperty(8, "District", null);
    setStringProperty(9, "Detail", null);
    setStringProperty(10, "Remark", null);
    setStringProperty(11, "Contact", null);
    setStringProperty(12, "Phone", null);
    setStringProperty(13, "Fax", null);
    setStringProperty(14, "CellularPhone", null);
    setGPProperty(15, "Position", null, PositionIn.class);
    // The boolean and integer slots start as null, not false or 0, until their setters run.
    setBooleanProperty(16, "ShownAsPOI", null);
    setIntegerProperty(17, "ReverseLocateCatchRadius", null);
  }

  /**
   * Each setter's index must match the slot declared for that name in the constructor; a wrong
   * index changes a different field.
   */
  public void setName(String val) {
    changeProperty(0, val);
  }

  public void setAbridgement(String val) {
    changeProperty(1, val);
  }

  public void setExternalNumber(String val) {
    changeProperty(2, val);
  }

  public void setStreet(String val) {
    changeProperty(3, val);
  }

  public void setStreetNumber(String val) {
    changeProperty(4, val);
  }

  public void setCountryCode(String val) {
    changeProperty(5, val);
  }

  public void setZipCode(String val) {
    changeProperty(6, val);
  }

  public void setCity(String val) {
    changeProperty(7, val);
  }

  public void setDistrict(String val) {
    changeProperty(8, val);
  }

  public void setDetail(String val) {
    changeProperty(9, val);
  }

  public void setRemark(String val) {
    changeProperty(10, val);
  }

  public void setContact(String val) {
    changeProperty(11, val);
  }

  public void setPhone(String val) {
    changeProperty(12, val);
  }

  public void setFax(String val) {
    changeProperty(13, val);
  }

  public void setCellularPhone(String val) {
    changeProperty(14, val);
  }

  public void setPosition(PositionIn val) {
    changeProperty(15, val);
  }

  /**
   * Primitive arguments are boxed, so once set, these two slots cannot be reset to null through
   * their setters.
   */
  public void setShownAsPOI(boolean val) {
    changeProperty(16, Boolean.valueOf(val));
  }

  public void setReverseLocateCatchRadius(int val) {
    changeProperty(17, new Integer(val));
  }
}
