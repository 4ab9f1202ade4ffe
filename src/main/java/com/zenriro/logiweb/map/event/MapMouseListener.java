package com.zenriro.logiweb.map.event;

import java.util.EventListener;

/**
 * Interface defining the interactions between 
 * user's mouse events and the underlying map.
 *
  */
public interface MapMouseListener extends EventListener {
		
	/**
	 * Handles an area selection. The event carries the rectangle and the map size.
	 */
	public void mapSelected(MapMouseEvent evt);
	
	
	/**
	 * Handles a click. The event's region picks a 3x3 grid cell.
	 */
	public void mapClicked(MapMouseEvent evt);
}
