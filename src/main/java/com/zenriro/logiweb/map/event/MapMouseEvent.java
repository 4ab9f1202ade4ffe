package com.zenriro.logiweb.map.event;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * A mouse event on the raster map in map coordinates: a click with the region (3x3 grid, row by
 * row) it fell in, or a selected area, together with the map size.
 */
@SuppressWarnings("serial")
public class MapMouseEvent extends MouseEvent {

    private final int region;
    private final Rectangle selectedArea;
    private final Dimension mapSize;

    public MapMouseEvent(MouseEvent e, Point p, int region, Dimension mapSize) {
        this(e, p, region, null, mapSize);
    }

    public MapMouseEvent(MouseEvent e, Point p, Rectangle selectedArea, Dimension mapSize) {
        this(e, p, -1, selectedArea, mapSize);
    }

    private MapMouseEvent(MouseEvent e, Point p, int region, Rectangle selectedArea, Dimension mapSize) {
        super(e.getComponent(), e.getID(), e.getWhen(), e.getModifiers() | e.getModifiersEx(), p.x, p.y,
                e.getClickCount(), e.isPopupTrigger(), e.getButton());
        this.region = region;
        this.selectedArea = selectedArea;
        this.mapSize = mapSize;
    }

    public int getRegion() {
        return region;
    }

    public Rectangle getSelectedArea() {
        return selectedArea;
    }

    public Dimension getMapSize() {
        return mapSize;
    }
}
