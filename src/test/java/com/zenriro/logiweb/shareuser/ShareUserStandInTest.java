package com.zenriro.logiweb.shareuser;

import static org.junit.Assert.*;

import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.shareuser.ApiShareUser;
import com.zenriro.logiweb.api.shareuser.ShareUserIn;
import com.zenriro.logiweb.api.shareuser.ShareUserOut;
import com.zenriro.logiweb.api.shareuser.ShareUserVehicleMappingFilterByShareUserId;
import com.zenriro.logiweb.api.shareuser.ShareUserVehicleMappingOut;

import java.util.Comparator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** A share user created with a vehicle mapping, against the telematics server stand-in. */
public class ShareUserStandInTest {
	private static TelematicsServerStandIn server;
	private static Api api;

	@BeforeClass
	public static void start() throws Exception {
		server = TelematicsServerStandIn.start(0);
		api = StandInLogin.login(server, "admin", "admin");
		CommonContext.set("API", api);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void shareUserCreatedWithVehicleMapping() throws Exception {
		ApiShareUser shareUsers = api.getShareUserApi();
		ShareUserIn in = new ShareUserIn();
		in.setName("spediteur");
		in.setPassword("geheim");
		in.setHistoryEnabled(true);
		// The returned user gives the ID that the mapping calls take and the key that update and
		// delete take.
		ShareUserOut user = shareUsers.insertShareUser(in);
		shareUsers.insertShareUserVehicleMapping(new int[] { user.getId() }, new int[] { 104, 105 });
		// Maps 104 and 105, then removes 105, so only 104 must stay mapped.
		shareUsers.deleteShareUserVehicleMapping(new int[] { user.getId() }, new int[] { 105 });

		JVehicleMappingListControl list = new JVehicleMappingListControl();
		list.setShareUser(user);
		list.doCommand("refreshAction");
		assertEquals(1, list.getItemList().size());
		assertEquals("M-LW 104", ((VehicleOut) list.getItemList().get(0)).getDenotation());

		in.setName("spediteur2");
		// Reuses the same input with a new name; the mapping below must then report the new name.
		shareUsers.updateShareUser(user.getKey(), in);
		ShareUserVehicleMappingFilterByShareUserId mine = new ShareUserVehicleMappingFilterByShareUserId(user.getId());
		ShareUserVehicleMappingOut[] mappings = shareUsers.getShareUserVehicleMapping(mine, new Page(), new Ordering());
		assertEquals("spediteur2", mappings[0].getShareUserName());
		shareUsers.deleteShareUser(user.getKey());
		// Deleting the user also removes its mappings.
		assertEquals(0, shareUsers.getShareUserVehicleMapping(mine, new Page(), new Ordering()).length);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void mappingColumnSortsUnsharedBeforeShared() {
		JShareUserVehicleMappingControl control = new JShareUserVehicleMappingControl();
		Comparator<Object> byMapping = (Comparator<Object>) ((MappingTableModel) control.getTable().getModel()).getComparator(3);
		ShareUserVehicleMappingData shared = new ShareUserVehicleMappingData(null, 1);
		shared.setState(MappingData.TRUE);
		ShareUserVehicleMappingData unshared = new ShareUserVehicleMappingData(null, 1);
		unshared.setState(MappingData.FALSE);
		// Column 3 compares by state and puts unshared (FALSE) before shared (TRUE).
		assertTrue(byMapping.compare(unshared, shared) < 0);
	}
}
