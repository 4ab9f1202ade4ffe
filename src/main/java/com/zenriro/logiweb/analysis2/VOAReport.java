/*
 * Turns one FEAData record into the display strings that a Velocity report template prints. Almost
 * every helper is static and reads one value or ratio from the record. It formats that value with
 * Value.printDecimal and often falls back to "" when the record marks the value as unavailable, or
 * to "?" when the value is above 200 or prints longer than nine characters. Index values are
 * rounded and passed through factor2Class to get a letter from a to g. The instance state (period,
 * language and style URL) feeds the driver label, the requested-period line and the Velocity
 * context, and subclasses supply the report name, orientation, vehicle/driver line and evaluation
 * period.
 */
package com.zenriro.logiweb.analysis2;

import com.zenriro.common.chart.Value;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis.AuxVehicleData;
import com.zenriro.logiweb.analysis.FEAData;
import com.zenriro.logiweb.export.VelocityReport;

import java.util.Date;

import org.apache.velocity.VelocityContext;

abstract public class VOAReport extends VelocityReport {
  
  /**
   * getContext uses this whenever styleURL is unset or has been set back to null.
   */
  private static final String DEFAULT_STYLE_URL = "http://www.fleetreports.example/style";
  /**
   * In this class these dates are read only by getRequestedPeriod; they are protected so that
   * subclasses can use them too.
   */
  protected Date from, to;
  private String styleURL;
  /**
   * Passed to every Translator and DateUtilities call, so the whole report follows this one
   * language.
   */
  protected String language;

  public VOAReport(String templateName, Date from, Date to, String language) {
    super(templateName);
    
    this.from  = from;
    this.to    = to;
    this.language = language;
  }
  
  @Override
  public String getPrefix() {
	  return "VOA";
  }
  
  public static String getVehicleDenotation(FEAData voa) {
    return voa.getVehicleDenotation();    
  }

  /**
   * Expects a non-null driver string. A driver equal to the generic translated UNKNOWN text is
   * swapped for the report's own "voaReport.unknown" label. Both texts use getHTML, so the
   * comparison happens in the same HTML-encoded form.
   */
  public String getDriverDenotation(FEAData voa) {
    String driverDenotation = voa.getDriver();
    
    if (driverDenotation.equals(Translator.getHTML("UNKNOWN", language)))
        driverDenotation = Translator.getHTML("voaReport.unknown", language);
    return driverDenotation;
  }
 
  /**
   * A null auxData and a null chassis value both give "", so the template never has to test for
   * null.
   */
  public static String getVin(AuxVehicleData auxData) {
	  String vin = auxData != null ? auxData.getChassisVal() : null; 
	  return vin == null ? "" : vin;
  }

  public static String getProfileDenotation(FEAData voa) {
	String profileDenotation = voa.getProfileDenotation();
    return profileDenotation == null ? "" : profileDenotation;
  }
  
  public static String getMileage(FEAData voa) {
    return Value.printDecimal(voa.getRelMileage(), 0);
  }
  
  public static String getSpeed(FEAData voa) {
    return Value.printDecimal(voa.getAverageDrivingSpeed(), 0);
  }
  
  public static String getCO2(FEAData voa) {
    Double v = voa.getCO2();
    return v != null ? Value.printDecimal(v, 1) : "";
  }
  
  /**
   * @param voa
   * @return max 9 chars or "?"
   */
  public static String getConsumption(FEAData voa) {
    // Two separate guards apply. Any value above 200 becomes "?" before it is formatted, and a
    // formatted value longer than MAX_NUMBER_PRINT_LEN also becomes "?".
    double c = voa.getAverageOperatingConsumption();
    if (c > 200) return "?";
    String s = Value.printDecimal(c, 1); 
    return s.length() <= MAX_NUMBER_PRINT_LEN ? s : "?";
  }

  
  public static String getConsumptionClass(FEAData voa) {
    // The index is rounded to the nearest int before it is classified. For example, 8.5 rounds to
    // 9 and gives "b".
    return factor2Class((int)Math.round(new Double(voa.getVerbrauchsindex()).doubleValue()));
  }
  
