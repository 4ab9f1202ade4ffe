package com.zenriro.logiweb.analysis2;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.chart.Value;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis.FEAData;
import com.zenriro.logiweb.analysis.VehicleUtilization;
import com.caltelix.common.styled.StyledTableModel;

import org.apache.log4j.Logger;

/**
 * Table model with one row per FEAData entry of the list model and up to 155 fixed column indices.
 * Cells are formatted strings, null, or ValueWrappers whose toString gives the text that is shown.
 */
public class VOABasicTableModel extends StyledTableModel {

	private static final long serialVersionUID = 1L;

	public VOABasicTableModel(String id) {
		// Same as the two-argument constructor with cols passed as null.
		this(id, null);
	}

	public VOABasicTableModel(String id, int[] cols) {
		super(id, Resource.get(), null, cols);
	}

	public VOABasicTableModel(String id, int[] cols, int fixedColumnNumber) {
		super(id, Resource.get(), null, cols, fixedColumnNumber);
	}
	
	/**
	 * cols:
	 * 0 = vehicle
	 * 1 = driver
	 * 2 = utilisation
	 * 3 = efficiency value
	 * 4 = relevant distance
	 * 5 = total driving time
	 * 6 = ZGG
	 * 7 = slope profile
	 * 8 = consumption index
	 * 9 = consumption value
	 * 10 = consumption while driving
	 * 11 = consumption while idling
	 * 12 = consumption while PTO
	 * 13 = kilometers per liter
	 * 14 = idle mode
	 * 15 = standing time index
	 * 16 = PTO usage
	 * 17 = speed usage 0 - 60 km/h
	 * 18 = speed usage 61 - 75 km/h
	 * 19 = speed usage 76 - 80 km/h
	 * 20 = speed usage 81 - 85 km/h
	 * 21 = speed profile
	 * 22 = speed index
	 * 23 = revolutions index
	 * 24 = portion of good operating mode (revolutions profile)
	 * 25 = revolutions profile
	 * 26 = length relative operating mode good
	 * 27 = length relative operating mode acceptable
	 * 28 = length relative operating mode poor
	 * 29 = length relative operating mode bad
	 * 30 = portion of distance driven without cruise control
	 * 31 = cruise control index
	 * 32 = usage of cruise control
	 * 33 = consumption per 100 km while driving
	 * 34 = consumption per 100 km with CC
	 * 35 = distance driven with CC
	 * 36 = distance driven without CC
	 * 37 = trailing mode distance
	 * 38 = trailing mode profile
	 * 39 = trailing mode index
	 * 40 = usage of gas pedal 1 - 20%
	 * 41 = usage of gas pedal 21 - 40%
	 * 42 = usage of gas pedal 41 - 60%
	 * 43 = usage of gas pedal 61 - 94%
	 * 44 = usage of gas pedal kickdown
	 * 45 = kickdown index
	 * 46 = total brake distance
	 * 47 = total brake index
	 * 48 = total brake distance relative
	 * 49 = engine brake distance relative
	 * 50 = engine brake distance
	 * 51 = portion of engine brake, retarder and intarder in brake distance
	 * 52 = retarder and intarder distance
	 * 53 = wheel brake distance relative
	 * 54 = wheel brake distance
	 * 55 = brake index
	 * 56 = engine revolutions per km
	 * 57 = crankshaft index
	 * 58 = efficiency ratio (consumption per ZGG)
	 * 59 = efficiency index
	 * 60 = relevant time
	 * 61 = standing time (idle + PTO)
	 * 62 = total engine time
	 * 63 = standing time relative to driving time [%]
	 * 64 = PTO time
	 * 65 = average speed (total)
	 * 66 = average driving speed
	 * 67 = average rpm
	 * 68 = revolutions profile 550 - 950
	 * 69 = revolutions profile 951 - 1050
	 * 70 = revolutions profile 1051 - 1500
	 * 71 = revolutions profile 1501 - 1750
	 * 72 = revolutions profile 1501 - 10000
	 * 73 = good operation
	 * 74 = acceptable operation
	 * 75 = poor operation
	 * 76 = bad operation
	 * 77 = relevant tank filling
	 * 78 = kilometers per liter (total)
	 * 79 = fuel consumption while driving
	 * 80 = consumption while driving per 100 km
	 * 81 = portion of fuel consumed while driving [%]
	 * 82 = fuel consumption while idle
	 * 83 = average idle consumption
	 * 84 = portion of idle in standing consumption [%]
	 * 85 = portion of idle time in engine time [%]
	 * 86 = portion of PTO time in engine time [%]
	 * 87 = fuel consumption while PTO
	 * 88 = portion of PTO in standing consumption [%]
	 * 89 = time driven with CC
	 * 90 = time driven without CC
	 * 91 = distance with CC relative to distance without CC [%]
	 * 92 = fuel consumption with CC
	 * 93 = fuel consumption with CC [%]
	 * 94 = fuel consumption without CC
	 * 95 = fuel consumption without CC [%]
	 * 96 = number of drive-offs
	 * 97 = mean distance per drive-off
	 * 98 = engine oil temperature
	 * 99 = clutch switch
	 * 100 = clutch switch per km
	 * 101 = engine revolutions/km
	 * 102 = portion of driving time in engine time [%]
	 * 103 = portion of standing time in engine time [%]
	 * 104 = portion of idle time in engine time [%]
	 * 105 = portion of PTO time in engine time [%]
	 * 106 = 1st Fraction
	 * 107 = 2nd Fraction
	 * 108 = 3rd Fraction
	 * 109 = 4th Fraction
	 * 110 = 5th Fraction
	 * 111 = idle time
	 * 112 = standing fuel consumption (idle + PTO)
	 * 113 = average standing consumption
	 * 114 = portion of standing consumption in total consumption [%]
	 * 115 = relevant distance
	 * 116 = CO2 emission (efficiency ratio * 2.64 * 10)
	 * 117 = retarder and intarder distance relative
	 * 118 = upper limit acceptable
	 * 119 = lower limit acceptable
	 * 120 = 1st Fraction
	 * 121 = 2nd Fraction
	 * 122 = 3rd Fraction
	 * 123 = 4th Fraction
	 * 124 = 5th Fraction
	 * 125 = 6th Fraction
	 * 126 = 7th Fraction
	 * 127 = 8th Fraction
	 * 128 = 9th Fraction
	 * 129 = 10th Fraction
	 * 130 = 11th Fraction
	 * 131 = 12th Fraction
	 * 132 = 13th Fraction
	 * 133 = 14th Fraction
	 * 134 = 15th Fraction
	 * 135 = 16th Fraction
	 * 136 = 17th Fraction
	 * 137 = 18th Fraction
	 * 138 = 19th Fraction
	 * 139 = 20th Fraction
	 * 140 = upper limit poor
	 * 141 = lower limit poor
	 * 142 = sum of 2nd to 8th Fraction
	 * 143 = fuel consumption rpm profile
	 * 144 = fuel consumption rating
	 * 145 = idle mode rating
	 * 146 = trailing mode rating
	 * 147 = speed profile rating
	 * 148 = kickdown rating
	 * 149 = rpm profile rating
	 * 150 = anteil cc nutzung rating
	 * 151 = brake distance rating
	 * 152 = brake usage rating
	 * 153 = efficiency rating
	 * 154 = efficiency value rating
	 */
	public Object getValue(int row, int col) {
		// A row at or past the end of the list gives an empty cell instead of an index error.
		if (getListModel().getSize() <= row) {
			return null;
		}
		// Every element of the list model must be an FEAData, or this cast throws
		// ClassCastException.
		return getColumnValue((FEAData)getListModel().getElementAt(row), col);
	}

