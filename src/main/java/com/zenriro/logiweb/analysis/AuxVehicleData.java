package com.zenriro.logiweb.analysis;

import com.zenriro.common.chart.Value;

/**
 * Structure von Zusatzdaten: Bezeichnungen und Beziehungen allgemeiner Natur
 * zwischen den Fahrzeugen und ihren Basisdaten, welche sich nicht aus der weiteren Analyse von
 * Analysedaten heraus ergeben.
 *
 */
public interface AuxVehicleData
{
   /**
    * Totals are returned boxed, so null can come back; unboxing one without a check throws
    * NullPointerException.
    */
   Double getTotalFuel();
   Integer getTotalEngineTime();
   Value[] getMaintenanceDueValues();
   Value[] getMaintenanceFixedValues();
   String getChassisVal();
   String getTypeVal();
   Double getTotalMileageValue();
   Double getTotalAverageConsumption();
}
