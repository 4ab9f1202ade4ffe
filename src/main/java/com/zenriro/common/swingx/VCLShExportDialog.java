/*
 * Builds the panel of a data-export dialog: a checkbox for exporting only valid positions, a
 * directory chooser, five format radio buttons and a file-name field, with OK, Cancel and Help
 * actions. Each choice is written to Settings under the dialog key plus ".onlyValid" or ".format",
 * and the saved values preselect the controls when the panel is built. On opening, the file-name
 * callback supplies a default name. On OK, the export callback receives the directory, the name,
 * the valid-only flag and the format code read back from Settings.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.DirtyListener;
import com.zenriro.common.swing.JRestraintTextField;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledCheckBox;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JRadioButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Transient;
import java.util.TooManyListenersException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ToggleGroup;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * The key is "dataExport." plus the id and prefixes every Settings entry below, so two dialogs
 * built with the same id share their saved choices.
 */
public class VCLShExportDialog extends VCLShSDialog {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(VCLShExportDialog.class);
	/**
	 * Called with null on each opening; its result, cast to String, becomes the default file name,
	 * and when this field is null the default name is null.
	 */
	private final Callable fileNameCallback;
	/**
	 * Receives an Object[] of directory, file-name text, valid-only flag and format code; any
	 * Throwable it throws is logged and rethrown as a CallException.
	 */
	private final Callable exportCallback;
	/**
	 * When false, all five format buttons are disabled, so the format stays at the stored code, or
	 * "csv" if none is stored.
	 */
	private final boolean isExportFormatChangeable;
	
	/**
	 * Reads the three outer fields, which the outer constructor assigns only after its super call
	 * returns, so this panel must be built after that.
	 */
	class ExportConfigControl extends JControl {
		private static final long serialVersionUID = 1L;
		private final StyledCheckBox exportOnlyValidPosition;
		private final JWindowButtonComponent windowButtonComponent;
		private final JFileSettingsTab directoryTab;
		private final JRadioButton formatA;
		private final JRadioButton formatB;
		private final JRadioButton formatC;
		private final JRadioButton formatD;
		private final JRadioButton formatE;
		private final JTextField fileNameField;
		/**
		 * Default name from the last opening; it is null until the first opening and is shown only
		 * while format D is selected.
		 */
		private String fileName = null;

