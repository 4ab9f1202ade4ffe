/*
 * Input parameter for one geo object with three indexed slots: Id, longitude and latitude, each
 * null after construction.
 */
package com.zenriro.logiweb.api.map;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class GenericGeoObjectIn extends GenericParameter {

  public GenericGeoObjectIn() {
    super("GenericGeoObjectIn", 3);
    setIntegerProperty(0, "Id", null);
    setDoubleProperty(1, "Longitude", null);
    setDoubleProperty(2, "Latitude", null);
  }
}
