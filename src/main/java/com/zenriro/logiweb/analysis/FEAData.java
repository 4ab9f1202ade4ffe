/*
 * Holds the results of a driving analysis. The results are index values with int colour codes and
 * tip texts, time, fuel and distance breakdowns, brake and clutch statistics, profile
 * accumulators, and a classification into ES and WF classes. Concrete subclasses supply every
 * value through the abstract getters. The class itself has only static helpers. getDateInterval
 * merges the date spans of several instances, and getESKey and getWFKey turn numeric class codes
 * into string keys. Several optional figures come as a pair: a boolean is...Available query and
 * the getter for the value.
 */
package com.zenriro.logiweb.analysis;

import com.zenriro.common.chart.ValueList;

import java.awt.Color;
import java.util.Date;
import java.util.List;

/**
 * Behälterklasse für FEA-Auswertedaten
 *
 */
public abstract class FEAData {

	/**
	 * ES class codes 1 to 3, named light, medium and heavy. getESKey maps exactly these three
	 * values to text keys, and any other int falls back to UNKNOWN_VALUE.
	 */
	public static final int ES_LEICHT = 1;
	public static final int ES_MITTEL = 2;
	public static final int ES_SCHWER = 3;
	
	/**
	 * WF class codes run from 1 for WF_BAD up to 6 for WF_MAX in ascending order. getWFKey turns
	 * each one into its constant name, and values outside 1 to 6 become UNKNOWN_VALUE.
	 */
	public static final int WF_BAD = 1;
    public static final int WF_POOR = 2;
    public static final int WF_LOW = 3;
    public static final int WF_MEDIUM = 4;
    public static final int WF_HIGH = 5;
    public static final int WF_MAX = 6; 
	
	/**
	 * Both key methods start with this value and return it when no case matches, so callers see
	 * one shared marker for every unrecognised code.
	 */
	public static final String UNKNOWN_VALUE = "UNKNOWN";
	
	public abstract String getESWFTYP();
	// Bezeichnung des verwendeten Fahrprofils.
	public abstract String getProfileDenotation();
	
	/**
	 * Weight line and traffic mode each exist in two forms, assigned and detected, as separate int
	 * getters that the subclass must fill independently.
	 */
	public abstract int getWeightLineAssigned();
	public abstract int getWeightLineDetected();	
	public abstract int getTrafficModeAssigned();
	public abstract int getTrafficModeDetected();
	
	// Index Verbrauch
	public abstract double getVerbrauchsindex();
	// Index Geschwindigkeit
	public abstract double getGeschwindigkeitsindex();
	// Index Stand/Fahrzeit
	public abstract double getStandFahrzeitIndex();
	// Index Overspeed
	public abstract double getOverspeedindex();
	// Index Kickdown
	public abstract double getKickdownindex();
	// Index Drehzahl
	public abstract double getDrehzahlindex();
	// Index Ökoband
	public abstract double getOekobandindex();
	// Index Tempomat
	public abstract double getTempomatindex();
	// Index TempomatVerbrauch
	public abstract double getTempomatVerbrauchIndex();
	// Index Schubbetrieb
	public abstract double getSchubindex();
	// Index Index Gaspedal
	public abstract double getGasPedalindex();
	// Index Gesamtbremsweg
	public abstract double getGesamtbremswegindex();
	// Index Bremsen
	public abstract double getBremsindex();
	// Index Kurbelwellenmoment
	public abstract double getKurbelwellenindex();
	// Index Wirtschaftlichkeit
	public abstract double getWirtschaftlichkeitsindex();
	
	/**
	 * Each index getter above has an int colour getter next to it, and each can be read without
	 * the other.
	 */
	public abstract int getVerbrauchsindexFarbe();
	public abstract int getGeschwindigkeitsindexFarbe();
	// 	Index Stand/Fahrzeit Farbe
	public abstract int getStandFahrzeitIndexFarbe();
	// 	Index Overspeed Farbe
	public abstract int getOverspeedindexFarbe();
	// 	Index Drehzahl Farbe
	public abstract int getDrehzahlindexFarbe();
	// 	Index Ökoband Farbe
	public abstract int getOekobandindexFarbe();
	// 	Index Tempomat Farbe
	public abstract int getTempomatindexFarbe();
	// 	Index Tempomat Verbrauch Farbe
	public abstract int getTempomatVerbrauchIndexFarbe();
	// 	Index Index Schubberieb Farbe
	public abstract int getSchubindexFarbe();
	// 	Index Index Gaspedal Farbe
	public abstract int getGaspedalindexFarbe();
	// 	Index Index Gesamtbremsweg Farbe
	public abstract int getGesamtbremswegindexFarbe();
	// 	Index Index Bremsen Farbe
	public abstract int getBremsindexFarbe();
	// 	Index Index Kurbelwellinmoment Farbe
	public abstract int getKurbelwellenindexFarbe();
	// 	Index Index Wirtschaftlichkeit Farbe
	public abstract int getWirtschaftlichkeitsindexFarbe();
		
