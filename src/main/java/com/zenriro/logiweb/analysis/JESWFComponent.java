/*
 * Shows a list of FEAData records in a Swing panel with one row per record: name columns, ES and
 * WF classification cells coloured by class, optional distance and time columns, weight, gradient
 * and a consumption bar. The records are filtered by ES class checkboxes and a weight range.
 * updateData stores the unfiltered array and the interval dates, then filterData builds the
 * visible array and updateView rebuilds every cell. Each filter edit calls
 * updateDataOnFilterChanged, which filters the stored array again and redraws only when the result
 * differs. The filtered array also feeds the HTML and CSV exports and the row click that selects a
 * vehicle.
 */
package com.zenriro.logiweb.analysis;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.chart.Value;
import com.zenriro.common.swing.DirtyListener;
import com.zenriro.common.swing.JRestraintNumberField;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.util.CSVFormatter;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.StringUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.export.ExportUtils;
import com.zenriro.logiweb.export.TemplateManager;
import com.zenriro.logiweb.fleet.JReviewControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The standard visualization for ES/WF of drivers and vehicles.
 */
public class JESWFComponent extends ScrollableAnalysisComponent implements AnalysisConstants {
	static private final long serialVersionUID = 1L;

	static private final Logger logger = org.apache.log4j.Logger.getLogger(JESWFComponent.class);

	public static final String DEFAULT_VALUE = "-";

	protected JAnalysisControl analysisControl;

	/**
	 * Evaluation interval of the current data; the info panel with both dates is shown only when
	 * neither of them is null.
	 */
	protected Date from = null, to = null;

	/**
	 * Records currently shown, after filtering; a Cell's row number is an index into this array,
	 * so it must only change together with a rebuild of the table.
	 */
	protected FEAData[] data;

	/**
	 * The array last passed to updateData, kept so that filter changes can filter again from the
	 * full set without reloading.
	 */
	private FEAData[] unfilteredData;

	/**
	 * Panel whose cells updateView removes and rebuilds; the HTML export takes its image from it.
	 */
	protected JPanel table;
	private JPanel info;

	protected VOAType type;

	protected boolean driverSelected;
	
	/**
	 * These switches are read from Settings once, when the class loads, so changing them needs a
	 * restart; the header, the rows and the CSV export each test them in the same order, which
	 * keeps the columns aligned.
	 */
	private static final boolean DISPLAY_WF_COLORS = Settings.getBoolean("eswf.displayWFColors", true); 
	private static final boolean DISPLAY_OPERATING_DIST = Settings.getBoolean("eswf.displayOperatingDist", true);
	private static final boolean DISPLAY_OPERATING_TIME = Settings.getBoolean("eswf.displayOperatingTime", false);
	private static final boolean DISPLAY_DRIVING_TIME = Settings.getBoolean("eswf.displayDrivingTime", false);
	private static final boolean DISPLAY_LT100KM = Settings.getBoolean("eswf.displayLT100km", false);
	
	private JLabel fromDate;
	private JLabel toDate;
	
	// Filter criteria
	private TCheckBox leicht;
	private TCheckBox mittel;
	private TCheckBox schwer;
	private TCheckBox unbekannt;
	/**
	 * Remembers the state of the unbekannt checkbox while it is disabled, so it can be restored
	 * when all three ES classes are selected again.
	 */
	private boolean unbekanntSaved;
	private JRestraintNumberField minWeight;
	private JRestraintNumberField maxWeight;
	/**
	 * Background colour of an unmarked weight field, used to reset maxWeight after it was
	 * highlighted for being below minWeight.
	 */
	private Color maxWeightBackgroundNormal;
	
	/**
	 * Builds three layout rows: the filter panel, the interval info panel and the table.
	 * createFilterComponent must run before any updateData call, because filterData reads its
	 * checkboxes and weight fields.
	 */
	public JESWFComponent(JAnalysisControl analysisControl) {
		this.analysisControl = analysisControl;

		Layouter l = new Layouter(this);
		l.setWeight(0, 0);
		l.noFill();
		l.setInsets(new Insets(0, 0, 0, 0));
		l.add(createFilterComponent());
		l.newLine();
		l.setWeight(1, 0);
		l.horizontalFill();
		l.add(info = createInfoComponent());
		l.newLine();
		l.bothFill();
		// addTable also appends a filler row under the table, so this must be the last row added
		// to the layout.
		this.table = addTable(l);
	}

	/**
	 * Adds the table to the given <code>Layouter</code>
	 * @param l
	 * @return the table
	 */
	protected JPanel addTable(Layouter l) {
		JPanel p = new JPanel(null);
		
		// The Cell listener forwards double-click releases to its parent, so this fires with the
		// Cell as the event source; its row indexes the filtered data array to pick the vehicle to
		// select.
		p.addMouseListener(new MouseAdapter() {
			@Override public void mouseReleased(MouseEvent e) {
				if (e.getSource() instanceof Cell) {
					int row = ((Cell)e.getSource()).getRow();
					analysisControl.selectVehicleByVOA(data[row]);
				}
			}
		});
		l.add(p);
		l.newLine();
		// An empty label with vertical weight 1 takes up the spare height, which keeps the table
		// at the top instead of stretching it.
		l.setLabelWeight(0, 1);
		l.verticalFill();
		l.add(new JLabel(" "));
		return p;
	}

