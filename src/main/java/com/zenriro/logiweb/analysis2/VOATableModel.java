/*
 * Supplies the sort keys for a table whose rows are FEAData records. getDefaultComparators builds
 * an array that holds, for each column index, either a DefaultComparator or null where that column
 * gets none. Each comparator's getValue turns a row into the key for its column. That key is a raw
 * getter result, a ratio or percentage combined from several getters, or a string formatted by
 * Value.printDecimal or TimeValue.printTime. Every extractor first hands back any argument that is
 * not an FEAData unchanged, and several return null when the record reports a measurement as
 * unavailable. The constructors only forward their arguments to VOABasicTableModel, and columns 0,
 * 1 and 3 take their keys from that model's getColumnValue.
 */
package com.zenriro.logiweb.analysis2;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.chart.Value;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.analysis.FEAData;
import com.zenriro.logiweb.analysis.VehicleUtilization;

import java.util.Comparator;

import org.apache.log4j.Logger;

/**
 * Tabellenmodell zum Anzeigen der VOA-Einträge einer Datenliste.
 */
public class VOATableModel extends VOABasicTableModel {

	/**
	 * @see java.io.Serializable
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Delegates to the two-argument constructor with a null rowXref, so every constructor ends in
	 * the same superclass call path.
	 */
	public VOATableModel(String identifier) {
		this(identifier, null);
	}

	/**
	 * Passes identifier and rowXref unchanged to VOABasicTableModel; this class declares no fields
	 * of its own besides serialVersionUID, so all row and column state lives in the superclass.
	 */
	public VOATableModel(String identifier, int[] rowXref) {
		super(identifier, rowXref);
	}

	/**
	 * Same as the two-argument form but also forwards fixedColumnNumber to the superclass
	 * constructor, which alone decides what that number does.
	 */
	public VOATableModel(String identifier, int[] rowXref, int fixedColumnNumber) {
		super(identifier, rowXref, fixedColumnNumber);
	}