	/**
	 * Plain int, with no availability flag of its own.
	 */
	public abstract int getMinimaleDrehzahl();
	
	public abstract String getBremsindexTipp();
	public abstract String getDrehzahlindexTipp();
	public abstract String getGaspedalindexTipp();
	public abstract String getGeschwindigkeitsindexTipp();
	public abstract String getOverspeedindexTipp();
	public abstract String getSchubindexTipp();
	public abstract String getStandFahrzeitTipp();
	public abstract String getTempomatindexTipp();
	public abstract String getTempomatVerbrauchIndexTipp();
	public abstract String getWirtschaftlichkeitsindexTipp();

	/**
	 * Mileage and fuel are returned as double, while the two time values are returned as int.
	 */
	public abstract double getRelMileage();
	public abstract int getRelTime();
	public abstract double getRelFuel();
	public abstract int getRelEngineTime();
	
	public abstract long getEngineRev();
	
	/**
	 * Tios, Fios and Dios are each split into the same groups (Drive, CC, PTO, Idle, as far as the
	 * getters go). The Tios values are int, and the Fios and Dios values are double.
	 */
	public abstract int getTiosDrive();
	public abstract int getTiosCC();
	public abstract int getTiosPTO();
	public abstract int getTiosIdle();
	// Gesamte Fahrzeit
	public abstract int getTotalDrivingTime();
	// Verbrauch Fahrzeit Rohwert um sich noch auf ein Volumen beziehen
	// zu können
	public abstract double getFiosDrive();
	// Verbrauch CC Rohwert um sich noch auf ein Volumen beziehen zu können
	public abstract double getFiosCC();
	public abstract double getFiosPTO();
	
	public abstract double getFiosIdle();
	public abstract double getTotalConsumption();
	public abstract double getDiosDrive();
	public abstract double getDiosCC();
	
	/**
	 * Durations and switch counts are int, and only the maximum oil temperature is a boxed Double.
	 */
	public abstract int getRetarderDuration();
	public abstract int getIntarderDuration();
	public abstract int getEnginebrakeDuration();
	public abstract int getWheelbrakeSwitch();
	public abstract int getPanicbrakeSwitch();
	public abstract int getClutchSwitch();
	public abstract Double getMaxOilTemp();
	
	// Anzahl der genutzten Verschleisseinrichtungen
	public abstract int getEnginebrakeCount();
	public abstract int getRetarderCount();
	public abstract int getIntarderCount();
	public abstract int getWheelbrakeDuration();
	
	/**
	 * Time counterparts of the efficiency shares further down. The four main bands use primitive
	 * int, while the High/Low splits of Accept and Poor are boxed Integer.
	 */
	public abstract int getEfftimeGood();
	public abstract int getEfftimeAccept();
	public abstract int getEfftimePoor();
	public abstract int getEfftimeBad();
	public abstract Integer getEfftimeAcceptHigh();
	public abstract Integer getEfftimeAcceptLow();
	public abstract Integer getEfftimePoorHigh();
	public abstract Integer getEfftimePoorLow();
		
	// als Anteil an Betriebszeit:
	public abstract double getEfficiencyGood();
	/**
	 * Unlike Good and Bad, the Accept and Poor shares and their High/Low splits are boxed Double.
	 */
	public abstract Double getEfficiencyAccept();
	public abstract Double getEfficiencyPoor();
	public abstract double getEfficiencyBad();
	public abstract Double getEfficiencyAcceptHigh();
	public abstract Double getEfficiencyAcceptLow();
	public abstract Double getEfficiencyPoorHigh();
	public abstract Double getEfficiencyPoorLow();

	// Liefert ein Objekt des Typs ProfilWerteAkkumulator zur Drehzahl-Profil-
	// Verarbeitung.
	public abstract ProfilWerteAkkumulator getDrehzahlProfil();
	// Liefert ein zweidimensionales Integer-Array mit der Anzahl der
	// Messwerte je Drehzahl- und Gaspedalbereich.
	public abstract int[][] getRevolutionsFractions();
	// Liefert die prozentualen Anteile der Drehzahlbereiche
	public abstract double[] getRevolutionsPercentages();
	// Drehzahlprofil als String
	public abstract String getRevolutionsProfile();
	// Liefert die Drehzahldaten als Liste.
	public abstract ValueList getRevolutionsProfile(String denote, Color color);
	
