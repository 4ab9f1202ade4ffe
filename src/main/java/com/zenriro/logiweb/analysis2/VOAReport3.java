/*
 * Builds a landscape management report for one analysed vehicle record by filling a Velocity
 * context that the class template renders. The constructor passes the requested interval and
 * language to the superclass and keeps the analysis data and auxiliary vehicle data. getContext
 * then exposes three inner helper objects whose getters the template calls with integer indexes.
 * Header pairs translated labels with interval and vehicle values, Overview supplies three
 * headline figures, and EfficiencyClass makes one item per class letter, showing a metric only in
 * the item whose letter equals the class computed for that metric.
 */
package com.zenriro.logiweb.analysis2;

import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis.AuxVehicleData;
import com.zenriro.logiweb.analysis.FEAData;

import java.util.Date;

import org.apache.velocity.VelocityContext;

public class VOAReport3 extends VOAReport {

	
	/**
	 * Analysis data read by almost every getter below; final and set once in the constructor.
	 */
	private final FEAData voa;
	/**
	 * Read only for the VIN in Header.getValue(4).
	 */
	private final AuxVehicleData auxData;

	/**
	 * from and to are the requested interval and are read back in Header.getValue 6 and 7, while
	 * indexes 8 and 9 use the evaluated dates held in voa.
	 */
	public VOAReport3(final Date from, final Date to, final FEAData voa, final AuxVehicleData auxData, final String language) {
		super("com/zenriro/logiweb/export/templates/voa-report-class.vm", from, to, language);
		this.voa = voa;
		this.auxData = auxData;
	}
	
	@Override
	public String getName() {
		return "Management_Report";
	}

	@Override
	public String getTranslatedName() {
		return Translator.get("analysis2.report.voa3", language);
	}
	
	@Override
	public boolean isLandscapeOrientation(){
		return true;
	}
	
	/**
	 * Joins translated labels and denotations into one line, for example "<vehicle label>: X |
	 * <driver label>: Y".
	 */
	@Override
	public String getVehicleAndDriver() {		
		StringBuilder result = new StringBuilder();
		
		result.append(Translator.get("voaReport.vehicle", language));
		result.append(": ");
		result.append(getVehicleDenotation(voa));
		result.append(" | ");
		result.append(Translator.get("voaReport.driver", language));
		result.append(": ");
		result.append(getDriverDenotation(voa));
		
		return result.toString();
	}

	/**
	 * Uses the start and end dates held in voa, not the requested from and to passed to the
	 * constructor.
	 */
	@Override
	public String getEvaluationPeriod() {
		StringBuilder result = new StringBuilder();
		
		result.append(Translator.get("voaReport.intervalEvaluated", language));
		result.append(": ");
		result.append(Translator.get("voaReport.from", language));
		result.append(" ");
		result.append(DateUtilities.formatDate(voa.getStartDate(), language));
		result.append(" ");
		result.append(Translator.get("voaReport.to", language));
		result.append(" ");
		result.append(DateUtilities.formatDate(voa.getEndDate(), language));
		
		return result.toString();
	}
	
	@Override
	protected VelocityContext getContext() {
		VelocityContext context = super.getContext();
		// The superclass may return no context, so a new one is created to keep the puts below
		// from failing on null.
		if(null == context){
			context = new VelocityContext();
		}
		context.put("title", Translator.getHTML("voaReport.managementReport", language));
		context.put("header", new Header());
		context.put("overview", new Overview());
		// Built with an empty letter, so getText and getSubText give the headings they give every
		// item, since those ignore the letter, while getValue and getClass for indexes 1 to 10
		// return text only if a computed class equals the empty string.
		context.put("tableHeader", new EfficiencyClass(""));
		// The array order a to g is the order in which the template receives the class items.
		context.put("tableItems", new EfficiencyClass[]{
			new EfficiencyClass("a"),
			new EfficiencyClass("b"),
			new EfficiencyClass("c"),
			new EfficiencyClass("d"),
			new EfficiencyClass("e"),
			new EfficiencyClass("f"),
			new EfficiencyClass("g"),
		});
		return context;
	}
	
	public class Header {
		/**
		 * Returns a fixed text with the row appended, so row 2 gives "Header Image Reference 2".
		 */
		public String getImage(final int row) {
			return "Header Image Reference " + row;
		}
		