	/**
	 * Displays the given data
	 * @param type the <code>VOAType</code> of the data
	 * @param data an array of <code>FEAData</code>
	 * @param from the start of the evaluation interval
	 * @param to the end of the evaluation interval
	 * @param driverSelected if true, a driver is selected
	 */
	public void updateData(VOAType type, FEAData[] data, Date from, Date to, boolean driverSelected) {
		this.from = from;
		this.to = to;
		
		// The raw array is kept before filtering so that later filter edits can start again from
		// the full set.
		this.unfilteredData = data;
		this.data = filterData(data);
		this.type = type;
		this.driverSelected = driverSelected;
		
		// Both dates are needed to fill the two labels; if either is missing the whole info panel
		// is hidden, not just one label.
		if (from != null && to != null) {
			info.setVisible(true);
			fromDate.setText(DateUtilities.getDDMMYYYYHHMMFormat().format(from));
			toDate.setText(DateUtilities.getDDMMYYYYHHMMFormat().format(to));
		} else {
			info.setVisible(false);
		}
		
		updateView();
	}
	
	/**
	 * Filters the data according to the criteria defined by the user 
	 * @param data
	 * @return
	 */
	private FEAData[] filterData(FEAData[] data) {
		// When no filter removes anything, the same array instance is returned; null and empty
		// input are returned unchanged.
		FEAData[] filteredData = data;
		
		if (data != null && data.length > 0){

			// The unknown-class filter runs first; each later step receives the output of the one
			// before, so the filters combine as an AND.
			if (!unbekannt.isSelected())
				filteredData = filterDataNachUnkownES(filteredData);
			if (!leicht.isSelected())
				filteredData = filterDataNachES(filteredData, 1);
			if (!mittel.isSelected())
				filteredData = filterDataNachES(filteredData, 2);
			if (!schwer.isSelected())
				filteredData = filterDataNachES(filteredData, 3);
			
			// A value below zero, such as the -1 passed as the default, leaves that bound off. A
			// set bound also drops every record without weight information.
			int minWeightValue = minWeight.intValue(-1);
			if (minWeightValue >= 0)
				filteredData = filterDataNachZG(filteredData, true, minWeightValue);
			int maxWeightValue = maxWeight.intValue(-1);
			if (maxWeightValue >= 0) {
				// If maxWeight is below minWeight, for example min 20 and max 10, only the minimum
				// filter is applied and the max field is highlighted. It returns to its normal
				// colour as soon as the range is valid or the max field is cleared.
				if (minWeightValue >= 0 && maxWeightValue < minWeightValue) {
					// maxWeight should be greater/equal the minWeight; however only this condition is applied
					maxWeight.setBackground(bgCellMaintWarn1);
				} else {
					// filter the list only after min weight filter because of highlighting max weight if it's less than min weight
					filteredData = filterDataNachZG(filteredData, false, maxWeightValue);
					maxWeight.setBackground(maxWeightBackgroundNormal);
				}
			} else {
				maxWeight.setBackground(maxWeightBackgroundNormal);
			}
		}
		
		return filteredData;
	}
	
	/**
	 * removes all FEA data with the defined ES-classification
	 * @param data the FEA data to filter
	 * @param schwere the FEA classification
	 * @return the FEA data
	 */
	private FEAData[] filterDataNachES(FEAData[] data, int schwere){
		
		// Keeps every record whose ES classification differs from the given value (1, 2 or 3 from
		// the checkboxes) and always returns a new array. Null or empty input is returned
		// unchanged.
		if (data != null && data.length > 0){
			ArrayList<FEAData> filteredData = new ArrayList<FEAData>();

			for (int i=0; i<data.length; i++)
				if (data[i].getESClassification() != schwere)
					filteredData.add(data[i]);

			return filteredData.toArray(new FEAData[0]);
		}
		else return data;
	}

	/**
	 * removes all FEA data without ES value 
	 * @param data the FEA data to filter
	 * @return the FEA data
	 */
	private FEAData[] filterDataNachUnkownES(FEAData[] data){
		
		if (data != null && data.length > 0){
			ArrayList<FEAData> filteredData = new ArrayList<FEAData>();

			// A record counts as unknown when FEAData.getESKey of its classification equals
			// "UNKNOWN", ignoring case, which is the same test the ES cell uses to leave out its
			// percentage.
			for (int i=0; i<data.length; i++)
				if (!FEAData.getESKey(data[i].getESClassification()).equalsIgnoreCase("UNKNOWN"))
					filteredData.add(data[i]);

			return filteredData.toArray(new FEAData[0]);
		}
		else return data;
	}

	/**
	 * removes all FEA data with actually bigger/smaller weight 
	 * @param dataToFilter the FEA data to filter
	 * @param bigger if true, it removes the elements with smaller weight, otherwise elements with bigger weight  
	 * @param gewicht the weight 
	 * @return the FEA data
	 */
	private FEAData[] filterDataNachZG(FEAData[] dataToFilter, boolean bigger, int gewicht){
		
		if (dataToFilter != null && dataToFilter.length > 0){
			ArrayList<FEAData> filteredData = new ArrayList<FEAData>();
			
			// Records without weight information are dropped. The weight is rounded to a whole
			// number before the inclusive comparison, so with bigger=true and gewicht 13 a weight
			// of 12.5 rounds to 13 and is kept, while 12.4 rounds to 12 and is removed.
			for (int i=0; i<dataToFilter.length; i++)
				// sort out FEA-data without vehicle weight information 
				if (dataToFilter[i].isZGGAvailable() && ((bigger && Math.round(dataToFilter[i].getZGG()) >= gewicht) || (!bigger && Math.round(dataToFilter[i].getZGG()) <= gewicht)))
					filteredData.add(dataToFilter[i]);
			return filteredData.toArray(new FEAData[0]);
		}
		else return dataToFilter;
	}
	
	/**
	 * Clears the view
	 */
	public void clear() {
		// Both arrays are cleared, so a later filter change finds no data and leaves the table
		// empty.
		data = null;
		unfilteredData = null;
		updateView();
	}

