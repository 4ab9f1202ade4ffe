/*
 * Builds one row of a vehicle tour history from a vehicle data record, reading time, position,
 * mileage and the TOT_FUEL and REASON values up front. The constructor then picks one of three
 * paths by reason code: codes starting with GENERIC_ take their state texts from the record and
 * measure elapsed time against the last record of the same code in the supplied map. Other codes
 * translate their state texts and measure against the previous non-generic record, and a missing
 * code leaves all derived fields null. Only STOPPED records get distance, average speed and
 * consumption.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;

import java.util.Date;
import java.util.Map;

/**
 * Bei Ergänzungen undbedingt TourHistoryTableModel anpassen.
 */
public class TourHistoryData {

	private VehicleDataItemOut item;
	private String reasonCode;
	private Date time;
	private String position;
	private Double mileageKm;
	private Double totalConsumption;
	
	private String state;
	private String prevState;
	/**
	 * Seconds since the predecessor record; null when either start date is missing or this record
	 * is not strictly later.
	 */
	private Long timeDiff;
	private Double mileageKmDiff;
	private Double averageSpeed;
	private Double averageConsumption;
	/**
	 * Set only when a STOPPED record covered distance but one of the two TOT_FUEL readings is
	 * missing.
	 */
	private boolean consumptionUnknown = false;
	
	public TourHistoryData(VehicleDataItemOut currentItem, VehicleDataItemOut previousNonGenItem, Map<?, ?> previousGenItemMap){
		this.item = currentItem;
		this.time = currentItem.getStartDate();
		this.position = currentItem.getStartPositionDesc();
		this.mileageKm = new Double(currentItem.getStartMileageKm()); 
		this.totalConsumption = ApiUtilities.getDouble(currentItem.getValue(), "TOT_FUEL"); 
		this.reasonCode = ApiUtilities.getString(currentItem.getValue(), "REASON");
		// The null check comes first, so records without REASON fall through to the last branch.
		if ( reasonCode != null && reasonCode.startsWith("GENERIC_")){
			this.state = ApiUtilities.getString(currentItem.getValue(), "GEN_EVENT_DESC");   
			this.prevState = ApiUtilities.getString(currentItem.getValue(), "GEN_PREV_DESC");
			// The map is keyed by reason code and must be non-null for generic records; a code
			// with no earlier entry leaves timeDiff null.
			VehicleDataItemOut previousGenericDataItem = (VehicleDataItemOut) previousGenItemMap.get(this.reasonCode); 
			if ( previousGenericDataItem != null ){
				// Integer division truncates to whole seconds, e.g. a gap of 90999 ms gives 90.
				this.timeDiff = (currentItem.getStartDate() != null && previousGenericDataItem.getStartDate() != null) && (currentItem.getStartDate().getTime() > previousGenericDataItem.getStartDate().getTime()) ?
						new Long((currentItem.getStartDate().getTime()-previousGenericDataItem.getStartDate().getTime())/1000)
						:
						null;
				if ( timeDiff != null && timeDiff < 0) timeDiff = -1l + timeDiff; 
			}
			else {
				this.timeDiff = null;
			}
		}
		else if ( reasonCode != null ){
			// The previous-state text is looked up under the reason code with _PREV_STATE
			// appended.
			this.state = Translator.get(reasonCode );
			this.prevState = Translator.get( reasonCode + "_PREV_STATE");
			this.timeDiff = (currentItem.getStartDate() != null && previousNonGenItem != null && previousNonGenItem.getStartDate() != null) && (currentItem.getStartDate().getTime() > previousNonGenItem.getStartDate().getTime()) ?
						new Long((currentItem.getStartDate().getTime()-previousNonGenItem.getStartDate().getTime())/1000)
						:
						null;
			if ( timeDiff != null && timeDiff < 0) timeDiff = -1l + timeDiff; 
			// Only stops summarize the leg since the previous non-generic record; every other code
			// nulls the derived values in the else branch.
			if ( "STOPPED".equals(reasonCode) && previousNonGenItem != null ) {
				double km_diff = currentItem.getStartMileageKm() - previousNonGenItem.getStartMileageKm();
				// Absolute value, so a lower odometer reading still gives a positive distance.
				if ( km_diff < 0 ) km_diff *=  -1;
				// With zero distance nothing is set: the derived values stay null,
				// consumptionUnknown stays false, and no division by zero happens below.
				if ( km_diff > 0 ) {
					this.mileageKmDiff = new Double(km_diff);
					if ( timeDiff != null && timeDiff.longValue() > 0 ) {
						// Kilometres times 3600 over seconds gives km/h, e.g. 10 km over 600 s
						// yields 60.0.
						this.averageSpeed = new Double(km_diff*3600/timeDiff.longValue());
					}
					Double previousTotalConsumption = ApiUtilities.getDouble(previousNonGenItem.getValue(), "TOT_FUEL"); 
					if ( this.totalConsumption != null && previousTotalConsumption != null ){
						double fuel_diff = this.totalConsumption.doubleValue() - previousTotalConsumption.doubleValue();
						if ( fuel_diff < 0.0 ) fuel_diff = fuel_diff * -1.0;
						// Fuel used per 100 km, e.g. 3.6 over 12 km yields 3.6*100/12 = 30.0.
						this.averageConsumption = new Double(fuel_diff*100/km_diff);
					}
					else {
						this.consumptionUnknown = true;
					}
				}
				
			}
			else {
				this.mileageKmDiff = null;
				this.averageSpeed = null;
				this.averageConsumption = null;
			}
		}
		else {
			this.prevState = null;
			this.state = null;
			this.timeDiff = null;
			this.mileageKmDiff = null;
			this.averageSpeed = null;
			this.averageConsumption = null;
		}
	}

	public boolean isInWrongState(){
		return false;
	}
	
	public boolean isGenericItem(){
		return reasonCode != null ? reasonCode.startsWith("GENERIC_") : false;
	}
	
	public String getReasonCode(){
		// Never null: a record without REASON reports UNKNOWN.
		return reasonCode != null ? reasonCode : "UNKNOWN";
	}
	
	public VehicleDataItemOut getItem() {
		return item;
	}
	
	public Date getTime() {
		return time;
	}
	
	public String getPosition() {
		return position;
	}


	public String getState() {
		return state;
	}


	public String getPreviousState() {
		return prevState;
	}


	public Long getTimeDiff() {
		return timeDiff;
	}


	public Double getMileageKm() {
		return mileageKm;
	}


	public Double getMileageKmDiff() {
		return mileageKmDiff;
	}


	public Double getAverageSpeed() {
		return averageSpeed;
	}


	public Double getAverageConsumption() {
		return averageConsumption;
	}


	public Double getTotalConsumption() {
		return totalConsumption;
	}

	public boolean isConsumptionUnknown() {
		return this.consumptionUnknown;
	}
	
}
