/*
 * Builds the map settings sent with map requests as ten indexed property slots, each null after
 * construction. Each setter boxes its argument and writes it to a fixed slot index.
 * clearNextLayers and clearBlockSize put null back into slots 6 and 8. BlockOffset is the only
 * slot with a reader here. The setter indices must stay in step with the order the constructor
 * declares the slots in.
 */
package com.zenriro.logiweb.api.map;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class MapConfigExtIn extends GenericParameter {

  public MapConfigExtIn() {
    super("MapConfigExtIn", 10);
    setIntegerProperty(0, "Width", null);
    setIntegerProperty(1, "Height", null);
    setDoubleProperty(2, "ZoomCode", null);
    setIntegerProperty(3, "CentreX", null);
    setIntegerProperty(4, "CentreY", null);
    setIntegerProperty(5, "Layers", null);
    setIntegerProperty(6, "NextLayers", null);
    setIntegerProperty(7, "BlockOffset", null);
    setIntegerProperty(8, "BlockSize", null);
    setIntegerProperty(9, "LineTraceMode", null);
  }

  /**
   * Slot 7 is null until setBlockOffset runs, so a fresh config returns 0 here instead of failing
   * on unboxing.
   */
  public int getBlockOffset() {
    Integer tmp = (Integer) getPropertyValue(7);
    return (tmp == null) ? 0 : tmp.intValue();
  }

  /**
   * Returns NextLayers to the null state the constructor gives it, as if the setter had never been
   * called.
   */
  public void clearNextLayers() {
    changeProperty(6, null);
  }

  public void clearBlockSize() {
    changeProperty(8, null);
  }

  public void setWidth(int val) {
    changeProperty(0, new Integer(val));
  }

  public void setHeight(int val) {
    changeProperty(1, new Integer(val));
  }

  public void setZoomCode(double val) {
    changeProperty(2, new Double(val));
  }

  public void setCentreX(int val) {
    changeProperty(3, new Integer(val));
  }

  public void setCentreY(int val) {
    changeProperty(4, new Integer(val));
  }

  public void setLayers(int val) {
    changeProperty(5, new Integer(val));
  }

  public void setNextLayers(int val) {
    changeProperty(6, new Integer(val));
  }

  public void setBlockOffset(int val) {
    changeProperty(7, new Integer(val));
  }

  public void setBlockSize(int val) {
    changeProperty(8, new Integer(val));
  }

  public void setLineTraceMode(int val) {
    changeProperty(9, new Integer(val));
  }
}
