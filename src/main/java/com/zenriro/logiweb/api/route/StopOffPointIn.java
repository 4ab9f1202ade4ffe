/*
 * One stop of a route request as longitude and latitude, both null until set; RouteIn carries an
 * array of these.
 */
package com.zenriro.logiweb.api.route;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class StopOffPointIn extends GenericParameter {

  public StopOffPointIn() {
    super("StopOffPointIn", 2);
    setDoubleProperty(0, "Longitude", null);
    setDoubleProperty(1, "Latitude", null);
  }

  public void setLongitude(double val) {
    changeProperty(0, new Double(val));
  }

  public void setLatitude(double val) {
    changeProperty(1, new Double(val));
  }
}
