package com.zenriro.logiweb.analysis3;

import static org.junit.Assert.*;

import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.analysis.FEAData;
import com.zenriro.logiweb.analysis2.VOATableModel;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterAND;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByDataCode;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByDriverId;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemValueOut;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.text.Text;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** The management overview of two drivers shows the values of the stand-in's driver items. */
public class ManagementOverviewTest {

	@Test
	public void twoDrivers() throws Exception {
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		try {
			Api api = StandInLogin.login(server, "admin", "admin");
			CommonContext.set("API", api);
			final VehicleDataItemOut[] items = api.getVehicleDataApi().getVehicleDataItem(new VehicleDataItemFilterAND(
					new VehicleDataItemFilterByDataCode("_ACC_VOA_GRPDRV"), new VehicleDataItemFilterByDriverId(new int[] { 201, 202 })),
					new Page(0, 200), new Ordering());
			assertTrue(items.length > 2);

			final ManagementOverviewControl[] moc = new ManagementOverviewControl[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					new javafx.embed.swing.JFXPanel(); // starts the JavaFX toolkit as the program's first JavaFX panel does
					moc[0] = new ManagementOverviewControl();
					moc[0].setFilterComponent(new VOAFilterComponent());
					try { // the report actions are installed by AnalysisControl before any update
						moc[0].setReportActionListener(evt -> null);
					} catch (java.util.TooManyListenersException e) {
						throw new IllegalStateException(e);
					}
					((VOAFilterComponent) moc[0].getFilterComponent()).setDriverIDs(new int[] { 201, 202 });
					moc[0].updateData(items, null, null, null, true, null, null, 0);
				}
			});
			FEAData[] data = moc[0].getSelection().voaData;
			assertEquals(items.length, data.length);
			for (int i = 0; i < items.length; i++) {
				assertEquals(items[i].getVehicleDenotation(), data[i].getVehicleDenotation());
				for (VehicleDataItemValueOut v : items[i].getValue())
					if ("REL_MILEAGE".equals(v.getParameterCode()))
						assertEquals(v.getFloatValue(), data[i].getRelMileage(), 0.05);
			}
		} finally {
			server.stop();
		}
	}

	/** The charts' back and forward buttons show their arrows at the size the controller fixes. */
	@Test
	public void chartArrowsShow() {
		ManagementOverviewChartControl c = new ManagementOverviewChartControl(new VOATableModel("managementOverview"));
		final Scene s = ((JFXPanel) ((JScrollPane) c.getComponent(0)).getViewport().getView()).getScene();
		final StringBuilder shown = new StringBuilder();
		new FXRunnable(getClass(), true) {
			public void doRun() {
				s.getRoot().applyCss();
				s.getRoot().layout();
				for (String id : new String[] { "left_back", "left_forward", "right_back", "right_forward" })
					shown.append(((Text) s.lookup("#" + id + "Button").lookup(".text")).getText());
			}
		};
		assertEquals("<><>", shown.toString());
	}
}
