/*
 * Shows the first record's ratings: WF percentage and classification, consumption per tonne, ES
 * percentage, and CO2 per tonne-kilometre. Consumption per tonne, and the CO2 value derived from
 * it, are only shown when the average consumption is at most 200 and gross train weight is
 * available; otherwise their labels are cleared.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.common.chart.Value;
import com.caltelix.common.styled.StyledConstants;

import java.awt.Dimension;

import javax.swing.BorderFactory;

//---< class MissionRating >---
class MissionRating extends DataGroup implements StyledConstants {
	//---< Implementation >---
	public MissionRating() {
		super("a3.evaluation", new String[] {"a2.wf", "a2.wfIndex", "a3.wfHeader", "a3.esHeader", "a3.co2"}, false);
		setPreferredSize(new Dimension(400, 130));
		setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(1, 1, 0, 0, MAN_BORDER_COLOR),
			BorderFactory.createEmptyBorder(10, 10, 10, 0)));
	}
	
	public void updateData(DomainSelectionModel dsm) {
		double averageConsumption = dsm.voaData[0].getAverageOperatingConsumption();
		// Average operating consumption is divided by gross train weight. For example, 32.0 over
		// 40.0 gives 0.80, shown as "0.80 l / t / 100 km".
		Double normalizedConsumption = (averageConsumption <= 200.0 && dsm.voaData[0].isZGGAvailable() ?
			new Double(dsm.voaData[0].getAverageOperatingConsumption() / dsm.voaData[0].getZGG()) : null);
		// l / t / 100 km scaled to g / t / km with a factor of 2.64
		Double normalizedCO2 = (normalizedConsumption != null ?
			new Double(normalizedConsumption.doubleValue() * 2.64 * 10) : null);
		data.get("a2.wf").setText(Value.printDecimal(dsm.voaData[0].getWFPercentValue(), 1) + " %");
		data.get("a2.wfIndex").setText(Value.printDecimal(dsm.voaData[0].getWFClassification(), 0));
		data.get("a3.wfHeader").setText(normalizedConsumption != null ? Value.printDecimal(normalizedConsumption.doubleValue(), 2) + " l / t / 100 km" : null);
		data.get("a3.esHeader").setText(Value.printDecimal(dsm.voaData[0].getESPercentValue(), 1) + " %");
		data.get("a3.co2").setText(normalizedCO2 != null ? Value.printDecimal(normalizedCO2.doubleValue(), 1) + " g / t / km" : null);
	}
}
