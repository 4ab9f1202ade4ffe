/*
 * Static helpers for the logiweb API output objects (vehicles, drivers, orders, tours, areas,
 * assignments, messages, addresses, event rules, smart cards and DTCO download orders). Most
 * methods take an array, a List or a single object and return ID arrays, key arrays, typed arrays
 * or delimited display strings, with the List form handing its elements to the array form. Other
 * methods read typed values from vehicle data items, copy order output objects into input objects
 * field by field, and turn DTCO order states into translated text. The translated state strings
 * are static fields that updateDTCOTranslations fills and getDTCOOrderStateTranslated reads.
 * findWindow and getDesktop give the Swing parent for the cancel confirmation dialog.
 */
package com.zenriro.common.util;

import com.zenriro.logiweb.analysis.FEADataApi;
import com.zenriro.logiweb.api.address.AddressKey;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.address.POIGroupOut;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadConstants;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut;
import com.zenriro.logiweb.api.event.EventRuleOut;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.MessageKey;
import com.zenriro.logiweb.api.fleet.MessageOut;
import com.zenriro.logiweb.api.fleet.VehicleDescriptionOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.geofencing.AreaKey;
import com.zenriro.logiweb.api.geofencing.AreaOut;
import com.zenriro.logiweb.api.geofencing.AssignmentKey;
import com.zenriro.logiweb.api.geofencing.AssignmentOut;
import com.zenriro.logiweb.api.locate.PositionIn;
import com.zenriro.logiweb.api.locate.PositionOut;
import com.zenriro.logiweb.api.logbook2.DriverKey;
import com.zenriro.logiweb.api.logbook2.DriverOut;
import com.zenriro.logiweb.api.logbook2.EntryOut;
import com.zenriro.logiweb.api.order.MiniTourKey;
import com.zenriro.logiweb.api.order.MiniTourOut;
import com.zenriro.logiweb.api.order.OrderAddressIn;
import com.zenriro.logiweb.api.order.OrderAddressOut;
import com.zenriro.logiweb.api.order.OrderIn;
import com.zenriro.logiweb.api.order.OrderKey;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.api.smartcard.SmartCardConstants;
import com.zenriro.logiweb.api.smartcard.SmartCardOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataConstants;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemValueOut;
import com.zenriro.logiweb.scr.SCRAgent;

