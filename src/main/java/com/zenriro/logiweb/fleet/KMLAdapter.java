/*
 * Writes a KML snapshot of fleet positions to a file in a given directory. When the class loads, a
 * static block copies a vehicle icon from the classpath into a folder under the user's home, and
 * each export refers to that copy by file URL. export asks the fleet API for sharing companies,
 * their vehicle groups and each group's vehicles, and builds a JDOM tree with a Placemark for each
 * vehicle whose position is known. It renders that tree to a string, writes it to a file from
 * DataExport.createFile, and then renames that file onto the standard name.
 * createVehicleDescription supplies each placemark's HTML balloon text, and exportConcurrently
 * runs the same export on a new thread.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.VehicleDataValueOfVehicleOut;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleGroupId;
import com.zenriro.logiweb.api.fleet.VehicleGroupFilterByCompanyId;
import com.zenriro.logiweb.api.fleet.VehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.export.DataExport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.jdom.DefaultJDOMFactory;
import org.jdom.Element;
import org.jdom.JDOMFactory;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class KMLAdapter {

	/**
	 * Together these give the target file name, for example "fleet.kml" inside dir.
	 */
	public static final String KML_FILE_NAME = "fleet";
	public static final String KML_FILE_EXT  = "kml";
	

	//
	// Object specifics fields
	//
	
	private static final Logger logger = Logger.getLogger(KMLAdapter.class);

	/**
	 * Shared by every thread that runs an export, so createVehicleDescription locks it before use
	 * because DecimalFormat is not safe for concurrent use. It keeps one decimal place, so
	 * 12345.67 becomes "12345.7".
	 */
	private static final DecimalFormat kmFormatter = new DecimalFormat("0.0");
	
	/**
	 * Fragments of an HTML table row: a labelled row is TAG_BEG + label + TAG_MID + value +
	 * TAG_END, while TAG_MID_SPEC drops the colon for continuation rows with an empty label.
	 */
	private static final String TAG_BEG = "<tr><td>";
	private static final String TAG_MID = ": </td><td>";
	private static final String TAG_MID_SPEC = "</td><td>";
	private static final String TAG_END = "</td></tr>";
	
	/**
	 * The path is built from the user.home system property when the class loads, so it stays the
	 * same for the JVM's lifetime.
	 */
	private static final File iconDir = new File (System.getProperty ("user.home") + File.separator + "telematik" + File.separator + "images");
	private static final File iconFile = new File (iconDir, "kmlVehicle.gif");
	/**
	 * Filled once by the static block below and read by every export for the style's href.
	 */
	private static URL iconURL = null;
	
	static {
		InputStream is = null;
		OutputStream os = null;
		
		try {
			// The URL is taken before the directory and file are touched, so it is set even when
			// creating them or copying the image fails.
			iconURL = iconFile.toURI().toURL();
			
			iconDir.mkdirs();
			// createNewFile returns true only when it has just made a new empty file, so the image
			// is copied only then; a file that already exists, even one left by an earlier run, is
			// kept as it is.
			if (iconFile.createNewFile()) {
				is = KMLAdapter.class.getClassLoader().getResourceAsStream("com/zenriro/logiweb/fleet/images/kmlVehicle.gif");
				os  = new FileOutputStream(iconFile);
				byte ba[] = new byte[1024];
				int bytesRead = 0;
				// Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
				// stream.
				while ((bytesRead = is.read(ba, 0, 1024)) != -1) {
					os.write(ba, 0, bytesRead);
				}
			}
		}catch (IOException e) {
			logger.error("KML Adapter: couldn't create vehicle icon",e);
		}finally {
			// Both streams are closed in finally, and errors on close are ignored so they cannot
			// replace the error logged above.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Source of all fleet data and of the user's own company.
	 */
	private final Api api;
	/**
	 * Output directory, created by export just before writing if it does not exist.
	 */
	private final File dir;
	
	
	//
	// Object lifecycle
	//
	
	public KMLAdapter (Api api, File dir) {
		this.api = api;
		this.dir = dir;
	}


	//
	// Object implementation
	//
	
	public void exportConcurrently() {
		// Each call starts a new thread that nobody joins; because run cannot throw a checked
		// exception, an ApiException is only logged there.
		new Thread() {
			public void run() {
				try {
					export();
				} catch (ApiException e) {
					KMLAdapter.logger.error("KML Export: exception caught", e);
				}
			}
		}.start();
	}
	
	public void export() throws ApiException {
		final File kmlFile = new File (dir, KML_FILE_NAME + "." + KML_FILE_EXT);
		// The returned file may have the same name as the standard one; the name checks below
		// choose between that case and the write-then-rename path.
		final File tmpFile = DataExport.createFile(dir, KML_FILE_NAME, KML_FILE_EXT);
		FileOutputStream stream = null;
		Writer writer = null;
		// Set only after the writer has closed without error; it decides both the cleanup in
		// finally and whether the rename step runs.
		boolean written = false;
		
		try {
			final ApiFleet apiFleet = api.getFleetApi();
			JDOMFactory jdomFactory = new DefaultJDOMFactory();
			Element root = jdomFactory.element("kml");
			Element doc = jdomFactory.element("Document");
			root.addContent(doc);
			// add the vehicle icon style
			Element style = jdomFactory.element("Style");
			// Placemarks point to this style through the text "#vehicleIcon", so this id and the
			// styleUrl text must match.
			style.setAttribute("id", "vehicleIcon");
			Element iconStyle = jdomFactory.element("IconStyle");
			Element icon = jdomFactory.element("Icon");
			Element href = jdomFactory.element("href");
			href.addContent(iconURL.toString());
			icon.addContent(href);
			iconStyle.addContent(icon);
			style.addContent(iconStyle);
			doc.addContent(style);
			
			// Iterate through the companies we are sharing, followed by the user's own company
			CompanyOut[] otherCompanies = apiFleet.getVehicleSharingCompany();
			final int companyCount = otherCompanies.length;
			// Runs companyCount + 1 times: indexes below companyCount are sharing companies, and
			// the final pass, where compIdx equals companyCount, handles the user's own company.
			// With two sharing companies, passes 0 and 1 each make a company folder and pass 2
			// uses the user's company.
			for (int compIdx = 0; compIdx <= companyCount; compIdx++) {
				Element putGroupsHere;
				int companyId;
				if (compIdx < otherCompanies.length) {
					// Create a folder for all vehicle groups belonging to this company
					putGroupsHere = jdomFactory.element("Folder");
					doc.addContent(putGroupsHere);
					Element name = jdomFactory.element("name");
					name.addContent(otherCompanies[compIdx].getAbridgement());
					putGroupsHere.addContent(name);
					Element open = jdomFactory.element("open");
					// An "open" value of "1" shows the folder expanded.
					open.addContent("1");
					putGroupsHere.addContent(open);
					companyId = otherCompanies[compIdx].getId();
				} else {
					// Put all groups belonging to the current user into the document
					putGroupsHere = doc;
					companyId = api.getUserProfile().getCompany().getId();
				}
				
				// Iterate through vehicle groups
				VehicleGroupOut[] groups = apiFleet.getVehicleGroup(new VehicleGroupFilterByCompanyId(companyId));
				final int groupCount = groups.length;
				for (int grpIdx = 0; grpIdx < groupCount; grpIdx++) {
					Element folder = jdomFactory.element("Folder");
					putGroupsHere.addContent(folder);
					Element name = jdomFactory.element("name");
					name.addContent(groups[grpIdx].getAbridgement());
					folder.addContent(name);
					Element open = jdomFactory.element("open");
					open.addContent("1");
					folder.addContent(open);
					// Iterate through vehicles in the current group.
					VehicleOut[] vehicles = apiFleet.getVehicle(new VehicleFilterByVehicleGroupId(groups[grpIdx].getId()), new Page(), new Ordering());
					final int vehicleCount = vehicles.length;
					for (int vehIdx = 0; vehIdx < vehicleCount; vehIdx++) {
						// Put out a place mark for all vehicles which have a known position
						if (vehicles[vehIdx].isPositionKnown()) {
							Element placeMark = jdomFactory.element("Placemark");
							folder.addContent(placeMark);
							Element pmName = jdomFactory.element("name");
							pmName.addContent(vehicles[vehIdx].getDenotation());
							placeMark.addContent(pmName);
							
							Element description = jdomFactory.element("description");
							description.addContent(createVehicleDescription(vehicles[vehIdx]));
							placeMark.addContent(description);
							
							// Values are narrowed to float before being turned into text, which
							// gives a shorter decimal string; LookAt and coordinates both reuse
							// these strings.
							String longitudeStr = Float.toString((float)vehicles[vehIdx].getLongitude());
							String latitudeStr  = Float.toString((float)vehicles[vehIdx].getLatitude());
							
							Element lookat = jdomFactory.element("LookAt");
							placeMark.addContent(lookat);
							
							Element longitudeElem = jdomFactory.element("longitude");
							longitudeElem.addContent(longitudeStr);
							lookat.addContent(longitudeElem);
							
							Element latitudeElem = jdomFactory.element("latitude");
							latitudeElem.addContent(latitudeStr);
							lookat.addContent(latitudeElem);
							
							Element styleUrl = jdomFactory.element("styleUrl");
							placeMark.addContent(styleUrl);
							styleUrl.addContent("#vehicleIcon");

							Element point = jdomFactory.element("Point");
							placeMark.addContent(point);
							Element coordinates = jdomFactory.element("coordinates");
							// KML coordinates list longitude first, then latitude, then an
							// altitude fixed at 0, for example "8.68,50.11,0".
							coordinates.addContent(longitudeStr + "," + latitudeStr + ",0");
							point.addContent(coordinates);
						} // if vehicle is known
					} // for all vehicles in a group
				} // for all vehicle groups
			}// for all companies
			
			// Render document content into buffer (String)
			String result = new XMLOutputter(Format.getPrettyFormat()).outputString(jdomFactory.document(root));
			
			// Prepare directory for output file
			dir.mkdirs();
			// Opened in append mode, so any data already in the file stays in front of the new
			// document.
			stream = new FileOutputStream (tmpFile, true);
			writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
			writer.write (result);
			writer.close();
			written = true;
		}catch (FileNotFoundException e) {
			KMLAdapter.logger.error("KML Export: " + kmlFile.getName() + " file not found" , e);
		}catch (Exception e) {
			// Any other failure is logged here with its stack trace; an ApiException is passed on
			// to the caller.
			KMLAdapter.logger.error("KML Export: " + kmlFile.getName() + " could not been written", e);
			if (e instanceof ApiException)
				throw (ApiException) e;
		}finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
			// After a failed write the temporary file is removed, unless it carries the standard
			// name, in which case it is left in place.
			if (!written && !tmpFile.getName().equals (kmlFile.getName()))
				tmpFile.delete();
		}
		// After a failure nothing is renamed, so the previous output file stays as it was.
		if (!written)
			return;

		// If temporary file differs from standard filename then delete standard file and then rename temporary one to standard filename.
		if (!tmpFile.getName().equals (kmlFile.getName()))
			if (!(kmlFile.delete() && tmpFile.renameTo(kmlFile)))
				KMLAdapter.logger.error("KML Export: " + kmlFile.getName() + " could not been written");
	}

	/**
	 * Builds an HTML fragment as a plain String. It is added to the description element as text,
	 * so the XML output escapes it as a whole, and values taken from the vehicle are also
	 * XML-escaped here.
	 */
	private String createVehicleDescription (VehicleOut vm) {
		VehicleDTCOData dd = new VehicleDTCOData (vm);
		// The italic notice is put first unless the position came with the last message and is
		// still fresh.
		String s = vm.isPositionInLastMessage() && vm.isPositionFresh() ? "" : "<i>" + Translator.get("posNotUptodate") + "</i><p>";
		
		s += "<table border=\"0\" padding=\"1\">";
		
		if (vm.getLastSendDate() != null) {
			s += TAG_BEG + Translator.get("sendezeit") + TAG_MID + DateUtilities.getDateTimeFormat().format(vm.getLastSendDate()) + TAG_END;
		}
		
		// Driver rows appear only when the context value is the Boolean.TRUE instance itself,
		// since the test uses ==.
		if (CommonContext.get("authorization.viewDriver") == Boolean.TRUE) {
			StringBuffer driver = new StringBuffer();
			// The driver is shown as "last, first" when both names are present, as the last name
			// alone when there is no first name, and as the ident number when there is no last
			// name. The card number is used only when nothing else was set. For example, last name
			// L and first name F give "L, F".
			if (vm.isDriverIdSet()) {
				if (vm.getDriverLastName().length() > 0) {
					driver.append(StringEscapeUtils.escapeXml(vm.getDriverLastName().trim()));
					if (vm.getDriverFirstName().length() > 0) {
						driver.append(", ");
						driver.append(StringEscapeUtils.escapeXml(vm.getDriverFirstName().trim()));
					}
				} else {
					driver.append(StringEscapeUtils.escapeXml(vm.getDriverIdentNumber().trim()));
				}
			}
			String cardNumber = vm.getDriverCardNumber();
			if (driver.length() == 0 && cardNumber.length() > 0) {
				driver.append(StringEscapeUtils.escapeXml(cardNumber.trim()));
			}
			if (driver.length() != 0) {
				s += TAG_BEG + Translator.get("driver") + TAG_MID + driver.toString() + TAG_END;
			}
		}
		
		// A value of -1 means there is no remaining time; otherwise two rows follow, the time
		// itself and then, in an unlabelled row, when it was updated.
		if (vm.getDTCORemainingValidity() != -1) {
			s += TAG_BEG + Translator.get("restlenkzeit") + TAG_MID + StringEscapeUtils.escapeXml(StringUtils.trimToEmpty(dd.getRemainingTime())) + TAG_END;
			s += TAG_BEG + TAG_MID_SPEC + StringEscapeUtils.escapeXml(StringUtils.trimToEmpty(dd.getRemainingTimeUpdated())) + TAG_END;
		}
		
		if (vm.isDTCOStatusUpdatedSet()) {
			s += TAG_BEG + Translator.get("dtcoStatus") + TAG_MID + StringEscapeUtils.escapeXml(StringUtils.trimToEmpty(dd.getState())) + TAG_END;
			s += TAG_BEG + TAG_MID_SPEC + StringEscapeUtils.escapeXml(StringUtils.trimToEmpty(dd.getStateUpdated())) + TAG_END;
		}
		
		String status = vm.getStatusText();
		// A blank or whitespace-only status is left out, and so is its timestamp.
		if (status != null && status.trim().length() > 0) {
			s += TAG_BEG + Translator.get("status") + TAG_MID + StringEscapeUtils.escapeXml(status.trim()) + TAG_END;
			if (vm.isLastStatusDateSet()) {
				s += TAG_BEG + Translator.get("status.timeStamp") + TAG_MID + DateUtilities.getDateTimeFormat().format(vm.getLastStatusDate()) + TAG_END;
			}
		}
		
		// vehicle data type 0: mileage
		VehicleDataValueOfVehicleOut km = vm.getVehicleDataValue(0);
		if (km != null) {
			String kmText;
			// Locks the shared formatter because exports may run on several threads at once.
			synchronized (KMLAdapter.kmFormatter) {
				kmText = KMLAdapter.kmFormatter.format(km.getFloatValue());
			}
			s += TAG_BEG + Translator.get("tour.kilometer") + TAG_MID + kmText + " km" + TAG_END;
		}
		
		// vehicle data type 2: speed
		VehicleDataValueOfVehicleOut speed = vm.getVehicleDataValue(2);
		if (speed != null) {
			// The cast truncates toward zero, so a speed of 87.9 is shown as "87 km/h".
			s += TAG_BEG + Translator.get("speed") + TAG_MID + Integer.toString((int)speed.getFloatValue()) + " km/h" + TAG_END;
		}
		
		s += "</table>";

		return s;
	}
	
}
