/*
 * Handles a save-list command by asking the user for a CSV file and writing the list control's
 * table into it. One shared instance keeps the file chooser and the last-used directory in static
 * fields, so each save opens where the previous one ended. The event's control source must be a
 * JListControl, and every path through commandRequest that completes returns null.
 */
package com.zenriro.common.swingx.event;

import com.zenriro.common.swing.TableToClip;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.util.MessageFormat;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.export.DataExport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class VCLSaveList implements VetoableControlListener {

	private static final Logger LOG = Logger.getLogger(VCLSaveList.class);

	private static VCLSaveList instance =  new VCLSaveList();

	private static JFileChooser fc;

	private static File dir = null;

	/**
	* Instantiates the single save list listener.
	*/
	private VCLSaveList() {
	}

	public static VCLSaveList getInstance() {

		return instance;
	}

	private static FileFilter defaultFileFilter = new FileFilter() {

		@Override
		public String getDescription() {
			return "*.csv";
		}

		@Override
		public boolean accept(File f) {

			return f != null && (f.isDirectory() || f.getName().endsWith(".csv"));
		}
	};

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.zenriro.common.swingx.event.VetoableControlListener#commandRequest(
	 * com.zenriro.common.swingx.event.ControlEvent)
	 */
	@Override
	public Object commandRequest(ControlEvent evt) throws ControlVetoException {

		// A source that is not a JListControl fails at this cast with a ClassCastException.
		var listControl = (JListControl) evt.getControlEventSource();
		// Falls back to a data folder under the user's home when no folder has been used yet or
		// the remembered one no longer exists; mkdirs also creates any missing parent folders.
		if (dir == null || !dir.exists()) {
			dir = new File(System.getProperty("user.home") + "/telematik/data");
			dir.mkdirs();
		}

		// The chooser is built once and reused, and it accepts a single file with only the CSV
		// filter offered.
		if (fc == null) {
			fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fc.setMultiSelectionEnabled(false);
			fc.setFileFilter(defaultFileFilter);
			fc.setAcceptAllFileFilterUsed(false);
		}
		fc.setCurrentDirectory(dir);
		fc.rescanCurrentDirectory();

		// Loops so that answering No to the overwrite question reopens the chooser; closing or
		// cancelling the chooser returns without writing.
		while (true) {
			int result = fc.showSaveDialog(listControl);
			if (result != JFileChooser.APPROVE_OPTION)
				return null;
			File f = fc.getSelectedFile();
			// Appends the extension when it is missing, so a typed name report becomes report.csv.
			if (f.getName() != null && !f.getName().endsWith(".csv")) {
				f = new File(f.getPath() + ".csv");
			}
			// Remembers the chosen folder for the next save, even when the overwrite prompt is
			// then cancelled.
			dir = new File(f.getParent());
			if (f.exists()) {
				int res = JControl.showYesNoCancelDialog(listControl, null,
						MessageFormat.format(Translator.get("fileExistsOverwriteQuestion"), new String[] {f.getName()}),
						Translator.get("fileExistsOverwriteTitle"));
				if (res == JOptionPane.NO_OPTION)
					continue;
				if (res == JOptionPane.CANCEL_OPTION)
					return null;
			}

			// Opens the stream in append mode, so the table rows are added after any content the
			// file already holds.
			try (OutputStream fileStream = new FileOutputStream(f, true);
					Writer writer = new OutputStreamWriter(fileStream, StandardCharsets.UTF_8)) {
				DataExport.writeBOM(f);
				TableToClip.tableToWriter(listControl.getTable(), writer);
			} catch (IOException exc) {
				LOG.debug("", exc);
				JControl.showErrorDialog(listControl, LOG, exc.getMessage());
			}
			break;
		}

		return null;
	}
}