		/**
		 * Indexes match getValue: 0 and 1 are headings with empty values, 2 to 9 have values, and
		 * 10 and 11 are labels whose getValue falls to the default empty string.
		 */
		public String getLabel(final int subid) {
			switch (subid) {
				case 0: return Translator.getHTML("voaReport.intervalRequested", language) ;
				case 1 : return Translator.getHTML("voaReport.intervalEvaluated", language);
				case 2: return Translator.getHTML("voaReport.vehicle", language);
				case 3: return Translator.getHTML("voaReport.driver", language);
				case 4: return Translator.getHTML("voaReport.vin", language);
				case 5: return Translator.getHTML("voaReport.vehicleProfile", language);
				case 6: return Translator.getHTML("voaReport.from", language);
				case 7: return Translator.getHTML("voaReport.to", language);
				case 8: return Translator.getHTML("voaReport.from", language);
				case 9: return Translator.getHTML("voaReport.to", language);
				case 10 : return Translator.getHTML("voaReport.efficiencyReportbefore", language);
				case 11 : return Translator.getHTML("voaReport.efficiencyReportafter", language);
				default: return "";
			}
		}

		public String getValue(final int subid) {
			switch (subid) {
				case 0: return "";
				case 1 : return "";
				case 2: return VOAReport.getVehicleDenotation(voa);
				case 3: return getDriverDenotation(voa);
				case 4: return VOAReport.getVin(auxData);
				case 5: return VOAReport.getProfileDenotation(voa);
				case 6: return DateUtilities.formatDate(VOAReport3.this.from, language);
				case 7: return DateUtilities.formatDate(VOAReport3.this.to, language);
				case 8: return DateUtilities.formatDate(voa.getStartDate(), language);
				case 9: return DateUtilities.formatDate(voa.getEndDate(), language);
				default: return "";
			}
		}
		
		/**
		 * Ignores subid and returns the overall efficiency class for every index.
		 */
		public String getClass(final int subid) {
			return VOAReport.getOverallEfficiencyClass(voa);
		}
	}

	public class Overview {
		/**
		 * Indexes 0 to 2 mean the same figure in getLabel, getSubLabel and getValue; any other
		 * index yields an empty string.
		 */
		public String getLabel(final int id) {
			switch(id) {
				case 0: return Translator.getHTML("voaReport.co2", language);
				case 1: return Translator.getHTML("voaReport.economyFactor", language);
				case 2: return Translator.getHTML("voaReport.fuelConsumptionAv", language);
				default: return "";
			}
		}
		
		public String getSubLabel(final int id) {
			switch(id) {
				case 0: return Translator.getHTML("voaReport.co2Unit", language);
				case 1: return Translator.getHTML("voaReport.economyFactorUnit", language);
				case 2: return Translator.getHTML("voaReport.fuelConsumptionAvUnit", language);
				default: return "";
			}
		}
		
		public String getValue(final int id) {
			switch(id) {
				case 0: return VOAReport.getCO2(voa);
				case 1: return VOAReport.getEfficiency(voa);
				case 2: return VOAReport.getConsumption(voa);
				default: return "";
			}
		}
	}

	/**
	 * One class letter in the efficiency table, with getters indexed by metric.
	 */
	public class EfficiencyClass {
		/**
		 * The letter this item stands for, or empty for the heading item.
		 */
		private final String ec;
		
		public EfficiencyClass(final String ec) {
			super();
			this.ec = ec;
		}
		
		/**
		 * Metric names for indexes 0 to 10, shared with getSubText, getValue and getClass; the
		 * result does not depend on ec.
		 */
		public String getText(final int id) {
			switch(id) {
				case 0 : return Translator.getHTML("voaReport.efficiencyClass", language);
				case 1 : return Translator.getHTML("voaReport.deploymentConsumption", language);
				case 2 : return Translator.getHTML("voaReport.stationaryIdling", language);
				case 3 : return Translator.getHTML("voaReport.overspeed", language);
				case 4 : return Translator.getHTML("voaReport.coastingPercent", language);
				case 5 : return Translator.getHTML("voaReport.engineSpeedOptimalRangeNew", language);
				case 6 : return Translator.getHTML("voaReport.cruiseControl60", language);
				case 7 : return Translator.getHTML("voaReport.kickdown", language);
				case 8 : return Translator.getHTML("voaReport.totalBrakingDistanceLB2", language);
				case 9 : return Translator.getHTML("voaReport.brakingWearFree", language);
				case 10 : return Translator.getHTML("voaReport.economyFactorLB", language);
				default : return "";	
			}
		}
		
