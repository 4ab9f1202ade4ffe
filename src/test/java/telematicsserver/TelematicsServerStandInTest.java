package telematicsserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.customeradministration.ApiCustomerAdministration;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupFilterByVehicleGroupId;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupIn;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupKey;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleGroupId;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.zenriro.logiweb.api.route.RouteIn;
import com.zenriro.logiweb.api.route.RouteOut;
import com.zenriro.logiweb.api.route.RoutePointOut;
import com.zenriro.logiweb.api.route.StopOffPointIn;
import com.zenriro.logiweb.api.route.TollByCountryOut;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TelematicsServerStandInTest {
  private static TelematicsServerStandIn server;

  @BeforeClass
  public static void startServer() throws Exception {
    System.setProperty("logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended", "true");
    server = TelematicsServerStandIn.start(0);
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  private static Api login(String user, String password) throws ApiException {
    Api api = new Api();
    api.setConnectionString("soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap");
    api.login(user, password);
    return api;
  }

  @Test
  public void filteredPagedOrderedGet() throws Exception {
    try {
      login("admin", "wrong");
      fail("login with a wrong password");
    } catch (ApiException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("Login failed"));
    }
    Api api = login("admin", "admin");
    assertEquals(20, api.getUserProfile().getModule().length);
    Ordering ordering = new Ordering();
    ordering.addProperty("Denotation", Ordering.DESCENDING);
    // group 10 holds HH-LW 101, HH-LW 102 and B-LW 103; descending, the second page of size 2 starts at the second
    VehicleOut[] page = api.getFleetApi().getVehicle(new VehicleFilterByVehicleGroupId(10), new Page(1, 2), ordering);
    assertEquals(2, page.length);
    assertEquals("HH-LW 101", page[0].getDenotation());
    assertEquals("B-LW 103", page[1].getDenotation());
    api.logout();
  }

  @Test
  public void insertUpdateDelete() throws Exception {
    ApiCustomerAdministration admin = login("admin", "admin").getCustomerAdministrationApi();
    CustomerVehicleGroupIn in = new CustomerVehicleGroupIn();
    in.setDenotation("West");
    CustomerVehicleGroupKey key = admin.insertVehicleGroup(in).getKey();
    in.setDenotation("West 2");
    admin.updateVehicleGroup(key, in);
    CustomerVehicleGroupOut[] found = admin.getVehicleGroup(new CustomerVehicleGroupFilterByVehicleGroupId(key.getId()), new Page(), new Ordering());
    assertEquals(1, found.length);
    assertEquals("West 2", found[0].getDenotation());
    admin.deleteVehicleGroup(new CustomerVehicleGroupKey[] {key});
    assertEquals(0, admin.getVehicleGroup(new CustomerVehicleGroupFilterByVehicleGroupId(key.getId()), new Page(), new Ordering()).length);
  }

  @Test
  public void locateByTextAndRouteWithToll() throws Exception {
    Api api = login("dispo", "dispo");
    LocationOut[] found = api.getLocateApi().locateByText("sandtorkai 1 hamburg", "D", "");
    assertEquals(1, found.length);
    assertEquals("Am Sandtorkai", found[0].getStreet());
    assertEquals(3, found[0].getPosition().getState());
    // Muenchen to Milano over the stored address in Innsbruck: two border points, toll in D, A and I
    StopOffPointIn[] stops = new StopOffPointIn[2];
    for (int i = 0; i < 2; i++) {
      stops[i] = new StopOffPointIn();
      stops[i].setLongitude(i == 0 ? 11.58 : 9.19);
      stops[i].setLatitude(i == 0 ? 48.14 : 45.46);
    }
    RouteIn in = new RouteIn();
    in.setStopOffPoint(stops);
    in.setUseTollRoads(true);
    RouteOut route = api.getRouteApi().getRoute(in);
    RoutePointOut[] points = route.getRoutePoint();
    StringBuilder types = new StringBuilder();
    for (RoutePointOut p : points) types.append(p.getType()).append(p.getCountryCode()).append(' ');
    assertEquals("0D 7A 7I 2I ", types.toString());
    TollByCountryOut[] toll = route.getTollByCountry();
    assertEquals(3, toll.length);
    assertEquals(points[3].getTotalDistance() / 1000.0, toll[0].getDistance() + toll[1].getDistance() + toll[2].getDistance(), 0.2);
    assertEquals("A", toll[1].getCountryCode());
    assertEquals(0.42 * toll[1].getDistance(), toll[1].getRoadToll(), 0.05); // the seed's rate for A
  }
}
