/*
 * Calls one read or insert per API module through an Api that logs in as admin once per class
 * against a shared TelematicsServerStandIn, so inserts from one test remain for the rest. The
 * filtering tests insert two similar rows and require a combined filter to return only the second,
 * which shows that each filter narrows the result. Modules whose data the server does not hold are
 * only checked for a non-null typed answer.
 */
package com.zenriro.logiweb.api;

import static org.junit.Assert.*;

import com.zenriro.logiweb.api.address.AddressFilterAND;
import com.zenriro.logiweb.api.address.AddressFilterByProperty;
import com.zenriro.logiweb.api.address.AddressIn;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.customeradministration.CustomerUserFilterByUserId;
import com.zenriro.logiweb.api.customeradministration.CustomerUserOut;
import com.zenriro.logiweb.api.fleet.MessageFilterAND;
import com.zenriro.logiweb.api.fleet.MessageFilterByInbound;
import com.zenriro.logiweb.api.fleet.MessageFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.MessageOut;
import com.zenriro.logiweb.api.locate.LocationIn;
import com.zenriro.logiweb.api.locate.PositionIn;
import com.zenriro.logiweb.api.maintenance.CustomMaintenanceIn;
import com.zenriro.logiweb.api.maintenance.CustomMaintenanceOut;
import com.zenriro.logiweb.api.maintenance.MaintenanceAttachmentIn;
import com.zenriro.logiweb.api.maintenance.MaintenanceFilterById;
import com.zenriro.logiweb.api.smartcard.SmartCardFilterByStatus;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterAND;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByDataCode;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByVehicleId;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileConfigurationsFilterByVehicleDenotation;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telematicsserver.TelematicsServerStandIn;

/**
 * One round trip per API module of fleet, address, customer administration, maintenance, vehicle and master data,
 * smart card and locate through the server stand-in.
 */
public class ApiFleetAndMasterDataModulesTest {
	private static TelematicsServerStandIn server;
	private static Api api;

	@BeforeClass
	public static void login() throws Exception {
		System.setProperty("logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended", "true");
		server = TelematicsServerStandIn.start(0);
		api = new Api();
		api.setConnectionString("soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap");
		api.login("admin", "admin");
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void fleetMessagesFilteredByVehicleAndDirection() throws Exception {
		// The single-id constructor gives every message of vehicle 101 in both directions, the
		// baseline for the direction filter.
		MessageOut[] all = api.getFleetApi().getMessage(new MessageFilterByVehicleId(101), new Page(), new Ordering());
		// Here the id is given as an int array. The AND with inbound false must yield a non-empty
		// strict subset, so vehicle 101 needs messages in both directions.
		MessageOut[] out = api.getFleetApi().getMessage(new MessageFilterAND(new MessageFilterByVehicleId(new int[] { 101 }),
				new MessageFilterByInbound(false)), new Page(), new Ordering());
		assertTrue(out.length > 0 && out.length < all.length);
		for (MessageOut m : out) {
			assertEquals(101, m.getVehicleId());
			assertFalse(m.isInbound());
		}
	}

	@Test
	public void customerUserFilteredById() throws Exception {
		// User id 2 must resolve to exactly one user, the one whose login name is dispo.
		CustomerUserOut[] users = api.getCustomerAdministrationApi().getUser(new CustomerUserFilterByUserId(2), new Page(), new Ordering());
		assertEquals(1, users.length);
		assertEquals("dispo", users[0].getLoginName());
	}

	@Test
	public void addressInsertedAndFoundByProperty() throws Exception {
		AddressIn in = new AddressIn();
		in.setName("Depot North");
		in.setCity("Kiel");
		// Only the latitude is set on the position. The read compares it exactly, with a delta of
		// 0.
		PositionIn pos = new PositionIn();
		pos.setLatitude(54.3);
		in.setPosition(pos);
		// Both inserts share city and position and differ only by name, so only the AND with the
		// name filter narrows the result to one row.
		api.getAddressApi().insertAddress(in);
		in.setName("Depot South");
		AddressOut south = api.getAddressApi().insertAddress(in);
		AddressOut[] found = api.getAddressApi().getAddress(new AddressFilterAND(new AddressFilterByProperty("City", "Kiel"),
				new AddressFilterByProperty("Name", "Depot South")), new Page(), new Ordering());
		assertEquals(1, found.length);
		assertEquals(south.getKey(), found[0].getKey());
		assertEquals(54.3, found[0].getPosition().getLatitude(), 0);
	}

	@Test
	public void customMaintenanceFilteredById() throws Exception {
		CustomMaintenanceIn in = new CustomMaintenanceIn();
		MaintenanceAttachmentIn[] none = new MaintenanceAttachmentIn[0];
		// The first argument is null and no attachments are given. Both inserts use the same empty
		// request, so only the id filter tells them apart.
		api.getMaintenanceApi().insertCustomMaintenance(null, in, none);
		CustomMaintenanceOut second = api.getMaintenanceApi().insertCustomMaintenance(null, in, none);
		CustomMaintenanceOut[] found = api.getMaintenanceApi().getCustomMaintenance(
				new MaintenanceFilterById(second.getKey().getId()), new Page());
		assertEquals(1, found.length);
		assertEquals(second.getKey(), found[0].getKey());
	}

	@Test
	public void customMaintenanceClonedWithKey() throws Exception {
		CustomMaintenanceOut out = api.getMaintenanceApi().insertCustomMaintenance(null, new CustomMaintenanceIn(), new MaintenanceAttachmentIn[0]);
		// The clone made through GenericParameter must keep the key that the insert assigned.
		assertEquals(out.getKey(), ((CustomMaintenanceOut) ((GenericParameter) out).clone()).getKey());
	}

	/** Modules whose data the stand-in does not hold: the typed answers still come back. */
	@Test
	public void typedAnswersOfTheOtherModules() throws Exception {
		// Each call combines two filters. Only a non-null answer is asserted, never its content.
		assertNotNull(api.getVehicleDataApi().getVehicleDataItem(new VehicleDataItemFilterAND(
				new VehicleDataItemFilterByDataCode("MAINT"), new VehicleDataItemFilterByVehicleId(101)), new Page(), new Ordering()));
		assertNotNull(api.getVehicleMasterDataApi().getVOAProfileConfigurations(
				new VOAProfileConfigurationsFilterByVehicleDenotation("HH"), new Page(), new Ordering()));
		assertNotNull(api.getSmartCardApi().getSmartCard(new SmartCardFilterByStatus(1)));
		assertNotNull(api.getLocateApi().locate(new LocationIn()));
	}
}