		public ExportConfigControl() {
			windowButtonComponent = new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);
			StyledButton sendButton = (StyledButton)windowButtonComponent.getOkButton();
			sendButton.setKey("export");
			exportOnlyValidPosition = new StyledCheckBox("exportOnlyValidPosition");
			// Each change is saved at once, so the stored flag follows the user's last choice even
			// if the dialog is cancelled.
			exportOnlyValidPosition.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					Settings.setBoolean(VCLShExportDialog.this.getKey() + ".onlyValid", evt.getStateChange() == ItemEvent.SELECTED);
				}
			});
			directoryTab = new JFileSettingsTab(VCLShExportDialog.this.getKey(), JFileSettingsTab.DIRECTORY, false, 30);
			directoryTab.reset();
			// OK is enabled only while a directory is chosen; a chosen directory is applied at
			// once, and an empty choice only disables OK.
			directoryTab.setKeyEventHandler(new DirtyListener() {
				private static final long serialVersionUID = 1L;
				public void onChange() {
					if (directoryTab.getCurrentFile() != null) {
						windowButtonComponent.getOkButton().setEnabled(true);
						directoryTab.apply();
					} else {
						windowButtonComponent.getOkButton().setEnabled(false);
					}
				}
			});
			
			formatA = new JRadioButton("dataExportFormatA");
			formatB = new JRadioButton("dataExportFormatB");
			formatC = new JRadioButton("dataExportFormatC");
			formatD = new JRadioButton("dataExportFormatD");
			formatE = new JRadioButton("dataExportFormatE");
			// The five buttons share one ToggleGroup, and the listeners below treat selecting one
			// button as deselecting the others.
			ToggleGroup buttonGroup = new ToggleGroup();
			formatA.setButtonGroup(buttonGroup);
			formatB.setButtonGroup(buttonGroup);
			formatC.setButtonGroup(buttonGroup);
			formatD.setButtonGroup(buttonGroup);
			formatE.setButtonGroup(buttonGroup);
			// Format E forces the valid-only box on and greys it out; the box's earlier state is
			// kept here and restored when another format is chosen.
			formatE.addChangeListener(new ChangeListener<Boolean>() {
				private boolean lastOnlyValidPositionSel = false;	
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {

					if (formatE.isSelected()) {
						lastOnlyValidPositionSel = exportOnlyValidPosition.isSelected();
						exportOnlyValidPosition.setSelected(true);
						// The remembered value is written after the forced select, so the stored
						// preference stays the user's own choice and not the forced true.
						Settings.setBoolean(VCLShExportDialog.this.getKey() + ".onlyValid", lastOnlyValidPositionSel);
						exportOnlyValidPosition.setEnabled(false);
						Settings.set(VCLShExportDialog.this.getKey() + ".format", "kml");
					} else {
						exportOnlyValidPosition.setSelected(lastOnlyValidPositionSel);
						exportOnlyValidPosition.setEnabled(true);
					}
					// Each listener ends by recomputing the name field, so whichever button fired,
					// the field is editable only while D is selected.
					setFileNameEnabled(formatD.isSelected());
				}
			});
			// Codes: A "mg7", B "mg5", C "mg4", D "csv", E "kml". A listener writes only when its
			// own button becomes selected, so a deselection leaves the new button's code in place.
			formatA.addChangeListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					if (formatA.isSelected()) {
						Settings.set(VCLShExportDialog.this.getKey() + ".format", "mg7");
					}
					setFileNameEnabled(formatD.isSelected());
				}
			});
			formatB.addChangeListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					if (formatB.isSelected()) {
						Settings.set(VCLShExportDialog.this.getKey() + ".format", "mg5");
					}
					setFileNameEnabled(formatD.isSelected());
				}
			});
			formatC.addChangeListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					if (formatC.isSelected()) {
						Settings.set(VCLShExportDialog.this.getKey() + ".format", "mg4");
					}
					setFileNameEnabled(formatD.isSelected());
				}
			});
			formatD.addChangeListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					if (formatD.isSelected()) {
						Settings.set(VCLShExportDialog.this.getKey() + ".format", "csv");
					}
					setFileNameEnabled(formatD.isSelected());
				}
			});
			
			// Restored before resetFormat, so that when E is preselected its listener remembers
			// the saved preference and not the initial unchecked state.
			exportOnlyValidPosition.setSelected(Settings.getBoolean(VCLShExportDialog.this.getKey() + ".onlyValid", false));
			// Must exist before resetFormat, because the listeners it fires call
			// setFileNameEnabled, which writes to this field.
			fileNameField = new JRestraintTextField(90, 30);
			
			resetFormat();
	
			try {
				// openingAction fetches a fresh default name and redisplays it, so each opening
				// shows an up-to-date name for format D.
				installVetoableControlListener(new VCLCaller(new DefaultCallable() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object call(Object parameter) throws CallException {
						setFileName(fileNameCallback != null ? (String) fileNameCallback.call(null): null);
						setFileNameEnabled(formatD.isSelected());
						return null;
					}
				}), new ControlAction("openingAction", this));
				installVetoableControlListener(new VCLCaller(new DefaultCallable() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object call(Object parameter) throws CallException {
						// The format is read from Settings at press time, not from the buttons; it
						// matches the selected button because every selection writes its code,
						// with "csv" when nothing is stored.
						String format = Settings.get(VCLShExportDialog.this.getKey() + ".format", "csv");
						try {
							exportCallback.call(new Object[] {
								directoryTab.getCurrentFile(), 
								fileNameField.getText(),
								exportOnlyValidPosition.isSelected(),
								format
							});
						} catch (Throwable thr) {
							// Any Throwable, errors included, is logged with its cause and
							// rethrown as a CallException with a translated message, marked as not
							// internal.
							logger.error("error exporting", thr);
							CallException ce = new CallException(Translator.get("dataExport.error"), thr);
							ce.setInternalError(false);
							throw ce;
						}
						return null;
					}
				}), new ControlAction("okAction", this));
				// Cancel's callable does no work of its own and returns null.
				installVetoableControlListener(new VCLCaller(new DefaultCallable() {
					private static final long serialVersionUID = 1L;
					public Object call(Object parameter) {
						return null;
					}
				}), new ControlAction("cancelAction", this));
				installVetoableControlListener("helpAction", new HelpListener("export"));
			} catch (TooManyListenersException e) {
				e.printStackTrace();
			}
			
			// Rows from top: checkbox, directory, format buttons indented 25 pixels, the file-name
			// row, then the button bar filling the rest and anchored at the page end.
			final Layouter l = new Layouter(this);
			l.setInsets(new Insets(2,2,2,2));
			
			l.setWeight(1, 0);
			l.noFill();
			l.add(exportOnlyValidPosition);
			l.newLine();
			
			l.setInsets(new Insets(2,7,2,2));
			l.add(directoryTab);
			l.newLine();
			
			l.setInsets(new Insets(0,25,8,0));
			l.add(formatA);
			l.newLine();
			l.add(formatB);
			l.newLine();
			l.add(formatC);
			l.newLine();
			l.add(formatD);
			l.newLine();
			l.add(formatE);
			l.newLine();
			
			l.setInsets(new Insets(2,2,2,2));
			JPanel p = new TransparentPanel();
			p.add(new StyledLabel("fileName"));
			p.add(fileNameField);
			l.add(p);

			l.newLine();
			
			l.bothFill();
			l.setAnchor(GridBagConstraints.PAGE_END);
			l.add(windowButtonComponent, 2);
			this.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			this.repaint();
		}

		/**
		 * Any stored code other than mg7, mg5, mg4 or csv, "kml" included, selects E. Example:
		 * nothing stored gives "csv", so D is selected and the name field is enabled.
		 */
		private void resetFormat() {
			final String format = Settings.get(VCLShExportDialog.this.getKey() + ".format", "csv");
			if (format.equals("mg7")) {
				formatA.setSelected(true);
			} else if (format.equals("mg5")) {
				formatB.setSelected(true);
			} else if (format.equals("mg4")) {
				formatC.setSelected(true);
			} else if (format.equals("csv")) {
				formatD.setSelected(true);
			} else {
				formatE.setSelected(true);
			}
			formatA.setEnabled(isExportFormatChangeable);
			formatB.setEnabled(isExportFormatChangeable);
			formatC.setEnabled(isExportFormatChangeable);
			formatD.setEnabled(isExportFormatChangeable);
			formatE.setEnabled(isExportFormatChangeable);
			setFileNameEnabled(formatD.isSelected());
		}
		
		private void setFileName(final String fileName) {
			this.fileName = fileName;
		}
		
		private void setFileNameEnabled(final boolean enabled) {
			// Example: with D the stored default name is shown and editable; with E the fixed
			// "fleet" is shown greyed; with A, B or C the text is null and the field is disabled.
			fileNameField.setText(enabled ? fileName : formatE.isSelected() ? "fleet" : null);
			fileNameField.setEnabled(enabled);
		}
		
		public void connect(Component ancestor) {
			super.connect(ancestor);
			if(windowButtonComponent != null) windowButtonComponent.connect(this);

		}

		public void deconnect(Component ancestor) {
			super.deconnect(ancestor);
			if(windowButtonComponent != null) windowButtonComponent.deconnect(this);
		}

		/**
		 * Always reports 500 by 275; the super call's result is discarded.
		 */
		@Transient
		public Dimension getPreferredSize() {
			super.getPreferredSize();
			return new Dimension(500, 275);
		}
	}

	public VCLShExportDialog(String id, Callable fileNameCallback, Callable exportCallback, boolean isExportFormatChangeable) {
		super("dataExport." + id, Resource.get());
		this.fileNameCallback = fileNameCallback;
		this.exportCallback = exportCallback;
		this.isExportFormatChangeable = isExportFormatChangeable;
	}

	/**
	 * Builds a new panel on each call; VCLShSControl.getControl calls it only while no control is
	 * held.
	 */
	@Override
	protected JControl createControl() {
		return new ExportConfigControl();
	}
}