	/**
	 * Updates the view with the current data
	 */
	protected void updateView() {
		// Old cells are removed before the empty check, so an empty or null array leaves a blank
		// table.
		table.removeAll();
		if (data == null|| data.length == 0) {
			return;
		}

		// Holds the first-column value of the previous row; a row whose first column equals the
		// one directly above shows a blank instead, so only consecutive repeats are hidden.
		String prevColumn1 = "";
		final int MAX_ROWS = 500;
		// Up to 500 records go into one grid. Larger sets are split into stacked sub-tables of at
		// most 500 rows, each with its own header, so 1200 records give sub-tables of 500, 500 and
		// 200.
		if (data.length <= MAX_ROWS) {
			Layouter l = new Layouter(table);
			createESWFSummaryTableHeader(l, type, data);
			int c = data.length;
			for (int i = 0; i < c; i++) {
				if (data[i] != null)
					prevColumn1 = createESWFSummaryTableRow(l, i, type, data[i], prevColumn1);
			}
		} else {
			// display the data in several tables
			Layouter subLayout = new Layouter(table);
			Layouter l = null;
			int rowCount = 0;
			int c = data.length;
			for (int i = 0; i < c; i++) {
				// rowCount runs in step with i, so the row passed to each Cell still indexes the
				// full data array that the click handler reads.
				if (rowCount%MAX_ROWS == 0) { // table should not have more than MAX_ROWS rows
					JPanel subtable = new JPanel(null);
					// A Cell forwards double-clicks only to its direct parent, this sub-table, so
					// the sub-table passes the event on to the table panel whose listener selects
					// the vehicle.
					subtable.addMouseListener(new MouseAdapter() {
						@Override public void mouseReleased(MouseEvent e) {
							table.dispatchEvent(e);
						}
					});
					l = new Layouter(subtable);
					subLayout.newLine();
					subLayout.add(subtable);
					createESWFSummaryTableHeader(l, type, data);
				}
				
				if (data[i] != null) {
					prevColumn1 = createESWFSummaryTableRow(l, rowCount, type, data[i], prevColumn1);
				}
				rowCount++;
			} 
		}
	}

	/**
	 * Adds one header cell per column, in the same order and under the same conditions as
	 * createESWFSummaryTableRow, so any column change must be made in both places. Header cells
	 * get row -1.
	 */
	public static void createESWFSummaryTableHeader(Layouter l, VOAType type,
			FEAData[] data) {
		l.horizontalFill();
		l.setInsets(0, 0, 0, 0);
		if (type == VOAType.ESWF_DRIVER) {
			l.add(createHeader("driver"));
			l.add(createHeader("vehicle"));
		} else if (type == VOAType.ESWF_VEHICLE
				|| type == VOAType.ESWF_VEHICLE_NO_DRIVERS
				|| type == VOAType.ESWF_BOTH) {
			l.add(createHeader("vehicle"));
			if (type != VOAType.ESWF_VEHICLE_NO_DRIVERS)
				l.add(createHeader("driver"));
		}
		
		l.add(createHeader("ES"));
		l.add(createHeader("WF"));
		
		if (DISPLAY_OPERATING_DIST)
			l.add(createHeader("fahrstrecke"));
		if (DISPLAY_OPERATING_TIME)
			l.add(createHeader("motorbetriebszeit"));
		// The standing and idling columns depend on the default locale country at call time, not
		// on a setting.
		if (Locale.getDefault().getCountry().equals("GB")) // displayed in the UK only
			l.add(createHeader("standingTime"));
		if (DISPLAY_DRIVING_TIME)
			l.add(createHeader("driveTime"));
		if (Locale.getDefault().getCountry().equals("GB")) // displayed in the UK only
			l.add(createHeader("idlingTime"));
		if (DISPLAY_LT100KM)
			l.add(createHeader("literTonne"));
		l.add(createHeader("avgZGG"));
		l.add(createHeader("avgSteigung"));
		
		// The inscription in the column header will contain correct value according to the selected settings
		String avgComsumptText = Translator.get("avgConsumption");
		// The header average is the summed fuel over the summed mileage of all given records, not
		// an average of per-row values. For example, 30 l over 100 km gives "(30.0 l/100 km)";
		// above 200 it shows "?", and up to 0.001 km no figure is added.
		if (data != null) {
			double liters = 0;
			double kilometers = 0;
			for (int i = 0; i < data.length; i++) {
				if (data[i] != null) {
					liters += data[i].getRelFuel();
					kilometers += data[i].getRelMileage();
				}
			}
			if (kilometers > 1E-3) {
				double val = (100d * liters / kilometers);
				avgComsumptText = avgComsumptText + " (" + (val > 200.0 ? "?" : Value.printDecimal(val, 1)) + " l/100 km)";
			}
		}

		l.add(new Cell(-1, JReviewControl
				.createBoldLabel(avgComsumptText, JLabel.CENTER)));
	}

