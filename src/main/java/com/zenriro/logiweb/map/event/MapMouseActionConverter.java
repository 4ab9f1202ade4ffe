/*
 * Turns the user's map selections and clicks into navigation calls on one wrapped
 * MapActionListener, and ends every event with mapRefresh so the map is redrawn once after all
 * shifts and zooms for that event.
 */
package com.zenriro.logiweb.map.event;

import java.awt.Rectangle;
import java.awt.event.InputEvent;

public class MapMouseActionConverter implements MapMouseListener {

	private MapActionListener listener;

	public MapMouseActionConverter(MapActionListener l) {
		this.listener = l;
	}
	
	public MapActionListener getActionListener() {
		return listener;
	}

	public void mapSelected(MapMouseEvent evt) {
		Rectangle r = evt.getSelectedArea();
		// A plain drag zooms into the selected area, while Ctrl or Alt turns it into a one-step
		// zoom out; with Shift also held it first recenters on the area's middle, e.g. r = (10,
		// 20, 100, 40) shifts to (60, 40).
		if (!evt.isControlDown() && !evt.isAltDown())
			listener.mapZoomIn(r, evt.getMapSize());
		else {
			if (evt.isShiftDown() && r != null) 
				listener.mapShift(r.x + r.width / 2, r.y + r.height / 2);
			listener.mapZoomOut(1);
		}
		listener.mapRefresh();
	}

	public void mapClicked(MapMouseEvent evt) {
		// Ctrl makes an edge-region click pan three steps instead of one.
		int shiftSteps = evt.isControlDown() ? 3 : 1;
		// regions form a 3x3 grid, numbered row by row from the upper left
		switch(evt.getRegion()) {
			case 0:
				listener.mapShiftUp(shiftSteps);
				listener.mapShiftLeft(shiftSteps);
				break;
			case 1:
				listener.mapShiftUp(shiftSteps);
				break;
			case 2:
				listener.mapShiftUp(shiftSteps);
				listener.mapShiftRight(shiftSteps);
				break;
			case 3:
				listener.mapShiftLeft(shiftSteps);
				break;
			case 4:
				int x = evt.getX(), y = evt.getY();
				// A right-button click recenters on the point and zooms out, two steps with Ctrl
				// held.
				if ((evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
					listener.mapShift(x, y);
					listener.mapZoomOut(evt.isControlDown() ? 2 : 1);
				}
				else if (evt.isAltDown() || evt.isControlDown()) {
					if (evt.isShiftDown())
						listener.mapShift(x, y);
					listener.mapZoomOut(1);
				}
				else { 
					listener.mapShift(x, y);
					if (!evt.isShiftDown())
						listener.mapZoomIn(1);
				}
				break;
			case 5:
				listener.mapShiftRight(shiftSteps);
				break;
			case 6:
				listener.mapShiftDown(shiftSteps);
				listener.mapShiftLeft(shiftSteps);
				break;
			case 7:
				listener.mapShiftDown(shiftSteps);
				break;
			case 8:
				listener.mapShiftDown(shiftSteps);
				listener.mapShiftRight(shiftSteps);
				break;
		}
		// Runs even when the region matches no case, so only a refresh happens then.
		listener.mapRefresh();
	}
}