	// Liefert ein Array mit Werten der Drehzahl-Intervallgrenzen
	public abstract int[] getRevolutionsProfileRangeBegins();
	
	/**
	 * Overloaded. The no-argument form returns the accumulator, and the other form builds a
	 * ValueList using the given denotation and colour.
	 */
	public abstract ProfilWerteAkkumulator getGaspedalProfil();
	// Liefert die Gaspedalstellung als Liste.
	public abstract ValueList getGaspedalProfil(String denote, Color color);

	//***************************************************************************************
	//*  Geschwindigkeitsspezifische Werte                                                  *
	//***************************************************************************************
	
	// Liefert die Geschwindigkeitsdaten als Liste.
	public abstract ValueList getSpeedProfile(String denote, Color color);
	// Liefert ein Array mit Werten der Geschwindigkeits-Intervallgrenzen
	public abstract int[] getSpeedProfileRangeBegins();
	
	
	public abstract int getGapCount();
	public abstract int getOverlapCount();
	public abstract int getSkipped();
	public abstract double getAverageDrivingSpeed();
	public abstract java.util.Date getStartDate();
	public abstract java.lang.String getStartPositionDesc();
	public abstract double getStartMileageKm();
	public abstract java.util.Date getEndDate();
	public abstract java.lang.String getEndPositionDesc();
	public abstract double getEndMileageKm();
	public abstract double getOldAbsoluteMileage();
	public abstract long getOldAbsoluteTime();
	public abstract double getAverageOperatingConsumption();
	public abstract double getAverageDrivingConsumption();
	public abstract double getDrivingConsumption();
	public abstract double getCCConsumption();
	public abstract double getAverageIdleConsumption();
	public abstract double getAveragePtoConsumption();
	public abstract double getAverageStandingConsumption();
		
	public abstract java.lang.String getVehicleDenotation();
	public abstract int getVehicleId();
	public abstract int getDriverId();
	public abstract java.lang.String getDriverIdentNo();
	public abstract java.lang.String getDriverLastName();
	public abstract java.lang.String getDriverFirstName();
	public abstract java.lang.String getDriverCardNo();
	public abstract java.lang.String getDriver();
	
	/**
	 * The five brake distance getters share this single flag, while each figure further down has a
	 * flag of its own.
	 */
	public abstract boolean isNewBrakeDistAvailable();
    public abstract double getRetarderDist();
    public abstract double getIntarderDist();
    public abstract double getEnginebrakeDist();
    public abstract double getWheelbrakeDist();
    public abstract double getTotalBrakeDist(); 

    public abstract boolean isAnzahlAnfahrtenAvailable();
    public abstract int getAnzahlAnfahrten();
    public abstract boolean isSchubbetriebDistAvailable();
    public abstract double getSchubbetriebDist();

    /**
     * Torque figures come in three classes, each with a dwell-time count (int) and a distance
     * (double), and each with its own availability flag.
     */
    public abstract boolean isDrehmomentVerweildauerKlasse1Available();
    public abstract int getDrehmomentVerweildauerKlasse1();
    public abstract boolean isDrehmomentVerweildauerKlasse2Available();
    public abstract int getDrehmomentVerweildauerKlasse2();
    public abstract boolean isDrehmomentVerweildauerKlasse3Available();
    public abstract int getDrehmomentVerweildauerKlasse3();
    public abstract boolean isDrehmomentFahrstreckeKlasse1Available();
    public abstract double getDrehmomentFahrstreckeKlasse1();
    public abstract boolean isDrehmomentFahrstreckeKlasse2Available();
    public abstract double getDrehmomentFahrstreckeKlasse2();
    public abstract boolean isDrehmomentFahrstreckeKlasse3Available();
    public abstract double getDrehmomentFahrstreckeKlasse3();

    public abstract boolean isSteigungAvailable();
    public abstract double getSteigung();

    public abstract boolean isZGGAvailable();
    public abstract double getZGG();
    
    /**
     * The ES and WF codes correspond to the constants at the top and can be turned into text with
     * getESKey and getWFKey.
     */
    public abstract int getESClassification();
	public abstract int getWFClassification();
	/** Input-Daten valide? */
	public abstract boolean isESWFValid();
	
