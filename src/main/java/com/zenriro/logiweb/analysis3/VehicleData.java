/*
 * Fills the labelled fields of the vehicle data group from a DomainSelectionModel. The first
 * result row supplies the numberplate and rating profile. The auxiliary data supplies the chassis
 * number, engine type, emission class, mileage and fuel totals. A null source leaves its fields
 * with their previous text.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.common.chart.Value;

/**
 * description of the selected vehicle
 *
 */
class VehicleData extends DataGroup{

	public VehicleData() {
		// Each key is both a label key and the lookup key into data used by updateData.
		super("a3.vehicleData", new String[] {"a3.numberplate", "a3.ratingProfile", "a3.chassisnumber", "a3.engineType", "a3.emissionsClass", "a3.totalMileage", "a3.totalConsumption", "a3.totalAverageConsumption"}, false);
	}

	/**
	 * NOTE: the vehicle must be the first vehicle in the result array
	 * @param dsm
	 */
	public void updateData (DomainSelectionModel dsm){
		// voaData must hold at least one element; index 0 is read without a length check.
		if (dsm.voaData[0] != null){
			data.get("a3.numberplate").setText(dsm.voaData[0].getVehicleDenotation());
			data.get("a3.ratingProfile").setText("<html>" + dsm.voaData[0].getProfileDenotation());
		}

		if (dsm.auxData != null){
			data.get("a3.chassisnumber").setText(dsm.auxData.getChassisVal());
			// A null type value becomes the empty string, so the split below always has input.
			String motorType = new String(dsm.auxData.getTypeVal()!=null?dsm.auxData.getTypeVal().trim():"");
			data.get("a3.engineType").setText(motorType);

			String [] arMotorType = motorType.split(",");
			// The emission class is the fourth comma-separated part of the engine type, trimmed;
			// fewer than four parts give an empty field.
			data.get("a3.emissionsClass").setText(arMotorType != null && arMotorType.length > 3 ? arMotorType[3].trim() : "");
			data.get("a3.totalMileage").setText(dsm.auxData.getTotalMileageValue() != null ? Value.printDecimal(dsm.auxData.getTotalMileageValue().doubleValue(), 1) + " km":"");
			data.get("a3.totalConsumption").setText(dsm.auxData.getTotalFuel()!=null?Value.printDecimal(dsm.auxData.getTotalFuel().doubleValue(), 1) + " l":"");
			Double averageConsumption = dsm.auxData.getTotalAverageConsumption();
			// The average is shown only when present and greater than zero; otherwise the field is
			// cleared.
			data.get("a3.totalAverageConsumption").setText((averageConsumption!=null&&averageConsumption.doubleValue()>0. )?Value.printDecimal(averageConsumption.doubleValue(), 1) + " l / 100"+" km" :"");
		}
	}

}//- VehicleData
