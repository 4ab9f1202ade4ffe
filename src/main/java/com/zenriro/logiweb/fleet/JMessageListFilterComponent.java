/*
 * Builds a Swing panel where the user picks vehicles, a send-date window and a message category,
 * and combines these choices into one MessageFilter tree. getFilter builds that tree on first use
 * and keeps it in the filter field; setDirty clears the cache, and setVehicles calls setDirty so
 * the next getFilter reflects new vehicles. The radio buttons, date chooser and combo box report
 * changes to a shared DirtyAdapter. The export section is separate from the filter: its checkbox
 * and format buttons write to Settings whenever they change, and their state is restored from
 * Settings at construction.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.DirtyListener;
import com.zenriro.common.swing.JDateRangeChooser;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.TRadioButton;
import com.zenriro.common.swing.TSettingsCheckBox;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFileSettingsTab;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.MessageFilter;
import com.zenriro.logiweb.api.fleet.MessageFilterAND;
import com.zenriro.logiweb.api.fleet.MessageFilterByInbound;
import com.zenriro.logiweb.api.fleet.MessageFilterByMessageType;
import com.zenriro.logiweb.api.fleet.MessageFilterBySendDate;
import com.zenriro.logiweb.api.fleet.MessageFilterBySimulated;
import com.zenriro.logiweb.api.fleet.MessageFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.MessageFilterNOT;
import com.zenriro.logiweb.api.fleet.MessageFilterOR;
import com.zenriro.logiweb.api.fleet.VehicleOut;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JMessageListFilterComponent extends JFilterComponent implements DataComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Read-only list of the vehicles kept by setVehicles, that is, only those that support message
	 * history.
	 */
	private WTextArea vehiclesArea;

	private TRadioButton rbToday;

	private TRadioButton rbLast7;

	private TRadioButton rbLast30;

	/**
	 * The only radio button that enables dateRange; the other three compute their dates in
	 * getFilter.
	 */
	private TRadioButton rbInterval;

	private JDateRangeChooser dateRange;

	private TCheckBox exportOnlyValidPosition;

	private TRadioButton formatA;

	private TRadioButton formatB;

	private TRadioButton formatC;

	private TRadioButton formatD;

	private JFileSettingsTab itsFileTab;

	private JComboBox messageTypes;

	private JComponent filterPanel;

	/**
	 * Cached result of getFilter; null means rebuild on the next call. Transient, so a
	 * deserialized component rebuilds it.
	 */
	private transient MessageFilter filter = null;

	private final DirtyAdapter dirtyListener = new DirtyAdapter(this);

	/**
	 * Stays null until setVehicles runs, and getFilter passes it as is to
	 * MessageFilterByVehicleId.
	 */
	private int[] vehicleIDs;

	public JMessageListFilterComponent() {
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		// The vehicles panel reads filterPanel's sizes only when it is laid out, so filterPanel
		// can be assigned on the next line.
		add(createVehiclesPanel(), gbc);
		gbc.gridx = 1;
		add(filterPanel = new JPanel(new GridBagLayout()), gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		add(createExportPanel(), gbc);
		// The same constraints are reused inside filterPanel, so gridwidth is still 2 and fill is
		// still BOTH; only gridy changes between the two subpanels.
		gbc.gridy = 0;
		gbc.gridx = 0;
		filterPanel.add(createIntervalPanel(), gbc);
		gbc.gridy++;
		filterPanel.add(createMessageTypePanel(), gbc);
	}

	/**
	 * Overrides the preferred and minimum sizes to copy filterPanel's. The text area's height
	 * therefore follows the interval and type panels rather than its own four rows.
	 */
	private JComponent createVehiclesPanel() {
		JPanel p = new JPanel(new GridBagLayout()) {
			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredSize() {
				return filterPanel.getPreferredSize();
			}

			@Override
			public Dimension getMinimumSize() {
				return filterPanel.getMinimumSize();
			}
		};
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		p.add(new JScrollPane(vehiclesArea = new WTextArea(4, 20, false),
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), gbc);
		vehiclesArea.setEditable(false);
		vehiclesArea.setLineWrap(true);
		vehiclesArea.setWrapStyleWord(true);
		gbc.gridx++;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.VERTICAL;
		p.setBorder(new TranslatedBorder("selectedVehicles"));
		return p;
	}

	private JComponent createIntervalPanel() {
		JPanel p = new JPanel();
		Layouter l = new Layouter(p);
		l.setWeight(1.0, 0.0);
		l.noFill();

		l.setInsets(0, 2, 0, 2);
		l.add(rbToday = new TRadioButton("today"), 2);
		l.newLine();

		l.add(rbLast7 = new TRadioButton("last7days"), 2);
		l.newLine();

		l.add(rbLast30 = new TRadioButton("last30days"), 2);
		l.newLine();

		l.setWeight(0.0, 0.0);
		l.setInsets(0, 2, 0, 0);
		l.add(rbInterval = new TRadioButton("interval"));
		l.setInsets(0, 0, 0, 2);
		// Initial range runs from 60 days back to the end of today; it is used only once
		// rbInterval is selected.
		l.add(dateRange = new JDateRangeChooser(124, DateUtilities.getRelativeDay(-60), DateUtilities.getTodayEnd()));
		rbToday.addItemListener(dirtyListener);
		rbLast7.addItemListener(dirtyListener);
		rbLast30.addItemListener(dirtyListener);
		rbInterval.addItemListener(dirtyListener);
		dateRange.addDatePropertyListener(dirtyListener);

		ButtonGroup bg = new ButtonGroup();
		bg.add(rbToday);
		bg.add(rbLast7);
		bg.add(rbLast30);
		bg.add(rbInterval);
		// The dirty listeners are already attached, so this default selection reaches
		// dirtyListener during construction. rbInterval is not selected, which is why the chooser
		// is disabled by hand.
		rbToday.setSelected(true);
		dateRange.setEnabled(false);
		dateRange.setDeletable(false);
		// A radio button in a group fires both SELECTED and DESELECTED events, so the chooser
		// turns on and off together with rbInterval.
		rbInterval.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				dateRange.setEnabled(evt.getStateChange() == ItemEvent.SELECTED);
			}
		});
		p.setBorder(new TranslatedBorder("timeInterval"));
		return p;
	}

	private JComponent createMessageTypePanel() {
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		// The first entry has a null filter, which makes getFilter add no type clause. The
		// simulated entry appears only when the context value is Boolean.TRUE.
		Vector<MessageType> types = new Vector<MessageType>();
		types.add(new MessageType("filterAllMessages", null));
		if (CommonContext.get("authorization.simulateMessages") == Boolean.TRUE) {
			types.add(new MessageType("filterSimulatedMessages", new MessageFilterBySimulated(true)));
		}
		types.add(new MessageType("filterOutboundMessages", new MessageFilterByInbound(false)));
		// The in, pos and accResult filters are shared by several composite entries. For example,
		// "no position" is inbound AND NOT position, and the last entry is inbound AND NOT
		// (position OR accumulation result).
		MessageFilter in = new MessageFilterByInbound(true);
		types.add(new MessageType("filterInboundMessages", in));
		MessageFilter pos = new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_POSITION);
		types.add(new MessageType("filterPositionMessages", pos));
		types.add(new MessageType("filterNoPositionMessages", new MessageFilterAND(in, new MessageFilterNOT(pos))));
		MessageFilter accResult = new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_ACCUMULATION_RESULT);
		types.add(new MessageType("filterNoAccResultMessages", new MessageFilterAND(in, new MessageFilterNOT(
				accResult))));
		types.add(new MessageType("filterNoPositionNorAccResultMessages", new MessageFilterAND(in, new MessageFilterNOT(
				new MessageFilterOR(pos, accResult)))));
		messageTypes = new JComboBox(types);
		p.add(messageTypes, gbc);
		messageTypes.addItemListener(dirtyListener);
		p.setBorder(new TranslatedBorder("messageTypeTitle"));
		return p;
	}

	/**
	 * Selecting a format button stores its code in Settings: mg7, mg5, mg4 or csv for A to D. The
	 * checkbox stores its boolean under a key of its own.
	 */
	private JComponent createExportPanel() {
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		p.add(exportOnlyValidPosition = new TCheckBox("exportOnlyValidPosition"), gbc);
		gbc.gridy++;
		itsFileTab = new JFileSettingsTab("dataExport.msgListFilter", JFileSettingsTab.DIRECTORY, false, 25);
		p.add(itsFileTab, gbc);
		formatA = new TRadioButton("dataExportFormatA");
		formatB = new TRadioButton("dataExportFormatB");
		formatC = new TRadioButton("dataExportFormatC");
		formatD = new TRadioButton("dataExportFormatD");
		ButtonGroup grp = new ButtonGroup();
		grp.add(formatA);
		grp.add(formatB);
		grp.add(formatC);
		grp.add(formatD);
		gbc.gridy++;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(0, 25, 0, 0);
		p.add(formatA, gbc);
		gbc.gridy++;
		p.add(formatB, gbc);
		gbc.gridy++;
		p.add(formatC, gbc);
		gbc.gridy++;
		p.add(formatD, gbc);
		exportOnlyValidPosition.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				Settings.setBoolean("dataExport.msgListFilter.validPosition",
						evt.getStateChange() == ItemEvent.SELECTED);
			}
		});
		formatA.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				if (evt.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				Settings.set("dataExport.msgListFilter.format", "mg7");
			}
		});
		formatB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				if (evt.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				Settings.set("dataExport.msgListFilter.format", "mg5");
			}
		});
		formatC.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				if (evt.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				Settings.set("dataExport.msgListFilter.format", "mg4");
			}
		});
		formatD.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				if (evt.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				Settings.set("dataExport.msgListFilter.format", "csv");
			}
		});
		// Each key change in the file settings tab calls apply at once instead of waiting for an
		// explicit confirm.
		itsFileTab.setKeyEventHandler(new DirtyListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void onChange() {
				itsFileTab.apply();
			}
		});

		// All listeners are registered before this point, so restoring the state writes it back to
		// Settings. For example, a stored "MG5" matches case-insensitively, selects formatB, and
		// its listener stores "mg5".
		exportOnlyValidPosition.setSelected(Settings.getBoolean("dataExport.msgListFilter.validPosition", false));
		String format = Settings.get("dataExport.msgListFilter.format");
		if (format != null && format.equalsIgnoreCase("mg7")) {
			formatA.setSelected(true);
		} else if (format != null && format.equalsIgnoreCase("mg5")) {
			formatB.setSelected(true);
		} else if (format != null && format.equalsIgnoreCase("mg4")) {
			formatC.setSelected(true);
		} else {
			formatD.setSelected(true);
		}
		p.setBorder(new TranslatedBorder("exportList"));
		return p;
	}

	/**
	 * Ignores the argument. Any call, true or false, drops the cached filter, so the next
	 * getFilter rebuilds it from the current controls.
	 */
	@Override
	public void setDirty(boolean b) {
		filter = null;
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	public void reset() {
	}

	/**
	 * A null array sets vehicleIDs to an empty array and clears the text. Otherwise vehicles are
	 * split by FEATURE_MESSAGE_HISTORY, and only the supported ones supply IDs and text. For
	 * example, with three vehicles of which one lacks the feature, a dialog lists that one and the
	 * filter uses the other two IDs. An empty array shows no dialog.
	 */
	public void setVehicles(VehicleOut[] vehicles) {
		if (vehicles == null) {
			vehicleIDs = new int[0];
			vehiclesArea.setText(null);
		} else {
			Vector<VehicleOut> supported = new Vector<VehicleOut>();
			Vector<VehicleOut> unsupported = new Vector<VehicleOut>();
			int c = vehicles.length;
			for (int j = 0; j < c; j++) {
				if (!vehicles[j].isFeatureSupported(FleetConstants.FEATURE_MESSAGE_HISTORY)) {
					unsupported.add(vehicles[j]);
				} else {
					supported.add(vehicles[j]);
				}
			}
			// The dialog is modal, so vehicleIDs and the text are updated only after the user
			// closes it.
			if (unsupported.size() > 0) {
				showUnsupported(unsupported);
			}
			vehicleIDs = ApiUtilities.getVehicleIDs(supported);
			vehiclesArea.setText(ApiUtilities.getVehicleDenotations(supported, "; "));
		}
		setDirty(true);
	}

	/**
	 * Returns without showing anything when the settings-backed checkbox is off. The same checkbox
	 * is placed at the bottom of the dialog.
	 */
	private void showUnsupported(Vector<VehicleOut> vehicles) {
		if (vehicles == null || vehicles.size() == 0) {
			return;
		}
		TSettingsCheckBox displayDialog = new TSettingsCheckBox("display.note",
				"display.note.unsupported.messageList");
		if (!displayDialog.getValue()) {
			return;
		}
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weighty = 0.0;
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		p.add(new TMultiLineLabel("unsupportedMessageList", ":"), gbc);
		WTextArea ta = new WTextArea(4, 30, false);
		ta.setEditable(false);
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		ta.setText(ApiUtilities.getVehicleDenotations(vehicles, "; "));
		// Puts the caret at the start so the scroll pane opens at the top of a long list.
		ta.setCaretPosition(0);
		gbc.gridy++;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		p.add(new JScrollPane(ta), gbc);
		gbc.gridy++;
		gbc.weighty = 0.0;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		p.add(displayDialog, gbc);
		// Because custom options are passed, JOptionPane shows only the single translated OK
		// button and not a yes/no pair. The return value is ignored.
		Object[] options = new String[]{Translator.get("ok")};
		JOptionPane.showOptionDialog(Utilities.findWindow(this, true),
				p, SwingBuilder.getTitle("msgList"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
	}

	@Override
	public void connect(JControl control) {
	}

	@Override
	public void deconnect(JControl control) {
	}

	/**
	 * Produces AND(AND(date, vehicles), type), dropping a part when it is null. For example, "last
	 * 30 days" with inbound messages gives AND(AND(SendDate(relative day -30, end of today),
	 * VehicleId(ids)), Inbound(true)). The dates are fixed when the filter is built and stay the
	 * same until setDirty clears the cache.
	 */
	@Override
	public Object getFilter() {
		if (filter == null) {
			MessageFilter vFilter = new MessageFilterByVehicleId(vehicleIDs);
			MessageFilter dFilter = null;
			// These checks are not chained with else, but the ButtonGroup allows at most one
			// selected button, so at most one of them assigns dFilter. If none is selected, only
			// the vehicle filter remains.
			if (rbInterval.isSelected()) {
				dFilter = new MessageFilterBySendDate(dateRange.getFrom(), dateRange.getTo());
			}
			if (rbToday.isSelected()) {
				dFilter = new MessageFilterBySendDate(DateUtilities.getTodayBegin(), DateUtilities.getTodayEnd());
			}
			if (rbLast7.isSelected()) {
				dFilter = new MessageFilterBySendDate(DateUtilities.getRelativeDay(-7), DateUtilities.getTodayEnd());
			}
			if (rbLast30.isSelected()) {
				dFilter = new MessageFilterBySendDate(DateUtilities.getRelativeDay(-30), DateUtilities.getTodayEnd());
			}
			MessageFilter mFilter = dFilter != null ? new MessageFilterAND(dFilter, vFilter) : vFilter;
			MessageFilter tFilter = ((MessageType) messageTypes.getSelectedItem()).getFilter();
			filter = tFilter != null ? new MessageFilterAND(mFilter, tFilter) : mFilter;
		}
		return filter;
	}

	/**
	 * Checks for null because updateUI can run before createMessageTypePanel has assigned
	 * messageTypes.
	 */
	private void updateMessageTypeTranslations() {
		if (messageTypes == null) {
			return;
		}
		int count = messageTypes.getModel().getSize();
		for (int i = 0; i < count; i++) {
			((MessageType) messageTypes.getModel().getElementAt(i)).updateTranslation();
		}
	}

	/**
	 * Translations are refreshed before super.updateUI, so the combo box shows the new toString
	 * text when it re-renders.
	 */
	@Override
	public void updateUI() {
		updateMessageTypeTranslations();
		super.updateUI();
	}

	/**
	 * A combo box entry that pairs a translation key with its cached text and an optional filter.
	 * Equality and hash use only the key, so entries with equal keys are equal whatever their
	 * filters. The filter is transient, so after deserialization getFilter returns null, the same
	 * as the "all messages" entry.
	 */
	public static class MessageType implements Serializable {

		private static final long serialVersionUID = 1L;

		private final String key;

		private String descr;

		private transient MessageFilter filter;

		public MessageType(String _key, MessageFilter _filter) {
			key = _key;
			filter = _filter;
			updateTranslation();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (!(obj instanceof MessageType)) {
				return false;
			}
			MessageType other = (MessageType) obj;
			// Reference-equal keys, including both null, count as equal.
			if (key == other.key) {
				return true;
			}
			// A null key equals only another null key. When key is non-null, String.equals returns
			// false for a null other.key.
			if ((key == null) && (other.key != null)) {
				return false;
			}
			return key.equals(other.key);
		}

		@Override
		public int hashCode() {
			if (key == null) {
				return 0;
			}
			return key.hashCode();
		}

		/**
		 * @return message filter
		 */
		public MessageFilter getFilter() {
			return filter;
		}

		/**
		 * Reads the text for key again from Translator; toString returns this cached text, so the
		 * shown label changes only after this call.
		 */
		public void updateTranslation() {
			descr = Translator.get(key);
		}

		@Override
		public String toString() {
			return descr;
		}
	}
}
