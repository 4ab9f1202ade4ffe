/*
 * Logs into a TelematicsServerStandIn started on port 0 and puts the Api in CommonContext under
 * "API" before searching. It then checks the text search results and the markers AddressSearch
 * builds from them.
 */
package com.caltelix.map;

import static org.junit.Assert.*;

import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.caltelix.map.marker.AddressMarker;

import org.junit.Test;

import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** The map's address search by text against the stand-in. */
public class AddressSearchStandInTest {

	@Test
	public void searchByText() throws Exception {
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		try {
			Api api = StandInLogin.login(server, "dispo", "dispo");
			CommonContext.set("API", api);
			// Empty search text yields an empty array rather than null.
			assertEquals(0, AddressSearch.search("D", "").length);
			LocationOut[] found = AddressSearch.search("D", "Hamburg");
			assertTrue(found.length > 0);
			assertTrue(SearchResultItem2.getLocationString(found[0]).contains("Hamburg"));
			AddressMarker[] markers = AddressSearch.getMarkers(found);
			assertEquals(found.length, markers.length);
			assertEquals("0", markers[0].getId());
			assertTrue(markers[0].getJavaScriptCommand().getCommand().startsWith("addGenericMarker("));
			api.logout();
		} finally {
			// Stopped in finally, so the server is shut down even when an assertion fails.
			server.stop();
		}
	}
}