		public String getSubText(final int id) {
			switch (id) {
				case 0: return "";
				case 1: return Translator.getHTML("voaReport.deploymentConsumptionUnit", language);
				case 2: return Translator.getHTML("voaReport.stationaryIdlingUnit", language);
				case 3: return Translator.getHTML("voaReport.overspeedUnit", language);
				case 4: return Translator.getHTML("voaReport.coastingPercentUnit", language);
				case 5: return Translator.getHTML("voaReport.engineSpeedOptimalRangeUnit", language);
				case 6: return Translator.getHTML("voaReport.cruiseControl60Unit", language);
				case 7: return Translator.getHTML("voaReport.kickdownUnit", language);
				case 8: return Translator.getHTML("voaReport.totalBrakingDistanceLBPercUnit", language);
				case 9: return Translator.getHTML("voaReport.brakingWearFreeUnit", language);
				case 10: return Translator.getHTML("voaReport.economyFactorLBUnit", language);
				default: return "";
			}
		}
		
		/**
		 * Each case compares the metric's computed class with ec and returns the figure only on a
		 * match. For example, if getConsumptionClass gives "c", only the item built with "c"
		 * returns the consumption for id 1 and the other six return empty text. The numeric pairs
		 * for ids 3 and 7 are passed to the profile getters as given.
		 */
		public String getValue(final int id) {
			switch (id) {
				case 0 : return "";
				case 1 : return VOAReport.getConsumptionClass(voa).equals(ec)?VOAReport.getConsumption(voa):"";
				case 2 : return VOAReport.getIdleModeClass(voa).equals(ec)?VOAReport.getIdleMode(voa):"";
				case 3 : return VOAReport.getSpeedProfileClass(voa).equals(ec)?VOAReport.getSpeedProfile(voa, 86, 300):"";
				case 4 : return VOAReport.getTrailingModeClass(voa).equals(ec)?VOAReport.getTrailingPercentage(voa):"";
				case 5 : return VOAReport.getRevolutionsProfileClass(voa).equals(ec)?VOAReport.getStaticOD(voa):"";
				case 6 : return VOAReport.getCCClass(voa).equals(ec)?VOAReport.getCCPercentage(voa):"";
				case 7 : return VOAReport.getKickdownClass(voa).equals(ec)?VOAReport.getGasPedalProfile(voa, 95, 100):"";
				case 8 : return VOAReport.getBrakeDistanceClass(voa).equals(ec)?VOAReport.getBrakeDistancePercentage(voa):"";
				case 9 : return VOAReport.getBrakeUsageClass(voa).equals(ec)?VOAReport.getWearlessBrakePercentage(voa):"";
				case 10 : return VOAReport.getEfficiencyClass(voa).equals(ec)?VOAReport.getEfficiency(voa):"";
				default : return "";	
			}
		}
		
		/**
		 * Id 0 returns the letter itself; other ids return it only where the metric's class
		 * matches, so getValue and getClass are non-empty for the same items.
		 */
		public String getClass(final int id) {
			switch(id){
				case 0 : return ec;
				case 1 : return VOAReport.getConsumptionClass(voa).equals(ec)?ec:"";
			    case 2 : return VOAReport.getIdleModeClass(voa).equals(ec)?ec:"";
				case 3 : return VOAReport.getSpeedProfileClass(voa).equals(ec)?ec:"";
				case 4 : return VOAReport.getTrailingModeClass(voa).equals(ec)?ec:"";
				case 5 : return VOAReport.getRevolutionsProfileClass(voa).equals(ec)?ec:"";
				case 6 : return VOAReport.getCCClass(voa).equals(ec)?ec:"";
				case 7 : return VOAReport.getKickdownClass(voa).equals(ec)?ec:"";
				case 8 : return VOAReport.getBrakeDistanceClass(voa).equals(ec)?ec:"";
				case 9 : return VOAReport.getBrakeUsageClass(voa).equals(ec)?ec:"";
				case 10 : return VOAReport.getEfficiencyClass(voa).equals(ec)?ec:"";
				default : return "";
			}
		}
	}
}
