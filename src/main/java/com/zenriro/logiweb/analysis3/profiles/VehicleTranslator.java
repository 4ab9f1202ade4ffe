/*
 * Holds translated texts for weight lines and traffic modes in static fields and maps integer
 * codes to them. The static initializer loads the texts once and registers a Settings observer
 * that reloads them when notified with "lang", so callers always get text in the current language.
 * The denotation helpers return the profile's own denotation unless the traffic mode is 0, in
 * which case the translated automatic text replaces it.
 */
package com.zenriro.logiweb.analysis3.profiles;

import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileConfigOut;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileOut;

import java.util.Observable;
import java.util.Observer;

public class VehicleTranslator {
	
	private static String WEIGHT_LINE_AUTO;
	private static String WEIGHT_LINE_LIGHT;
	private static String WEIGHT_LINE_MIDDLE;
	private static String WEIGHT_LINE_HEAVY;
	
	private static String TRAFFIC_MODE_AUTO;
	private static String TRAFFIC_MODE_DISTRIBUTION;
	private static String TRAFFIC_MODE_LOCAL;
	private static String TRAFFIC_MODE_LONG;
	
	
	static {
        // The observer reacts only when the argument is the string "lang"; any other Settings
        // notification leaves the cached texts as they are.
        Settings.getInstance().addObserver(new Observer() {
            @Override
			public void update(Observable o, Object arg) {
                if (arg != null && arg instanceof String && arg.equals("lang"))
                {
                    updateTranslations();
                }
            }
        });
        // This first load fills the fields before any getter is called, so they are not null while
        // waiting for a language change.
        updateTranslations();
    }

	/**
	 * Reassigns all eight cached texts from Translator. It can also be called directly to force a
	 * reload.
	 */
	public static void updateTranslations() {
		WEIGHT_LINE_AUTO = Translator.get("weightLine.auto");  
		WEIGHT_LINE_LIGHT = Translator.get("weightLine.light");  
		WEIGHT_LINE_MIDDLE = Translator.get("weightLine.middle");  
		WEIGHT_LINE_HEAVY = Translator.get("weightLine.heavy");  
		                                
        TRAFFIC_MODE_AUTO = Translator.get("trafficMode.auto");
        TRAFFIC_MODE_DISTRIBUTION = Translator.get("trafficMode.distribution");
        TRAFFIC_MODE_LOCAL = Translator.get("trafficMode.local");
        TRAFFIC_MODE_LONG = Translator.get("trafficMode.long");
    }

	public static String getWeightLineTranslated(VOAProfileOut profile) {
		return getWeightLineTranslated(profile.getVOAProfileVehicleClass());
	}

	public static String getWeightLineTranslated(int wl) {
		// The codes are not in weight order: 1 is heavy, 2 is middle and 3 is light. An unknown
		// code, for example 4, yields an empty string.
		switch (wl) {
	        case 0	: return WEIGHT_LINE_AUTO;	
	        case 1	: return WEIGHT_LINE_HEAVY;	        
	        case 2	: return WEIGHT_LINE_MIDDLE;	        
	        case 3	: return WEIGHT_LINE_LIGHT;	        
	        default	: return "";
		}
	}

	public static String getTrafficModeTranslated(VOAProfileOut profile) {
		return getTrafficModeTranslated(profile.getVOAProfileTrafficMode());
	}
	
	public static String getTrafficModeTranslated(int tm) {
		// 1 maps to long, 2 to distribution and 3 to local. Any other code, for example 7, yields
		// an empty string.
		switch (tm) {
	        case 0	: return TRAFFIC_MODE_AUTO;	
	        case 1	: return TRAFFIC_MODE_LONG;	        
	        case 2	: return TRAFFIC_MODE_DISTRIBUTION;	        
	        case 3	: return TRAFFIC_MODE_LOCAL;	        
	        default	: return "";
		}
	}
	
	public static String getVOAProfileDenotation(VOAProfileOut profile) {
		// Traffic mode 0 means automatic and shows the translated automatic text. Any other mode,
		// for example 2, returns the profile's own denotation.
		String automatic = VehicleTranslator.getTrafficModeTranslated(0);
		return profile.getVOAProfileTrafficMode()!=0 ? profile.getVOAProfileDenotation() : automatic;
	}
	
	
	public static String getVOAProfileDenotation(VOAProfileConfigOut vehicle) {
		String automatic = VehicleTranslator.getTrafficModeTranslated(0);
		return vehicle.getVOAProfileTrafficMode()!=0 ? vehicle.getVOAProfileDenotation() : automatic;
	}
	
}
