/*
 * Writes fleet vehicle and message data to disk, either as UTF-8 CSV files or as RCV message
 * files. CSV rows come from the generateCSV overloads, which fill cells through CSVFormatter;
 * header labels come from Translator. A new CSV file gets the UTF-8 byte order mark first, through
 * createFile or writeBOM, and later writers open it in append mode so the mark stays at the start.
 * RCV output goes through writeRCV: it names each file from the current time and a static counter,
 * fills the "message.rcv" template via generateRCV, writes a .tmp file and then renames it. A
 * header from writeVehicleHeaderToCSV or writeMessageHeaderToCSV survives only if the following
 * row write passes append as true, because false truncates the file.
 */
package com.zenriro.logiweb.export;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CSVFormatter;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.GPS;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.MessageOut;
import com.zenriro.logiweb.api.fleet.VehicleDataValueOfMessageOut;
import com.zenriro.logiweb.api.fleet.VehicleDataValueOfVehicleOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.fleet.MessageTableModel;
import com.zenriro.logiweb.fleet.VehicleDTCOData;
import com.caltelix.common.styled.StyledTableModel;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * This class represents collection of functions for export and archiving of
 * data from RLW
 */
public class DataExport {

    private static final Logger logger = Logger.getLogger(DataExport.class);

    /**
     * The three bytes of the UTF-8 byte order mark, written at the very start of new CSV files.
     */
    public static final byte[] BYTE_ORDER_MARKER =
        { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };

    /**
     * Position type written into the RCV template: this one for RCV versions below 7, GEOMINSEC
     * for version 7 and later.
     */
    private static final String RCV_POSTYPE_GEODEZ = "GEODEZ";

    private static final String RCV_POSTYPE_GEOMINSEC = "GEOMINSEC";

    /**
     * Static and never reset, so numbering runs on across all writeRCV calls in the process; it is
     * incremented before use, so the first file ends in _1.
     */
    private static int rcvCounter = 0; // number at the end of rcv filename

    /**
     * Both formatters are created lazily by their getters and then shared by every caller.
     */
    private static DateFormat coreDateFormatter;
    private static DateFormat coreDateTimeFormatter;

