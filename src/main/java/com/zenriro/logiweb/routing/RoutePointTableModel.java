/*
 * Shows a list of route points as table rows, where each element is a RoutePointOutWrapper pairing
 * a point with optional extra text. getValue(row, col) first guards against rows past the list
 * size, then formats one field per column: a 1-based row number, duration, total distance in km,
 * road, direction, turn text merged with the extra info, step distance and country code. No
 * default comparators or ordering properties are supplied.
 */
package com.zenriro.logiweb.routing;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.chart.Value;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.logiweb.api.route.RoutePointOut;

import java.util.Comparator;

import javax.swing.ListModel;

public class RoutePointTableModel extends AbstractListbasedTableModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Pairs a route point with free text that column 5 joins to the turn text.
	 */
	public static class RoutePointOutWrapper {
		
		private RoutePointOut itsRoutePointOut;
		private String itsAdditionalInfo;
		
		public RoutePointOutWrapper(RoutePointOut pRoutePointOut, String pAdditionalInfo) {
			itsRoutePointOut = pRoutePointOut;
			itsAdditionalInfo = pAdditionalInfo;
		}
		
		public RoutePointOut getRoutePoint() {
			return itsRoutePointOut;
		}
		
		public String getAdditionalInfo() {
			return itsAdditionalInfo;
		}
	}
	
	public RoutePointTableModel() {
		this(null);
	}
	
    public RoutePointTableModel(ListModel<?> listModel) {
        super("routePoint", Resource.get(), listModel);
    }

    public Object getValue(int row, int col) {
    	
    	// A row at or past the list size gives an empty cell instead of an out-of-range lookup.
    	if (getListModel().getSize() <= row) {
			return null;
    	}
    	
        // The list model must hold RoutePointOutWrapper elements, or this cast fails.
        return getValue((RoutePointOutWrapper) getListModel().getElementAt(row), row, col);
    }
    
	private Object getValue(RoutePointOutWrapper pRoutePointWrapper, int row, int col) {

		if (pRoutePointWrapper == null) {
			return null;
		}

		RoutePointOut routePoint = pRoutePointWrapper.getRoutePoint();
		
		switch (col) {
		
		case 0: 
			return Integer.toString(row + 1);
		case 1: 
			return TimeValue.printTime(routePoint.getDuration(), false);
		case 2: 
			// Metres become kilometres with one decimal place, e.g. 12345 is passed as 12.345.
			return Value.printDecimal(routePoint.getTotalDistance() / 1000f, 1) + " km";
		case 3: 
			return routePoint.getRoadToUse();
		case 4: 
			return routePoint.getDirection();
		case 5: {
			String info = pRoutePointWrapper.getAdditionalInfo();
			if (info != null) {
				// With both present the cell reads "turn: info"; an empty turn text shows the info
				// alone.
				if (routePoint.getTurnText().length() > 0) {
					return routePoint.getTurnText() + ": " + info;
				} else {
					return info;
				}
			} else {
				return routePoint.getTurnText();				
			}
		}
		case 6: {
			
			int distance = routePoint.getRelativeDistance();
			
			// Zero or negative means no step distance; below 1000 shows whole metres (850 gives
			// "850 m"), otherwise km with one decimal (2500 is passed as 2.5).
			if (distance <= 0) {
				return null;
			} else if (distance < 1000) {
				return Integer.toString(distance) + " m";
			} else {
				
				return Value.printDecimal(distance / 1000f, 1) + " km";
			}				
		}
		case 7: 
			return routePoint.getCountryCode();
		}
		
		// Column indexes outside 0 to 7 give an empty cell.
		return null;
	}
	

	public Comparator[] getDefaultComparators() {
		return null;
	}

	public String getOrderingProperty(int column) {
		return null;
	}
}