	/**
	 * Maps one column index to its cell value, using the table in the comment on getValue. A null
	 * record gives null, and so does any index not handled below. Locals declared in one case (v,
	 * vClass, totC, v36, dbi) are reused by later cases, because a switch body is a single scope.
	 * Removing or moving a declaration breaks those later cases.
	 */
	protected Object getColumnValue(FEAData voaData, int col) {
		
		if (voaData == null) {
			return null;
		}
		
		// Built on every call, but only columns 62 and 102 to 105 read it.
		final VehicleUtilization util = new VehicleUtilization(voaData);
		
		switch (col) {
		// 0 = vehicle
		case 0: return voaData.getVehicleDenotation();
		// 1 = driver
		case 1: return voaData.getDriver();
		// 2 = utilisation
		case 2: 
			double espc = voaData.getESPercentValue();
			return Value.printDecimal(espc, 1);
		// 3 = efficiency value
		case 154: // efficiency value rating
		case 3:
			// Columns 3 and 154 share this block and differ only by col. Both wrappers hold
			// [classification, one-decimal percent, overall class]. The value column shows element
			// 1, and the rating column shows getRating, such as "87.5 (B)".
			double wfpc = voaData.getWFPercentValue();
			int wf = voaData.getWFClassification();
			String wfClass = VOAReport.getOverallEfficiencyClass(voaData);
			
			if (col == 3) {
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {wf, Value.printDecimal(wfpc, 1), wfClass}) {  
					public String toString() {
						Object[] v = (Object[])getValue();
						return (String)v[1];
					}					
				};
			} else { // Rating: format = [value, string repr., rating string] 
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {wf, Value.printDecimal(wfpc, 1), wfClass}) {  
					public String toString() {
						return getRating((Object[])getValue());
					}					
				};
			}
		// 4 = relevant distance
		case 4:
			return Value.printDecimal(voaData.getRelMileage(), 0);
		// 5 = total driving time
		case 5: return TimeValue.printTime(voaData.getTotalDrivingTime(), false, 
			true, true);
		// 6 = ZGG
		case 6:
			// Without a ZGG the translated UNKNOWN text is shown, not a zero.
			if (voaData.isZGGAvailable()) {
				return Value.printDecimal(voaData.getZGG(), 0);
			} else {
				return Translator.get("UNKNOWN");
			}
		// 7 = slope profile
		case 7:
			if (voaData.isSteigungAvailable()) {
				return Value.printDecimal(voaData.getSteigung(), 1);
			} else {
				return Translator.get("UNKNOWN");
			}
		// 8 = consumption index
		case 8:
			return Value.printDecimal(voaData.getVerbrauchsindex(), 0);
		// 9 = consumption value
		case 144: // fuel consumption rating
		case 9:
			// Values over 200 are shown as "?" in both the value column and the rating column.
			// Element 0 still keeps the raw number.
			double oc = voaData.getAverageOperatingConsumption();
			String ocClass = VOAReport.getConsumptionClass(voaData);
			
