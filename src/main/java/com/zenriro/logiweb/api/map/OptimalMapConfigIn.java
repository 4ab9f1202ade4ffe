/*
 * Map settings for optimal-map requests, held in four indexed slots: width, height, maximum zoom
 * code and zoom-out percent. Each slot stays null until its setter boxes a value into it.
 */
package com.zenriro.logiweb.api.map;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class OptimalMapConfigIn extends GenericParameter {

  public OptimalMapConfigIn() {
    super("OptimalMapConfigIn", 4);
    setIntegerProperty(0, "Width", null);
    setIntegerProperty(1, "Height", null);
    setIntegerProperty(2, "MaxZoomCode", null);
    setIntegerProperty(3, "ZoomOutPercent", null);
  }

  public void setWidth(int val) {
    changeProperty(0, new Integer(val));
  }

  public void setHeight(int val) {
    changeProperty(1, new Integer(val));
  }

  /**
   * This is an integer slot, unlike the double ZoomCode in MapConfigExtIn.
   */
  public void setMaxZoomCode(int val) {
    changeProperty(2, new Integer(val));
  }

  public void setZoomOutPercent(int val) {
    changeProperty(3, new Integer(val));
  }
}
