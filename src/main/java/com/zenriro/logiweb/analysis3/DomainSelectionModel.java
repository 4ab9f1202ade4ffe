/*
 * Summarizes an array of vehicle data records for display, giving the overall date span they cover
 * and a short, deduplicated list of driver names. Both methods read the public voaData field
 * directly and return null while it is null or empty.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.logiweb.analysis.AuxVehicleData;
import com.zenriro.logiweb.analysis.FEAData;

import java.util.Date;
import java.util.HashSet;

public class DomainSelectionModel {
  public FEAData[] voaData;
  public AuxVehicleData auxData;

  /**
   * Returns {earliest start, latest end} across all records. For example, records spanning Jan 3–5
   * and Jan 1–2 yield {Jan 1, Jan 5}.
   */
  public Date[] getDateInterval() {
    if (voaData != null && voaData.length > 0) {
      Date startDate = voaData[0].getStartDate(), endDate = voaData[0].getEndDate();
      for (FEAData voa : voaData) {
        if (voa.getStartDate().before(startDate)) startDate = voa.getStartDate();
        if (voa.getEndDate().after(endDate)) endDate = voa.getEndDate();
      }
      return new Date[]{startDate, endDate};
    } else {
      return null;
    }
  }

  public String getDrivers() {
    if (voaData != null && voaData.length > 0) {
      String driverNames = "";
      HashSet<String> setDriverNames = new HashSet<String>();
      for (FEAData fea : voaData) {
        if (fea.getDriver().length() == 0 || fea.getDriver() == "") {
          setDriverNames.add("-");
        } else {
          setDriverNames.add(fea.getDriver());
        }
      }
      // Names come from a HashSet, so their order is unspecified, and all empty driver names
      // collapse into a single "-". At most five names are joined with "; ", and reaching the
      // fifth name appends "..." even when exactly five exist. For example, three names give "a;
      // b; c".
      int count = setDriverNames.size();
      if (count > 5) count = 5;
      int i = 1;
      for (String driverName : setDriverNames) {
        driverNames = driverNames.concat(driverName);
        if (i < count) {
          driverNames = driverNames.concat("; ");
        }
        if (i >= 5) {
          driverNames = driverNames.concat("...");
          break;
        }
        i++;
      }
      return driverNames;
    } else {
      return null;
    }
  }
}