	/**
	 * Overrides the supertype's getDefaultComparators; each DefaultComparator below is created
	 * with a class argument and overrides getValue to supply the key extracted from one row
	 * object.
	 */
	@Override
	public Comparator<?>[] getDefaultComparators() {
		// A new array with new comparator instances is built on every call. An entry's position in
		// the array is its column index: the markers beside the later entries give that index.
		// Null entries at 68 to 72, 85, 86, 91, 106 to 110 and 143 leave those columns without a
		// comparator, and the array holds 155 entries, indices 0 to 154.
		return new Comparator[] {

				// column index 0
				new DefaultComparator(String.class) {
					// getValue is the hook each anonymous DefaultComparator overrides to map a row
					// object to the key for its own column.
					protected Object getValue(Object o) {
                        // This guard recurs in every extractor: an argument that is not an
                        // FEAData, including null, is returned as it is, and only FEAData rows are
                        // cast and read.
                        if (!(o instanceof FEAData))
                            return o;
                        // The key for column 0 is whatever this model's getColumnValue yields for
                        // index 0, so sorting follows the model's own value for that column;
                        // VOATableModel.this is needed because the comparator is an anonymous
                        // inner class bound to this model instance.
                        return VOATableModel.this.getColumnValue((FEAData) o, 0);
					}
				},
				// column index 1
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Column 1 uses the same delegation as column 0, with index 1 passed to
                        // getColumnValue.
                        return VOATableModel.this.getColumnValue((FEAData) o, 1);
					}
				},
				// column index 2
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Column 2 sorts on getESPercentValue unchanged; column 154 at the end of
                        // the array does the same with getWFPercentValue.
                        return ((FEAData) o).getESPercentValue();
					}
				},
				// column index 3
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Column 3 is the last column whose key comes from getColumnValue; every
                        // later column computes its key directly from FEAData getters.
                        return VOATableModel.this.getColumnValue((FEAData) o, 3);
					}
				},
				// column index 4
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Column 4 sorts on getRelMileage as returned; the same getter is the
                        // denominator of many per-mileage percentages further down, such as
                        // columns 38, 48, 51, 65 and 100.
                        return ((FEAData) o).getRelMileage();
					}
				},
				// column index 5
				new DefaultComparator(Integer.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Each call builds a new VehicleUtilization around the row and uses its
                        // getDrivingTime as the key, so no utilization object is kept between
                        // calls.
                        VehicleUtilization util = new VehicleUtilization((FEAData) o);
                        return util.getDrivingTime();
					}
				},
				// column index 6
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData data = (FEAData) o;
                        // When isZGGAvailable is false the key is null instead of whatever getZGG
                        // holds, so records without that value are not sorted by a placeholder
                        // number.
                        if (!data.isZGGAvailable())
                            return null;
                        return data.getZGG();
					}
				},
				// column index 7
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData data = (FEAData) o;
                        // Column 7 applies the same availability rule to getSteigung through
                        // isSteigungAvailable.
                        if (!data.isSteigungAvailable())
                            return null;
                        return data.getSteigung();
					}
				},
				// column index 8
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Column 8 sorts on getVerbrauchsindex unchanged, with no cap and no
                        // availability check.
                        return ((FEAData) o).getVerbrauchsindex();
					}
				},
				// column index 9
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        double c = ((FEAData) o).getAverageOperatingConsumption();
                        // Average operating consumption above 200 is replaced by 0.0, so such rows
                        // get the same key as rows with zero consumption; 250 becomes 0.0 while
                        // 200 and 35 pass through unchanged. Column 144 repeats this rule.
                        return (c > 200) ? 0.0 : c;
					}
				},
				// column index 10
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        double c = ((FEAData) o).getAverageDrivingConsumption();
                        // Column 10 caps average driving consumption the same way: 210 yields 0.0
                        // and 28.5 yields 28.5.
                        return (c > 200) ? 0.0 : c;
					}
				},
				// column index 11
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Columns 11 and 12 return the idle and PTO average consumptions with no
                        // cap, unlike columns 9 and 10.
                        return ((FEAData) o).getAverageIdleConsumption();
					}
				},
				// column index 12
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        return ((FEAData) o).getAveragePtoConsumption();
					}
				},
				// column index 13
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        double p = 0;
                        double c = ((FEAData) o).getAverageDrivingConsumption() / 100.0;
                        // c is the driving consumption divided by 100, and p is its reciprocal.
                        // For example, 32.0 gives c = 0.32 and p = 3.125. Values of c at or below
                        // 0.001 give 0 instead of a huge reciprocal. The 200 bound applies to
                        // the raw consumption, so raw values above 200 give 0.
                        if (c > 0.001 && c * 100.0 <= 200)
                            p = 1 / c;
                        return p;
					}
				},
				// column index 14
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData data = (FEAData) o;
                        // getTiosIdle is expressed as a percentage of getRelEngineTime: 600 over
                        // 3000 gives 20.0. Multiplying by 100.0 first makes the division floating
                        // point even if both getters return whole numbers. Column 145 repeats this
                        // key.
                        return data.getTiosIdle() * 100.0 / data.getRelEngineTime();
					}
				},
				// column index 15
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Column 15 sorts on getStandFahrzeitIndex as returned.
                        return ((FEAData) o).getStandFahrzeitIndex();
					}
				},
				// column index 16
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData data = (FEAData) o;
                        // Column 16 is the PTO counterpart of column 14: getTiosPTO 300 over
                        // engine time 3000 gives 10.0.
                        return data.getTiosPTO() * 100.0 / data.getRelEngineTime();
					}
				},
				// column index 17
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Columns 17 to 20 pass fixed speed bounds to getSpeedPercentage, here 0
                        // and 60; the four bands are 0 to 60, 61 to 75, 76 to 80 and 81 to 85,
                        // with no integer shared between adjacent bands.
                        return ((FEAData) o).getSpeedPercentage(0, 60);
					}
				},
				// column index 18
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Second speed band, 61 to 75, starting one above the upper bound of
                        // column 17.
                        return ((FEAData) o).getSpeedPercentage(61, 75);
					}
				},
				// column index 19
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Third speed band, 76 to 80.
                        return ((FEAData) o).getSpeedPercentage(76, 80);
					}
				},
				// column index 20
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Fourth speed band, 81 to 85; no band above 85 is requested here, and
                        // column 21 follows with getOverspeedAnteil.
                        return ((FEAData) o).getSpeedPercentage(81, 85);
					}
				},
				// column index 21
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Column 21 sorts on getOverspeedAnteil unchanged; column 147 uses the
                        // identical key.
                        return ((FEAData) o).getOverspeedAnteil();
					}
				},
				// column index 22
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        Double v = ((FEAData) o).getOverspeedindex();
                        // A null overspeed index, and any value at or below 0.001 such as 0.0005
                        // or 0.0, becomes a null key, so tiny and missing values sort alike; 0.5
                        // is returned as the same Double object.
                        return (v != null) && (v.doubleValue() > 0.001) ? v : null;
					}
				},
				// column index 23
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        Double v = ((FEAData) o).getDrehzahlindex();
                        // Column 23 applies the same null check and 0.001 threshold to
                        // getDrehzahlindex.
                        return (v != null) && (v.doubleValue() > 0.001) ? v : null;
					}
				},
				// column index 24
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Column 24 sorts on getRevolutionsRatingPercentage unchanged.
                        return ((FEAData) o).getRevolutionsRatingPercentage();
					}
				},
				// column index 25
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Column 25 gives every FEAData row the same null key, so this column's
                        // key never distinguishes one FEAData row from another.
                        return null;
					}
				},
				// column index 26
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Columns 26 to 29 return the good, accept, poor and bad efficiency
                        // getters as they are; columns 73 to 76 show the same four getters as
                        // formatted strings.
                        return ((FEAData) o).getEfficiencyGood();
					}
				},
				// column index 27
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Accept efficiency as returned; columns 74, 118 and 119 format this and
                        // its high and low variants.
                        return ((FEAData) o).getEfficiencyAccept();
					}
				},
				// column index 28
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Poor efficiency as returned; columns 75, 140 and 141 format this and its
                        // high and low variants.
                        return ((FEAData) o).getEfficiencyPoor();
					}
				},
				// column index 29
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Bad efficiency as returned, formatted again in column 76.
                        return ((FEAData) o).getEfficiencyBad();
					}
				},
				// column index 30
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // The denominator is the sum of getDiosCC and getDiosDrive, and column 30
                        // takes the drive part as a percentage of it: CC 300 and drive 700 give
                        // 70.0.
                        double v = voaData.getDiosCC() + voaData.getDiosDrive();
                        return 100.0 * voaData.getDiosDrive() / v;
					}
				},
				// column index 31
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Column 31 sorts on getTempomatindex unchanged.
                        return ((FEAData) o).getTempomatindex();
					}
				},
				// column index 32
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        double v = voaData.getDiosCC() + voaData.getDiosDrive();
                        // Column 32 is the complement of column 30 over the same sum, so for CC
                        // 300 and drive 700 it gives 30.0 and the two columns add up to 100;
                        // column 150 computes the same value.
                        return 100.0 * voaData.getDiosCC() / v;
					}
				},
				// column index 33
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        return ((FEAData) o).getDrivingConsumption();
					}
				},
				// column index 34
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Columns 33 and 34 return getDrivingConsumption and getCCConsumption
                        // unchanged.
                        return ((FEAData) o).getCCConsumption();
					}
				},
				// column index 35
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Columns 35 and 36 return the raw getDiosCC and getDiosDrive values that
                        // columns 30 and 32 combine into shares.
                        return ((FEAData) o).getDiosCC();
					}
				},
				// column index 36
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        return ((FEAData) o).getDiosDrive();
					}
				},
				// column index 37
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        // Columns 37 to 39 all depend on isSchubbetriebDistAvailable and give a
                        // null key when it is false; here the key is the distance itself.
                        if (!voa.isSchubbetriebDistAvailable())
                            return null;
                        return voa.getSchubbetriebDist();
					}
				},
				// column index 38
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        if (!voa.isSchubbetriebDistAvailable())
                            return null;
                        // The schub distance as a percentage of getRelMileage: 50 over 1000 gives
                        // 5.0. Column 146 computes the same ratio but formats it and uses "?" when
                        // the distance is unavailable.
                        return 100.0 * voa.getSchubbetriebDist() / voa.getRelMileage();
					}
				},
				// column index 39
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        if (!voa.isSchubbetriebDistAvailable())
                            return null;
                        // Column 39 is gated by the schub distance flag even though it reads
                        // getSchubindex rather than the distance.
                        return voa.getSchubindex();
					}
				},
				// column index 40
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Columns 40 to 44 split the gas pedal range into the bands 0 to 20, 21 to
                        // 40, 41 to 60, 61 to 94 and 95 to 100 through getGasPedalPercentage; this
                        // is the lowest band.
                        return ((FEAData) o).getGasPedalPercentage(0, 20);
					}
				},
				// column index 41
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Second gas pedal band, 21 to 40.
                        return ((FEAData) o).getGasPedalPercentage(21, 40);
					}
				},
				// column index 42
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Third gas pedal band, 41 to 60.
                        return ((FEAData) o).getGasPedalPercentage(41, 60);
					}
				},
				// column index 43
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Fourth gas pedal band, 61 to 94, wider than the others so that the top
                        // band covers only 95 to 100.
                        return ((FEAData) o).getGasPedalPercentage(61, 94);
					}
				},
				// column index 44
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Top gas pedal band, 95 to 100; column 148 repeats exactly this key.
                        return ((FEAData) o).getGasPedalPercentage(95, 100);
					}
				},
				// column index 45
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Column 45 sorts on getKickdownindex unchanged.
                        return ((FEAData) o).getKickdownindex();
					}
				},
				// column index 46
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        // Columns 46 to 55 are all gated by isNewBrakeDistAvailable: when it is
                        // false each returns a null key without reading any brake distance. Here
                        // the key is getTotalBrakeDist.
                        return voa.isNewBrakeDistAvailable() ? voa.getTotalBrakeDist() : null;
					}
				},
				// column index 47
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        // Column 47 returns getGesamtbremswegindex under the same brake distance
                        // gate.
                        return voa.isNewBrakeDistAvailable() ? voa.getGesamtbremswegindex() : null;
					}
				},
				// column index 48
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        if (!voa.isNewBrakeDistAvailable())
                            return null;
                        // Total brake distance per mileage in percent: 80 over 2000 gives 4.0.
                        // Column 151 computes the same number as a Double through an intermediate
                        // value.
                        return 100.0 * voa.getTotalBrakeDist() / voa.getRelMileage();
					}
				},
				// column index 49
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        if (!voa.isNewBrakeDistAvailable())
                            return null;
                        // Engine brake distance as a share of the total brake distance: 30 of 80
                        // gives 37.5. Column 53 gives the wheel brake share of the same total.
                        return 100.0 * voa.getEnginebrakeDist() / voa.getTotalBrakeDist();
					}
				},
				// column index 50
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        // Column 50 returns the unscaled engine brake distance, the numerator of
                        // column 49.
                        return voa.isNewBrakeDistAvailable() ? voa.getEnginebrakeDist() : null;
					}
				},
				// column index 51
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        if (!voa.isNewBrakeDistAvailable())
                            return null;
                        // Retarder and intarder distances are added into one Double before the
                        // percentage of mileage is taken: retarder 20 and intarder 10 over mileage
                        // 1500 give 2.0. Column 117 formats the same figure as a string.
                        Double v = voa.getRetarderDist() + voa.getIntarderDist();
                        return 100.0 * v / voa.getRelMileage();
					}
				},
				// column index 52
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        // Column 52 returns the unscaled retarder plus intarder sum used by column
                        // 51, still null when new brake distances are unavailable.
                        return voa.isNewBrakeDistAvailable() ? voa.getRetarderDist()
                                + voa.getIntarderDist() : null;
					}
				},
				// column index 53
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        if (!voa.isNewBrakeDistAvailable())
                            return null;
                        // Wheel brake share of the total brake distance: wheel 40 of total 80
                        // gives 50.0; columns 49 and 53 use the same denominator.
                        return 100.0 * voa.getWheelbrakeDist() / voa.getTotalBrakeDist();
					}
				},
				// column index 54
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        // Column 54 returns the unscaled wheel brake distance, the numerator of
                        // column 53.
                        return voa.isNewBrakeDistAvailable() ? voa.getWheelbrakeDist() : null;
					}
				},
				// column index 55
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        return voa.isNewBrakeDistAvailable() ? voa.getBremsindex() : null;
					}
				},
				// column index 56
				new DefaultComparator(Long.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        // Column 56 divides getEngineRev by getRelMileage with no scaling; column
                        // 101 formats this same quotient through Value.printDecimal with argument
                        // 0.
                        return voa.getEngineRev() / voa.getRelMileage();
					}
				},
				// column index 57
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Column 57 sorts on getKurbelwellenindex unchanged.
                        return ((FEAData) o).getKurbelwellenindex();
					}
				},
				// column index 58
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        // Column 58 divides average operating consumption by getZGG when ZGG is
                        // available and is null otherwise; unlike column 116 it applies no 200
                        // cap. Consumption 33 and ZGG 40 give 0.825, and column 153 computes the
                        // same ratio.
                        return voa.isZGGAvailable() ? voa.getAverageOperatingConsumption()
                                / voa.getZGG() : null;
					}
				},
				// column index 59
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Column 59 sorts on getWirtschaftlichkeitsindex unchanged.
                        return ((FEAData) o).getWirtschaftlichkeitsindex();
					}
				},
				// column index 60
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // From column 60 onward many keys are display strings built by
                        // TimeValue.printTime or Value.printDecimal, so for those columns the key
                        // is the formatted text, not the underlying number. The same three
                        // printTime flags are used for every time column in this file.
                        return TimeValue.printTime(((FEAData) o).getRelTime(), false, true, true);
					}
				},
				// column index 61
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Column 61 formats the sum of idle and PTO times; column 111 formats idle
                        // time alone.
                        return TimeValue.printTime(((FEAData) o).getTiosIdle()
                                + ((FEAData) o).getTiosPTO(), false, true, true);
					}
				},
				// column index 62
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Column 62 formats the total engine time from a VehicleUtilization built
                        // for this row on each call.
                        return TimeValue.printTime(new VehicleUtilization((FEAData) o)
                                .getTotalEngineTime(), false, true, true);
					}
				},
				// column index 63
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        // PTO plus idle time as a percentage of drive plus CC time, formatted with
                        // argument 1: 600 over 6000 gives 10.
                        return Value.printDecimal(
                                100.0 * (voa.getTiosPTO() + voa.getTiosIdle())
                                        / (voa.getTiosDrive() + voa.getTiosCC()), 1);
					}
				},
				// column index 64
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        // Column 64 formats PTO time alone.
                        return TimeValue.printTime(voa.getTiosPTO(), false, true, true);
					}
				},
				// column index 65
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        // Mileage per unit of getRelTime, multiplied by 3600: mileage 45 over time
                        // 1800 gives 90.
                        return Value.printDecimal(3600.0 * voa.getRelMileage() / voa.getRelTime(), 1);
					}
				},
				// column index 66
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        // Column 66 formats getAverageDrivingSpeed with argument 1.
                        return Value.printDecimal(voa.getAverageDrivingSpeed(), 1);
					}
				},
				// column index 67
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Sixty times the engine revolutions per unit of engine time: 120000
                        // revolutions over 6000 gives 1200. The cast to double makes the division
                        // floating point. A zero engine time is tested first, so it yields the
                        // formatted value of 0.0 instead of a division.
                        return (voaData.getRelEngineTime() != 0) ? Value.printDecimal(
                                60 * (double) voaData.getEngineRev()
                                        / voaData.getRelEngineTime(), 0) : Value.printDecimal(0.0,
                                1);
					}
				}, null, // 68,
				null, // 69,
				null, // 70,
				null, // 71,
				null, // 72,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Columns 73 to 76 show the efficiency shares of columns 26 to 29 as
                        // formatted strings.
                        return Value.printDecimal(voaData.getEfficiencyGood(), 1);
					}
				}, // 73,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // A null accept efficiency yields "-" instead of a formatted number;
                        // columns 75, 118, 119, 140 and 141 use the same rule for their efficiency
                        // getters.
                        return (voaData.getEfficiencyAccept() == null) ? "-" : Value.printDecimal(
                                voaData.getEfficiencyAccept().doubleValue(), 1);
					}
				}, // 74,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        return (voaData.getEfficiencyPoor() == null) ? "-" : Value.printDecimal(
                                voaData.getEfficiencyPoor().doubleValue(), 1);
					}
				}, // 75,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Column 76 formats getEfficiencyBad with argument 1.
                        return Value.printDecimal(voaData.getEfficiencyBad(), 1);
					}
				}, // 76,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Column 77 formats getRelFuel with argument 1.
                        return Value.printDecimal(voaData.getRelFuel(), 1);
					}
				}, // 77,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Mileage per total Fios amount, the sum of the CC, drive, idle and PTO
                        // parts: 1000 over 250 + 100 + 25 + 25 = 400 gives 2.5.
                        return Value.printDecimal(voaData.getRelMileage()
                                / (voaData.getFiosCC() + voaData.getFiosDrive()
                                        + voaData.getFiosIdle() + voaData.getFiosPTO()), 1);
					}
				}, // 78,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Column 79 adds only the CC and drive Fios parts, leaving idle and PTO
                        // out.
                        return Value.printDecimal(voaData.getFiosCC() + voaData.getFiosDrive(), 1);
					}
				}, // 79,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // The Fios CC plus drive sum is multiplied by 100 and divided by the Dios
                        // CC plus drive sum: (20 + 10) × 100 / (80 + 20) gives 30.
                        double v = 100.0 * (voaData.getFiosDrive() + voaData.getFiosCC())
                                / (voaData.getDiosDrive() + voaData.getDiosCC());
                        // Results above 200 are shown as "?" rather than a number: (200 + 100) ×
                        // 100 / 100 = 300 becomes "?", while exactly 200 is still printed.
                        return v > 200 ? "?" : Value.printDecimal(v, 1);
					}
				}, // 80,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Drive plus CC share of the four-part Fios total: 350 of 400 gives 87.5.
                        return Value.printDecimal(100.0 * (voaData.getFiosDrive() + voaData.getFiosCC())
                                / (voaData.getFiosCC() + voaData.getFiosDrive() + voaData.getFiosIdle() + voaData
                                        .getFiosPTO()), 1);
					}
				}, // 81,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        return Value.printDecimal(voaData.getFiosIdle(), 1);
					}
				}, // 82,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Column 83 formats the average idle consumption that column 11 returns
                        // unformatted.
                        return Value.printDecimal(voaData.getAverageIdleConsumption(), 1);
					}
				}, // 83,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Idle share of the idle plus PTO Fios sum: 30 of 40 gives 75.0; column 88
                        // gives the PTO share of the same sum, so the two add up to 100.
                        return Value.printDecimal(100.0 * voaData.getFiosIdle()
                                / (voaData.getFiosIdle() + voaData.getFiosPTO()), 1);
					}
				}, // 84,
				null, // 85,
				null, // 86,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Column 87 formats the PTO Fios part alone.
                        return Value.printDecimal(voaData.getFiosPTO(), 1);
					}
				}, // 87,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // PTO share of the idle plus PTO Fios sum: 10 of 40 gives 25.0, the
                        // complement of column 84.
                        return Value.printDecimal(100.0 * voaData.getFiosPTO()
                                / (voaData.getFiosIdle() + voaData.getFiosPTO()), 1);
					}
				}, // 88,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Columns 89 and 90 format the CC and drive times with the same printTime
                        // flags as the other time columns.
                        return TimeValue.printTime(voaData.getTiosCC(), false, true, true);
					}
				}, // 89,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Drive time formatted the same way as the CC time in column 89.
                        return TimeValue.printTime(voaData.getTiosDrive(), false, true, true);
					}
				}, // 90,
				null, // 91,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        return Value.printDecimal(voaData.getFiosCC(), 1);
					}
				}, // 92,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // CC share of the Fios CC plus drive sum: 100 of 350 gives about 28.6;
                        // column 95 is its complement.
                        return Value
                                .printDecimal(100.0 * voaData.getFiosCC()
                                        / (voaData.getFiosCC() + voaData.getFiosDrive()), 1);
					}
				}, // 93,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Column 94 formats the drive Fios part alone, the numerator of column 95.
                        return Value.printDecimal(voaData.getFiosDrive(), 1);
					}
				}, // 94,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Drive share of the same sum: 250 of 350 gives about 71.4, so columns 93
                        // and 95 add up to 100.
                        return Value.printDecimal(100.0 * voaData.getFiosDrive()
                                / (voaData.getFiosCC() + voaData.getFiosDrive()), 1);
					}
				}, // 95
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Column 96 formats the start count with argument 0; column 97 divides
                        // mileage by that count, so 1200 over 40 gives 30.
                        return Value.printDecimal(voaData.getAnzahlAnfahrten(), 0);
					}
				}, // 96
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        return Value.printDecimal(voaData.getRelMileage() / voaData.getAnzahlAnfahrten(), 1);
					}
				}, // 97,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // A null maximum oil temperature is shown as "?", exactly zero as "-", and
                        // anything else is formatted with argument 1. Any Throwable raised while
                        // reading or formatting is printed to standard error by printStackTrace,
                        // and the key falls back to null.
                        try {
                            if (voaData.getMaxOilTemp() == null)
                                return "?";
                            else if (voaData.getMaxOilTemp().doubleValue() == 0)
                                return "-";
                            return Value.printDecimal(voaData.getMaxOilTemp().doubleValue(), 1);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        return null;
					}
				}, // 98,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Column 99 formats the clutch switch count with argument 0; column 100
                        // divides it by mileage and uses argument 2, so 300 switches over 1500
                        // give 0.2.
                        return Value.printDecimal(voaData.getClutchSwitch(), 0);
					}
				}, // 99,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        return Value.printDecimal(voaData.getClutchSwitch() / voaData.getRelMileage(),
                                2);
					}
				}, // 100,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        return Value.printDecimal(voaData.getEngineRev() / voaData.getRelMileage(), 0);
					}
				}, // 101,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Columns 102 to 105 express times as percentages of total engine time
                        // from a new VehicleUtilization: driving time 4000 of engine time 5000
                        // gives 80.0.
                        return Value.printDecimal(100.0
                                * voaData.getTotalDrivingTime()
                                / new VehicleUtilization(voaData).getTotalEngineTime(), 1);
					}
				}, // 102,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Idle plus PTO time as a percentage of the same total engine time: 1000
                        // of 5000 gives 20.0.
                        return Value.printDecimal(100.0 * (voaData.getTiosIdle() + voaData.getTiosPTO())
                                / new VehicleUtilization(voaData).getTotalEngineTime(), 1);
					}
				}, // 103,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Idle time alone over total engine time; columns 104 and 105 split the
                        // numerator of column 103.
                        return Value.printDecimal(100.0 * voaData.getTiosIdle()
                                / new VehicleUtilization(voaData).getTotalEngineTime(), 1);
					}
				}, // 104,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // PTO time alone over total engine time, so for the same record columns
                        // 104 and 105 add up to column 103.
                        return Value.printDecimal(100.0 * voaData.getTiosPTO()
                                / new VehicleUtilization(voaData).getTotalEngineTime(), 1);
					}
				}, // 105,
				null, // 106
				null, // 107
				null, // 108
				null, // 109
				null, // 110
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        return TimeValue.printTime(voaData.getTiosIdle(), false, true, true);
					}
				}, // 111
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Column 112 sums the idle and PTO Fios parts, the numerator of column
                        // 114.
                        return Value
                                .printDecimal(voaData.getFiosIdle() + voaData.getFiosPTO(), 1);
					}
				}, // 112
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Column 113 formats getAverageStandingConsumption with argument 1.
                        return Value.printDecimal(voaData.getAverageStandingConsumption(), 1);
					}
				}, // 113,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Idle plus PTO Fios as a percentage of getTotalConsumption: 40 of 400
                        // gives 10.0.
                        return Value.printDecimal(100.0
                                * (voaData.getFiosIdle() + voaData.getFiosPTO())
                                / voaData.getTotalConsumption(), 1);
					}
				}, // 114,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        // Column 115 returns mileage unformatted, the same key as column 4.
                        return ((FEAData) o).getRelMileage();
					}
				}, // 115,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voa = (FEAData) o;
                        double averageConsumption = voa.getAverageOperatingConsumption();
                        // The efficiency value exists only when average operating consumption is
                        // at most 200 and ZGG is available; otherwise it stays null, and so do
                        // co2Value and the key.
                        Double efficiencyValue = ((averageConsumption <= 200) && voa.isZGGAvailable()) ? new Double(
                                voa.getAverageOperatingConsumption() / voa.getZGG()) : null;
                        // co2Value multiplies the efficiency by 2.64 and by 10, 26.4 in all:
                        // consumption 33 over ZGG 40 gives 0.825, and then 21.78, which is
                        // formatted with argument 1.
                        Double co2Value = (efficiencyValue != null) ? Double.valueOf(efficiencyValue
                                .doubleValue()
                                * 2.64
                                * 10) : null;
                        return (co2Value != null) ? Value.printDecimal(co2Value.doubleValue(), 1) : null;
					}
				}, // 116
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // v1 is null when new brake distances are unavailable, and that null
                        // passes straight through as the key; otherwise the key is the retarder
                        // plus intarder distance per mileage in percent, as in column 51.
                        Double v1 = voaData.isNewBrakeDistAvailable() ? Double.valueOf(voaData
                                .getIntarderDist()
                                + voaData.getRetarderDist()) : null;
                        return (v1 != null) ? Value.printDecimal(100 * v1.doubleValue()
                                / voaData.getRelMileage(), 1) : null;
					}
				}, // 117
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Columns 118 and 119 format the high and low accept efficiencies, showing
                        // "-" for null.
                        return (voaData.getEfficiencyAcceptHigh() == null) ? "-" : Value.printDecimal(
                                voaData.getEfficiencyAcceptHigh().doubleValue(), 1);
					}
				}, // 118
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        return (voaData.getEfficiencyAcceptLow() == null) ? "-" : Value.printDecimal(
                                voaData.getEfficiencyAcceptLow().doubleValue(), 1);
					}
				}, // 119
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Columns 120 to 139 each read one row of getRevolutionsFractions, row 0
                        // here up to row 19 in column 139, and pass that row's two entries as
                        // bounds to getRevolutionsPercentage. A null array yields 0 formatted with
                        // argument 1. When the array is not null it needs at least as many rows as
                        // the highest row a column reads.
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[0][0],
                                    revFractions[0][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 120
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Column 121 reads row 1, the first of the rows 1 to 7 that columns 142
                        // and 149 add together.
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[1][0],
                                    revFractions[1][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 121
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Column 122 reads row 2; apart from the row index it matches its
                        // neighbours exactly.
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[2][0],
                                    revFractions[2][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 122
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Column 123 reads row 3, still inside the rows 1 to 7 summed by column
                        // 142.
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[3][0],
                                    revFractions[3][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 123
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[4][0],
                                    revFractions[4][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 124
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[5][0],
                                    revFractions[5][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 125
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[6][0],
                                    revFractions[6][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 126
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[7][0],
                                    revFractions[7][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 127
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[8][0],
                                    revFractions[8][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 128
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Column 129 reads row 9, beyond the rows that columns 142 and 149 add up.
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[9][0],
                                    revFractions[9][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 129
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[10][0],
                                    revFractions[10][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 130
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[11][0],
                                    revFractions[11][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 131
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[12][0],
                                    revFractions[12][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 132
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[13][0],
                                    revFractions[13][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 133
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[14][0],
                                    revFractions[14][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 134
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[15][0],
                                    revFractions[15][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 135
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[16][0],
                                    revFractions[16][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 136
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[17][0],
                                    revFractions[17][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 137
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[18][0],
                                    revFractions[18][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 138
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        double percentage = 0;
                        if (revFractions != null)
                            percentage = voaData.getRevolutionsPercentage(revFractions[19][0],
                                    revFractions[19][1]);
                        return Value.printDecimal(percentage, 1);
					}
				}, // 139
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // This entry sits at index 140 and formats the high poor efficiency,
                        // showing "-" for null.
                        return (voaData.getEfficiencyPoorHigh() == null) ? "-" : Value.printDecimal(
                                voaData.getEfficiencyPoorHigh().doubleValue(), 1);
					}
				}, new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Column 141 formats the low poor efficiency with the same "-" rule.
                        return (voaData.getEfficiencyPoorLow() == null) ? "-" : Value.printDecimal(
                                voaData.getEfficiencyPoorLow().doubleValue(), 1);
					}
				}, // 141
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof FEAData))
							return o;
                        FEAData voaData = (FEAData) o;
                        Double dbi = null;
                        // Column 142 adds the revolution percentages of fraction rows 1 to 7,
                        // leaving out row 0 and every row from 8 on: shares of 5, 10, 15, 20, 10,
                        // 5 and 5 give 70.
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        // Indexing a null fractions array throws NullPointerException, which is
                        // caught here so that the key stays null and the sort goes on.
                        try {
                            dbi = voaData.getRevolutionsPercentage(revFractions[1][0],
                                    revFractions[1][1])
                                    + voaData.getRevolutionsPercentage(revFractions[2][0],
                                            revFractions[2][1])
                                    + voaData.getRevolutionsPercentage(revFractions[3][0],
                                            revFractions[3][1])
                                    + voaData.getRevolutionsPercentage(revFractions[4][0],
                                            revFractions[4][1])
                                    + voaData.getRevolutionsPercentage(revFractions[5][0],
                                            revFractions[5][1])
                                    + voaData.getRevolutionsPercentage(revFractions[6][0],
                                            revFractions[6][1])
                                    + voaData.getRevolutionsPercentage(revFractions[7][0],
                                            revFractions[7][1]);
                        } catch (NullPointerException e) {
                            // The message is logged at debug level under the
                            // AbstractListbasedTableModel logger category, which is the only use
                            // of that import, here and in column 149.
                            Logger.getLogger(AbstractListbasedTableModel.class).debug(e.getMessage());
                        }
                        // dbi is null when the exception was caught; unlike columns 120 to 139,
                        // which fall back to 0, a null fractions array gives a null key here.
                        return dbi;
					}
				}, // 142
				null, // 143
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        double c = ((FEAData) o).getAverageOperatingConsumption();
                        // Column 144 repeats column 9, replacing operating consumption above 200
                        // with 0.0.
                        return (c > 200) ? 0.0 : c;
					}
				}, // 144,
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
                        if (!(o instanceof FEAData))
                            return o;
                        FEAData voaData = (FEAData) o;
                        // Column 145 repeats column 14: idle time as a percentage of engine time,
                        // computed in floating point.
                        return voaData.getTiosIdle() * 100.0 / voaData.getRelEngineTime();
					}
				}, // 145,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof FEAData))
							return o;
                        FEAData voaData = (FEAData) o;
                        // Schub distance per mileage in percent, formatted with argument 1, or "?"
                        // when the distance is unavailable: 50 over 1000 gives 5.
                        return voaData.isSchubbetriebDistAvailable() ? Value.printDecimal(voaData
                                .getSchubbetriebDist()
                                * 100.0 / voaData.getRelMileage(), 1) : "?";
					}
				}, // 146
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof FEAData))
							return o;
                        FEAData voaData = (FEAData) o;
                        // Columns 147 and 148 repeat the keys of columns 21 and 44.
                        return voaData.getOverspeedAnteil();
					}
				}, // 147
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof FEAData))
							return o;
                        FEAData voaData = (FEAData) o;
                        // The 95 to 100 gas pedal band, identical to column 44.
                        return voaData.getGasPedalPercentage(95, 100);
					}
				}, // 148
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof FEAData))
							return o;
                        FEAData voaData = (FEAData) o;
                        Double dbi = null;
                        // Column 149 takes the same sum over fraction rows 1 to 7 as column 142,
                        // with the same NullPointerException handling and a null key for a null
                        // array.
                        int[][] revFractions = voaData.getRevolutionsFractions();
                        try {
                            dbi = voaData.getRevolutionsPercentage(revFractions[1][0],
                                    revFractions[1][1])
                                    + voaData.getRevolutionsPercentage(revFractions[2][0],
                                            revFractions[2][1])
                                    + voaData.getRevolutionsPercentage(revFractions[3][0],
                                            revFractions[3][1])
                                    + voaData.getRevolutionsPercentage(revFractions[4][0],
                                            revFractions[4][1])
                                    + voaData.getRevolutionsPercentage(revFractions[5][0],
                                            revFractions[5][1])
                                    + voaData.getRevolutionsPercentage(revFractions[6][0],
                                            revFractions[6][1])
                                    + voaData.getRevolutionsPercentage(revFractions[7][0],
                                            revFractions[7][1]);
                        } catch (NullPointerException e) {
                            Logger.getLogger(AbstractListbasedTableModel.class).debug(e.getMessage());
                        }
                        // Null only when the catch above ran, otherwise the summed percentage.
                        return dbi;
					}
				}, // 149
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof FEAData))
							return o;
                        FEAData voaData = (FEAData) o;
                        double v = voaData.getDiosCC() + voaData.getDiosDrive();
                        // Column 150 is column 32 again: the CC share of CC plus drive in percent,
                        // so 300 and 700 give 30.0.
                        return voaData.getDiosCC() * 100.0 / v;
					}
				}, // 150
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof FEAData))
							return o;
                        FEAData voaData = (FEAData) o;
                        // The total brake distance is boxed only when new brake distances are
                        // available, and otherwise the null passes straight through as the key;
                        // the result equals column 48.
                        Double v = voaData.isNewBrakeDistAvailable() ? Double.valueOf(voaData
                                .getTotalBrakeDist()) : null;
                        return v != null ? Double.valueOf(100 * v.doubleValue()
                                / voaData.getRelMileage()) : null;
					}
				}, // 151
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof FEAData))
							return o;
                        FEAData voaData = (FEAData) o;
                        // Engine brake, retarder and intarder distances together form the
                        // numerator, and wheel brake distance is left out of it.
                        Double v = voaData.isNewBrakeDistAvailable() ? Double.valueOf(voaData
                                .getEnginebrakeDist()
                                + voaData.getRetarderDist() + voaData.getIntarderDist()) : null;
                        // The denominator adds all four brake distances rather than calling
                        // getTotalBrakeDist: engine 30, retarder 20, intarder 10 and wheel 40 give
                        // 60 × 100 / 100 = 60.0.
                        return v != null ? Double.valueOf(v.doubleValue()
                                * 100
                                / (voaData.getRetarderDist() + voaData.getIntarderDist()
                                        + voaData.getEnginebrakeDist() + voaData.getWheelbrakeDist()))
                                : null;
					}
				}, // 152
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof FEAData))
							return o;
                        FEAData voaData = (FEAData) o;
                        // Column 153 gives the same ratio as column 58, written as an if
                        // statement: null unless ZGG is available, and no 200 cap.
                        if (voaData.isZGGAvailable())
                            return voaData.getAverageOperatingConsumption()
                                    / voaData.getZGG();
                        return null;
					}
				}, // 153,
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof FEAData))
							return o;
                        FEAData voaData = (FEAData) o;
                        // Column 154, the last entry, returns getWFPercentValue unchanged.
                        return voaData.getWFPercentValue();
					}
				}, // 154
		};
	}
}
