/*
 * Builds a four-slot GenericParameter named PositionIn for longitude, latitude, state and
 * precision, filled slot by slot through the setters or copied whole from a PositionOut.
 */
package com.zenriro.logiweb.api.locate;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class PositionIn extends GenericParameter {

  public PositionIn() {
    super("PositionIn", 4);
    setDoubleProperty(0, "Longitude", null);
    setDoubleProperty(1, "Latitude", null);
    setIntegerProperty(2, "State", null);
    setIntegerProperty(3, "Precision", null);
  }

  public PositionIn(PositionOut position) {
    // Runs the no-argument constructor first so that all four slots exist before the setters below
    // change them.
    this();
    setLongitude(position.getLongitude());
    setLatitude(position.getLatitude());
    setState(position.getState());
    setPrecision(position.getPrecision());
  }

  public void setLongitude(double val) {
    changeProperty(0, new Double(val));
  }

  public void setLatitude(double val) {
    changeProperty(1, new Double(val));
  }

  public void setState(int val) {
    changeProperty(2, new Integer(val));
  }

  public void setPrecision(int val) {
    changeProperty(3, new Integer(val));
  }
}