	/**
	 * Adds one record's cells after a new layout line and returns the first-column value to pass
	 * to the next call, which is how repeated names are blanked. The tooltips give distance and
	 * driving time, the driver name, and the debug text when the record has any.
	 */
	public static String createESWFSummaryTableRow(Layouter l, int row,
			VOAType type, FEAData data, String prevColumn1) {
		l.newLine();
		
		String distTimeInfoToolTip = Translator.get("fahrstrecke") + ": " + Value.printDecimal(data.getRelMileage(), 1) + " km; " 
									+ Translator.get("driveTime") + ": " + TimeValue.printTime(data.getTotalDrivingTime());
		
		String driverToolTip;
		// Uses "last, first" when both names exist; otherwise a single name, but only if it
		// differs from the ident number, ignoring case; otherwise the ident number. For example,
		// last name "Miller" with no first name shows "Miller", while a last name equal to the
		// ident shows the ident.
		if (data.getDriverLastName().length() > 0 && data.getDriverFirstName().length()>0) 
			driverToolTip = data.getDriverLastName() + ", " + data.getDriverFirstName();
		else if (data.getDriverLastName().length() > 0  && !data.getDriverLastName().equalsIgnoreCase(data.getDriverIdentNo()))
			driverToolTip = data.getDriverLastName();
		else if (data.getDriverFirstName().length()>0  && !data.getDriverFirstName().equalsIgnoreCase(data.getDriverIdentNo()))
			driverToolTip = data.getDriverFirstName();
		else
			driverToolTip = data.getDriverIdentNo();
		
		// Prepare tooltip for FEA-details information 
		String feaDebugTooltip;
		String feaDebugInfo = data.getFEADebugInfo();
		if (feaDebugInfo != null){
			StringBuffer eswfDebugInfoBuf = new StringBuffer(feaDebugInfo);
			// Each newline in the debug text is replaced with <BR>, so the HTML tooltip keeps the
			// line breaks.
			int pos = eswfDebugInfoBuf.indexOf("\n");
			while (pos >= 0) {
				eswfDebugInfoBuf.replace(pos, pos + 1, "<BR>");
				pos = eswfDebugInfoBuf.indexOf("\n");
			}
			
			feaDebugTooltip = "<HTML><B>" + data.getVehicleDenotation();
			// For driver-related list types the bold title also names the driver ident, with the
			// readable name in brackets only when it differs from the ident.
			if (type == VOAType.ESWF_DRIVER || type == VOAType.ESWF_VEHICLE || type == VOAType.ESWF_BOTH)
				feaDebugTooltip += "; "+ data.getDriverIdentNo() + (data.getDriverIdentNo().equals(driverToolTip)?"":" ("+ driverToolTip + ")");
			feaDebugTooltip += "</B><BR>" + distTimeInfoToolTip + "<BR>" + eswfDebugInfoBuf.toString() + "</HTML>";
		} else {
			feaDebugTooltip = null;
		}

		// Separate mouse-over message for each of the ES or WF elements on the line for the drive and vehicle
		// that are defining the respective indicators
		String eswfToolTip;
		String eswfDebugInfo = data.getESWFDebugInfo();
		if (eswfDebugInfo != null) {
			StringBuffer eswfDebugInfoBuf = new StringBuffer(eswfDebugInfo);
			int pos = eswfDebugInfoBuf.indexOf("\n");
			while (pos >= 0) {
				eswfDebugInfoBuf.replace(pos, pos + 1, "<BR>");
				pos = eswfDebugInfoBuf.indexOf("\n");
			}
			
			eswfToolTip = "<HTML><B>" + data.getVehicleDenotation();
			
			if (type == VOAType.ESWF_DRIVER || type == VOAType.ESWF_VEHICLE || type == VOAType.ESWF_BOTH)
				eswfToolTip += "; "+ data.getDriverIdentNo();
			
			eswfToolTip += "</B><BR>" + distTimeInfoToolTip + "<BR>" + eswfDebugInfoBuf.toString() + "</HTML>";
		} else {
			// Without ES/WF debug text, the ES and WF cells fall back to the plain distance and
			// driving-time tooltip.
			eswfToolTip = distTimeInfoToolTip;
		}
		

		if (type == VOAType.ESWF_DRIVER) {
			String driverIdent = data.getDriver();
			// Driver list: the first column is the driver, shown with its name tooltip and blanked
			// when it repeats the row above; the vehicle column always shows and carries the debug
			// tooltip when there is one.
			if (!driverIdent.equals(prevColumn1)) {
				l.add(createValue(row, driverIdent, JLabel.CENTER, driverToolTip));
				prevColumn1 = driverIdent;
			} else {
				l.add(createValue(row, " ", JLabel.CENTER));
			}
			l.add(createValue(row, data.getVehicleDenotation(), JLabel.CENTER, feaDebugTooltip != null ? feaDebugTooltip : distTimeInfoToolTip));
		} else if (type == VOAType.ESWF_VEHICLE
				|| type == VOAType.ESWF_VEHICLE_NO_DRIVERS
				|| type == VOAType.ESWF_BOTH) {
			String vehicleDenotation = data.getVehicleDenotation();
			if (!vehicleDenotation.equals(prevColumn1)) {
				// The vehicle cell gets a tooltip only in the no-drivers list; in the other
				// vehicle lists the driver cell in the next column carries the debug or name
				// tooltip.
				l.add(createValue(row, vehicleDenotation, JLabel.CENTER, type != VOAType.ESWF_VEHICLE_NO_DRIVERS ? null : feaDebugTooltip != null ? feaDebugTooltip : distTimeInfoToolTip));
				prevColumn1 = vehicleDenotation;
			} else {
				l.add(createValue(row, " ", JLabel.CENTER));
			}
			if (type != VOAType.ESWF_VEHICLE_NO_DRIVERS) {
				l.add(createValue(row, data.getDriver(), JLabel.CENTER, feaDebugTooltip != null ? feaDebugTooltip : driverToolTip));
			}
		}
		
		double espc = data.getESPercentValue();
		int es = data.getESClassification();
		// The ES cell shows the translated class and, unless the class key is "UNKNOWN", the
		// percentage with one decimal. Its background is green, yellow or red for the three
		// classes and light grey for anything else.
		JComponent cell = createValue(row, Translator.get(FEAData.getESKey(es))
				+ (FEAData.getESKey(es).equalsIgnoreCase("UNKNOWN") ? "" : " (" + Value.printDecimal(espc, 1) + "%)"), 
				JLabel.CENTER, true, eswfToolTip);
		switch (es) {
		case FEAData.ES_LEICHT:
			cell.setBackground(Color.green);
			break;
		case FEAData.ES_MITTEL:
			cell.setBackground(Color.yellow);
			break;
		case FEAData.ES_SCHWER:
			cell.setBackground(Color.red);
			break;
		default:
			cell.setBackground(Color.lightGray);
			break;
		}
		l.add(cell);
		
		double wfpc = data.getWFPercentValue();
		int wf = data.getWFClassification();
		cell = createValue(row, Translator.get(FEAData.getWFKey(wf))
				+ (FEAData.getWFKey(wf).equalsIgnoreCase("UNKNOWN") ? "" : " (" + Value.printDecimal(wfpc, 1) + "%)"), 
				JLabel.CENTER, true, eswfToolTip);
		// WF cells keep the white background of createValue unless the eswf.displayWFColors
		// setting is on; two WF classes map to orange and two to green.
		if (DISPLAY_WF_COLORS) {
			switch (wf) {
			case FEAData.WF_BAD:
				cell.setBackground(Color.red);
				break;
			case FEAData.WF_POOR:
				cell.setBackground(Color.orange);
				break;
			case FEAData.WF_LOW:
				cell.setBackground(Color.orange);
				break;
			case FEAData.WF_MEDIUM:
				cell.setBackground(Color.yellow);
				break;
			case FEAData.WF_HIGH:
				cell.setBackground(Color.green);
				break;
			case FEAData.WF_MAX:
				cell.setBackground(Color.green);
				break;
			default:
				cell.setBackground(Color.lightGray);
				break;
			}
		}
		l.add(cell);
		
		
		// Standing, driving and idling times with their percentages come from VehicleUtilization,
		// built from this record.
		VehicleUtilization util = new VehicleUtilization(data);

		if (DISPLAY_OPERATING_DIST)
			l.add(createValue(row, Value.printDecimal(data.getRelMileage(), 1) + " km", JLabel.CENTER, distTimeInfoToolTip));
		if (DISPLAY_OPERATING_TIME)
			l.add(createValue(row, TimeValue.printTime(data.getRelEngineTime()), JLabel.CENTER, distTimeInfoToolTip));
		if (Locale.getDefault().getCountry().equals("GB")) // displayed in the UK only
			l.add(createValue(row, 
					TimeValue.printTime(util.getStandingTime()) + " " + StringUtilities.percentage(util.getStandingTimePercent(), true), 
							JLabel.CENTER, distTimeInfoToolTip));
		if (DISPLAY_DRIVING_TIME)
			l.add(createValue(row, 
					TimeValue.printTime(util.getDrivingTime()) + " " + StringUtilities.percentage(util.getDrivingTimePercent(), true), 
							JLabel.CENTER, distTimeInfoToolTip));
		if (Locale.getDefault().getCountry().equals("GB")) // displayed in the UK only
			l.add(createValue(row, 
					TimeValue.printTime(util.getIdlingTime()) + " " + StringUtilities.percentage(util.getIdlingTimePercent(), true), 
							JLabel.CENTER, distTimeInfoToolTip));
		// The per-tonne figure divides the average consumption by the weight and prints it with
		// two decimals; it needs weight data, and a consumption above 200 shows "?".
		if (DISPLAY_LT100KM) 
			if (data.isZGGAvailable()) {
				double ac = data.getAverageOperatingConsumption();
				if (ac > 200.0)
					l.add(createValue(row, "?", JLabel.CENTER));
				else
					l.add(createValue(row, Value.printDecimal(ac / data.getZGG(), 2), JLabel.CENTER));
			} else
				l.add(createValue(row, Translator.get("UNKNOWN"), JLabel.CENTER));
		
		if (data.isZGGAvailable())
			l.add(createValue(row, Value.printDecimal(data.getZGG(), 0) + " t", JLabel.CENTER));
		else 
			l.add(createValue(row, Translator.get("UNKNOWN"), JLabel.CENTER));
		
		if (data.isSteigungAvailable())
			l.add(createValue(row, Value.printDecimal(data.getSteigung(), 1) + "%", JLabel.CENTER));
		else 
			l.add(createValue(row, Translator.get("UNKNOWN"), JLabel.CENTER));
		
		// The consumption cell is always the last column, matching the header cell with the
		// average consumption.
		Cell consumptCell = createConsumtionCell(row, data.getAverageOperatingConsumption());
		consumptCell.setToolTipText(distTimeInfoToolTip);
		l.add(consumptCell);
		return prevColumn1;
	}