  /**
   * @param voa
   * @return the consumption or "?" if it is above 200
   */
  public static String getDrivingConsumption(FEAData voa) {
    // Unlike getConsumption, this has only the 200 guard and no check on the printed length.
    double c = voa.getAverageDrivingConsumption();
    if (c > 200) return "?";
    return Value.printDecimal(c, 1);
  }
  
  public static String getIdleConsumption(FEAData voa) {
    return Value.printDecimal(voa.getAverageIdleConsumption(), 1);
  }
  
  public static String getPtoConsumption(FEAData voa) {
    return Value.printDecimal(voa.getAveragePtoConsumption(), 1);
  }
  
  public static String getMileageProLiter(FEAData voa) {      
    // Distance per unit of fuel: a relative mileage of 300 with a relative fuel of 100 gives 3.0.
    return Value.printDecimal(voa.getRelMileage() / voa.getRelFuel(), 1);
  }
  
  /**
   * @param voa
   * @return max 9 chars or "?"
   */
  public static String getIdleMode(FEAData voa) {
    // The share of engine time spent idle, as a percentage. For example, 30 idle out of 120 engine
    // time gives 25.0.
    double v = 100 * voa.getTiosIdle() / voa.getRelEngineTime();
    String s = Value.printDecimal(v, 1); 
    return s.length() <= MAX_NUMBER_PRINT_LEN ? s : "?";
  }
  
  public static String getIdleModePto(FEAData voa) {
    // Same ratio as getIdleMode but with PTO time, and without the length guard.
    double v = 100 * voa.getTiosPTO() / voa.getRelEngineTime();
    return Value.printDecimal(v, 1);
  }
  
  public static String getIdleModeClass(FEAData voa) {
    return factor2Class((int)Math.round(new Double(voa.getStandFahrzeitIndex()).doubleValue()));
  }

	/**
	 * Returns the speed percentage between minSpeed and maxSpeed, "" if not available,
	 * or "?" if the printed value is too long
	 * @param voa
	 * @param minSpeed
	 * @param maxSpeed
	 */
	public static String getSpeedProfile(FEAData voa, int minSpeed, int maxSpeed) {
		// A null percentage means there is no data for this speed band, which prints as "".
		Double v = voa.getSpeedPercentage(minSpeed, maxSpeed);
		if (v == null) {
			return "";
		}
	    String s = Value.printDecimal(v, 1); 
	    return s.length() <= MAX_NUMBER_PRINT_LEN ? s : "?";
	 }

	public static String getSpeedProfileClass(FEAData voa) {
		// Shares getOverspeedindex with getOverSpeedProfileClass, so both class methods always
		// return the same letter.
		return getClassificationByFactor(voa.getOverspeedindex());
	}

	public static String getClassificationByFactor(double vDouble) {
      // Math.round rounds halves upward, so 4.5 gives 5 ("e") while 4.4 gives 4 ("f"). Values that
      // round to 0–2 or to 12 and above fall to "g".
      return factor2Class((int)Math.round(new Double(vDouble).doubleValue()));
	}
	
	public static String getOverSpeedProfile(FEAData voa) {
	
		Double v = voa.getOverspeedAnteil();
		// Unlike most helpers here, a missing value yields null rather than "", and a present
		// value gets a trailing "%".
		return v != null ? Value.printDecimal(v.doubleValue(), 1) + "%" : null;
	}
    
	public static String getOverSpeedProfileClass(FEAData voa) {
		return getSpeedProfileClass(voa);
	}
	
    public static String getKickdownClass(FEAData voa) {
        return getClassificationByFactor(voa.getKickdownindex());
    }
	
    /**
     * Trailing operation, trailing distance as absolute value
	 *
	 * @param voa
	 */
	public static String getTrailingMileage(FEAData voa) {
		// All three trailing helpers are gated on the same availability flag and give "" without
		// it.
		if (voa.isSchubbetriebDistAvailable()) {
			return Value.printDecimal(voa.getSchubbetriebDist(), 0);
		}
		return "";
	}

