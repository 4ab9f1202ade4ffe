/*
 * Shows distance figures for the first record: relative mileage, average uphill, average gross
 * train weight, and driving time with its share of relative time. Each value is boxed and left
 * null when the model or record is missing, or when that measurement is not available, and a null
 * value clears its label instead of showing text.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.chart.Value;
import com.caltelix.common.styled.StyledConstants;

import java.awt.Dimension;

import javax.swing.BorderFactory;

//---< class MissionData >---
class MissionData extends DataGroup implements StyledConstants {
	//---< Implementation >---
	public MissionData() {
		super("a3.distanceData", new String[] {"a3.distance", "a3.uphillAvg", "a3.grossTrainWeightAvg", "a3.drivingTimeRelHeader"}, false);
		setPreferredSize(new Dimension(400, 115));
		setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(1, 1, 0, 0, MAN_BORDER_COLOR),
			BorderFactory.createEmptyBorder(10, 10, 10, 0)));
	}
	
	public void updateData(DomainSelectionModel dsm) {
		// Uphill and weight also depend on their availability flags. Mileage and times need only a
		// present model and first record.
		Double uphillValue = (dsm != null && dsm.voaData[0] != null && dsm.voaData[0].isSteigungAvailable() ?
			new Double(dsm.voaData[0].getSteigung()) : null);
		Double weightValue = (dsm != null && dsm.voaData[0] != null && dsm.voaData[0].isZGGAvailable() ?
			new Double(dsm.voaData[0].getZGG()) : null);
		Double relMileage  = (dsm != null && dsm.voaData[0] != null ? new Double(dsm.voaData[0].getRelMileage()) : null);
		Integer totalDrivingTime = (dsm != null && dsm.voaData[0] != null ? new Integer(dsm.voaData[0].getTotalDrivingTime()) : null);
		Integer relTime    = (dsm != null && dsm.voaData[0] != null ? new Integer(dsm.voaData[0].getRelTime()) : null);
		data.get("a3.distance").setText(relMileage != null ? Value.printDecimal(dsm.voaData[0].getRelMileage(), 1) + " km" : null);
		data.get("a3.uphillAvg").setText(uphillValue != null ? Value.printDecimal(uphillValue.doubleValue(), 1) + " %" : null);
		data.get("a3.grossTrainWeightAvg").setText(weightValue != null ? Value.printDecimal(weightValue.doubleValue(), 0) + " t" : null);
		// The percentage is total driving time over relative time, times 100. For example, 3600
		// and 7200 give 50.0. The printed time comes first, followed by the percentage in
		// parentheses.
		data.get("a3.drivingTimeRelHeader").setText(totalDrivingTime != null && relTime != null ?
			TimeValue.printTime(totalDrivingTime.intValue(), true, true, true) + " (" + Value.printDecimal(100.0 * totalDrivingTime.intValue() / relTime.intValue(), 1) + "%)" : null);
	}
}
