package com.zenriro.logiweb.analysis3.charts;

/**
 * Container for the VOA-Data, encoded in a serie of a chart.
 */
public class VOAChartSerieData {
	/**
	 * The unit associated to this data.
	 */
	private final VOADataUnitInfo dataUnit;
	/**
	 * The value of the data.
	 */
	private final String value;
	/**
	 * The class of the data series.
	 */
	private final String classifier;

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param dataUnit
	 *            is the unit associated to the value.
	 * @param value
	 *            is the value of the unit for the chart data.
	 * @param classifier
	 *            is the class of the data serie.
	 */
	public VOAChartSerieData(VOADataUnitInfo dataUnit, String value, String classifier) {
		// All fields are final and set only here; classifier may be null, and dataUnit and value
		// are stored as given.
		super();
		this.dataUnit = dataUnit;
		this.value = value;
		this.classifier = classifier;
	}

	/**
	 * Returns the unit associated to this value.
	 * 
	 * @return the unit associated to this value.
	 */
	public VOADataUnitInfo getDataUnit() {
		return dataUnit;
	}

	/**
	 * Returns the value of the data unit.
	 * 
	 * @return the value of the data unit.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Returns the class of the data series.
	 * 
	 * @return the class of the data series.
	 */
	public String getClassifier() {
		return classifier;
	}

}