	/**
	 * Trailing operation, percentage of the total mileage
	 *
	 * @param voa
	 */
	public static String getTrailingPercentage(FEAData voa) {
		if (voa.isSchubbetriebDistAvailable()) {
            // A trailing distance of 50 out of a relative mileage of 400 gives 12.5.
            String s = Value.printDecimal(100 * voa.getSchubbetriebDist() / voa.getRelMileage(), 1);
            return s.length() <= MAX_NUMBER_PRINT_LEN ? s : "?";
		}
		return "";
	}

	public static String getTrailingModeClass(FEAData voa) {
		if (voa.isSchubbetriebDistAvailable()) {
	          return getClassificationByFactor(voa.getSchubindex());
		}
		return "";
	}
	
	/**
	 * @param voa
	 * @param minRev in rev / min
	 * @param maxRev in rev / min
	 */
	public static String getRevolutionsProfile(FEAData voa, int minRev, int maxRev) {
		// Convenience overload that fixes the output at one decimal.
		return getRevolutionsProfile(voa, minRev, maxRev, 1);
	}

	/**
	 * @param voa
	 * @param minRev in rev / min
	 * @param maxRev in rev / min
	 * @param decDigits number of decimals
	 */
	public static String getRevolutionsProfile(FEAData voa, int minRev, int maxRev, int decDigits) {
		Double v = voa.getRevolutionsPercentage(minRev, maxRev);
		return v != null ? Value.printDecimal(v.doubleValue(), decDigits) : "";
	}

	public static String getRevolutionsRatingProfile(FEAData voa) {
		Double v = voa.getRevolutionsRatingPercentage();
		return v != null ? Value.printDecimal(v.doubleValue(), 1) : "";
	}
	
	public static String getRevolutionsProfileClass(FEAData voa) {
		return getClassificationByFactor(voa.getDrehzahlindex());
	}

	/**
	 * @param voa
	 * @return sum of percentages for classes 1 to 7
	 */
	public static String getStaticOD(FEAData voa) {
        // When getRevolutionsFractions is null, the sum stays 0 and prints as zero instead of "".
        double percentage = 0;
		int[][] revFractions = voa.getRevolutionsFractions();
		if (revFractions != null) {
			// Row 0 is left out of the sum. The table needs at least eight rows of two bounds
			// each, and a missing percentage counts as zero.
			percentage = percentageOrZero(voa.getRevolutionsPercentage(revFractions[1][0], revFractions[1][1])) + 
			percentageOrZero(voa.getRevolutionsPercentage(revFractions[2][0], revFractions[2][1])) + 
			percentageOrZero(voa.getRevolutionsPercentage(revFractions[3][0], revFractions[3][1])) + 
			percentageOrZero(voa.getRevolutionsPercentage(revFractions[4][0], revFractions[4][1])) + 
			percentageOrZero(voa.getRevolutionsPercentage(revFractions[5][0], revFractions[5][1])) + 
			percentageOrZero(voa.getRevolutionsPercentage(revFractions[6][0], revFractions[6][1])) + 
			percentageOrZero(voa.getRevolutionsPercentage(revFractions[7][0], revFractions[7][1]));
		}
		String s = Value.printDecimal(percentage, 1); 
	    return s.length() <= MAX_NUMBER_PRINT_LEN ? s : "?";
	}

	public static double percentageOrZero(Double v) {
		// Lets getStaticOD add up bands that may be absent without testing each one for null.
		return v != null ? v.doubleValue() : 0;
	}

	public static String getEfficiencyGood(FEAData voa) {
		Double v = voa.getEfficiencyGood();
		return v != null ? Value.printDecimal(v.doubleValue(), 1) : "";
	}

	public static String getEfficiencyAccept(FEAData voa) {
		Double v = voa.getEfficiencyAccept();
		return v != null ? Value.printDecimal(v.doubleValue(), 1) : "";
	}

	public static String getEfficiencyPoor(FEAData voa) {
		Double v = voa.getEfficiencyPoor();
		return v != null ? Value.printDecimal(v.doubleValue(), 1) : "";
	}

