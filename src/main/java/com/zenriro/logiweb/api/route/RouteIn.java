/*
 * Route request built by the caller: nine indexed properties, with stop-off points first, then
 * optimization, vehicle data and road-use switches. All start null and each setter replaces one
 * property by index, so options never set stay null in the request.
 */
package com.zenriro.logiweb.api.route;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class RouteIn extends GenericParameter {

  public RouteIn() {
    super("RouteIn", 9);
    // The array class is given so the stops are typed as StopOffPointIn entries.
    setGPArrayProperty(0, "StopOffPoint", null, StopOffPointIn[].class);
    setIntegerProperty(1, "Optimization", null);
    setIntegerProperty(2, "VehicleType", null);
    setIntegerProperty(3, "WeightKg", null);
    setIntegerProperty(4, "AxleCount", null);
    setIntegerProperty(5, "EmissionClass", null);
    setBooleanProperty(6, "UseFerries", null);
    setBooleanProperty(7, "UseHighways", null);
    setBooleanProperty(8, "UseTollRoads", null);
  }

  public void setStopOffPoint(StopOffPointIn[] val) {
    changeProperty(0, val);
  }

  public void setOptimization(int val) {
    // Each setter boxes its primitive, so once called, a property cannot be returned to null
    // through these setters.
    changeProperty(1, new Integer(val));
  }

  public void setVehicleType(int val) {
    changeProperty(2, new Integer(val));
  }

  public void setWeightKg(int val) {
    changeProperty(3, new Integer(val));
  }

  public void setAxleCount(int val) {
    changeProperty(4, new Integer(val));
  }

  public void setEmissionClass(int val) {
    changeProperty(5, new Integer(val));
  }

  public void setUseFerries(boolean val) {
    changeProperty(6, Boolean.valueOf(val));
  }

  public void setUseHighways(boolean val) {
    changeProperty(7, Boolean.valueOf(val));
  }

  public void setUseTollRoads(boolean val) {
    changeProperty(8, Boolean.valueOf(val));
  }
}
