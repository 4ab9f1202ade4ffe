/*
 * Exercises the management overview parts of the third analysis, using records read from a
 * TelematicsServerStandIn or a bare table model. Most tests fetch _ACC_VOA_GRPDRV items for
 * drivers 201 and 202, or for 201 alone through the helper below, and wrap them as FEAData. They
 * check that the overview control, the speed chart, the summary panel's data-group chooser and a
 * data-group list carry the expected values or keep their state. Swing work runs inside
 * invokeAndWait and JavaFX work inside FXRunnable's doRun, with results passed out through final
 * arrays and lists.
 */
package com.zenriro.logiweb.analysis3;

import static org.junit.Assert.*;

import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.analysis.FEAData;
import com.zenriro.logiweb.analysis.FEADataApi;
import com.zenriro.logiweb.analysis.VOAType;
import com.zenriro.logiweb.analysis2.VOATableModel;
import com.zenriro.logiweb.analysis3.charts.SpeedChart;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterAND;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByDataCode;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByDriverId;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemValueOut;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.XYChart;
import javafx.scene.text.Text;
import javax.swing.DefaultListModel;
import javax.swing.JTable;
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
			// A single page of up to 200 items is read for both drivers, and more than two are
			// expected so the overview gets several records.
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
						// The listener returns null. run cannot throw a checked exception, so
						// TooManyListenersException is wrapped in an unchecked one.
						moc[0].setReportActionListener(evt -> null);
					} catch (java.util.TooManyListenersException e) {
						throw new IllegalStateException(e);
					}
					((VOAFilterComponent) moc[0].getFilterComponent()).setDriverIDs(new int[] { 201, 202 });
					moc[0].updateData(items, null, null, null, true, null, null, 0);
				}
			});
			// The selection's voaData is compared with the items index by index, so updateData has
			// to keep both their count and their order.
			FEAData[] data = moc[0].getSelection().voaData;
			assertEquals(items.length, data.length);
			for (int i = 0; i < items.length; i++) {
				assertEquals(items[i].getVehicleDenotation(), data[i].getVehicleDenotation());
				// Only REL_MILEAGE is compared, and getRelMileage must match the float value
				// within 0.05.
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
		// The chart control's first child is a scroll pane, and its viewport view is the JFXPanel
		// whose scene is searched below.
		final Scene s = ((JFXPanel) ((JScrollPane) c.getComponent(0)).getViewport().getView()).getScene();
		final StringBuilder shown = new StringBuilder();
		new FXRunnable(getClass(), true) {
			public void doRun() {
				// CSS is applied and layout run before the lookups, so each button has its skin
				// and the inner text node the lookup needs.
				s.getRoot().applyCss();
				s.getRoot().layout();
				// Each button is found by its id, the name followed by Button. The expected result
				// pairs a back and a forward arrow for the left side and then for the right.
				for (String id : new String[] { "left_back", "left_forward", "right_back", "right_forward" })
					shown.append(((Text) s.lookup("#" + id + "Button").lookup(".text")).getText());
			}
		};
		assertEquals("<><>", shown.toString());
	}

	/** Berger's driver records from the stand-in, as the analysis reads them. */
	private static FEAData[] bergerRecords(TelematicsServerStandIn server) throws Exception {
		// Logs in on the given server and sets the Api in CommonContext before the items are read.
		Api api = StandInLogin.login(server, "admin", "admin");
		CommonContext.set("API", api);
		VehicleDataItemOut[] items = api.getVehicleDataApi().getVehicleDataItem(new VehicleDataItemFilterAND(
				new VehicleDataItemFilterByDataCode("_ACC_VOA_GRPDRV"), new VehicleDataItemFilterByDriverId(new int[] { 201 })),
				new Page(0, 200), new Ordering());
		FEAData[] data = new FEAData[items.length];
		for (int i = 0; i < items.length; i++)
			data[i] = new FEADataApi(items[i], false);
		return data;
	}

	/** The speed chart keeps its bar labels when a column of the speed table is hidden. */
	@Test
	public void speedChartLabelsWithHiddenColumn() throws Exception {
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		try {
			DefaultListModel<FEAData> rows = new DefaultListModel<FEAData>();
			rows.addElement(bergerRecords(server)[0]);
			// The model is named speed and lists 14 column numbers, from which the chart draws its
			// bars.
			final VOATableModel model = new VOATableModel("speed", new int[] { 65, 66, 17, 18, 19, 20, 21, 22, 40, 41, 42, 43, 44, 45 });
			model.setListModel(rows);
			final List<String> all = new ArrayList<String>(), hidden = new ArrayList<String>();
			new FXRunnable(getClass(), true) {
				public void doRun() {
					// The bar chart is found inside the speed chart by its style class before the
					// first refresh fills it.
					SpeedChart chart = new SpeedChart(model);
					chart.configure();
					@SuppressWarnings("unchecked")
					BarChart<String, Number> bars = (BarChart<String, Number>) chart.lookup(".bar-chart");
					chart.refresh();
					for (XYChart.Data<String, Number> d : bars.getData().get(0).getData())
						all.add(d.getXValue());
					// Only the first of the 14 columns, 65, is hidden. The labels read after the
					// second refresh must equal those read before it.
					model.setColumnVisibility(new int[] { 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 });
					chart.refresh();
					for (XYChart.Data<String, Number> d : bars.getData().get(0).getData())
						hidden.add(d.getXValue());
				}
			};
			// Without the non-empty check, two empty label lists would also pass the equality.
			assertFalse(all.isEmpty());
			assertEquals(all, hidden);
		} finally {
			server.stop();
		}
	}

	/** The data group chosen with one record loaded stays chosen when more records load and all charts goes. */
	@Test
	public void dataGroupStaysWhenAllChartsGoes() throws Exception {
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		try {
			FEAData[] records = bergerRecords(server);
			SummaryPanel summary = new SummaryPanel(new String[] { "a3.operatingStateTitle", "a3.consumptionTitle", "a3.othersTitle" });
			// The group is chosen before any data arrives, and the update with all of the driver's
			// records must leave it chosen.
			summary.getDataGroupChooser().setSelectedItem("a3.consumptionTitle");
			DomainSelectionModel dsm = new DomainSelectionModel();
			dsm.voaData = records;
			summary.updateData(dsm);
			assertEquals("a3.consumptionTitle", summary.getDataGroupChooser().getSelectedItem());
		} finally {
			server.stop();
		}
	}

	/** The data group chosen with several records loaded stays chosen when one record loads and all charts returns. */
	@Test
	public void dataGroupStaysWhenAllChartsReturns() throws Exception {
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		try {
			FEAData[] records = bergerRecords(server);
			SummaryPanel summary = new SummaryPanel(new String[] { "a3.operatingStateTitle", "a3.consumptionTitle", "a3.othersTitle" });
			DomainSelectionModel dsm = new DomainSelectionModel();
			dsm.voaData = records;
			summary.updateData(dsm);
			summary.getDataGroupChooser().setSelectedItem("a3.consumptionTitle");
			// Here the choice is made after the full update, and the following update with only
			// the first record must keep it.
			dsm.voaData = new FEAData[] { records[0] };
			summary.updateData(dsm);
			assertEquals("a3.consumptionTitle", summary.getDataGroupChooser().getSelectedItem());
		} finally {
			server.stop();
		}
	}

	/** A record without the poor-efficiency split shows its efficiency shares in the group colours, wherever column 141 stands. */
	@Test
	public void oldDataColouredWithSplitColumnLast() throws Exception {
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		try {
			final FEAData[] records = bergerRecords(server);
			final Color[] good = new Color[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// Column 141 comes first and 73 third among the eight model columns of the
					// list.
					DataGroupListControl list = new DataGroupListControl("operatingEfficiency", 4, new int[] { 141, 119, 73, 118, 140, 76, 74, 75 });
					list.refresh(VOAType.UNKNOWN, null, null, new FEAData[] { records[0] }, null);
					JTable table = list.getTable();
					// Moving view column 0 to the end shifts the others left by one, so view
					// column 1 then shows model column 73.
					table.moveColumn(0, table.getColumnCount() - 1); // the user drags column 141 to the right end
					for (int c = 0; c < table.getColumnCount(); c++) {
						// prepareRenderer runs for every column as painting would, but only column
						// 73's foreground is kept.
						Component cell = table.prepareRenderer(table.getCellRenderer(0, c), 0, c);
						if (c == 1) // column 73
							good[0] = cell.getForeground();
					}
				}
			});
			// A null poor-low value shows the record has no split of the poor share.
			assertNull(records[0].getEfficiencyPoorLow()); // old data: column 141 shows "-"
			// The good share must still get this colour after column 141 has moved to the last
			// place.
			assertEquals(new Color(0x008035), good[0]);
		} finally {
			server.stop();
		}
	}
}