	public static String getEfficiencyBad(FEAData voa) {
		Double v = voa.getEfficiencyBad();
		return v != null ? Value.printDecimal(v.doubleValue(), 1) : "";
	}

	public static String getEfficiencyAcceptHigh(FEAData voa) {
		Double v = voa.getEfficiencyAcceptHigh();
		return v != null ? Value.printDecimal(v.doubleValue(), 1) : "";
	}

	public static String getEfficiencyAcceptLow(FEAData voa) {
		Double v = voa.getEfficiencyAcceptLow();
		return v != null ? Value.printDecimal(v.doubleValue(), 1) : "";
	}

	public static String getEfficiencyPoorHigh(FEAData voa) {
		Double v = voa.getEfficiencyPoorHigh();
		return v != null ? Value.printDecimal(v.doubleValue(), 1) : "";
	}

	public static String getEfficiencyPoorLow(FEAData voa) {
		Double v = voa.getEfficiencyPoorLow();
		return v != null ? Value.printDecimal(v.doubleValue(), 1) : "";
	}
	
	public static String getEfficiencyClass(FEAData voa) {
		return getClassificationByFactor(voa.getWirtschaftlichkeitsindex());
	}
    
	public static String getOverallEfficiencyClass(FEAData voa) {
        // Converts the older six-step classification to the ten-step factor scale first, so that
        // the result uses the same letters as the other classes.
        return factor2Class(mapVoa1ToVoa2EfficiencyFactor(voa.getWFClassification()));
	}
	  
	public static String getCCPercentage(FEAData voa) {
		// Total distance with and without cruise control. For example, with 300 on CC and 700
		// without, the share is 100·300/1000 = 30.0.
		double v = voa.getDiosCC() + voa.getDiosDrive();
		String s = Value.printDecimal(100 * voa.getDiosCC() / v, 1); 
	    return s.length() <= MAX_NUMBER_PRINT_LEN ? s : "?";
	}

	public static String getConsumptionWithoutCC(FEAData voa) {
		// Consumption per 100 distance units. Fuel of 70 over a distance of 700 gives 10.0, and
		// results above 200 print as "?".
		double val = 100 * voa.getFiosDrive() / voa.getDiosDrive();
		return val > 200 ? "?" : Value.printDecimal(val, 1); 
	}
	
	public static String getConsumptionWithCC(FEAData voa) {
		double val = 100 * voa.getFiosCC() / voa.getDiosCC();
		return val > 200 ? "?" : Value.printDecimal(val, 1); 
	}

	public static String getMileageWithoutCC(FEAData voa) {
		return Value.printDecimal(voa.getDiosDrive(), 0);
	}

	public static String getMileageWithCC(FEAData voa) {
		return Value.printDecimal(voa.getDiosCC(), 0);
	}

	public static String getCCClass(FEAData voa) {
		return getClassificationByFactor(voa.getTempomatindex());
	}

	/**
	 * Returns the gas pedal percentage between minPos and maxPos, "" if not available,
	 * or "?" if the printed value is too long
	 * @param voa
	 * @param minPos
	 * @param maxPos
	 */
	public static String getGasPedalProfile(FEAData voa, int minPos, int maxPos) {
		Double v = voa.getGasPedalPercentage(minPos, maxPos);
		if (v != null) {
		    String s = Value.printDecimal(v, 1); 
		    return s.length() <= MAX_NUMBER_PRINT_LEN ? s : "?";
		}
		return "";
	 }

	public static String getGasPedalClass(FEAData voa) {
		return factor2Class((int)Math.round(new Double(voa.getGasPedalindex()).doubleValue()));
	}

	public static String getBrakeDistance(FEAData voa) {
		// Every brake helper below is gated on isNewBrakeDistAvailable and returns "" when it is
		// false. Wrapping the value in a Double lets one null test serve both cases.
		Double v = voa.isNewBrakeDistAvailable() ? Double.valueOf(voa.getTotalBrakeDist()) : null;
		return v != null ? Value.printDecimal(v.doubleValue(), 0) : "";
	}
	
