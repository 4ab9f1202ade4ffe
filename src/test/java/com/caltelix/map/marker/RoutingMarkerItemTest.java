/*
 * Checks that route markers keep their letters A, B and C when the route's JavaScript command is
 * built a second time.
 */
package com.caltelix.map.marker;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RoutingMarkerItemTest {
	@Test
	public void stopoverLettersStayWhenTheRouteIsDrawnAgain() {
		// Resets the shared letter code first, so items made in other tests cannot shift the
		// letters away from A.
		RoutingMarkerItem.resetItemCode();
		MultiMarker route = new MultiMarker("route", "routeMarker");
		RoutingMarkerItem[] items = new RoutingMarkerItem[3];
		for (int type = 0; type < 3; type++) { // start, then two stopovers
			route.addPoint(items[type] = new RoutingMarkerItem(52.5 + type, 13.4 + type, type, 0, 100, ""));
		}
		route.getJavaScriptCommand();
		route.getJavaScriptCommand(); // drawn again, e.g. when its tab is opened again
		assertTrue(items[0].getIcon(), items[0].getIcon().contains("text=A&"));
		assertTrue(items[1].getIcon(), items[1].getIcon().contains("text=B&"));
		assertTrue(items[2].getIcon(), items[2].getIcon().contains("text=C&"));
	}
}