	/**
	 * The WF and ES shares are primitive double, whereas the range-based percentages below are
	 * boxed Double.
	 */
	public abstract double getWFPercentValue();
	public abstract double getESPercentValue(); 
	public abstract Double getOverspeedAnteil();
	/**
	 * Each range method takes a lower and an upper bound of the same measure and returns the share
	 * that falls in that range.
	 */
	public abstract Double getSpeedPercentage(int speedFrom, int speedTo);
	public abstract Double getRevolutionsPercentage(int revsFrom, int revsTill);
	public abstract Double getGasPedalPercentage(int gasPedalFrom, int gasPedalTill);
	/** Bewertungsanteil der Drehzahlen */
	public abstract Double getRevolutionsRatingPercentage(); 
	/** Gewichtsklasse (bei ES/WF-Berechnung) */
	public abstract int getWeightLine();
	public abstract String getFEADebugInfo();
	
	/** Kommentar zur Einstufung der Fahrzeugnutzung aka "Nutzungsart" */
	public abstract String getESWFDebugInfo();
	public abstract boolean isEngineRevAvailable(); 
	public abstract List<String> getKurbwOrientTexte();
	public abstract List<Integer> getKurbwOrientMaxima();
	public abstract List<Integer> getReportLowSpeedIndices(); 
	public abstract List< Integer > getReportHighSpeedIndices();
	public abstract List< Integer > getReportDrehzahlIndices(); 
	public abstract List< Integer > getReportGaspedalIndices(); 
	/**
	 * These accumulator getters sit alongside getDrehzahlProfil and getGaspedalProfil, which have
	 * the same return type.
	 */
	public abstract ProfilWerteAkkumulator getProfilGeschw(); 
	public abstract ProfilWerteAkkumulator getProfilGaspedal(); 
	public abstract ProfilWerteAkkumulator getProfilDrehzahl();
	
	public abstract List<Double> getWirtschThresholds(); 
	/** CO2Emission */
	public abstract Double getCO2();
	
	// Liefert frühestes Start- und spätestes Enddatum, oder null ohne Daten
	public static  java.util.Date[] getDateInterval( final FEAData[] arFEAData) {
		// Stays null when the array is null or empty, so callers must handle a null result as well
		// as the two-element one.
		java.util.Date[] dateInterval = null;
		if ( arFEAData != null  &&  arFEAData.length > 0) {
			// Gathers every start and end date into separate arrays, so the two can be sorted
			// independently of each other.
			java.util.Date[] startdates = new Date[ arFEAData.length];
			java.util.Date[] enddates = new Date[ arFEAData.length];
			for ( int i = 0; i < arFEAData.length; i++) {
				// Every element must be non-null, because the getter is called on each one
				// directly.
				startdates[ i] = arFEAData[ i].getStartDate();
				enddates[ i] = arFEAData[ i].getEndDate();
			}
			// Sorting the two arrays separately means the earliest start and the latest end can
			// come from different entries. For spans 3–7 and 1–5, the starts sort to [1,3] and the
			// ends to [5,7].
			java.util.Arrays.sort( startdates);
			java.util.Arrays.sort( enddates);
			dateInterval = new java.util.Date[ 2];
			// The first sorted start is the earliest and the last sorted end is the latest, which
			// gives 1 to 7 in the example above, even when no single entry covers that whole span.
			dateInterval[ 0] = startdates[ 0];
			dateInterval[ 1] = enddates[ arFEAData.length - 1];
		}
		return dateInterval;
	}

	/**
	 * Maps an ES code to its constant name. For example, 2 gives "ES_MITTEL", while 0 or 4 give
	 * UNKNOWN_VALUE.
	 */
	public static String getESKey( final int pEsClass) {
		// The preset result is what is returned when no case matches.
		String rc = UNKNOWN_VALUE;
		
		switch ( pEsClass) {
		case ES_LEICHT:
			rc = "ES_LEICHT";
			break;
		case ES_MITTEL:
			rc = "ES_MITTEL";
			break;
		case ES_SCHWER:
			rc = "ES_SCHWER";
			break;
		}
		
		return rc;
	}

	/**
	 * Maps a WF code to its constant name. For example, 6 gives "WF_MAX", while 7 or any negative
	 * value gives UNKNOWN_VALUE.
	 */
	public static String getWFKey( final int pWfClass) {
		// The preset result is what is returned for codes outside 1 to 6.
		String rc = UNKNOWN_VALUE;
		
		switch ( pWfClass) {
		case WF_BAD:
			rc = "WF_BAD";
			break;
		case WF_POOR:
			rc = "WF_POOR";
			break;
		case WF_LOW:
			rc = "WF_LOW";
			break;
		case WF_MEDIUM:
			rc = "WF_MEDIUM";
			break;
		case WF_HIGH:
			rc = "WF_HIGH";
			break;
		case WF_MAX:
			rc = "WF_MAX";
			break;
		}
		
		return rc;
	}

}