	public static String getBrakeDistancePercentage(FEAData voa) {
		Double v = voa.isNewBrakeDistAvailable() ? Double.valueOf(voa.getTotalBrakeDist()) : null;
		if (v != null) {
			// Unlike the per-brake shares, which divide by the total brake distance, this share is
			// relative to the relative mileage.
			String s = Value.printDecimal(100 * v / voa.getRelMileage(), 1);
		    return s.length() <= MAX_NUMBER_PRINT_LEN ? s : "?";
		}
		return "";
	}

	public static String getBrakeDistanceClass(FEAData voa) {
		Double v = voa.isNewBrakeDistAvailable() ? Double.valueOf(voa.getGesamtbremswegindex()) : null;
		return v != null ? factor2Class((int)Math.round(v.doubleValue())) : "";
	}

	public static String getEngineBrakePercentage(FEAData voa) {
		Double v = voa.isNewBrakeDistAvailable() ? Double.valueOf(voa.getEnginebrakeDist()) : null;
		// The engine, retarder and wheel shares each divide by getTotalBrakeDist.
		return v != null ? Value.printDecimal(100 * v.doubleValue() / voa.getTotalBrakeDist(), 1) : "";
	}
	
	public static String getEngineBrakeDistance(FEAData voa) {
		return voa.isNewBrakeDistAvailable() ? Value.printDecimal(voa.getEnginebrakeDist(), 0) : "";
	}
	
	public static String getRetarderBrakePercentage(FEAData voa) {
		Double v = voa.isNewBrakeDistAvailable() ? Double.valueOf(voa.getRetarderDist()) : null;
		return v != null ? Value.printDecimal(100 * v.doubleValue() / voa.getTotalBrakeDist(), 1) : "";
	}
	
	public static String getRetarderBrakeDistance(FEAData voa) {
		return voa.isNewBrakeDistAvailable() ? Value.printDecimal(voa.getRetarderDist(), 0) : "";
	}
	
	public static String getWheelBrakePercentage(FEAData voa) {
		Double v = voa.isNewBrakeDistAvailable() ? Double.valueOf(voa.getWheelbrakeDist()) : null;
		return v != null ? Value.printDecimal(100 * v.doubleValue() / voa.getTotalBrakeDist(), 1) : "";
	}
	
	public static String getWheelBrakeDistance(FEAData voa) {
		return voa.isNewBrakeDistAvailable() ? Value.printDecimal(voa.getWheelbrakeDist(), 0) : "";
	}
	
	public static String getWearlessBrakePercentage(FEAData voa) {
		// Engine brake plus retarder distance. For example, 20 + 30 out of a total of 100 gives
		// 50.0, and only this share has the length guard.
		Double v = voa.isNewBrakeDistAvailable() ? Double.valueOf(voa.getEnginebrakeDist() + voa.getRetarderDist()) : null;
		if (v != null) {
			String s = Value.printDecimal(100 * v.doubleValue() / voa.getTotalBrakeDist(), 1);
		    return s.length() <= MAX_NUMBER_PRINT_LEN ? s : "?";
		}
		return "";
	}
	
	public static String getWearlessBrakeDistance(FEAData voa) {
		return voa.isNewBrakeDistAvailable() ? Value.printDecimal(voa.getEnginebrakeDist() + voa.getRetarderDist(), 0) : "";
	}
	
	public static String getBrakeUsageClass(FEAData voa) {
		Double v = voa.isNewBrakeDistAvailable() ? Double.valueOf(voa.getBremsindex()) : null;
		return v != null ? factor2Class((int)Math.round(v.doubleValue())) : "";
	}

	public static String getEngineRevolutionsProKm(FEAData voa) {
		// Engine revolutions divided by relative mileage, printed without decimals.
		return Value.printDecimal(voa.getEngineRev() / voa.getRelMileage(), 0);
	}

	public static String getEngineRevolutionsClass(FEAData voa) {
		return getClassificationByFactor(voa.getKurbelwellenindex());
	}

	public static String getWeight(FEAData voa) {
		if (voa.isZGGAvailable()) {
			return Value.printDecimal(voa.getZGG(), 0);
		}
		return "";
	}
	