			if (col == 9) {
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {oc, (oc > 200) ? "?" : 
					Value.printDecimal(oc, 1), ocClass}) {  
					public String toString() {
						Object[] v = (Object[])getValue();
						return (String)v[1];
					}					
				};
			} else { // Rating: format = [value, string repr., rating string] 
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {oc, (oc > 200) ? "?" :
					Value.printDecimal(oc, 1), ocClass}) {  
					public String toString() {
						return getRating((Object[])getValue());
					}					
				};			
			}
		// 10 = consumption while driving
		case 10:
			double dc = voaData.getAverageDrivingConsumption();
			// The unit suffix is added even when the value is shown as "?".
			return ((dc > 200) ? "?" : Value.printDecimal(dc, 1)) + " l/100 km";
		// 11 = consumption while idling
		case 11:
			return Value.printDecimal(voaData.getAverageIdleConsumption(), 1)+
				" l/h";
		// 12 = consumption while PTO
		case 12:
			return Value.printDecimal(voaData.getAveragePtoConsumption(), 1);
		// 13 = kilometers per liter
		case 13:
			double p = 0;
			// Liters per 100 km divided by 100 gives liters per km, and its inverse is km per
			// liter. For example, 25 l/100 km gives c = 0.25 and p = 4.0. At c of 0.001 or below,
			// p stays 0.
			double c = voaData.getAverageDrivingConsumption() / 100;
			if (c > 0.001) {
				p = 1 / c;
			}
			return ((c > 2) ? "?" : Value.printDecimal(p, 1)) + " km/l";
		// 14 = idle mode
		case 145: // idle mode rating
		case 14:
			// Idle share of relevant engine time in percent. Idle 1800 of engine 18000 gives 10.0.
			// This declares v, which cases 16, 80 and 81 reassign.
			double v = 100.0 * voaData.getTiosIdle() / voaData.getRelEngineTime();
			// Declares vClass. Later rating cases reuse it and assign their own class.
			String vClass = VOAReport.getIdleModeClass(voaData);
			
			if (col == 14) {
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {v, Value.printDecimal(v, 1), 
					vClass}) {  
					public String toString() {
						Object[] v = (Object[])getValue();
						return (String)v[1];
					}					
				};
			} else { // Rating: format = [value, string repr., rating string] 
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {v, Value.printDecimal(v, 1),
					vClass}) {  
					public String toString() {
						return getRating((Object[])getValue());
					}					
				};			
			}
		// 15 = standing time index
		case 15:
			return Value.printDecimal(voaData.getStandFahrzeitIndex(), 0);
		// 16 = PTO usage
		case 16:
			// Reuses v from case 14; only its declaration is shared there, not its value.
			v = 100.0 * voaData.getTiosPTO() / voaData.getRelEngineTime();
			return Value.printDecimal(v, 1)+"%";
		// 17 = speed usage 0 - 60 km/h
		case 17:
			// Each speed band returns null, not "?", when the record has no percentage for it.
			Double v1 = voaData.getSpeedPercentage(0, 60);
			return (v1!=null) ? Value.printDecimal(v1.doubleValue(), 1) : null;
		// 18 = speed usage 61 - 75 km/h
		case 18:
			Double v2 = voaData.getSpeedPercentage(61, 75);
			return (v2!=null) ? Value.printDecimal(v2.doubleValue(), 1) : null;
		// 19 = speed usage 76 - 80 km/h
		case 19:
			Double v3 = voaData.getSpeedPercentage(76, 80);
			return (v3!=null) ? Value.printDecimal(v3.doubleValue(), 1) : null;
		// 20 = speed usage 81 - 85 km/h
		case 20:
			Double v4 = voaData.getSpeedPercentage(81, 85);
			return (v4!=null) ? Value.printDecimal(v4.doubleValue(), 1) : null;
		// 21 = speed profile
		case 147: // speed profile rating
		case 21:
			// A missing overspeed share shows "?" in the wrapper, while element 0 stays null.
			Double v5 = voaData.getOverspeedAnteil();
			String vClass2 = VOAReport.getSpeedProfileClass(voaData);
			
			if (col == 21) {
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {v5, 
					(v5!=null) ? Value.printDecimal(v5.doubleValue(), 1) : "?", 
					vClass2}) {  
					public String toString() {
						Object[] v = (Object[])getValue();
						return (String)v[1];
					}					
				};
			} else { // Rating: format = [value, string repr., rating string] 
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {v5, 
					(v5!=null) ? Value.printDecimal(v5.doubleValue(), 1) : "?", 
					vClass2}) {  
					public String toString() {
						return getRating((Object[])getValue());
					}					
				};			
			}
		// 22 = speed index
		case 22:
			Double x1 = voaData.getOverspeedindex();
			// A missing index gives an empty cell.
			return (x1!=null)	? Value.printDecimal(x1.doubleValue(), 0) : null;
		// 23 = revolutions index
		case 23:
			Double dbi = voaData.getDrehzahlindex();
			return	(dbi!=null) ? Value.printDecimal(dbi.doubleValue(), 0) : null;
		// 24 = portion of good operating mode (revolutions profile)
		case 24:
			Double v22 = voaData.getEfficiencyGood();
			String v23 = VOAReport.getRevolutionsProfileClass(voaData);
			
			// Unlike the other wrapped columns, the whole cell is null when the good share is
			// missing.
			return (v22!=null) ? new AbstractListbasedTableModel.ValueWrapper(new Object[] {v22,
					Value.printDecimal(v22.doubleValue(), 1), v23}) {
					public String toString() {
						Object[] v = (Object[])getValue();
						return (String)v[1];
					} 				
				} : null; 
		// 25 = revolutions profile
		case 25:
			// The wrapper carries denotation, weight line, fraction bounds and percentages for
			// whatever draws the profile. The text is the record's own profile string.
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] {
					voaData.getVehicleDenotation(), 
					voaData.getWeightLine(), 
					voaData.getRevolutionsFractions(),
					voaData.getRevolutionsPercentages()
			}) {
				public String toString() {
					return voaData.getRevolutionsProfile();
				}
			};
		// 26 = length relative operating mode good
		case 26:
			// Same figure as column 73, with a percent sign added.
			return Value.printDecimal(voaData.getEfficiencyGood(),
			1)+"%";
		// 27 = length relative operating mode acceptable
		case 27:
			// A missing share shows "-", in the same way as column 74.
			return (voaData.getEfficiencyAccept() == null) ? "-" : Value.printDecimal(voaData.getEfficiencyAccept().doubleValue(),
			1)+"%";
		// 28 = length relative operating mode poor
		case 28:
			return (voaData.getEfficiencyPoor() == null) ? "-" : Value.printDecimal(voaData.getEfficiencyPoor().doubleValue(),
			1)+"%";
		// 29 = length relative operating mode bad
		case 29:
			return Value.printDecimal(voaData.getEfficiencyBad(),
			1)+"%";
		// 30 = portion of distance driven without cruise control
		case 30:
			// Share of distance driven without cruise control: 100 * drive / (cc + drive). With cc
			// 300 and drive 100 this gives 25.0. This declares totC, which cases 32 to 34 reuse.
			double totC = voaData.getDiosCC() + voaData.getDiosDrive(); 
			return Value.printDecimal(
				100.0*voaData.getDiosDrive()/totC, 1);
		// 31 = cruise control index
		case 31:
			return Value.printDecimal(voaData.getTempomatindex(), 0);
		// 32 = usage of cruise control
		case 150: // anteil cc nutzung rating
		case 32:
			totC = voaData.getDiosCC() + voaData.getDiosDrive();
			vClass = VOAReport.getCCClass(voaData);
			
			if (col == 32) {
				// Element 0 holds the combined distance, not the percentage. Element 1 holds the
				// CC share of the combined distance.
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {totC, 
					Value.printDecimal(100.0*voaData.getDiosCC()/totC, 1),
					vClass}) {  
					public String toString() {
						Object[] v = (Object[])getValue();
						return (String)v[1];
					}					
				};
			} else { // Rating: format = [value, string repr., rating string] 
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {totC, 
					Value.printDecimal(100.0*voaData.getDiosCC()/totC, 1),
					vClass}) {  
					public String toString() {
						return getRating((Object[])getValue());
					}					
				};			
			}
		// 33 = consumption per 100 km while driving
		case 33:
			// Here totC is reused for a consumption figure. Values over 200 show "?".
			totC = voaData.getDrivingConsumption();
			return (totC>200) ? "?" : Value.printDecimal(totC, 1);
		// 34 = consumption per 100 km with CC
		case 34:
			totC = voaData.getCCConsumption();
			return (totC>200) ? "?" : Value.printDecimal(totC, 1);
		// 35 = distance driven with CC
		case 35:
			return Value.printDecimal(voaData.getDiosCC(), 1);
		// 36 = distance driven without CC
		case 36:
			return Value.printDecimal(voaData.getDiosDrive(), 1);
		// 37 = trailing mode distance
		case 37:
			if (voaData.isSchubbetriebDistAvailable()) {
				return Value.printDecimal(voaData.getSchubbetriebDist(), 1);
			} else {
				return Translator.get("UNKNOWN");
			}
		// 38 = trailing mode profile
		case 146: // trailing mode rating
		case 38:
			// Trailing-mode share is 100 * trailing distance / relevant distance. Element 0 is
			// always null here.
			if (voaData.isSchubbetriebDistAvailable()) {
				vClass = VOAReport.getTrailingModeClass(voaData);
				
				if (col == 38) {
					return new AbstractListbasedTableModel.ValueWrapper(new Object[] {null, 
						Value.printDecimal(
						100.0*voaData.getSchubbetriebDist()/voaData.getRelMileage(),
						1), vClass}) {  
						public String toString() {
							Object[] v = (Object[])getValue();
							return (String)v[1];
						}					
					};
				} else { // Rating: format = [value, string repr., rating string] 
					return new AbstractListbasedTableModel.ValueWrapper(new Object[] {null, 
						Value.printDecimal(
						100.0*voaData.getSchubbetriebDist()/voaData.getRelMileage(),
						1), vClass}) {  
						public String toString() {
							return getRating((Object[])getValue());
						}					
					};			
				}
			} else {
				// When the distance is unavailable, both columns 38 and 146 show just the UNKNOWN
				// text. This toString does not go through getRating, so no class suffix is added.
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {null, 
					Translator.get("UNKNOWN"), ""}) {  
					public String toString() {
						Object[] v = (Object[])getValue();
						return (String)v[1];
					}					
				};			
			}
		// 39 = trailing mode index
		case 39:
			if (voaData.isSchubbetriebDistAvailable()) {
				return Value.printDecimal(voaData.getSchubindex(), 0);
			} else {
				return Translator.get("UNKNOWN");
			}
		// 40 = usage of gas pedal 1 - 20%
		case 40:
			Double v31 = voaData.getGasPedalPercentage(1, 20);
			return (v31 != null) ? Value.printDecimal(v31.doubleValue(),
				1) : null;
		// 41 = usage of gas pedal 21 - 40%
		case 41:
			Double v32 = voaData.getGasPedalPercentage(21, 40);
			return (v32 != null) ? Value.printDecimal(v32.doubleValue(),
				1) : null;
		// 42 = usage of gas pedal 41 - 60%
		case 42:
			Double v33 = voaData.getGasPedalPercentage(41, 60);
			return (v33 != null) ? Value.printDecimal(v33.doubleValue(),
				1) : null;
		// 43 = usage of gas pedal 61 - 94%
		case 43:
			Double v34 = voaData.getGasPedalPercentage(61, 94);
			return (v34 != null) ? Value.printDecimal(v34.doubleValue(),
				1) : null;
		// 44 = usage of gas pedal kickdown
		case 148: // kickdown rating
		case 44:
			// Kickdown is the 95 to 100 percent pedal band, the part left above the 61 to 94 band
			// of column 43.
			Double v35 = voaData.getGasPedalPercentage(95, 100);
			vClass = VOAReport.getKickdownClass(voaData);
				
			if (col == 44) {
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {v35, 
					(v35!=null) ? Value.printDecimal(v35.doubleValue(), 1) : "?",
					vClass}) {  
					public String toString() {
						Object[] v = (Object[])getValue();
						return (String)v[1];
					}					
				};
			} else { // Rating: format = [value, string repr., rating string] 
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {v35, 
					(v35!=null) ? Value.printDecimal(v35.doubleValue(), 1) : "?",
					vClass}) {  
					public String toString() {
						return getRating((Object[])getValue());
					}					
				};			
			}
		// 45 = kickdown index
		case 45:
			// Declares v36, reused by the brake cases 46 to 55.
			Double v36 = voaData.getKickdownindex();
			return (v36!=null) ? Value.printDecimal(v36.doubleValue(),
				0) : null;
		// 46 = total brake distance
		case 46: 
			// All brake columns depend on isNewBrakeDistAvailable. When it is false the value is
			// null and the cell is empty, or "?" inside a wrapper.
			v36 = voaData.isNewBrakeDistAvailable() ? 
				voaData.getTotalBrakeDist() : null;
			return (v36!=null) ? Value.printDecimal(v36.doubleValue(), 1) : null;
		// 47 = total brake index
		case 47:
			v36 = voaData.isNewBrakeDistAvailable() ? 
				voaData.getGesamtbremswegindex() : null;
			return (v36!=null) ? Value.printDecimal(v36.doubleValue(), 0) : null;
		// 48 = total brake distance relative
		case 151: // brake distance rating
		case 48:
			v36 = voaData.isNewBrakeDistAvailable() ? 
				voaData.getTotalBrakeDist() : null;
			// The class is looked up even when the distance is missing, so the rating column can
			// show "? (CLASS)".
			vClass = VOAReport.getBrakeDistanceClass(voaData);
				
			if (col == 48) {
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {v36, 
					(v36!=null) ? Value.printDecimal(
					100.0*v36.doubleValue()/voaData.getRelMileage(), 1) : "?",
					vClass}) {  
					public String toString() {
						Object[] v = (Object[])getValue();
						return (String)v[1];
					}					
				};
			} else { // Rating: format = [value, string repr., rating string] 
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {v36,
					(v36!=null) ? Value.printDecimal(
					100.0*v36.doubleValue()/voaData.getRelMileage(), 1) : "?",	
					vClass}) {  
					public String toString() {
						return getRating((Object[])getValue());
					}					
				};			
			}
		// 49 = engine brake distance relative
		case 49:
			v36 = voaData.isNewBrakeDistAvailable() ? 
				voaData.getEnginebrakeDist() : null;
			return (v36!=null) ? Value.printDecimal(
				100.0*v36.doubleValue()/voaData.getRelMileage(), 1) : null;
		// 50 = engine brake distance
		case 50:
			v36 = voaData.isNewBrakeDistAvailable() ? 
				voaData.getEnginebrakeDist() : null;
			return (v36!=null) ? Value.printDecimal(
				v36.doubleValue(), 1) : null;
		// 51 = portion of engine brake, retarder and intarder in brake distance
		case 152: // brake usage rating
		case 51:
			// Sum of engine brake, retarder and intarder distance. The percentage below divides it
			// by that sum plus the wheel-brake distance.
			v36 = voaData.isNewBrakeDistAvailable() ? 
				voaData.getEnginebrakeDist()+voaData.getRetarderDist()+
				voaData.getIntarderDist() : null;
			// Rating:
			vClass = VOAReport.getBrakeUsageClass(voaData);
				
			if (col == 51) {
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {null, 
					(v36!=null) ? Value.printDecimal(
					100.0*v36.doubleValue() / (voaData.getRetarderDist()+
					voaData.getIntarderDist()+voaData.getEnginebrakeDist()+
					voaData.getWheelbrakeDist()), 1) : "?", vClass}) {  
					public String toString() {
						Object[] v = (Object[])getValue();
						return (String)v[1];
					}					
				};
			} else { // Rating: format = [value, string repr., rating string] 
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {null, 
					(v36!=null) ? Value.printDecimal(
					100.0*v36.doubleValue() / (voaData.getRetarderDist()+
					voaData.getIntarderDist()+voaData.getEnginebrakeDist()+
					voaData.getWheelbrakeDist()), 1) : "?",
					vClass}) {  
					public String toString() {
						return getRating((Object[])getValue());
					}					
				};			
			}
		// 52 = retarder and intarder distance
		case 52:
			// Retarder and intarder are shown as one combined distance.
			v36 = voaData.isNewBrakeDistAvailable() ? 
				(voaData.getRetarderDist()+voaData.getIntarderDist()) : null;
			return (v36!=null) ?
				Value.printDecimal(v36.doubleValue(), 1) : null;
		// 53 = wheel brake distance relative
		case 53:
			v36 = voaData.isNewBrakeDistAvailable() ? 
				voaData.getWheelbrakeDist() : null;
			return (v36!=null) ?
			Value.printDecimal(100.0*v36.doubleValue()/voaData.getRelMileage(), 1)
			: null;
		// 54 = wheel brake distance
		case 54:
			v36 = voaData.isNewBrakeDistAvailable() ? 
				voaData.getWheelbrakeDist() : null;
			return (v36!=null) ?
			Value.printDecimal(v36.doubleValue(), 1) : null;
		// 55 = brake index
		case 55:
			v36 = voaData.isNewBrakeDistAvailable() ? 
				voaData.getBremsindex() : null;
			return (v36!=null) ? Value.printDecimal(v36.doubleValue(),
				0) : null;
		// 56 = engine revolutions per km
		case 56:
			// Same quotient as column 101, but this one appends " 1/km". 1,200,000 revolutions
			// over 800 km gives 1500.
			return Value.printDecimal(voaData.getEngineRev()/
				voaData.getRelMileage(), 0) + " 1/km";
		// 57 = crankshaft index
		case 57:
			return Value.printDecimal(voaData.getKurbelwellenindex(), 0);
		// 58 = efficiency ratio (consumption per ZGG)
		case 153: // efficiency rating
		case 58:
			// Without a ZGG, columns 58 and 153 both show UNKNOWN with an empty class. This
			// toString does not go through getRating.
			if (voaData.isZGGAvailable()) {
				vClass = VOAReport.getEfficiencyClass(voaData);
				
				if (col == 58) {
					return new AbstractListbasedTableModel.ValueWrapper(new Object[] {null, 
						Value.printDecimal(voaData.getAverageOperatingConsumption()/
							voaData.getZGG(), 2), vClass}) {  
						public String toString() {
							Object[] v = (Object[])getValue();
							return (String)v[1];
						}					
					};
				} else { // Rating: format = [value, string repr., rating string] 
					return new AbstractListbasedTableModel.ValueWrapper(new Object[] {null, 
						Value.printDecimal(voaData.getAverageOperatingConsumption()/
							voaData.getZGG(), 2), vClass}) {  
						public String toString() {
							return getRating((Object[])getValue());
						}					
					};			
				}
			} else  {
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] {null, 
					Translator.get("UNKNOWN"), ""}) {  
					public String toString() {
						Object[] v = (Object[])getValue();
						return (String)v[1];
					}					
				};
			}
		// 59 = efficiency index
		case 59:
			return Value.printDecimal(voaData.getWirtschaftlichkeitsindex(), 0);
		// 60 = relevant time
		case 60:
			return TimeValue.printTime(voaData.getRelTime(), false, true, true);
		// 61 = standing time (idle + PTO)
		case 61:
			return TimeValue.printTime(voaData.getTiosIdle() + 
				voaData.getTiosPTO(), false, true, true);
		// 62 = total engine time
		case 62:
			return TimeValue.printTime(util.getTotalEngineTime(), false, true, true);
		// 63 = standing time relative to driving time [%]
		case 63:
			// Standing time (idle + PTO) as a percent of driving time (drive + CC). It can exceed
			// 100.
			return Value.printDecimal(100.0 * (voaData.getTiosPTO()+
				voaData.getTiosIdle()) /
				(voaData.getTiosDrive()+ voaData.getTiosCC())
				, 1);
		// 64 = PTO time
		case 64:
			return TimeValue.printTime(voaData.getTiosPTO(), false, true, true);
		// 65 = average speed (total)
		case 65:
			// The factor 3600 turns a per-second rate into a per-hour rate. 150 over 7200 gives
			// 75.0.
			return Value.printDecimal(
				3600.0 * voaData.getRelMileage()/voaData.getRelTime() , 1);
		// 66 = average driving speed
		case 66:
			return Value.printDecimal(voaData.getAverageDrivingSpeed(), 1);
		// 67 = average rpm
		case 67:
			// Revolutions per minute: 60 * revolutions / engine time. 90,000 over 3600 gives 1500.
			// With no engine time the cell shows 0.0.
			return (voaData.getRelEngineTime() != 0) ? Value.printDecimal(
				60.0 * voaData.getEngineRev() / voaData.getRelEngineTime(), 0)
				: Value.printDecimal(0.0, 1);
		// 68 = revolutions profile 550 - 950
		case 68:
			return (VOAReport.getRevolutionsProfile(voaData, 550, 950));
		// 69 = revolutions profile 951 - 1050
		case 69:
			return (VOAReport.getRevolutionsProfile(voaData, 951, 1050));
		// 70 = revolutions profile 1051 - 1500
		case 70:
			return (VOAReport.getRevolutionsProfile(voaData, 1051, 1500));
		// 71 = revolutions profile 1501 - 1750
		case 71:
			return (VOAReport.getRevolutionsProfile(voaData, 1501, 1750));
		// 72 = revolutions profile 1501 - 10000
		case 72:
			// This band starts at 1501 like column 71 but reaches up to 10000.
			return VOAReport.getRevolutionsProfile(voaData, 1501, 10000);
		// 73 = good operation
		case 73:
			return Value.printDecimal(voaData.getEfficiencyGood(), 1);
		// 74 = acceptable operation
		case 74:
			// A missing acceptable share is shown as "-", not as an empty cell.
			if (!(voaData.getEfficiencyAccept() == null) ) {
				return Value.printDecimal(voaData.getEfficiencyAccept().doubleValue(),
					1);
			} else {
				return "-";
			}
		// 75 = poor operation
		case 75:
			if (!(	voaData.getEfficiencyPoor() == null) ) {
				return Value.printDecimal(voaData.getEfficiencyPoor().doubleValue(),
					1);
			} else {
				return "-";
			}
		// 76 = bad operation
		case 76:
			return Value.printDecimal(voaData.getEfficiencyBad(), 1);
		// 77 = relevant tank filling
		case 77:
			return Value.printDecimal(voaData.getRelFuel(), 1);
		// 78 = kilometers per liter (total)
		case 78:
			// Km per liter over all fuel: relevant distance divided by the sum of the CC, drive,
			// idle and PTO fuel.
			return Value.printDecimal(voaData.getRelMileage() / 
				(voaData.getFiosCC()+voaData.getFiosDrive()+
				voaData.getFiosIdle()+voaData.getFiosPTO()), 1);
		// 79 = fuel consumption while driving
		case 79:
			return Value.printDecimal(voaData.getFiosCC()+
				voaData.getFiosDrive(), 1);
		// 80 = consumption while driving per 100 km
		case 80:
			// Driving consumption per 100 km is fuel over distance for drive + CC. 60 l over 200
			// km gives 30.0, and values over 200 show "?".
			v = 100.0 * (voaData.getFiosDrive()+ voaData.getFiosCC()) /
				( voaData.getDiosDrive()+voaData.getDiosCC());
			return (v>200) ? "?" : Value.printDecimal(v, 1);
		// 81 = portion of fuel consumed while driving [%]
		case 81:
			// Driving fuel as a percent of all four fuel buckets.
			v = 100.0 * (voaData.getFiosDrive()+ voaData.getFiosCC()) /
			(voaData.getFiosCC()+voaData.getFiosDrive()+
			voaData.getFiosIdle()+voaData.getFiosPTO());
			return Value.printDecimal(v, 1);
		// 82 = fuel consumption while idle
		case 82:
			return Value.printDecimal(voaData.getFiosIdle(), 1);
		// 83 = average idle consumption
		case 83:
			return Value.printDecimal(voaData.getAverageIdleConsumption(), 1);
		// 84 = portion of idle in standing consumption [%]
		case 84:
			// Columns 84 and 88 split standing fuel (idle + PTO) and together make 100.
			return Value.printDecimal(100.0 * voaData.getFiosIdle() /
				(voaData.getFiosIdle()+voaData.getFiosPTO()), 1);
		// 85 = portion of idle time in engine time [%]
		case 85:
			return Value.printDecimal(100.0 * voaData.getTiosIdle() /
				voaData.getRelEngineTime(), 1);
		// 86 = portion of PTO time in engine time [%]
		case 86:
			return Value.printDecimal(100.0 * voaData.getTiosPTO() /
				voaData.getRelEngineTime(), 1);
		// 87 = fuel consumption while PTO
		case 87:
			return Value.printDecimal(voaData.getFiosPTO(), 1);
		// 88 = portion of PTO in standing consumption [%]
		case 88:
			return Value.printDecimal(100.0 * voaData.getFiosPTO() /
				(voaData.getFiosIdle()+voaData.getFiosPTO()), 1);
		// 89 = time driven with CC
		case 89:
			return TimeValue.printTime(voaData.getTiosCC(), false, true, true);
		// 90 = time driven without CC
		case 90:
			return TimeValue.printTime(voaData.getTiosDrive(), false, true, true);
		// 91 = distance with CC relative to distance without CC [%]
		case 91:
			// Ratio of CC distance to non-CC distance, not a share of the total, so it can exceed
			// 100.
			return Value.printDecimal(100.0 * voaData.getDiosCC() /
				voaData.getDiosDrive(), 1);
		// 92 = fuel consumption with CC
		case 92:
			return Value.printDecimal(voaData.getFiosCC(), 1);
		// 93 = fuel consumption with CC[%]
		case 93:
			// Columns 93 and 95 split driving fuel between CC and non-CC and together make 100.
			return Value.printDecimal(100.0 * voaData.getFiosCC() / 
				(voaData.getFiosCC()+voaData.getFiosDrive()), 1);
		// 94 = fuel consumption without CC
		case 94:
			return Value.printDecimal(voaData.getFiosDrive(), 1);
		// 95 = fuel consumption without CC[%]
		case 95:
			return Value.printDecimal(100.0 * voaData.getFiosDrive() /
				(voaData.getFiosCC()+voaData.getFiosDrive()), 1);
		// 96 = number of drive-offs
		case 96:
			return Value.printDecimal(voaData.getAnzahlAnfahrten(), 0);
		// 97 = mean distance per drive-off
		case 97:
			return Value.printDecimal(voaData.getRelMileage() / voaData.getAnzahlAnfahrten(), 1);
		// 98 = engine oil temperature
		case 98:
			try{
				// Null temperature shows "?" and exactly 0.0 shows "-". Any throwable is printed
				// and the cell left empty, so one record cannot stop the table from painting.
				if (voaData.getMaxOilTemp() == null)
					return "?";
				else if (voaData.getMaxOilTemp().doubleValue() == 0.0)
					return "-";
				else
					return Value.printDecimal(voaData.getMaxOilTemp().doubleValue(), 1);
			} catch (Throwable t){
				t.printStackTrace();
				return null;
			}
		// 99 = clutch switch
		case 99:
			return Value.printDecimal(voaData.getClutchSwitch(), 0);
		// 100 = clutch switch per km
		case 100:
			// Clutch operations per km, to two decimals.
			return Value.printDecimal(voaData.getClutchSwitch()/voaData.getRelMileage(), 2);
		// 101 = engine revolutions/km
		case 101:
			return Value.printDecimal(voaData.getEngineRev()/voaData.getRelMileage(), 0);
		// 102 = portion of driving time in engine time [%]
		case 102:
			// Columns 102 to 105 divide by VehicleUtilization's total engine time, not by the
			// record's relevant engine time used in columns 85 and 86.
			return Value.printDecimal(100.0*voaData.getTotalDrivingTime()/
						util.getTotalEngineTime(), 1);
		// 103 = portion of standing time in engine time [%]
		case 103:
			return Value.printDecimal(100.0*(voaData.getTiosIdle()+
						voaData.getTiosPTO())/util.getTotalEngineTime(), 1);
		// 104 = portion of idle time in engine time [%]
		case 104:
			return Value.printDecimal(100.0*(voaData.getTiosIdle())/
						util.getTotalEngineTime(), 1);
		// 105 = portion of PTO time in engine time [%]
		case 105:
			return Value.printDecimal(100.0*(voaData.getTiosPTO())/
						util.getTotalEngineTime(), 1);
		// 106 = 1st Fraction
		case 106:
			// Fraction columns carry the same four-item wrapper as column 25. The text is worked
			// out at each toString call. The n-th fraction reads row n-1 of the bounds table as
			// [low, high]. With no bounds table it shows 0.0.
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(), 
					voaData.getWeightLine(), voaData.getRevolutionsFractions(),
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[0][0],
							 rf[0][1]);
						return Value.printDecimal(perc, 1);
					}
			};

		// 107 = 2nd Fraction
		case 107:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(), 
					voaData.getWeightLine(), voaData.getRevolutionsFractions(), 
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[1][0],
							 rf[1][1]);
						return Value.printDecimal(perc, 1);
					}
			};

		// 108 = 3rd Fraction
		case 108:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(),
					voaData.getWeightLine(), voaData.getRevolutionsFractions(), 
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[2][0],
							 rf[2][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 109 = 4th Fraction
		case 109:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(),
							voaData.getWeightLine(), voaData.getRevolutionsFractions(), 
							voaData.getRevolutionsPercentages() }) {
							public String toString() {
								int rf[][] = voaData.getRevolutionsFractions();
								double perc = 0;
								if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[3][0],
								rf[3][1]);
							return Value.printDecimal(perc, 1);
						}
			};
		// 110 = 5th Fraction
		case 110:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(),
						voaData.getWeightLine(), voaData.getRevolutionsFractions(), 
						voaData.getRevolutionsPercentages() }) {
						public String toString() {
							int rf[][] = voaData.getRevolutionsFractions();
							double perc = 0;
							if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[4][0],
								rf[4][1]);
							return Value.printDecimal(perc, 1);
						}
			};
		// 111 = idle time
		case 111:
			return TimeValue.printTime(voaData.getTiosIdle(), false, true, true);
		// 112 = standing fuel consumption (idle + PTO)
		case 112:
			return Value.printDecimal(voaData.getFiosIdle() +
				voaData.getFiosPTO(), 1);
		// 113 = average standing consumption
		case 113:
			return Value.printDecimal(voaData.getAverageStandingConsumption(), 1);
		// 114 = portion of standing consumption in total consumption [%]
		case 114:
			return Value.printDecimal(100.0 * (voaData.getFiosIdle()+
				voaData.getFiosPTO()) / voaData.getTotalConsumption(), 1);
		// 115 = relevant distance
		case 115:
			return Value.printDecimal(voaData.getRelMileage(), 1);
		// 116 = CO2 emission (efficiency ratio * 2.64 * 10)
		case 116:
			Double dv1 = null;
			if (voaData.getAverageOperatingConsumption() <= 200 &&
				voaData.isZGGAvailable()) {
				dv1 = new Double(voaData.getAverageOperatingConsumption() /
				voaData.getZGG());
			}
			// CO2 is consumption per ZGG times 26.4. 30 / 40 = 0.75 gives 19.8. Consumption over
			// 200 or no ZGG leaves the cell empty.
			dv1 = (dv1!=null) ? (dv1.doubleValue()*2.64*10) : null;
			return (dv1!=null) ? Value.printDecimal( dv1.doubleValue(), 1) : null;
		// 117 = retarder and intarder distance relative
		case 117:
			Double dv = voaData.isNewBrakeDistAvailable() ?
				(voaData.getIntarderDist()+voaData.getRetarderDist()) : null;
			// Rating:
			vClass = VOAReport.getBrakeUsageClass(voaData);

			// Element 1 is null, not "?", when brake data is missing. The class still comes from
			// brake usage.
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] {null,
				(dv!=null) ? Value.printDecimal((100.0*dv.doubleValue()/voaData.getRelMileage()), 1) 
				: null, vClass}) {  
				public String toString() {
					Object[] v = (Object[])getValue();
					return (String)v[1];
				}					
			};
		// 118 = upper limit acceptable
		case 118:
			// Columns 118, 119, 140 and 141 show "-" when the limit is null.
			return (!(voaData.getEfficiencyAcceptHigh() == null) ) ?
				Value.printDecimal(voaData.getEfficiencyAcceptHigh().doubleValue(),
				1) : "-";
		// 119 = lower limit acceptable
		case 119:
			return (!(voaData.getEfficiencyAcceptLow() == null) ) ?
				Value.printDecimal(voaData.getEfficiencyAcceptLow().doubleValue(),
				1) : "-";
		// 120 = 1st Fraction
		case 120:
			// Columns 120 to 124 give the same values as 106 to 110.
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(),
					voaData.getWeightLine(), voaData.getRevolutionsFractions(),
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[0][0],
							 rf[0][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 121 = 2nd Fraction
		case 121:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(), 
					voaData.getWeightLine(), voaData.getRevolutionsFractions(),
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[1][0],
							 rf[1][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 122 = 3rd Fraction
		case 122:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(),
					voaData.getWeightLine(), voaData.getRevolutionsFractions(),
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[2][0],
							 rf[2][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 123 = 4th Fraction
		case 123:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(), 
					voaData.getWeightLine(), voaData.getRevolutionsFractions(),
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[3][0],
							 rf[3][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 124 = 5th Fraction
		case 124:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(), 
					voaData.getWeightLine(), voaData.getRevolutionsFractions(),
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[4][0],
							 rf[4][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 125 = 6th Fraction
		case 125:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(),
					voaData.getWeightLine(), voaData.getRevolutionsFractions(),
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[5][0],
							 rf[5][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 126 = 7th Fraction
		case 126:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(),
					voaData.getWeightLine(), voaData.getRevolutionsFractions(), 
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[6][0],
							 rf[6][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 127 = 8th Fraction
		case 127:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(),
					voaData.getWeightLine(), voaData.getRevolutionsFractions(), 
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[7][0],
							 rf[7][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 128 = 9th Fraction
		case 128:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(), 
					voaData.getWeightLine(), voaData.getRevolutionsFractions(),
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[8][0],
							 rf[8][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 129 = 10th Fraction
		case 129:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(), 
					voaData.getWeightLine(), voaData.getRevolutionsFractions(),
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[9][0],
							 rf[9][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 130 = 11th Fraction
		case 130:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(),
					voaData.getWeightLine(), voaData.getRevolutionsFractions(), 
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[10][0],
							 rf[10][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 131 = 12th Fraction
		case 131:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(),
					voaData.getWeightLine(), voaData.getRevolutionsFractions(), 
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[11][0],
							 rf[11][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 132 = 13th Fraction
		case 132:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(),
					voaData.getWeightLine(), voaData.getRevolutionsFractions(), 
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[12][0],
							 rf[12][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 133 = 14th Fraction
		case 133:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(),
					voaData.getWeightLine(), voaData.getRevolutionsFractions(), 
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[13][0],
							 rf[13][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 134 = 15th Fraction
		case 134:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(),
					voaData.getWeightLine(), voaData.getRevolutionsFractions(),
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[14][0],
							 rf[14][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 135 = 16th Fraction
		case 135:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(),
					voaData.getWeightLine(), voaData.getRevolutionsFractions(),
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[15][0],
							 rf[15][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 136 = 17th Fraction
		case 136:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(),
					voaData.getWeightLine(), voaData.getRevolutionsFractions(), 
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[16][0],
							 rf[16][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 137 = 18th Fraction
		case 137:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(), 
					voaData.getWeightLine(), voaData.getRevolutionsFractions(),
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[17][0],
							 rf[17][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 138 = 19th Fraction
		case 138:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(),
					voaData.getWeightLine(), voaData.getRevolutionsFractions(), 
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[18][0],
							 rf[18][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 139 = 20th Fraction
		case 139:
			// Requires at least 20 bound rows, like every fraction column up to this one.
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] {	voaData.getVehicleDenotation(),
					voaData.getWeightLine(), voaData.getRevolutionsFractions(), 
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) perc = voaData.getRevolutionsPercentage(rf[19][0],
							 rf[19][1]);
						return Value.printDecimal(perc, 1);
					}
			};
		// 140 = upper limit poor
		case 140:
			return (!(voaData.getEfficiencyPoorHigh() == null) ) ?
				Value.printDecimal(voaData.getEfficiencyPoorHigh().doubleValue(),
				1) : "-";
		// 141 = lower limit poor
		case 141:
			return (!(voaData.getEfficiencyPoorLow() == null) ) ?
				Value.printDecimal(voaData.getEfficiencyPoorLow().doubleValue(),
				1) : "-";
		// 142 = sum of 2nd to 8th Fraction
		case 142:
			return new AbstractListbasedTableModel.ValueWrapper(new Object[] { voaData.getVehicleDenotation(), 
					voaData.getWeightLine(), voaData.getRevolutionsFractions(), 
					voaData.getRevolutionsPercentages() }) {
					public String toString() {
						// Adds fraction rows 1 to 7, which are the 2nd to 8th fractions. Without
						// bounds this shows 0.0, while columns 143 and 149 leave the cell empty.
						int rf[][] = voaData.getRevolutionsFractions();
						double perc = 0;
						if (rf!=null) {
						perc =	VOAReport.percentageOrZero(voaData.getRevolutionsPercentage(rf[1][0], rf[1][1])) + 
								 VOAReport.percentageOrZero(voaData.getRevolutionsPercentage(rf[2][0], rf[2][1])) + 
								 VOAReport.percentageOrZero(voaData.getRevolutionsPercentage(rf[3][0], rf[3][1])) + 
								 VOAReport.percentageOrZero(voaData.getRevolutionsPercentage(rf[4][0], rf[4][1])) + 
								 VOAReport.percentageOrZero(voaData.getRevolutionsPercentage(rf[5][0], rf[5][1])) + 
								 VOAReport.percentageOrZero(voaData.getRevolutionsPercentage(rf[6][0], rf[6][1])) + 
								 VOAReport.percentageOrZero(voaData.getRevolutionsPercentage(rf[7][0], rf[7][1]));
						}
						return Value.printDecimal(perc, 1);
					}
			};
		// fuel consumption rpm profile
		case 143: // fuel consumption rpm profile value
		case 149: // rpm profile rating
			// Same sum as column 142. This reuses dbi, which was declared in case 23.
			int[][] rf = voaData.getRevolutionsFractions();
			dbi = null;
			// A null bounds table, or a null part of the sum, throws NullPointerException here. It
			// is logged at debug level, dbi stays null, and the cell is empty.
			try {
				dbi =	voaData.getRevolutionsPercentage(rf[1][0], rf[1][1]) + 
							voaData.getRevolutionsPercentage(rf[2][0], rf[2][1]) + 
							voaData.getRevolutionsPercentage(rf[3][0], rf[3][1]) + 
							voaData.getRevolutionsPercentage(rf[4][0], rf[4][1]) + 
							voaData.getRevolutionsPercentage(rf[5][0], rf[5][1]) + 
							voaData.getRevolutionsPercentage(rf[6][0], rf[6][1]) + 
							voaData.getRevolutionsPercentage(rf[7][0], rf[7][1]);
			} catch (NullPointerException e) {
				Logger.getLogger( VOABasicTableModel.class ).debug("VOABasicTableModel col 143/149: "+e);
			}
			
			if (!(dbi != null) ) {
				return null;	
			} else {
				vClass = VOAReport.getRevolutionsProfileClass(voaData);

				if (col == 143) {
					return new AbstractListbasedTableModel.ValueWrapper(new Object[] {dbi, Value.printDecimal(dbi.doubleValue(), 1), 
						vClass}) {  
						public String toString() {
							Object[] v = (Object[])getValue();
							return (String)v[1];
						}					
					};
				} else { // Rating: format = [value, string repr., rating string] 
					return new AbstractListbasedTableModel.ValueWrapper(new Object[] {dbi, Value.printDecimal(dbi.doubleValue(), 1),
						vClass}) {  
						public String toString() {
							return getRating((Object[])getValue());
						}					
					};			
				}
			}
		}
		// Any column index not handled above gives an empty cell.
		return null;
	}

	/**
	 * Row key is the vehicle text followed by the driver, with no separator. A null part appears
	 * as "null" in the key.
	 */
	public String getRowKey(int row) {
		return (String)getValue(row, 0)+
				getValue(row, 1);
	}

	/**
	 * Rating text is "value (CLASS)", with the class in upper case, for example "12.3 (B)". A null
	 * class leaves just the value. An array of exactly two elements gives element 1 in upper case,
	 * and null or shorter gives "".
	 */
	private static String getRating(Object[] v) {
		if (v!=null && v.length>=3) {
			return ((v[1].toString()!=null) ? v[1].toString() : "?") +
				((v[2]!=null) ? " ("+v[2].toString().toUpperCase()+")" : "");
		} else {
			return (v!=null && v.length>=2) ? 
				v[1].toString().toUpperCase() : "";
		}
	}

}
