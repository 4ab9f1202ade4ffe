/*
 * Builds an outgoing free-text message as five indexed properties that all start null; each setter
 * writes one slot by index through changeProperty, boxing primitives first.
 */
package com.zenriro.logiweb.api.fleet;

public class FreeTextMessageIn extends OutgoingMessageIn {

  public FreeTextMessageIn() {
    // The count 5 covers slots 0 to 4 declared below, which the setters address by position.
    super("FreeTextMessageIn", 5);
    setStringProperty(0, "Text", null);
    setBooleanProperty(1, "Confirmed", null);
    setStringProperty(2, "OrderNumber", null);
    setDoubleProperty(3, "Latitude", null);
    setDoubleProperty(4, "Longitude", null);
  }

  public void setText(String val) {
    changeProperty(0, val);
  }

  public void setConfirmed(boolean val) {
    changeProperty(1, Boolean.valueOf(val));
  }

  public void setOrderNumber(String val) {
    changeProperty(2, val);
  }

  public void setLatitude(double val) {
    changeProperty(3, new Double(val));
  }

  public void setLongitude(double val) {
    changeProperty(4, new Double(val));
  }
}