import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ApiUtilities {

	/** Log4j logging */
	private static final Logger logger = Logger.getLogger(ApiUtilities.class);
	
	/** Value for 48 hours in milli seconds. */
	private static final long HOURS_48 = 1000 * 60 * 60 * 48;

	/** dtco download order states */
	private static String DTCO_DLD_STATUS_AUTH_PENDING;
	/**
	 * Like the field above, these status strings are not final: updateDTCOTranslations assigns
	 * them and getDTCOOrderStateTranslated returns them. Until the first assignment they are null.
	 */
	private static String DTCO_DLD_STATUS_AUTH_OK;
	private static String DTCO_DLD_STATUS_AUTH_ABORT_SCR;
	private static String DTCO_DLD_STATUS_AUTH_START;
	private static String DTCO_DLD_STATUS_TIMEOUT;
	private static String DTCO_DLD_STATUS_COMPLETED;
	private static String DTCO_DLD_STATUS_ABORT;
	private static String DTCO_DLD_STATUS_ABORT_DUPLICATE;
	private static String DTCO_DLD_STATUS_ABORT_MISSING_PHONENUMBER;
	private static String DTCO_DLD_STATUS_CANCEL;
	private static String DTCO_DLD_STATUS_AUTH_TIMEOUT;
	private static String DTCO_DLD_STATUS_AUTH_DCD_DISABLED;
	private static String DTCO_DLD_STATUS_AUTH_ABORT_DTCO;
	private static String DTCO_DLD_STATUS_AUTH_ABORT_OBU;
	private static String DTCO_DLD_STATUS_ABORT_MISSING_FRAGMENT;
	private static String DTCO_DLD_STATUS_ABORT_TOO_EARLY;
	private static String DTCO_DLD_STATUS_NEW_VEHICLE;
	private static String DTCO_DLD_STATUS_NEW_DRIVER;
	private static String DTCO_DLD_STATUS_NO_VEHICLE;
	private static String DTCO_DLD_STATUS_AUTH_NO_VEHICLE;

	
	/** Define some common API constants. */
	public interface api_const
	{
		/**
		 * Interface fields are implicitly public, static and final, so callers can use these page
		 * values without modifiers here.
		 */
		static final int PAGE_START = 0;
		static final int PAGE_SIZE_50 = 50;
		static final int PAGE_SIZE_100 = 100;
		static final int PAGE_SIZE_200 = 200;
		static final int PAGE_SIZE_300 = 300;
		static final int PAGE_SIZE_500 = 500;
	}
	
	/** Update DTCO translations on startup. */
	static
	{
		// Runs once, when the class is first loaded, so Translator must already be able to answer
		// when any ApiUtilities member is first used.
		updateDTCOTranslations();
	}

	/**
	 * Casts every element to VehicleOut, so any other element type throws ClassCastException and a
	 * null element throws NullPointerException. Each ID goes to the same index as its source
	 * element, so the output order matches the input even though the loop runs backwards.
	 */
	public static int[] getVehicleIDs(Object[] src)
	{
		// A null source gives an empty array rather than null, so callers can loop over the result
		// without a null check.
		if (src==null) return new int[0];
		int[] ids = new int[src.length];
		for (int i=src.length-1; i>=0; i--) {
			ids[i] = ((VehicleOut)src[i]).getId();
		}
		return ids;
	}

	public static int[] getVehicleIDs(List<?> list)
	{
		if (list==null) return new int[0];
		// A plain toArray() gives an Object[], which is enough here because the array form casts
		// each element on its own.
		return getVehicleIDs(list.toArray());
	}

	/**
	 * Same scheme as getVehicleIDs, with each element cast to VehicleDescriptionOut.
	 */
	public static int[] getVehicleDescriptionIDs(Object[] src)
	{
		if (src==null) return new int[0];
		int[] ids = new int[src.length];
		for (int i=src.length-1; i>=0; i--) {
			ids[i] = ((VehicleDescriptionOut)src[i]).getId();
		}
		return ids;
	}

	public static int[] getVehicleDescriptionIDs(List<?> list)
	{
		if (list==null) return new int[0];
		return getVehicleDescriptionIDs(list.toArray());
	}

	/**
	 *  get all item IDs but load the interface class:
	 *  arg may point to an implementation class,
	 *  so, we need to load the class by its interface
	**/
	public static int[] getIDs(Object[] src) {
		// Unlike the typed ID helpers, this one works on any element that exposes a public getId()
		// and looks the method up by reflection.
		if (src==null) return new int[0];
		int[] ids = new int[src.length];

		for (int i=src.length-1; i>=0; i--) {
			// A null element throws here, because this line sits outside both try blocks.
			Class<?> clazz = src[i].getClass();
			String className = clazz.getName();
			if(className.endsWith("Impl")) {
				// Drops the four-letter "Impl" suffix, so "com.x.AreaOutImpl" becomes
				// "com.x.AreaOut". If that class cannot be loaded, the error is logged and the
				// implementation class itself is used for the lookup.
				String interfaceClassName = new String(className.substring(0, className.length()-("Impl".length())));
				try {
					clazz = Class.forName(interfaceClassName);
				}
				catch(Exception e) {
					if (logger.isEnabledFor(Level.ERROR)) logger.error("interface " + interfaceClassName + " not found: " + e);
				}
			}
			try {
				Method m = clazz.getMethod("getId");
				// invoke boxes an int result to Integer. A missing method, a failing call or a
				// non-Integer result lands in the catch block.
				ids[i] = (Integer)m.invoke(src[i]);
			}
			catch(Exception e) {
				// A failed element gets -1 in its slot so that the other IDs keep their positions.
				ids[i] = -1;
				if (logger.isEnabledFor(Level.ERROR)) logger.error("failed to invoke method getId() on " + clazz.getName() + ": " + e);
			}
		}

		return ids;
	}

	/** See: getIDs(Object[]) */
	public static int[] getIDs(List<?> list)
	{
		if (list==null) return new int[0];
		return getIDs(list.toArray());
	}

	/**
	 * A null array gives an empty array. A null element throws NullPointerException.
	 */
	public static String[] getVehicleDenotations(VehicleOut[] v)
	{
		if (v==null) return new String[0];
		String[] denot = new String[v.length];
		for (int i=v.length-1; i>=0; i--) {
			denot[i] = v[i].getDenotation();
		}
		return denot;
	}

	/**
	 * Appends each denotation followed by the delimiter, then cuts off the last delimiter.
	 */
	public static String getVehicleDenotations(Object[] src, String delim)
	{
		if (src == null) return null;
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<src.length; i++) {
			sb.append(((VehicleOut)src[i]).getDenotation()).append(delim);
		}
		int l = sb.length();
		// The trailing delimiter is cut only when the buffer is longer than the delimiter.
		// Example: "A" and "B" with ", " give "A, B, ", length 6 > 2, so the result is "A, B". An
		// empty array gives "".
		if (l>delim.length()) {
			sb.setLength(l-delim.length());
		}
		return sb.toString();
	}
	
	/**
	 * Returns a delimited string of company card overviews, each starting with 
	 * <code>&lt;card id&gt;: </code>.
	 */
	public static String getSCDenotationsOverview(Object[] src, String delim)
	{
		// Each entry reads "<card id>: " followed by a translated waiting-download text. It ends
		// with a bold "inserted" marker in HTML tags when the card status is
		// STATUS_SCR_CARD_AVAILABLE.
		if (src == null) return null;
		StringBuffer sb = new StringBuffer();
        for (int i=0; i<src.length; i++) {
        	String cCardOverview = ((SmartCardOut)src[i]).getCompanyCardId();
        	// A null or empty company card ID is replaced by the translated "no description" text.
        	if(cCardOverview == null || (cCardOverview != null && cCardOverview.isEmpty()))
        		cCardOverview = Translator.get("rdl.ccard.overview.noDescription"); 
        	cCardOverview += ": ";
        	
        	/* MSD data */
        	String number = Integer.toString(((SmartCardOut)src[i]).getStatus() != SmartCardConstants.STATUS_SCR_CARD_AVAILABLE?((SmartCardOut)src[i]).getNumberWaitingMSDL():0); 
        	// The defaults "0" and "-" stay in place when the card has no last MSDL date.
        	String dayCount = "0";
        	String lastDay = "-";
        	if(((SmartCardOut)src[i]).getLastMSDL() != null) {
        		GregorianCalendar today = new GregorianCalendar();
        		GregorianCalendar past = new GregorianCalendar();
        		past.setTime(((SmartCardOut)src[i]).getLastMSDL());
        		long difference = today.getTimeInMillis() - past.getTimeInMillis();
        		// Whole days since the last MSDL, truncated by integer division by 86,400,000 ms.
        		// For example, 36 hours gives 1.
        		int result = (int) (difference / (1000 * 60 * 60 * 24));
        		dayCount = Integer.toString(result);
        		lastDay = DateUtilities.getListFormat().format(((SmartCardOut)src[i]).getLastMSDL());
        	}

        	// The singular or plural pattern is chosen by the raw waiting count, not by the
        	// displayed number, which was set to 0 above for an available card. Both patterns get
        	// the number, the day count and the last day, in that order.
        	if(((SmartCardOut)src[i]).getNumberWaitingMSDL() == 1)
        		cCardOverview += MessageFormat.format(Translator.get("rdl.ccard.overview.pause.one"), new String[]{number, dayCount, lastDay});
        	else
        		cCardOverview += MessageFormat.format(Translator.get("rdl.ccard.overview.pause.more"), new String[]{number, dayCount, lastDay});
        	
        	if(((SmartCardOut)src[i]).getStatus() == SmartCardConstants.STATUS_SCR_CARD_AVAILABLE) {
        		cCardOverview += " ";
        		cCardOverview += "<b>("+Translator.get("vehicleadmin.ccard.inserted")+")</b>";
        	}
        	
          sb.append(cCardOverview).append(delim);
        }
		// The trailing delimiter is trimmed the same way as in getVehicleDenotations.
		int l = sb.length();
		if (l>delim.length()) {
			sb.setLength(l-delim.length());
		}
		return sb.toString();
	}

	/**
	* See: {@code getVehicleDenotations} */
	public static String getVehicleDenotations(List<?> list, String delim)
	{
		// Returns null, not an empty string, for a null list, like the array form does.
		if (list == null) return null;
		return getVehicleDenotations(list.toArray(), delim);
	}

	/** Creates a driver name string from the driver data.
	 *
	 * @param dout the {@link DriverOut} instance.
	 * @return the driver name.
	 */
	public static String getDriverDenotation(DriverOut dout)
	{
		// FEADataApi builds the name from the four fields. A null dout throws NullPointerException
		// here.
		return FEADataApi.getDriverDenotation(
			dout.getFirstName(), dout.getLastName(),
			dout.getIdentNumber(), dout.getCardNumber());
	}
	
	/**
	 * Get the ident numbers of the drivers.
	 * 
	 * @param v the array with the drivers
	 * @return the array with the ident numbers.
	 */
	public static String[] getDriverIdentNumbers(DriverOut[] v)
	{
		// Returns an empty array for null input. Each ident number keeps its driver's index.
		if (v == null) return new String[0];
		String[] denot = new String[v.length];
		for (int i=v.length-1; i>=0; i--) {
			denot[i] = v[i].getIdentNumber();
		}
		return denot;
	}

	/**
	 * Get a string with all ident numbers delimited with the separating string.
	 * 
	 * @param src the list with the drivers.
	 * @param delim the delimiter string.
	 * @return the delimited ident numbers as single string.
	 */
	public static String getDriverIdentNumbers(Object[] src, String delim)
	{
		// Same append-then-trim scheme as getVehicleDenotations, with each element cast to
		// DriverOut.
		if (src == null) return null;
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<src.length; i++) {
			sb.append(((DriverOut)src[i]).getIdentNumber()).append(delim);
		}
		int l = sb.length();
		if (l>delim.length()) {
			sb.setLength(l-delim.length());
		}
		return sb.toString();
	}
	
	/**
	 * Get a string with all ident numbers delimited with the separating string.
	 * 
	 * @param list the list with the drivers.
	 * @param delim the delimiter string.
	 * @return the delimited ident numbers as single string.
	 */
	public static String getDriverIdentNumbers(List<?> list, String delim)
	{
		if (list == null) return null;
		return getDriverIdentNumbers(list.toArray(), delim);
	}

	/**
	 * Same per-index cast scheme as getVehicleIDs, with AddressOut elements.
	 */
	public static int[] getAddressIDs(Object[] src)
	{
		if (src==null) return new int[0];
		int[] ids = new int[src.length];
		for (int i=src.length-1; i>=0; i--) {
			ids[i] = ((AddressOut)src[i]).getId();
		}
		return ids;
	}

	/** See: getAddressIDs(Object[]) */
	public static int[] getAddressIDs(List<?> list)
	{
		if (list==null) return new int[0];
		return getAddressIDs(list.toArray());
	}

	/**
	 * Same scheme, with POIGroupOut elements.
	 */
	public static int[] getPOIGroupIDs(Object[] src) {
		if (src==null) return new int[0];
		int[] ids = new int[src.length];
		for (int i=src.length-1; i>=0; i--) {
			ids[i] = ((POIGroupOut)src[i]).getId();
		}
		return ids;
	}

	/** See: getPOIGroupIDs(Object[]) */
	public static int[] getPOIGroupIDs(List<?> list)
	{
		if (list==null) return new int[0];
		return getPOIGroupIDs(list.toArray());
	}

	/**
	 * Same scheme, with logbook EntryOut elements.
	 */
	public static int[] getLogbookEntryIDs(Object[] src)
	{
		if (src==null) return new int[0];
		int[] ids = new int[src.length];
		for (int i=src.length-1; i>=0; i--) {
			ids[i] = ((EntryOut)src[i]).getId();
		}
		return ids;
	}

	/** See: getLogbookEntryIDs(Object[]) */
	public static int[] getLogbookEntryIDs(List<?> list)
	{
		if (list==null) return new int[0];
		return getLogbookEntryIDs(list.toArray());
	}

	/**
	 * Same scheme, with OrderOut elements.
	 */
	public static int[] getOrderIDs(Object[] src)
	{
		if (src==null) return new int[0];
		int[] ids = new int[src.length];
		for (int i=src.length-1; i>=0; i--) {
			ids[i] = ((OrderOut)src[i]).getId();
		}
		return ids;
	}

	/** See: getOrderIDs(Object[]) */
	public static int[] getOrderIDs(List<?> list)
	{
		if (list==null) return new int[0];
		return getOrderIDs(list.toArray());
	}

	/**
	 * Same scheme, with DriverOut elements.
	 */
	public static int[] getDriverIDs(Object[] src)
	{
		if (src==null) return new int[0];
		int[] ids = new int[src.length];
		for (int i=src.length-1; i>=0; i--) {
			ids[i] = ((DriverOut)src[i]).getId();
		}
		return ids;
	}

	/** See: getDriverIDs(Object[]) */
	public static int[] getDriverIDs(List<?> list)
	{
		if (list==null) return new int[0];
		return getDriverIDs(list.toArray());
	}

	/**
	 * Accepts either an OrderOut[] or a single OrderOut and returns its keys in array order. Null
	 * input or any other type gives null, not an empty array.
	 */
	public static OrderKey[] getOrderKeys(Object src)
	{
		if (src==null) {
			return null;
		}
		if (src instanceof OrderOut[]) {
			OrderKey[] keys = new OrderKey[((OrderOut[])src).length];
			for (int i=0; i<keys.length; i++) {
				keys[i]=((OrderOut[])src)[i].getKey();
			}
			return keys;
		}
		if (src instanceof OrderOut) {
			return new OrderKey[] { ((OrderOut)src).getKey() };
		}
		return null;
	}

	public static MiniTourKey[] getTourKeys(Object src)
	{
		if (src==null) {
			return null;
		}
		if (src instanceof MiniTourOut[]) {
			MiniTourKey[] keys = new MiniTourKey[((MiniTourOut[])src).length];
			for (int i=0; i<keys.length; i++) {
				keys[i]=((MiniTourOut[])src)[i].getKey();
			}
			return keys;
		}
		if (src instanceof MiniTourOut) {
			return new MiniTourKey[] { ((MiniTourOut)src).getKey() };
		}
		return null;
	}

	public static int[] getTourIDs(Object src)
	{
		if (src==null) return new int[0];
		// Like getTourKeys, this accepts either an array or a single tour. Any other array or
		// object gives an empty array, never null.
		if (src instanceof MiniTourOut) return new int[] { ((MiniTourOut)src).getId() };
		// Checked after the single-object case. An Object[] that holds tours does not match here
		// and falls through to the empty result.
		if (src instanceof MiniTourOut[]) {
			int[] ids = new int[((MiniTourOut[])src).length];
			for (int i=((MiniTourOut[])src).length-1; i>=0; i--) {
				ids[i] = ((MiniTourOut[])src)[i].getId();
			}
			return ids;
		}
		return new int[0];
	}

	/** See: getTourIDs(Object) */
	public static int[] getTourIDs(List<?> list)
	{
		if (list==null) return new int[0];
		// The typed toArray yields a real MiniTourOut[], so the instanceof branch above matches. A
		// plain toArray() would give an Object[] and always an empty result. An element of another
		// type throws ArrayStoreException.
		return getTourIDs(list.toArray(new MiniTourOut[list.size()]));
	}

	/**
	 * Same array-or-single rule as getOrderKeys, with null for null or unmatched input.
	 */
	public static AddressKey[] getAddressKeys(Object src)
	{
		if (src==null) {
			return null;
		}
		if (src instanceof AddressOut[]) {
			AddressKey[] keys = new AddressKey[((AddressOut[])src).length];
			for (int i=0; i<keys.length; i++) {
				keys[i]=((AddressOut[])src)[i].getKey();
			}
			return keys;
		}
		if (src instanceof AddressOut) {
			return new AddressKey[] { ((AddressOut)src).getKey() };
		}
		return null;
	}

	/**
	 * Same per-index cast scheme as getVehicleIDs, with AreaOut elements.
	 */
	public static int[] getAreaIDs(Object[] src)
	{
		if (src==null) return new int[0];
		int[] ids = new int[src.length];
		for (int i=src.length-1; i>=0; i--) {
			ids[i] = ((AreaOut)src[i]).getId();
		}
		return ids;
	}

	public static int[] getAreaIDs(List<?> list)
	{
		if (list==null) return new int[0];
		return getAreaIDs(list.toArray());
	}

	/**
	 * Same array-or-single rule as getOrderKeys, for areas.
	 */
	public static AreaKey[] getAreaKeys(Object src)
	{
		if (src==null) {
			return null;
		}
		if (src instanceof AreaOut[]) {
			AreaKey[] keys = new AreaKey[((AreaOut[])src).length];
			for (int i=0; i<keys.length; i++) {
				keys[i]=((AreaOut[])src)[i].getKey();
			}
			return keys;
		}
		if (src instanceof AreaOut) {
			return new AreaKey[] { ((AreaOut)src).getKey() };
		}
		return null;
	}

	/**
	 * Returns a new array holding the same element references. System.arraycopy checks each
	 * element's type, so a non-AreaOut element throws ArrayStoreException.
	 */
	public static AreaOut[] getAreas(Object[] src)
	{
		if (src==null) return null;
		AreaOut[] dest = new AreaOut[src.length];
		System.arraycopy(src, 0, dest, 0, src.length);
		return dest;
	}

	public static AreaOut[] getAreas(List<?> list)
	{
		if (list==null) return null;
		// Allocates a correctly sized AreaOut[], so toArray fills that array instead of creating
		// another one.
		return list.toArray(new AreaOut[list.size()]);
	}

	/**
	 * Same array-or-single rule as getOrderKeys, for geofencing assignments.
	 */
	public static AssignmentKey[] getAssignmentKeys(Object src)
	{
		if (src==null) {
			return null;
		}
		if (src instanceof AssignmentOut[]) {
			AssignmentKey[] keys = new AssignmentKey[((AssignmentOut[])src).length];
			for (int i=0; i<keys.length; i++) {
				keys[i]=((AssignmentOut[])src)[i].getKey();
			}
			return keys;
		}
		if (src instanceof AssignmentOut) {
			return new AssignmentKey[] { ((AssignmentOut)src).getKey() };
		}
		return null;
	}

	/**
	 * Same array-or-single rule, for fleet messages.
	 */
	public static MessageKey[] getMessageKeys(Object src)
	{
		if (src==null) {
			return null;
		}
		if (src instanceof MessageOut[]) {
			MessageKey[] keys = new MessageKey[((MessageOut[])src).length];
			for (int i=0; i<keys.length; i++) {
				keys[i]=((MessageOut[])src)[i].getKey();
			}
			return keys;
		}
		if (src instanceof MessageOut) {
			return new MessageKey[] { ((MessageOut)src).getKey() };
		}
		return null;
	}

	/**
	 * Same array-or-single rule, for drivers.
	 */
	public static DriverKey[] getDriverKeys(Object src)
	{
		if (src==null) {
			return null;
		}
		if (src instanceof DriverOut[]) {
			DriverKey[] keys = new DriverKey[((DriverOut[])src).length];
			for (int i=0; i<keys.length; i++) {
				keys[i]=((DriverOut[])src)[i].getKey();
			}
			return keys;
		}
		if (src instanceof DriverOut) {
			return new DriverKey[] { ((DriverOut)src).getKey() };
		}
		return null;
	}

	/**
	 * Same typed array copy as getAreas, so a non-VehicleOut element throws ArrayStoreException.
	 */
	public static VehicleOut[] getVehicles(Object[] src)
	{
		if (src==null) return null;
		VehicleOut[] dest = new VehicleOut[src.length];
		System.arraycopy(src, 0, dest, 0, src.length);
		return dest;
	}

	public static VehicleOut[] getVehicles(List<?> list)
	{
		if (list==null) return null;
		return list.toArray(new VehicleOut[list.size()]);
	}

	/**
	 * Same typed array copy, for OrderOut.
	 */
	public static OrderOut[] getOrders(Object[] src)
	{
		if (src==null) return null;
		OrderOut[] dest = new OrderOut[src.length];
		System.arraycopy(src, 0, dest, 0, src.length);
		return dest;
	}

	public static OrderOut[] getOrders(List<?> list)
	{
		if (list==null) return null;
		return list.toArray(new OrderOut[list.size()]);
	}

	/**
	 * Same typed array copy, for EventRuleOut.
	 */
	public static EventRuleOut[] getEventRules(Object[] src)
	{
		if (src==null) return null;
		EventRuleOut[] dest = new EventRuleOut[src.length];
		System.arraycopy(src, 0, dest, 0, src.length);
		return dest;
	}

	/** See: getEventRules(Object[]) */
	public static EventRuleOut[] getEventRules(List<?> list)
	{
		if (list==null) return null;
		return list.toArray(new EventRuleOut[list.size()]);
	}

	/**
	 * Same append-then-trim scheme as getVehicleDenotations.
	 */
	public static String getEventRuleDenotations(Object[] src, String delim)
	{
		if (src==null) return null;
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<src.length; i++) {
			sb.append(((EventRuleOut)src[i]).getDenotation()).append(delim);
		}
		int l = sb.length();
		if (l>delim.length()) {
			sb.setLength(l-delim.length());
		}
		return sb.toString();
	}

	/** See: getEventRuleDenotations(Object[], String) */
	public static String getEventRuleDenotations(List<?> list, String delim)
	{
		if (list==null) return null;
		return getEventRuleDenotations(list.toArray(), delim);
	}

	/**
	 * Puts the delimiter before every element except the first, so no trimming is needed. An empty
	 * array gives "", and a null external number appears as the text "null".
	 */
	public static String getOrderExternalNumbers(Object[] src, String delim)
	{
		if (src==null) return null;
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<src.length; i++) {
			if (i!=0) {
				sb = sb.append(delim);
			}
			sb = sb.append(((OrderOut)src[i]).getExternalNumber());
		}
		return sb.toString();
	}

	/** See: getOrderExternalNumbers(Object[], String) */
	public static String getOrderExternalNumbers(List<?> list, String delim)
	{
		if (list==null) return null;
		return getOrderExternalNumbers(list.toArray(), delim);
	}

	/**
	 * Returns the first item whose parameter code equals s and whose type is TYPE_STRING. Items
	 * with a matching code but another type are skipped, and null comes back when nothing matches.
	 */
	public static String getString(VehicleDataItemValueOut[] values, String s)
	{
		if (values==null) return null;
		for (int i=0; i<values.length; i++) {
			if (values[i].getParameterCode().equals(s)
					&& values[i].getDataType()==VehicleDataConstants.TYPE_STRING) {
				return values[i].getStringValue();
			}
		}
		return null;
	}

	/**
	 * Same search as getString, restricted to TYPE_FLOAT items. The float value is widened to a
	 * Double.
	 */
	public static Double getDouble(VehicleDataItemValueOut[] values, String s)
	{
		if (values==null) return null;
		for (int i=0; i<values.length; i++) {
			if (values[i].getParameterCode().equals(s)
					&& values[i].getDataType()==VehicleDataConstants.TYPE_FLOAT) {
				return new Double(values[i].getFloatValue());
			}
		}
		return null;
	}

	/**
	 * Same search, restricted to TYPE_INTEGER items.
	 */
	public static Integer getInteger(VehicleDataItemValueOut[] values, String s)
	{
		if (values==null) return null;
		for (int i=0; i<values.length; i++) {
			if (values[i].getParameterCode().equals(s)
					&& values[i].getDataType()==VehicleDataConstants.TYPE_INTEGER) {
				return new Integer(values[i].getIntegerValue());
			}
		}
		return null;
	}

	/**
	 * Also matches TYPE_INTEGER items, like getInteger, and reads the value as seconds since the
	 * epoch. For example, 1000 becomes a Date at 1,000,000 ms.
	 */
	public static Date getTime(VehicleDataItemValueOut[] values, String s)
	{
		if (values==null) return null;
		for (int i=0; i<values.length; i++) {
			if (values[i].getParameterCode().equals(s)
					&& values[i].getDataType()==VehicleDataConstants.TYPE_INTEGER) {
				// seconds to milliseconds, computed in long to avoid int overflow
				return new Date(((long)values[i].getIntegerValue())*1000L);
			}
		}
		return null;
	}

	/**
	 * Same search, restricted to TYPE_DATE items. The stored Date object is returned as it is.
	 */
	public static Date getDate(VehicleDataItemValueOut[] values, String s)
	{
		if (values==null) return null;
		for (int i=0; i<values.length; i++) {
			if (values[i].getParameterCode().equals(s)
					&& values[i].getDataType()==VehicleDataConstants.TYPE_DATE) {
				return values[i].getDateValue();
			}
		}
		return null;
	}

	/**
	 * Same search, restricted to TYPE_BOOLEAN items. It returns the shared Boolean.TRUE or
	 * Boolean.FALSE constants.
	 */
	public static Boolean getBoolean(VehicleDataItemValueOut[] values, String s)
	{
		if (values==null) return null;
		for (int i=0; i<values.length; i++) {
			if (values[i].getParameterCode().equals(s)
			&& values[i].getDataType()==VehicleDataConstants.TYPE_BOOLEAN) {
				return values[i].isBooleanValueTrue()?Boolean.TRUE:Boolean.FALSE;
			}
		}
		return null;
	}

	/**
	 * Builds an OrderIn from the listed OrderOut fields only. Every other OrderIn property keeps
	 * its default.
	 */
	public static OrderIn copy(OrderOut orderOut)
	{
		if (orderOut==null) return null;
		OrderIn orderIn = new OrderIn();
		orderIn.setAcknowledgeRequired(orderOut.isAcknowledgeRequired());
		// The addresses go through the address copy overloads, so each one becomes a new input
		// object.
		orderIn.setAddress(copy(orderOut.getAddress()));
		orderIn.setAutoNavigationEnabled(orderOut.isAutoNavigationEnabled());
		orderIn.setContractor(orderOut.getContractor());
		orderIn.setContractorNumber(orderOut.getContractorNumber());
		orderIn.setDetails(orderOut.getDetails());
		orderIn.setExternalNumber(orderOut.getExternalNumber());
		orderIn.setFixedProcedure(orderOut.isFixedProcedure());
		orderIn.setOrderType(orderOut.getOrderType());
		orderIn.setRejectionAllowed(orderOut.isRejectionAllowed());
		return orderIn;
	}

	public static OrderAddressIn[] copy(OrderAddressOut[] addressesOut)
	{
		if (addressesOut==null) return null;

		OrderAddressIn[] addressesIn = new OrderAddressIn[addressesOut.length];

		// A null entry stays null in the result, because the single-address copy returns null for
		// null.
		int c = addressesOut.length;
		for (int i=0; i<c; i++) {
			addressesIn[i] = copy(addressesOut[i]);
		}
		return addressesIn;
	}

	public static OrderAddressIn copy(OrderAddressOut addressOut)
	{
		if (addressOut==null) return null;
		OrderAddressIn addressIn = new OrderAddressIn();
		addressIn.setAbridgement(addressOut.getAbridgement());
		addressIn.setCellularPhone(addressOut.getCellularPhone());
		addressIn.setCity(addressOut.getCity());
		addressIn.setContact(addressOut.getContact());
		addressIn.setCountryCode(addressOut.getCountryCode());
		addressIn.setDetail(addressOut.getDetail());
		addressIn.setDistrict(addressOut.getDistrict());
		addressIn.setFax(addressOut.getFax());
		// The address ID is carried over, while the order copy above sets no ID.
		addressIn.setId(addressOut.getId());
		addressIn.setName(addressOut.getName());
		addressIn.setPhone(addressOut.getPhone());
		// The position is converted through copy(PositionOut), which gives null for a null
		// position.
		addressIn.setPosition(copy(addressOut.getPosition()));
		addressIn.setRemark(addressOut.getRemark());
		addressIn.setScheduledTimeBegin(addressOut.getScheduledTimeBegin());
		addressIn.setScheduledTimeEnd(addressOut.getScheduledTimeEnd());
		addressIn.setStreet(addressOut.getStreet());
		addressIn.setStreetNumber(addressOut.getStreetNumber());
		addressIn.setWithNavigation(addressOut.isWithNavigation());
		addressIn.setZipCode(addressOut.getZipCode());
		return addressIn;
	}

	public static PositionIn copy(PositionOut positionOut)
	{
		if (positionOut==null) return null;
		// PositionIn offers a constructor that takes the output position directly.
		return new PositionIn(positionOut);
	}
	
	/** Get DTCO download order translations. */
	public static void updateDTCOTranslations() {
		// Each call reads every status string from Translator again, so calling it later replaces
		// the values that getDTCOOrderStateTranslated returns.
		DTCO_DLD_STATUS_AUTH_PENDING = Translator.get("dtco.download.auth.pending");
		DTCO_DLD_STATUS_AUTH_OK = Translator.get("dtco.download.auth.ok");
		DTCO_DLD_STATUS_AUTH_ABORT_SCR = Translator.get("dtco.download.auth.abort.scr");
		DTCO_DLD_STATUS_AUTH_START = Translator.get("dtco.download.auth.start");
		DTCO_DLD_STATUS_TIMEOUT = Translator.get("dtco.download.timeout");
		DTCO_DLD_STATUS_COMPLETED = Translator.get("dtco.download.completed");
		DTCO_DLD_STATUS_ABORT = Translator.get("dtco.download.abort");
		DTCO_DLD_STATUS_ABORT_DUPLICATE = Translator.get("dtco.download.abort.duplicate");
		DTCO_DLD_STATUS_ABORT_MISSING_PHONENUMBER = Translator.get("dtco.download.abort.missingPhonenumber");
		DTCO_DLD_STATUS_CANCEL = Translator.get("dtco.download.cancel");
		DTCO_DLD_STATUS_AUTH_TIMEOUT = Translator.get("dtco.download.auth.timeout");
		DTCO_DLD_STATUS_AUTH_DCD_DISABLED = Translator.get("dtco.download.dcdDisabled");
		DTCO_DLD_STATUS_AUTH_ABORT_DTCO = Translator.get("dtco.download.auth.abort.dtco");
		DTCO_DLD_STATUS_AUTH_ABORT_OBU = Translator.get("dtco.download.auth.abort.obu");
		DTCO_DLD_STATUS_ABORT_MISSING_FRAGMENT = Translator.get("dtco.download.abort.missingFragment");
		DTCO_DLD_STATUS_ABORT_TOO_EARLY = Translator.get("dtco.download.abort.tooEarly");
		DTCO_DLD_STATUS_NEW_VEHICLE = Translator.get("dtco.download.vehicle.new");
		DTCO_DLD_STATUS_NO_VEHICLE = Translator.get("dtco.download.abort.vehicle.not.available");
		DTCO_DLD_STATUS_AUTH_NO_VEHICLE = Translator.get("dtco.download.auth.abort.vehicle.not.available");
		DTCO_DLD_STATUS_NEW_DRIVER = Translator.get("dtco.download.driver.new");
	}
	
	/** Get DTCO download order translations.
	 * 
	 * @param orderState the current order state number.
	 * @param dcd <code>true</code> when the order is a DCD order, else <code>false</code> (MSD). 
	 * @return Return the state. When no translation can be found, the order state number is returned only.
	 */
	public static String getDTCOOrderStateTranslated(final int orderState, final boolean dcd) {
		// Case labels must be compile-time constants, and none of them may equal -1 or the code
		// would not compile. A state without a case, such as STATE_PAUSE_NO_SMART_CARD, ends up in
		// the default branch.
		switch(orderState) {
		case DTCODownloadConstants.STATE_AUTH_PENDING:
			return DTCO_DLD_STATUS_AUTH_PENDING;
		case DTCODownloadConstants.STATE_AUTH_OK:
			return DTCO_DLD_STATUS_AUTH_OK;
		case DTCODownloadConstants.STATE_AUTH_ABORT_SCR:
			return DTCO_DLD_STATUS_AUTH_ABORT_SCR;
		case DTCODownloadConstants.STATE_AUTH_START:
			return DTCO_DLD_STATUS_AUTH_START;
		case DTCODownloadConstants.STATE_TIMEOUT:
			return DTCO_DLD_STATUS_TIMEOUT;
		case DTCODownloadConstants.STATE_COMPLETED:
			return DTCO_DLD_STATUS_COMPLETED;
		case DTCODownloadConstants.STATE_ABORT:
			return DTCO_DLD_STATUS_ABORT;
		case DTCODownloadConstants.STATE_ABORT_DUPLICATE:
			return DTCO_DLD_STATUS_ABORT_DUPLICATE;
		case DTCODownloadConstants.STATE_ABORT_MISSING_PHONENUMBER:
			return DTCO_DLD_STATUS_ABORT_MISSING_PHONENUMBER;
		case DTCODownloadConstants.STATE_CANCELLED:
			return DTCO_DLD_STATUS_CANCEL;
		case DTCODownloadConstants.STATE_AUTH_TIMEOUT:
			return DTCO_DLD_STATUS_AUTH_TIMEOUT;
		case DTCODownloadConstants.STATE_AUTH_DCD_DISABLED:
			return DTCO_DLD_STATUS_AUTH_DCD_DISABLED;
		case DTCODownloadConstants.STATE_AUTH_ABORT_DTCO:
			return DTCO_DLD_STATUS_AUTH_ABORT_DTCO;
		case DTCODownloadConstants.STATE_AUTH_ABORT_OBU:
			return DTCO_DLD_STATUS_AUTH_ABORT_OBU;
		case DTCODownloadConstants.STATE_ABORT_MISSING_FRAGMENT:
			return DTCO_DLD_STATUS_ABORT_MISSING_FRAGMENT;
		case DTCODownloadConstants.STATE_ABORT_TOO_EARLY:
			return DTCO_DLD_STATUS_ABORT_TOO_EARLY;
		case DTCODownloadConstants.STATE_NO_VEHICLE:
			return DTCO_DLD_STATUS_NO_VEHICLE;
		case DTCODownloadConstants.STATE_AUTH_NO_VEHICLE:
			return DTCO_DLD_STATUS_AUTH_NO_VEHICLE;
		case -1:
			// -1 has no DTCODownloadConstants name here. It selects the "new driver" text for DCD
			// orders and the "new vehicle" text otherwise.
			return dcd ? DTCO_DLD_STATUS_NEW_DRIVER : DTCO_DLD_STATUS_NEW_VEHICLE;
		default:
			// For example, an unknown state 42 gives the string "42".
			return "" + orderState;
		}
	}
	
	/** Gets the last completed and the current DTCO download order from a given order array.
	 * 
	 * @param orders the order array.
	 * @return the completed and the current DTCO download order; an entry is {@code null} when no such order exists.
	 */
	public static DTCOOrderOut[] getLastDTCOOrders(DTCOOrderOut[] orders) {
		// The result always has two slots: index 0 holds the latest completed order and index 1
		// the current one. Either slot may be null.
		DTCOOrderOut orderCompleted = null;
		Date orderStateChangedDate = null;
		DTCOOrderOut orderCurrent = null;
		
		if (orders != null) {
			for(DTCOOrderOut o : orders) {
				if (o.getOrderState() == DTCODownloadConstants.STATE_COMPLETED) {
					// determine the latest completed order
					final Date d = o.getOrderStateChangeDate();
					// after is strict, so among completed orders with equal dates the one found
					// first stays.
					if ((orderCompleted == null) || d.after(orderStateChangedDate)) {
						orderCompleted = o;
						orderStateChangedDate = d;
					}
				}
				else if (isDTCOOrderActive(o)) {
					// When several orders are active, the last one in array order wins.
					orderCurrent = o;
				}
			}
		}
		return new DTCOOrderOut[] {orderCompleted, orderCurrent};
	}

	/** Gets all current DTCO download orders from a given order array.
	 * 
	 * @param vehicleOrders the order array containing the orders of possible multiple vehicles.
	 * @return the array of current DTCO download orders or {@code null} when there is none.
	 */
	public static DTCOOrderOut[] getActiveDTCOOrders(DTCOOrderOut[][] vehicleOrders) {
		// The outer array and every inner array must be non-null, since the for-each loops throw
		// NullPointerException on null. Orders keep their vehicle-by-vehicle order.
		ArrayList<DTCOOrderOut> al = new ArrayList<DTCOOrderOut>();
		
		for (DTCOOrderOut[] orders : vehicleOrders) {
			for(DTCOOrderOut o : orders) {
				if (isDTCOOrderActive(o)) {
					al.add(o);
				}
			}
		}
		// An empty result gives null here, while the single-array overload returns an empty array.
		if (al.size()>0)
			return al.toArray(new DTCOOrderOut[al.size()]);
		else 
			return null;
	}

	/** Gets all current DTCO download orders from a given order array.
	 *
	 * @param orders the order array.
	 * @return the current DTCO download orders.
	 */
	public static DTCOOrderOut[] getActiveDTCOOrders(DTCOOrderOut[] orders) {
		// orders must be non-null. The result may be empty, never null.
		ArrayList<DTCOOrderOut> al = new ArrayList<DTCOOrderOut>();

		for(DTCOOrderOut o : orders) {
			if (isDTCOOrderActive(o)) {
				al.add(o);
			}
		}
		return al.toArray(new DTCOOrderOut[al.size()]);
	}
	
	/** Check if a given DTCO download order is active (current).
	 * 
	 * @param order the order to check.
	 * @return {@code true} when the order is a running order.
	 */
	public static boolean isDTCOOrderActive(DTCOOrderOut order) {
		// Only the four states listed count as active. Completed, aborted, timed-out and cancelled
		// orders all return false.
		final int orderState = order.getOrderState();
		return (orderState == DTCODownloadConstants.STATE_AUTH_OK) 
				|| (orderState == DTCODownloadConstants.STATE_AUTH_PENDING) 
				|| (orderState == DTCODownloadConstants.STATE_AUTH_START)
				|| (orderState == DTCODownloadConstants.STATE_PAUSE_NO_SMART_CARD);
	}
	
	/** Shows a cancel confirmation dialog.
	 * 
	 * @param child a child component such as a button, toggle button or a menu item.
	 * Without a child the dialog opens on the desktop window.
	 * @param order the order to check.
	 * @return the index of the chosen option.
	 */
	public static int isOrderCancelConfirmed(Component child, DTCOOrderOut order) {
		// The buttons are No, Yes, All. The return value is their index 0, 1 or 2, or
		// JOptionPane.CLOSED_OPTION when the dialog is closed.
		Object[] options = {	Translator.get("dtco.downloadOrderCancel.no"), 
								Translator.get("dtco.downloadOrderCancel.yes"), 
								Translator.get("dtco.downloadOrderCancel.all") };

		StringBuffer msg = new StringBuffer();
		// DCD orders also name the driver. Both kinds then show the vehicle and the translated
		// state.
		if (!order.isDCD()) {
			msg.append(Translator.get("dtco.msd.downloadOrderCancel.info")).append("\n");
		}
		else {
			msg.append(Translator.get("dtco.dcd.downloadOrderCancel.info")).append("\n");
			msg.append(Translator.get("driver") + ": ").append(order.getDriverDisplayedName()).append(", ");
		}
		msg.append(Translator.get("vehicle") + ": ").append(order.getVehicleDenotation()).append("\n");
		msg.append(Translator.get("orderState") + ": ").append(ApiUtilities.getDTCOOrderStateTranslated(order.getOrderState(), order.isDCD())).append("\n");
		msg.append(Translator.get("dtco.downloadOrderCancel.confirm"));
		// Passing true to findWindow puts the dialog on the desktop window when the child is not
		// inside any window. No is the initially selected button.
		return JOptionPane.showOptionDialog(findWindow(child, true), msg, 
				Translator.get("dtco.downloadOrderCancel"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, 
				null, options, options[0]);
	}

	/** Find the Window, this component or parameter belongs to.
	 *
	 * @param child child component
	 * @param asParentWindow use the desktop when the child is not inside a window
	 * @return parent window
	 */
	public static Window findWindow(Component child, boolean asParentWindow) {
		//
		// get window this element is in
		//
		boolean isInWindow = true;
		// With asParentWindow set, the child is first checked for any Window ancestor. If it has
		// none, the desktop replaces it.
		if (asParentWindow && (child != null)) {

			Component parent = child.getParent();
			while (parent != null && !(parent instanceof Window)) {
				parent = parent.getParent();
			}
			isInWindow = (parent != null);
		}
		// A null child also falls back to the desktop, whatever asParentWindow says.
		if (!isInWindow || (child == null)) { 
			child = getDesktop();
		}
		if (child == null) {
			return null;
		}
		if (child instanceof Window) {
			return (Window)child;
		}
		// Walks up to the nearest Window ancestor and returns null when there is none. With
		// asParentWindow false, a child that is outside any window therefore gives null.
		Component parent = child.getParent();
		while (parent != null && !(parent instanceof Window)) {
			parent = parent.getParent();
		}
		return (Window)parent;
	}
	
	/** Get the desktop instance.
	 *
	 * @return desktop
	 */
	public static Component getDesktop()
	{
		// Returns the object stored under "DESKTOP" only when it is a Component. A missing entry
		// or any other type gives null.
		Object o = CommonContext.get("DESKTOP");
		if (o instanceof Component) {
			return (Component)o;
		}
		else {
			return null;
		}
	}
	
	/** Check if vehicle status or position has to be shown. Returns {@code true} only when
	 * the last status date is set and within 48 hours.
	 *
	 * @param vehicle vehicle
	 * @return {@code boolean}
	 */
	public static boolean isShowVehicleStatus(VehicleOut vehicle) {
		// Position only, if last status is set and younger than 48 hours
		final boolean isLastStatusDateSet = vehicle.isLastStatusDateSet() && (vehicle.getLastStatusDate() != null);
		// For example, a status 47 hours old gives 169,200,000 < 172,800,000, so true, while
		// exactly 48 hours gives false. A last status date in the future makes the difference
		// negative and also gives true.
		return isLastStatusDateSet && ((System.currentTimeMillis()-vehicle.getLastStatusDate().getTime()) < HOURS_48);
	}

	/** Returns navigable map vehicles.
	 * 
	 * @param vouts array of vehicles
	 * @return array of navigable vehicles
	 */
	public static VehicleOut[] getMapVehicle(VehicleOut[] vouts) {
		// Null or empty input comes back as the same reference. Otherwise a new array holds only
		// the vehicles that support FEATURE_MAP, in input order.
		if(vouts == null || vouts.length == 0) return vouts;
		ArrayList<VehicleOut> vehicles = new ArrayList<VehicleOut>();
		
		for(int i=0; i<vouts.length; i++) {
			if(vouts[i].isFeatureSupported(FleetConstants.FEATURE_MAP)) vehicles.add(vouts[i]);
		}
		
		return vehicles.toArray(new VehicleOut[vehicles.size()]);
	}
	
	/** check if the card number is a valid company card number
	 * 
	 * @param companyCardNumber
	 * @return boolean true, if card number is valid
	 */
	public static boolean isCompanyCardNumber(String companyCardNumber) {
		// Expects an SCRAgent stored under the key "SCR". If none is stored, agent is null and the
		// next line throws NullPointerException.
		SCRAgent agent = (SCRAgent)CommonContext.get("SCR");
		SmartCardOut[] availableCCards = agent.getCompanyCards();
		
		return isCompanyCardNumber(companyCardNumber, availableCCards);
	}
	
	/** check if the card number is a valid company card number
	 * 
	 * @param companyCardNumber
	 * @param availableCCards the available company cards
	 * @return boolean true, if card number is valid
	 */
	public static boolean isCompanyCardNumber(String companyCardNumber, SmartCardOut[] availableCCards) {
		// A null or empty number, or a null card array, gives false before any search.
		if(companyCardNumber == null || companyCardNumber.isEmpty())
			return false;
			
		if(availableCCards == null)
			return false;
		
		for(SmartCardOut smartCardOut : availableCCards) {
			// The match ignores case. A card whose company card number is null never matches,
			// because equalsIgnoreCase(null) is false.
			if(companyCardNumber.equalsIgnoreCase(smartCardOut.getCompanyCardNumber()))
				return true;
		}
		return false;
	}	
	
}
