package com.zenriro.logiweb.map.event;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.EventListener;

/**
 * Receives map navigation commands. The mouse converter ends every batch of these calls with
 * mapRefresh.
 */
public interface MapActionListener extends EventListener {

	/**
	 * Moves the map's center to the given point 
	 * @param dx
	 * @param dy
	 */
	public void mapShift(int dx, int dy);
	
	/**
	 * North
	 * @param steps
	 */
	public void mapShiftUp(int steps);

	/**
	 * South
	 * @param steps
	 */
	public void mapShiftDown(int steps);
	
	/**
	 * West
	 * @param steps
	 */
	public void mapShiftLeft(int steps);		
	
	/**
	 * East
	 * @param steps
	 */
	public void mapShiftRight(int steps);	

	/**
	 * Zooms the map in "steps" times
	 * @param steps
	 */
	public void mapZoomIn(int steps);

	/**
	 * Zooms the map in, re-centering the map, by the given rectangle
	 * @param rect
	 */
	public void mapZoomIn(Rectangle rect, Dimension mapSize);

	
	/**
	 * Zooms the map out "steps" times
	 * @param steps
	 */
	public void mapZoomOut(int steps);
	
	/**
	 * Called last, once after each batch of shift and zoom calls from the mouse converter.
	 */
	public void mapRefresh();
}