    /**
     * Append message to the CSV file Msg_&lt;current date&gt;.csv
     *
     * @param dir export directory (if null, nothing is written)
     * @param message
     * @param exportOnlyValidPosition
     */
    public static void appendMessageToCSV(File dir, MessageOut message,
            boolean exportOnlyValidPosition) {

        // The position filter runs before the null directory check, so message must be non-null
        // even when dir is null.
        if (exportOnlyValidPosition && !message.isPositionFresh())
            return;

        if (dir == null)
            return;

        // One file per local calendar day: every message appended on the same day lands in Msg_
        // followed by the yyyyMMdd date.
        File file = new File(dir, "Msg_" + getCoreDateFormat().format(new Date())
            + ".csv");

        // Existence is checked before the BOM is written, because writeBOM creates the file;
        // checking afterwards would never emit a header.
        boolean writeHeader = !file.exists();
        dir.mkdirs();
        // only a new file gets the byte order marker
        if (writeHeader)
            writeBOM(file);

        try {
            // Append mode keeps the BOM, and for an existing file all earlier rows; IO errors are
            // only printed and logged, never passed to the caller.
            try (OutputStream stream = new FileOutputStream(file, true) ; Writer writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8) ; PrintWriter out = new PrintWriter(writer)) {
                if (writeHeader)
                    out.print(createMessageHeader());

                out.print(generateCSV(message));
                out.flush();
    			}
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("error generating CSV: " + e);
        }
    }

    /**
     * Returns a file name not yet taken in dir, with the BOM already written, so the caller should
     * append to it rather than overwrite it.
     */
    public static File createFile(File dir, String denotation, String extension) {

        dir.mkdirs();

        // create output file
        File ret = new File(dir, denotation + "." + extension);
        int nr = 0;
        // With denotation "report" and extension "csv", the names tried are report.csv, then
        // report_1.csv, report_2.csv and so on, until one does not exist.
        while (ret.exists())
            ret = new File(dir, denotation + "_" + ++nr + "." + extension);

        // Writing the BOM creates the file on disk, so the chosen name is taken from then on.
        writeBOM(ret);

        return ret;
    }

    /**
     * Opens without append, so any existing content of file is replaced by just the BOM; failures
     * are logged and ignored.
     */
    public static void writeBOM(File file) {

        try {
            try (FileOutputStream fs = new FileOutputStream(file)) {
                fs.write(BYTE_ORDER_MARKER);
                fs.flush();
			}
        } catch (IOException ex) {
            logger.error("error writing bom", ex);
        }
    }

    /**
     * @param dir : export directory (if null, no value will be written)
     * @param actDate : file name prefix
     * @param denotation : file name denotation
     * @param data : data table
     */
    public static void writeAnalysisToCSV(File dir, String actDate,
    		String denotation, Object[][] data) {

        if (dir == null)
            return;

        if (data == null)
            return;

        // The name becomes actDate_denotation_ followed by a yyyyMMdd_HHmmss timestamp, and a null
        // part is left out together with its underscore; createFile adds a numeric suffix if two
        // exports fall in the same second.
        StringBuffer name = new StringBuffer();

        if (actDate != null)
            name.append(actDate).append('_');

        if (denotation != null)
            name.append(denotation).append('_');

        name.append(DataExport.getCoreDateTimeFormat().format(new Date()));

        File file = createFile(dir, name.toString(), "csv");

        dir.mkdirs();

        try {
            // Opened in append mode so the BOM that createFile wrote stays at the front of the
            // sheet.
            try (OutputStream stream = new FileOutputStream(file, true) ; Writer writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8) ; PrintWriter out = new PrintWriter(writer)) {
                out.print(CSVFormatter.formatSheet(data));
                out.flush();
    			}
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("error writing CSV: " + e);
        }
    }

    /**
	 * @param exportDir Export file
	 * @param data Content of table set
	 * @param append true if data should be appended to existing file, else old contents are deleted
     * @throws CallException
     */
    public static void writeVehicleDataToCSV(File exportDir, Object[][] data, boolean append)
            throws CallException {

        // export data into file
        try {
            // exportDir is opened directly as the output file, and no BOM is written here; append
            // false truncates it first.
            try (FileOutputStream stream = new FileOutputStream(exportDir, append) ; PrintWriter out = new PrintWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8))) {
                out.print(CSVFormatter.formatSheet(data));
                out.flush();
       			}
        } catch (IOException ex) {
            logger.error("error writing CSV", ex);
            // Unlike the other writers in this class, a failure here reaches the caller, wrapped
            // in CallException.
            throw new CallException(ex);
        }
    }

    /**
     * Appends the translated vehicle header row; the cells of each row come from
     * generateCSV(VehicleOut) in the same order.
     */
    public static void writeVehicleHeaderToCSV(File file) {

        writeTextToFile(file, createVehicleHeader(), true);
    }

    public static void writeVehicleToCSV(File file, VehicleOut[] vehicles,
    		boolean exportOnlyValidPosition, boolean append) {

        try {
            try (FileOutputStream stream = new FileOutputStream(file, append) ; PrintWriter out = new PrintWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8))) {
                for (VehicleOut vehicle : vehicles) {
                    // With the filter on, vehicles whose position is unknown are left out;
                    // otherwise they get empty coordinate cells. Errors are logged, not thrown.
                    if (!exportOnlyValidPosition || vehicle.isPositionKnown())
                        out.print(generateCSV(vehicle));
                }
                out.flush();
    			}
        } catch (IOException ex) {
            logger.error("error writing CSV", ex);
        }
    }

    public static void writeMessageHeaderToCSV(File file,
    		StyledTableModel model, boolean vehicleNumberAtColumn_0) {

        writeTextToFile(file, createMessageHeader(model, vehicleNumberAtColumn_0),
            true);
    }

    /**
     * The first label is the vehicle denotation. With vehicleNumberAtColumn_0 it is followed by
     * longitude, latitude and vehicle status labels, the same extras the row builder emits.
     */
    private static String createMessageHeader(StyledTableModel model,
    		boolean vehicleNumberAtColumn_0) {

        List<String> cols = new ArrayList<String>();
        cols.add(Translator.get("kennzeichen"));
        if (vehicleNumberAtColumn_0) {
            cols.add(Translator.get("longitude"));
            cols.add(Translator.get("latitude"));
            cols.add(Translator.get("vehicleStatus"));
        }
        // Starts at model column 2, so the first two model columns get no header label.
        for (int i = 2; i < model.getColumnCount(); i++)
            cols.add(Translator.get(model.getColumnName(i)));
        return CSVFormatter.formatRow(cols.toArray());
    }

    /**
     * Rows come from generateCSV(MessageOut, MessageTableModel, boolean); when
     * exportOnlyValidPosition is set, messages without a fresh position are skipped.
     */
    public static void writeMessageToCSV(File file, MessageOut[] messages,
            MessageTableModel model, boolean exportOnlyValidPosition,
            boolean append, boolean vehicleNumberAtColumn_0) {

        try {
            try (FileOutputStream stream = new FileOutputStream(file, append) ; PrintWriter out = new PrintWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8))) {
                for (MessageOut message : messages) {
                    if (!exportOnlyValidPosition || message.isPositionFresh())
                        out.print(generateCSV(message, model, vehicleNumberAtColumn_0));
                }
                out.flush();
    			}
        } catch (IOException ex) {
            logger.error("error writing CSV", ex);
        }
    }

    /**
     * Vehicles test isPositionKnown, while messages test isPositionFresh.
     */
    public static void writeVehicleToRCV(File dir, VehicleOut vehicle,
            int rcvVersion, boolean exportOnlyValidPosition) {

        if (exportOnlyValidPosition && !vehicle.isPositionKnown())
            return;

        // A null position is later written as an empty position field in the RCV template.
        String position = vehicle.isPositionKnown()
                ? GPS.getRCVString(vehicle.getLongitude(),
                    vehicle.getLatitude()) : null;

        writeRCV(dir, vehicle.getLastSendDate(), vehicle.getDenotation(),
            position, vehicle.getStatus(), rcvVersion);
    }

    /**
     * Same flow as writeVehicleToRCV, but it takes the send date and vehicle status from the
     * message.
     */
    public static void writeMessageToRCV(File dir, MessageOut message,
            int rcvVersion, boolean exportOnlyValidPosition) {

        if (exportOnlyValidPosition && !message.isPositionFresh())
            return;

        String position = message.isPositionFresh()
                ? GPS.getRCVString(message.getLongitude(),
                    message.getLatitude()) : null;

        writeRCV(dir, message.getSendDate(), message.getVehicleDenotation()
            // ("vehicleDenotation" is vehicle number)
            , position, message.getVehicleStatus(), rcvVersion);
    }

    /**
     * @param denotation (sender identification i.e. kennzeichen)
     */
    public static void writeRCV(File dir, Date sendDate, String denotation,
            String position, int status, int rcvVersion) {
        if (dir == null)
            return;

        // The name is built from DateUtilities' core format of the current time plus the running
        // counter; e.g. the third call gives <date>_3, or msg<date>_3 from version 7 on.
        String filename = DateUtilities.getCoreFormat().format(new Date());
        filename += "_" + (++rcvCounter);
        if (rcvVersion >= 7)
            filename = "msg" + filename;

        File file = new File(dir, filename + ".tmp");

        // try to store message into file
        dir.mkdirs();
        // okay turns true only once all bytes are written and flushed, and only then is a rename
        // tried.
        boolean okay = false;

        try {
            // writeBytes keeps only the low eight bits of each char, so the template text is
            // written one byte per character.
            try (OutputStream out = new FileOutputStream(file) ; DataOutputStream stream = new DataOutputStream(out)) {
                stream.writeBytes(generateRCV(sendDate, denotation, position,
                    status, rcvVersion));
                stream.flush();
                okay = true;
            }
		} catch (IOException e) {
			logger.error("error writing RCV file " + file, e);
		}

        // rename tmp file to rcv file
        if (okay && !file.renameTo(new File(dir, filename + ".rcv"))) {
            logger.error("error renaming file " + file + " to " + dir + filename
                    + ".rcv");
        } else {
            // Reached when writing failed, so the partial .tmp file is removed, or when the rename
            // succeeded, in which case the .tmp name no longer exists; after a failed rename the
            // .tmp file stays.
            file.delete();
        }
    }

    /**
     * Closing the PrintWriter at the end of the try block flushes the text; errors are only
     * logged.
     */
    private static void writeTextToFile(File file, String text, boolean append) {
        try {
            try (FileOutputStream stream = new FileOutputStream(file, append) ; PrintWriter out = new PrintWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8))) {
                out.print(text);
            }
		} catch (IOException e) {
			logger.error("error writing to file", e);
		}
    }

    /**
     * The order of these labels must match the order in which generateCSV(VehicleOut) appends
     * cells.
     */
    private static String createVehicleHeader() {
        String[] txt = new String[] { Translator.get("kennzeichen"),
                Translator.get("lastSendezeitUTC"), // date/time

                Translator.get("driver"),
                Translator.get("remWorkingDay"), // DTCO
                Translator.get("remCalendarWeek"), // DTCO
                Translator.get("remContinuous"), // DTCO
                Translator.get("remWorkingWeek"), // DTCO
                Translator.get("updated"),

                Translator.get("fleetMonitor.breakdown"),

                Translator.get("driverStatus"), // DTCO
                Translator.get("fleetMonitor.departureControl"),
                Translator.get("updated"),

                Translator.get("lastFahrzeugposition"),
                Translator.get("country"),
                Translator.get("longitude"),
                Translator.get("latitude"),

                Translator.get("status"),
                Translator.get("status.timeStamp"),
                Translator.get("companyShare"),
                Translator.get("plattform"),
                Translator.get("vehicleStatus"),

                Translator.get("tour.kilometer") };
        return CSVFormatter.formatRow(txt);
    }

    /**
     * Header for the daily Msg_ files; the label order matches generateCSV(MessageOut).
     */
    private static String createMessageHeader() {
        String[] txt = new String[] { Translator.get("kennzeichen"),
                Translator.get("lastSendezeitUTC"), // date/time

                Translator.get("lastFahrzeugposition"),
                Translator.get("country"), Translator.get("longitude"),
                Translator.get("latitude"),

                Translator.get("meldungstext"),
                Translator.get("vehicleStatus"),

                Translator.get("tour.kilometer") };
        return CSVFormatter.formatRow(txt);
    }

    /**
     * Builds one CRLF-terminated row per vehicle, with a cell for each label of
     * createVehicleHeader in the same order. DTCO update times and the driver state come from a
     * VehicleDTCOData built on the vehicle.
     */
    private static String generateCSV(VehicleOut vehicle) {
        StringBuffer txt = new StringBuffer();

        VehicleDTCOData dtcoData = new VehicleDTCOData(vehicle);

        txt.append(CSVFormatter.formatCell(vehicle.getDenotation()));
        Date date = vehicle.getLastSendDate();
        txt.append(CSVFormatter.formatCell(date != null
                ? DateUtilities.getDbFormat().format(date) : null));

        // get name of driver
        StringBuffer driver = new StringBuffer();
        // Driver cell priority: "last, first" (or just the last name when the first is empty) if a
        // driver id is set and the last name is non-empty; else the ident number if set and
        // non-empty; else the card number; else empty.
        if (vehicle.isDriverIdSet()
                && vehicle.getDriverLastName().length() > 0) {
            driver.append(vehicle.getDriverLastName());
            if (vehicle.getDriverFirstName().length() > 0)
                driver.append(", " + vehicle.getDriverFirstName());
        } else if (vehicle.isDriverIdSet()
                && vehicle.getDriverIdentNumber().length() > 0) {
            driver.append(vehicle.getDriverIdentNumber());
        } else {
            String cardNr = vehicle.getDriverCardNumber();
            driver.append(cardNr != null && cardNr.length() > 0 ? cardNr : "");
        }
        txt.append(CSVFormatter.formatCell(driver.toString()));

        // driver data
        txt.append(CSVFormatter.formatCell(getDTCORemainingValue(vehicle.getDTCORemainingWorkingDay())));
        txt.append(CSVFormatter.formatCell(getDTCORemainingValue(vehicle.getDTCORemainingCalendarWeek())));
        txt.append(CSVFormatter.formatCell(getDTCORemainingValue(vehicle.getDTCORemainingContinuous())));
        txt.append(CSVFormatter.formatCell(getDTCORemainingValue(vehicle.getDTCORemainingWorkingWeek())));
        txt.append(CSVFormatter.formatCell(dtcoData.getRemainingTimeUpdated()));

        // breakdown
        txt.append(CSVFormatter.formatCell(vehicle.isBreakDownAvailable()
                ? Translator.get("yes") : ""));

        // driver status and departure control
        txt.append(CSVFormatter.formatCell(dtcoData.getState()));
        txt.append(CSVFormatter.formatCell(getDepCtrlFromState(vehicle.getDepartureControlStatus())));
        txt.append(CSVFormatter.formatCell(dtcoData.getStateUpdated()));

        // vehicle position
        String positionDesc = vehicle.getPositionDesc();
        txt.append(CSVFormatter.formatCell(positionDesc));
        txt.append(CSVFormatter.formatCell(vehicle.getCountryOfPosition()));
        // Coordinates are written only when the position is known; otherwise GPS supplies empty
        // values.
        txt.append(CSVFormatter.formatCell(vehicle.isPositionKnown()
                ? GPS.getCSVValues(vehicle.getLongitude(), vehicle.getLatitude())
                : GPS.getEmptyCSVValues()));

        // status
        boolean isShowVehicleStatus = ApiUtilities.isShowVehicleStatus(vehicle);
        // Status text and status date are both blank unless ApiUtilities allows showing the
        // vehicle status; the date is also blank when null.
        txt.append(CSVFormatter.formatCell(isShowVehicleStatus
                ? vehicle.getStatusText() : null));
        Date statusDate = vehicle.getLastStatusDate();
        txt.append(CSVFormatter.formatCell(statusDate != null
                && isShowVehicleStatus ? DateUtilities.getDbFormat().format(statusDate) : null));

        // share with other companies ?
        txt.append(CSVFormatter.formatCell(vehicle.getSharingList()));

        // platform
        txt.append(CSVFormatter.formatCell(vehicle.getPlatform()));

        // vehicle status
        txt.append(CSVFormatter.formatCell(vehicle.getStatus() != -1
                ? Integer.toString(vehicle.getStatus()) : null));

        // vehicle mileage
        VehicleDataValueOfVehicleOut mileage = vehicle.getVehicleDataValue(0);
        // Data value 0 is written as the mileage; a missing value gives an empty cell.
        txt.append(CSVFormatter.formatCell(mileage != null
                ? Double.toString(mileage.getFloatValue()) : null));

        // remove last delimiter if necessary/possible
        int l = txt.length();
        // Drops the row's last character; the existing note names it as the trailing delimiter.
        if (l > 0)
            txt.setLength(l - 1);
        txt.append("\r\n");
        return txt.toString();
    }

    /**
     * Zero is written as the literal "00h:00m"; any other value is formatted by
     * TimeValue.printTime.
     */
    private static String getDTCORemainingValue(int value) {
        return value != 0 ? TimeValue.printTime(value, true, false) : "00h:00m";
    }

    /**
     * Builds one CRLF-terminated row for the daily message file, in createMessageHeader() order;
     * the vehicle status is always written as a number.
     */
    private static String generateCSV(MessageOut message) {
        StringBuffer txt = new StringBuffer();

        txt.append(CSVFormatter.formatCell(message.getVehicleDenotation()));
        Date date = message.getSendDate();
        txt.append(CSVFormatter.formatCell(date != null
                ? DateUtilities.getDbFormat().format(date) : null));

        // use positionDesc as displayed in GUI (might differ from position names
        // of vehicle because of complexity)
        String posDesc = message.getPositionDesc();
        txt.append(CSVFormatter.formatCell(posDesc));
        txt.append(CSVFormatter.formatCell(message.getCountryOfPosition()));
        txt.append(CSVFormatter.formatCell(message.isPositionFresh() ? GPS.getCSVValues(
                message.getLongitude(), message.getLatitude())
                : GPS.getEmptyCSVValues()));

        txt.append(CSVFormatter.formatCell(message.getDescription()));
        txt.append(CSVFormatter.formatCell(Integer.toString(message.getVehicleStatus())));

        VehicleDataValueOfMessageOut mileage = message.getVehicleDataValue(0);
        // The mileage from data value 0 goes through printDecimal with argument 1, and a missing
        // value passes null.
        txt.append(CSVFormatter.printDecimal(mileage != null ? new Double(
            mileage.getFloatValue()) : null, 1));

        txt.append("\r\n");
        return txt.toString();
    }

    /**
     * Builds a row whose cells follow the model's columns: the denotation first, then, if
     * vehicleNumberAtColumn_0, the coordinates and vehicle status.
     */
    private static String generateCSV(MessageOut message,
            MessageTableModel model, boolean vehicleNumberAtColumn_0) {
        StringBuffer txt = new StringBuffer();

        txt.append(CSVFormatter.formatCell(message.getVehicleDenotation()));

        // These extra cells line up with the longitude, latitude and vehicle status labels of the
        // matching header method.
        if (vehicleNumberAtColumn_0) {
            txt.append(CSVFormatter.formatCell(message.isPositionFresh() ? GPS.getCSVValues(
                message.getLongitude(), message.getLatitude())
                : GPS.getEmptyCSVValues()));

            txt.append(CSVFormatter.formatCell(Integer.toString(message.getVehicleStatus())));
        }

        // Only the five column ids handled below produce a cell; any other model column adds
        // nothing to the row.
        for (int i = 0; i < model.getColumnCount(); i++) {
            String id = model.getColumnName(i);
            switch (id) {
                // Date and time are formatted separately and joined with one space; a null send
                // date gives an empty cell.
                case "sendezeit": {
                    Date date = message.getSendDate();
                    txt.append(CSVFormatter.formatCell(date != null
                            ? DateUtilities.getDateFormat().format(date) + " "
                                    + DateUtilities.getTimeFormat().format(date)
                                    : null));
                    break;
                } // case

                case "fahrzeugposition": {
                    // use positionDesc as displayed in GUI (might differ from position names
                    // of vehicle because of complexity)
                    String posDesc = message.getPositionDesc();
                    txt.append(CSVFormatter.formatCell(posDesc));
                    break;
                } // case

                case "country": {
                    txt.append(CSVFormatter.formatCell(message.getCountryOfPosition()));
                    break;
                } // case

                case "meldungstext": {
                    txt.append(CSVFormatter.formatCell(message.getDescription()));
                    break;
                } // case

                case "tour.kilometer": {
                    VehicleDataValueOfMessageOut mileage = message.getVehicleDataValue(0);
                    txt.append(CSVFormatter.printDecimal(mileage != null ? new Double(mileage.getFloatValue()) : null, 1));
                    break;
                } // case
            } // switch
        } // for

        txt.append("\r\n");
        return txt.toString();
    }

    /**
     * Lazily created and then reused: an eight-digit yyyyMMdd formatter whose calendar uses the
     * default time zone in force at first use.
     */
    public static DateFormat getCoreDateFormat() {
    	if (coreDateFormatter == null) {
    		coreDateFormatter =  new SimpleDateFormat("yyyyMMdd");
    		coreDateFormatter.setCalendar(new GregorianCalendar(
    				TimeZone.getDefault()));
    	}
    	return coreDateFormatter;
    }

    /**
     * Maps a departure control state to translated text for the vehicle CSV row.
     */
    public static String getDepCtrlFromState(int _depCtrlState){
  	// check the state of the departure control
    switch (_depCtrlState) {
        case FleetConstants.DEPARTURE_CONTROL_STATUS_NOK: // State 0 means Departure Control NOK
            return  Translator.get("fleetMonitor.detDC.nok");
        case FleetConstants.DEPARTURE_CONTROL_STATUS_OK: // State 1 means Departure Control OK
            return Translator.get("fleetMonitor.detDC.ok");
   	  	default: // other than 0 and 1 will show ""
   	  	  return "";
   	  	}
    }
    
    /**
     * Gives the yyyyMMdd_HHmmss stamp used in analysis export names; the resolution is seconds, so
     * exports within the same second differ only through createFile's suffix.
     */
    public static DateFormat getCoreDateTimeFormat() {
    	if (coreDateTimeFormatter == null) {
    		coreDateTimeFormatter =  new SimpleDateFormat("yyyyMMdd_HHmmss");
    		coreDateTimeFormatter.setCalendar(new GregorianCalendar());
    	}
    	return coreDateTimeFormatter;
    }

    /**
     * @param time = null means -> no date/time here
     * @param geoPositon position string or null
     */
    private static String generateRCV(Date time, String denotation,
            String geoPositon, int status, int rcvVersion) {
        // from version 7 on only the low byte of the status is written
        if (rcvVersion >= 7) {
            // Keeps the low eight bits of the status, so a status of -1 becomes 255 and 0x1234
            // becomes 0x34.
            status = status & 0xFF;
        }
        // Template parameters in order: date/time or empty, encoded sender id, position type
        // chosen by version, position or empty, and the status as decimal text.
        Object[] p = new Object[] {
                time != null ? DateUtilities.getCoreDateFormat().format(time)
                    + "/" + DateUtilities.getCoreTimeFormat().format(time) : "",

                encodeSenderId(denotation, rcvVersion),

                rcvVersion < 7 ? RCV_POSTYPE_GEODEZ : RCV_POSTYPE_GEOMINSEC,
                geoPositon != null ? geoPositon : "", Integer.toString(status), };
        // The result is the template text with these five values filled in, which writeRCV then
        // writes out.
        return TemplateManager.fillTemplate("message.rcv", p);
    }

    /**
     * From version 5 on the sender id is upper case and every character
     * other than A-Z and 0-9 is replaced by 'x'.
     */
    private static String encodeSenderId(String denotation, int rcvVersion) {
        // Below version 5 the denotation passes through unchanged, even if null; from version 5 on
        // it must be non-null because toUpperCase is called on it.
        if (rcvVersion < 5)
            return denotation;
        char unknown = 'x';

        // Example: "ab-12 c" becomes "AB-12 C" and then "ABx12xC". Characters such as umlauts are
        // outside A-Z even after upper-casing, so they also become 'x'.
        denotation = denotation.toUpperCase();
        StringBuffer ret = new StringBuffer();

        int len = denotation.length();
        for (int i = 0; i < len; i++) {
            char c = denotation.charAt(i);
            if ((c < 'A' || c > 'Z') && (c < '0' || c > '9'))
                c = unknown;
            ret.append(c);
        }

        return ret.toString();
    }
}