	public static String getWeightPercentage(FEAData voa) {
		return Value.printDecimal(voa.getESPercentValue(), 1);
	}

	public static String getGrade(FEAData voa) {
		if (voa.isSteigungAvailable()) {
			return Value.printDecimal(voa.getSteigung(), 1);
		}
		return "";
	}

	public static String getEfficiency(FEAData voa) {
		if (voa.isZGGAvailable()) {
            // Operating consumption divided by getZGG with two decimals. It is only computed when
            // isZGGAvailable is true.
            String s = Value.printDecimal(voa.getAverageOperatingConsumption() / voa.getZGG(), 2);
            return s.length() <= MAX_NUMBER_PRINT_LEN ? s : "?";
		}
		return "";
	}

	public static String getEfficiencyPercentage(FEAData voa) {
		return Value.printDecimal(voa.getWFPercentValue(), 1);
	}

	/**
	 * Maps the ten-step factor to a class letter: 10→a, 9→b, 8→c, 7→d, 5–6→e, 3–4→f and
	 * FACTOR_UNKNOWN→"". Every other int, including 0–2 and negatives, gives "g".
	 */
	protected static String factor2Class(int factor) {
	    switch (factor) {
		    case 10:
		        return "a";
		    case 9:
		        return "b";
		    case 8:
		        return "c";
		    case 7:
		        return "d";
		    case 5:
		    case 6:
		        return "e";
		    case 4:
		    case 3:
		        return "f";
		    case FACTOR_UNKNOWN:
		    	return "";
		    default:
		        return "g";
	    }
	  }
	
    /**
     * Maps 6 to 10, 5 to 9, 4 to 8, 3 to 7, 2 to 5 and 1 to 3, and any other input to 1. Every
     * result falls inside factor2Class's letter cases, so this path never produces "".
     */
    protected static int mapVoa1ToVoa2EfficiencyFactor(int factor) {
        switch (factor) {
            case 6: // a
                return 10;
            
            case 5: // b
                return 9;
            
            case 4: // c
                return 8;
            
            case 3: // d
                return 7;
            
            case 2: // e
                return 5;
            
            case 1: // f
                return 3;
            
            default:
                return 1; // g
        }   
    }

	public abstract String getTranslatedName();

	public abstract boolean isLandscapeOrientation();

	public abstract String getVehicleAndDriver();
	
	public abstract String getEvaluationPeriod();
	
	/**
	 * Builds "<intervalRequested>: <from> <date> <to> <date>" from the translated labels and the
	 * two stored dates, each formatted for the report language. It uses plain Translator.get, not
	 * getHTML.
	 */
	public String getRequestedPeriod() {
		  StringBuilder result = new StringBuilder();
		  result.append(Translator.get("voaReport.intervalRequested", language));
		  result.append(": ");
		  result.append(Translator.get("voaReport.from", language));
		  result.append(" ");
		  result.append(DateUtilities.formatDate(from, language));
		  result.append(" ");
		  result.append(Translator.get("voaReport.to", language));
		  result.append(" ");
		  result.append(DateUtilities.formatDate(to, language));
		  return result.toString();
	}
	
	public void setStyleURL(String styleURL) {
		// Takes effect on the next getContext call, because the field is read at that time.
		// Passing null restores the default style.
		this.styleURL = styleURL;
	}
	
    @Override
    @SuppressWarnings("deprecation")
    protected VelocityContext getContext() {
	    // Each call builds a fresh context whose only entry is "style", so changes made to an
	    // earlier context do not carry over.
	    VelocityContext context = new VelocityContext();
	    if (styleURL == null)
	    	context.put("style", DEFAULT_STYLE_URL);
	    else
	    	context.put("style", styleURL);
	    return context;
	}
    
    /**
     * Longest number printed in a report; longer values are printed as "?".
     */
    private static final int MAX_NUMBER_PRINT_LEN = 9;
    /**
     * The one factor that factor2Class maps to an empty class string rather than to a letter.
     */
    private static final int FACTOR_UNKNOWN = 11;
}
