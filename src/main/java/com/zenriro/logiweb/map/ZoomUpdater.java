package com.zenriro.logiweb.map;

/**
 * Interface allow other entities to update zoom.
 */
public interface ZoomUpdater {
    /**
     * The new zoom is passed as a double, and no range is fixed here.
     */
    public void updateZoom(double zoom);
}