	protected static Cell createHeader(String key) {
		return new Cell(-1, JReviewControl.createBoldTranslatedLabel(key,
				JLabel.CENTER));
	}

	protected static Cell createValue(int row, Object value, int align) {
		return createValue(row, value, align, false, null);
	}
	protected static Cell createValue(int row, Object value, int align, String tooltip) {
		return createValue(row, value, align, false, tooltip);
	}
	protected static Cell createValue(int row, Object value, int align, boolean bold) {
		return createValue(row, value, align, bold, null);
	}
	protected static Cell createValue(int row, Object value, int align, boolean bold, String tooltip) {
		// A null value becomes a single space, so the label still has text height and the row
		// keeps its size.
		String s = value != null ? value.toString() : " ";
		Cell cell = createValue(row, bold ? JReviewControl.createBoldLabel(s, align) : new JLabel(s, align));
		if (tooltip != null){
			cell.setToolTipText(tooltip);
		}
		return cell;
	}
	
	/**
	 * Every value cell starts with a white background; the ES and WF cells replace it afterwards.
	 */
	protected static Cell createValue(int row, JLabel label) {
		Cell cell = new Cell(row, label);
		cell.setBackground(Color.white);
		return cell;
	}

	/**
	 * A cell for the vehicle consumption value. Draws a yellow bar according
	 * to the consumption value. A minimum of 5 l/100km and a maximum of 100 l/100km
	 * are applied to ensure a sane view.
	 * 
	 * @param row
	 * @param actual_value the value in l/100km before any modifications
	 * @return
	 */
	protected static Cell createConsumtionCell(int row, final double actual_value) {
		// The bar length is kept between 5 and 100, while the label shows the unclamped value or
		// "?" above 200. For 250 the label shows "?" and the bar is drawn as for 100.
		final double _value = actual_value < 5 ? 5 : actual_value > 100 ? 100 : actual_value;
		// Pixels of bar per l/100 km, read from the eswf.fuelScaling setting with a default of 5,
		// so 32.4 draws a bar of round(162.0) = 162 pixels.
		final double scaling = Settings.getInt("eswf.fuelScaling", 5);

		Cell cell = new Cell(row, new JLabel((actual_value > 200.0 ? "?" : Value.printDecimal(actual_value, 1)) + " l/100 km", JLabel.LEFT)) {
			private static final long serialVersionUID = 1L;

			// The preferred width is at least the bar length plus 5 pixels, so the bar fits in the
			// column; with scaling 5 and value 100 that is 505.
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				return new Dimension(
						Math.max(d.width, (int)Math.round(scaling * _value) + 5), 
						d.height);
			}
			
			// The yellow bar is painted over the already painted white background from the left
			// edge across the full cell height.
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				Dimension d = getSize();
				g.setColor(Color.yellow);
				g.fillRect(0, 0, (int)Math.round(scaling * _value), d.height);
			}
		};
		cell.setBackground(Color.white);
		return cell;
	}



	/**
	 * A panel with a border, that has a row number
	 */
	protected static class Cell extends JPanel {
		static private final long serialVersionUID = 1L;

		/**
		 * Index into the displayed data array, or -1 for header cells.
		 */
		private int row;
		private JLabel label;

		public Cell(int row, JLabel label) {
			super(null);
			this.row = row;
			this.label = label;
			Layouter l = new Layouter(this);
			l.bothFill();
			l.setLabelWeight(1, 1);
			l.setLabelInsets(2, 5, 2, 5);

			label.setOpaque(false);
			l.add(label);
			setOpaque(true);

			setBorder(BorderFactory.createLineBorder(Color.black));
			// Only double-click releases are passed to the parent, and the event keeps this Cell
			// as its source so the parent can read the row.
			addMouseListener(new MouseAdapter() {
				@Override public void mouseReleased(MouseEvent e) {
					if (e.getClickCount() == 2) {
						getParent().dispatchEvent(e);
					}
				}
			});
		}

		public int getRow() {
			return row;
		}

		public JLabel getLabel() {
			return label;
		}
	}


	public void updateUI() {
		super.updateUI();
	}

	
	
	/**
	 * Builds the one-line interval display "from to"; the weights give the two date labels equal
	 * room and push the rest into the trailing spacer.
	 */
	protected JPanel createInfoComponent() {
		JPanel p = new JPanel();
		p.setOpaque(false);
		Layouter l = new Layouter(p);
		
		l.setLabelWeight(1, 0);
		l.add(new TLabel("evaluationInterval", JLabel.LEFT));
		// The date labels start with no text; updateData fills them, and both exports read them
		// back.
		l.add(fromDate = new JLabel((String) null, JLabel.RIGHT));
		l.setLabelInsets(new Insets(0, 5, 0, 5));
		l.setLabelWeight(0, 0);
		l.add(new TLabel("to", JLabel.CENTER));
		l.setLabelInsets(null);
		l.setLabelWeight(1, 0);
		l.add(toDate = new JLabel((String) null, JLabel.LEFT));
		l.setLabelWeight(2, 0);
		l.add(new JLabel(" "));

		p.setBorder(BorderFactory.createEtchedBorder());
		return p;
	}
	

	/**
	 * Creates the panel with the filter components (upper part of dialog)
	 * @return
	 */
	protected JPanel createFilterComponent(){
		JPanel p = new JPanel(); 
		p.setOpaque(false);
		Layouter l = new Layouter(p);
		l.noFill();
		l.setWeight(0, 0);

		l.add(JReviewControl.createBoldTranslatedLabel("bewertungWirtsch", JLabel.LEFT), 2);
		l.newLine();
		
		JPanel p1 = new JPanel(null);
		Layouter l1 = new Layouter(p1);
		l1.add(new TLabel("auswahlES"), 3);
		l1.newLine();
		l1.add(leicht = new TCheckBox("leicht"));
		l1.add(mittel = new TCheckBox("mittel"));
		l1.add(schwer = new TCheckBox("schwer"));
		l1.add(unbekannt = new TCheckBox("UNKNOWN"));
		p1.setBorder(BorderFactory.createEtchedBorder());

		JPanel p2 = new JPanel(null);
		Layouter l2 = new Layouter(p2);
		l2.add(new TLabel("auswahlGewicht"), 3);
		l2.newLine();
		l2.add(minWeight = new JRestraintNumberField(3, false, false, 3));
		l2.add(new JLabel(" - "));
		l2.add(maxWeight = new JRestraintNumberField(3, false, false, 3));
		p2.setBorder(BorderFactory.createEtchedBorder());
		// The normal colour is taken from minWeight, which is never highlighted, and is used to
		// reset maxWeight.
		maxWeightBackgroundNormal = minWeight.getBackground();
		
		l.add(p1);
		l.add(p2);
		
		// Initially the ES filter is set to show FEA data from all classes
		leicht.setSelected(true);
		mittel.setSelected(true);
		schwer.setSelected(true);
		// The saved state starts as selected, matching the checkbox, so the first restore keeps
		// the unknown class shown.
		unbekanntSaved = true;
		unbekannt.setSelected(true);
		
		DirtyListener dirtyListener = new DirtyListener() {
			static private final long serialVersionUID = 1L;

			public void onChange() {
				// The unknown checkbox is enabled only while all three ES classes are selected.
				// When it is enabled again, its saved state is restored.
				if (leicht.isSelected() && mittel.isSelected() && schwer.isSelected()) {
					// Unknown class element can be selected only if all other classes are selected
					if (!unbekannt.isEnabled()) {
						unbekannt.setEnabled(true);
						if (unbekannt.isSelected() != unbekanntSaved) {
							unbekannt.setSelected(unbekanntSaved);
						}
					}
				} else {
					// combination "unknown"+"each of remaining classes" is impossible
					if (unbekannt.isEnabled()) {
						// Before disabling, the current state is saved and the box is unticked, so
						// unknown records are filtered out while any ES class is hidden.
						unbekanntSaved = unbekannt.isSelected();
						if (unbekannt.isSelected()) {
							unbekannt.setSelected(false);
						}
						unbekannt.setEnabled(false);
					}
				}
				// The filter runs again after every checkbox action, after the unknown box has
				// been adjusted, so filterData sees the final state.
				updateDataOnFilterChanged();
			}
		};
		
		// Each edit to either weight field filters again at once, so partly typed values filter
		// too.
		DocumentListener keyStrokeListener = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { updateDataOnFilterChanged(); }
			public void removeUpdate(DocumentEvent e) { updateDataOnFilterChanged(); }
			public void changedUpdate(DocumentEvent e) { updateDataOnFilterChanged(); }
		};
		
		leicht.addActionListener(dirtyListener);
		mittel.addActionListener(dirtyListener);
		schwer.addActionListener(dirtyListener);
		unbekannt.addActionListener(dirtyListener);	
		minWeight.getDocument().addDocumentListener(keyStrokeListener);
		maxWeight.getDocument().addDocumentListener(keyStrokeListener);
		
		return p;
		
	}

	/**
	 * Applies the filter on the already loaded data and updates the view if necessary
	 */
	protected void updateDataOnFilterChanged() {
		// The filtered array is compared with the previous one element by element, by reference,
		// and on length. Rebuilding the table is skipped when the filter gives the same records in
		// the same order.
		FEAData[] prevData = data;
		data = filterData(unfilteredData);
		
		boolean changed = false;
		if (data == null || prevData == null) {
			changed = data != prevData;
		} else {
			for (int i = 0; i < data.length && i < prevData.length; i++) {
				if (data[i] != prevData[i]) {
					changed = true;
					break;
				}
			}
			if (data.length != prevData.length) {
				changed = true;
			}
		}
		// The table is hidden while its cells are rebuilt and validated, then shown again.
		if (changed) {
			table.setVisible(false);
			table.invalidate();
			updateView();
			table.validate();
			table.setVisible(true);
		}
	}
	
	// ------------------------------------------------------------------------
	// HTML export
	// ------------------------------------------------------------------------
	protected String getDenotation() {
		// Returns a short key for the list type, used as the export denotation; types not listed
		// fall back to "ESWF".
		switch (type) {
		case ESWF_DRIVER: return "fbESWF";
		case ESWF_VEHICLE:
		case ESWF_VEHICLE_NO_DRIVERS: return "FhzESWF";
		case ESWF_BOTH: return "ESWF";
		}
		return "ESWF";
	}

	/**
	 * Exports the list as HTML
	 * @param f the HTML file and the image file
	 * @return the HTML file
	 */
	protected File exportHTML(File[] f) throws CallException {
		FileWriter writer = null;
		PrintWriter out = null;
		try {
			// f[0] receives the HTML; f[1] is passed with the name "eswf-list.png" to the image
			// export of the table, whose result fills the last template argument.
			writer = new FileWriter(f[0]);
			out = new PrintWriter(writer);
			// The argument order must match the placeholders of the ESWF-List.html template:
			// title, interval label, start date, "to", end date, image code.
			Object[] arguments = { 
					Translator.get("analysis"),
					Translator.get("evaluationInterval"),
					ExportUtils.getLabelText(fromDate), 
					Translator.get("to"), 
					ExportUtils.getLabelText(toDate), 
					ExportUtils.saveImageAndCreateHTMLCode(table, f[1], "eswf-list.png", null)
			};
			out.print(TemplateManager.fillTemplate("ESWF-List.html", arguments, true));
			out.flush();
			return f[0];
		} catch (IOException e) {
			logger.error("Error exporting ESWF-List to HTML", e);
			throw new CallException(e);
		} finally {
			// The PrintWriter is closed first, then the FileWriter; an error while closing the
			// writer is ignored, so the returned file or the thrown CallException is not replaced.
			if (out != null) {
				out.close();
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {}
			}
		}
	}

	// ------------------------------------------------------------------------
	// CSV export
	// ------------------------------------------------------------------------
	protected Object[][] getCSVData() {

		// An empty or null filtered list exports nothing at all, not even the header row.
		if (data == null || data.length == 0)
			{ return null; }

		ArrayList<Object[]> result = new ArrayList<Object[]>();
		ArrayList<String> header = new ArrayList<String>();

		// The header always has vehicle and driver columns; rows of the no-drivers list put
		// DEFAULT_VALUE in the driver column to keep the alignment.
		header.add(Translator.get("vehicle"));
		header.add(Translator.get("driver"));
		header.add(Translator.get("ES"));
		header.add(Translator.get("WF"));

		if (DISPLAY_OPERATING_DIST)
			header.add(Translator.get("fahrstrecke")+" [km]");
		if (DISPLAY_OPERATING_TIME)
			header.add(Translator.get("motorbetriebszeit")+" [hh:mm:ss]");
		if (Locale.getDefault().getCountry().equals("GB")) // displayed in the UK only
			header.add(Translator.get("standingTime")+" [hh:mm:ss]");
		if (DISPLAY_DRIVING_TIME)
			header.add(Translator.get("driveTime")+" [hh:mm:ss]");
		if (Locale.getDefault().getCountry().equals("GB")) // displayed in the UK only
			header.add(Translator.get("idlingTime")+" [hh:mm:ss]");
		if (DISPLAY_LT100KM)
			header.add(Translator.get("literTonne"));
		header.add(Translator.get("avgZGG")+" [t]");
		header.add(Translator.get("avgSteigung")+" [%]");
		header.add(Translator.get("avgConsumption")+" [l/100 km]");

		result.add(header.toArray());

		// FEA Data itself
		FEAData d;
		int c = data.length;
		for (int i = 0; i < c; i++) {
			ArrayList<String> values = new ArrayList<String>();
			d = data[i];
			// For each list type the values are written vehicle first, then driver, matching the
			// CSV header rather than the column order on screen.
			if (type == VOAType.ESWF_DRIVER) {
				values.add(d.getVehicleDenotation());
				values.add(d.getDriver());
			} else if (type == VOAType.ESWF_VEHICLE
					|| type == VOAType.ESWF_VEHICLE_NO_DRIVERS
					|| type == VOAType.ESWF_BOTH) {
				values.add(d.getVehicleDenotation());
				if (type != VOAType.ESWF_VEHICLE_NO_DRIVERS)
					values.add(d.getDriver());
				else
					values.add(DEFAULT_VALUE);
			}

			double espc = d.getESPercentValue();
			int es = d.getESClassification();
			values.add(Translator.get(FEAData.getESKey(es))
					+ (FEAData.getESKey(es).equalsIgnoreCase("UNKNOWN") ? "" : " (" + CSVFormatter.printDecimal(espc, 1) + "%)"));
			
			double wfpc = d.getWFPercentValue();
			int wf = d.getWFClassification();
			values.add(Translator.get(FEAData.getWFKey(wf))
					+ (FEAData.getWFKey(wf).equalsIgnoreCase("UNKNOWN") ? "" : " (" + CSVFormatter.printDecimal(wfpc, 1) + "%)"));

			// Times are written in the hh:mm:ss format given in the header, and decimals use
			// CSVFormatter instead of the screen formatter. Missing weight or gradient gives
			// DEFAULT_VALUE instead of the translated "UNKNOWN".
			int standingTime = d.getTiosPTO();
			int idlingTime = d.getTiosIdle();
			int drivingTime = d.getTotalDrivingTime();

			if (DISPLAY_OPERATING_DIST)
				values.add(CSVFormatter.printDecimal(d.getRelMileage(), 1));
			if (DISPLAY_OPERATING_TIME)
				values.add(TimeValue.printTime(d.getRelEngineTime(),false,true));
			if (Locale.getDefault().getCountry().equals("GB")) // displayed in the UK only
				values.add(TimeValue.printTime(standingTime,false,true));
			if (DISPLAY_DRIVING_TIME)
				values.add(TimeValue.printTime(drivingTime,false,true));
			if (Locale.getDefault().getCountry().equals("GB")) // displayed in the UK only
				values.add(TimeValue.printTime(idlingTime,false,true));
			if (DISPLAY_LT100KM) {
				if (d.isZGGAvailable()) {
					double ac = d.getAverageOperatingConsumption();
					if (ac > 200.0)
						values.add("?");
					else
						values.add(CSVFormatter.printDecimal(ac / d.getZGG(), 2));
				} else
					values.add(DEFAULT_VALUE);
			}
			if (d.isZGGAvailable())
				values.add(CSVFormatter.printDecimal(d.getZGG(), 0));
			else 
				values.add(DEFAULT_VALUE);
			if (d.isSteigungAvailable())
				values.add(CSVFormatter.printDecimal(d.getSteigung(), 1));
			else 
				values.add(DEFAULT_VALUE);
			
			double ac = d.getAverageOperatingConsumption();
			if (ac > 200.0)
				values.add("?");
			else
				values.add(CSVFormatter.printDecimal(ac, 1));
			result.add(values.toArray());

		}
		
		// evaluation interval at the end of the export
		ArrayList<String> timeInterval = new ArrayList<String>();

		// The label comes from the info panel's border text when there is one, otherwise from the
		// translated "evaluationInterval".
		timeInterval.add(ExportUtils.getBorderText(info).isEmpty() ? 
				Translator.get("evaluationInterval") : ExportUtils.getBorderText(info));
		timeInterval.add(ExportUtils.getLabelText(fromDate));
		timeInterval.add(Translator.get("to"));
		timeInterval.add(ExportUtils.getLabelText(toDate));

		// Three empty rows separate the data from the interval row at the end of the export.
		result.add(new String[0]);
		result.add(new String[0]);
		result.add(new String[0]);
		result.add(timeInterval.toArray());
		
		// The result is an array of rows with different lengths: the header, one row per shown
		// record, three empty rows, then the interval row.
		return result.toArray(new Object[result.size()][]);

	}

}
