/*
 * Builds the filter for reviewing fleet messages from three user inputs: a vehicle chooser, a
 * message type combo box and a time interval tab. The constructor lays out both input columns and
 * registers a shared dirty adapter on the chooser and the time tab, while the combo box marks the
 * component dirty through its own item listener. getFilter combines send date, vehicle ids and the
 * chosen message type filter with AND and caches the result until something becomes dirty again.
 * setVehicles preselects vehicles but first drops those lacking the message history feature and
 * lists them in an information dialog.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.TSettingsCheckBox;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.JChooser;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JTimeIntervalTab;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CommonContext;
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

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Message review filter component with message type chooser
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class JMessageReviewFilterComponent
	extends JFilterComponent
	implements DataComponent
{

	private static final long serialVersionUID = 1L;

	private final JTimeIntervalTab timeIntervalTab;
	private JChooser vehicleChooser;
	private JComboBox messageTypes;

	private final DirtyAdapter dirtyListener;
	// Set true by the shared dirty adapter and by the combo listener; getFilter clears it only
	// after rebuilding the cached filter.
	private boolean dirty;
	// The same instance that backs the outbound entry of the message type list.
	private MessageFilter outboundMessageFilter;
	// Cached composite filter; getFilter returns it unchanged while it is non-null and not dirty.
	private MessageFilter filter;

	public JMessageReviewTabControl mainControl;
	// Assigned during construction; setMessageTypeFilterEnabled enables or disables everything
	// inside it.
	public JComponent messageTypePanel;

	public JMessageReviewFilterComponent() {
		this(null);
	} //JMessageReviewFilterComponent

	public JMessageReviewFilterComponent(JMessageReviewTabControl control) {
		this.timeIntervalTab = new JTimeIntervalTab("msgReview");
		this.dirtyListener = new DirtyAdapter(this);
		// Starts dirty so the first getFilter call always builds a filter.
		this.dirty = true;
		this.outboundMessageFilter = null;
		this.filter = null;

		this.mainControl = control;

		setLayout(new GridLayout(1, 2));

		JComponent leftPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		// The vehicle panel takes all spare vertical space, while the message type row below keeps
		// its natural height.
		leftPanel.add(createVehiclesPanel(), gbc);
		++gbc.gridy;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0.0;
		leftPanel.add(messageTypePanel = createMessageTypePanel(), gbc);

		add(leftPanel);
		add(timeIntervalTab);

		// The chooser and combo fields are assigned inside the create methods, so listener
		// registration and setVehicles must come after both panels exist.
		vehicleChooser.addDirtyListener(dirtyListener);
		timeIntervalTab.addDirtyListener(dirtyListener);
		// A null argument skips the feature check in setVehicles and goes straight to the chooser.
		setVehicles(null);
	} //JMessageReviewFilterComponent

	@Override
	public Object getFilter() {
		// Rebuilds on first use or after any input changed, then stores the result for later
		// calls.
		if (filter == null || isDirty()) {
			Date dates[] = timeIntervalTab.getDates();
			MessageFilter dFilter = new MessageFilterBySendDate(dates[0], dates[1]);

			Object items[] = vehicleChooser.getSelectedItems();
			int ids[] = ApiUtilities.getIDs(items);
			// Every combo entry is a MessageType; the "all messages" entry yields a null filter.
			MessageFilter mf = ((JReviewFilterComponent.MessageType)messageTypes.getSelectedItem()).getFilter();

			MessageFilter vFilter = new MessageFilterByVehicleId(ids);
			MessageFilter mFilter = new MessageFilterAND(dFilter, vFilter);
			// With "all messages" selected the result is AND(date, vehicles); with "inbound" it is
			// AND(AND(date, vehicles), inbound).
			filter = (mf != null) ? new MessageFilterAND(mFilter, mf) : mFilter;

			setDirty(false);
		}
		return filter;
	} //getFilter

	public Date[] getDates() {
		return timeIntervalTab.getDates();
	} //getDates

	@Override
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		if (dirty) {
			if (mainControl != null) {
			}
		}
	} //setDirty

	@Override
	public boolean isDirty() {
		return dirty;
	} //isDirty

	private JComponent createVehiclesPanel() {
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0; gbc.gridx = 0;
		gbc.weighty = 1.0; gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		p.add(vehicleChooser = new JChooser(this, "com.zenriro.logiweb.fleet.VCLShOwnVehicleChooser",
			new Class[]{Integer.TYPE}, new Object[]{new Integer(FleetConstants.FEATURE_MESSAGE_HISTORY)},
			6, false), gbc);
		++gbc.gridx;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.VERTICAL;
		p.setBorder(new TranslatedBorder("selectedVehicles"));
		return p;
	} //createVehiclesPanel

	private JComponent createMessageTypePanel() {
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0; gbc.gridx = 0;
		gbc.weightx = 1.0; gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;

		Vector<JReviewFilterComponent.MessageType> types = new Vector<JReviewFilterComponent.MessageType>();
		types.add(new JReviewFilterComponent.MessageType("filterAllMessages", null));
		// Reference comparison: only the shared Boolean.TRUE instance adds the entry, while a
		// missing key or FALSE leaves it out.
		if (CommonContext.get("authorization.simulateMessages") == Boolean.TRUE) {
			types.add(new JReviewFilterComponent.MessageType("filterSimulatedMessages", new MessageFilterBySimulated(true)));
		} //if
		outboundMessageFilter = new MessageFilterByInbound(false);
		types.add(new JReviewFilterComponent.MessageType("filterOutboundMessages", outboundMessageFilter));
		// Several later entries reuse this inbound filter and the position filter as building
		// blocks.
		MessageFilter in = new MessageFilterByInbound(true);
		types.add(new JReviewFilterComponent.MessageType("filterInboundMessages", in));
		MessageFilter pos = new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_POSITION);
		types.add(new JReviewFilterComponent.MessageType("filterPositionMessages", pos));
		// Inbound messages that are not position messages.
		types.add(new JReviewFilterComponent.MessageType("filterNoPositionMessages",
			new MessageFilterAND(in, new MessageFilterNOT(pos))));
		MessageFilter accResult = new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_ACCUMULATION_RESULT);
		types.add(new JReviewFilterComponent.MessageType("filterNoAccResultMessages",
			new MessageFilterAND(in, new MessageFilterNOT(accResult))));
		// Inbound messages that are neither position nor accumulation result messages.
		types.add(new JReviewFilterComponent.MessageType("filterNoPositionNorAccResultMessages", new MessageFilterAND(
			in, new MessageFilterNOT(new MessageFilterOR(pos, accResult)))));
		// Any one of the three authorization flags is enough to offer vehicle data messages.
		if (CommonContext.get("authorization.tourHistory")	== Boolean.TRUE
		||  CommonContext.get("authorization.analysis")		== Boolean.TRUE
		||  CommonContext.get("authorization.analysis2")	== Boolean.TRUE
		) {
			types.add(new JReviewFilterComponent.MessageType("filterVehicleDataMessages",
				new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_VEHICLE_DATA)));
		} //if
		messageTypes = new JComboBox(types);
		p.add(messageTypes, gbc);

		// Any selection change invalidates the cached filter, so the next getFilter call rebuilds
		// it.
		messageTypes.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				setDirty(true);
				if (mainControl == null) {
					return;
				}
			}
		});

		p.setBorder(new TranslatedBorder("messageTypeTitle"));
		return p;
	} //createMessageTypePanel

	protected void setMessageTypeFilterEnabled(boolean enable) {
		Utilities.setContainerEnabled(messageTypePanel, enable);
	} //setMessageTypeFilterEnabled

	// Splits the given vehicles by support for the message history feature, reports the
	// unsupported ones, and selects only the supported ones in the chooser.
	public void setVehicles(VehicleOut vcls[]) {
		if (vcls != null) {
			Vector<VehicleOut> supported = new Vector<VehicleOut>();
			Vector<VehicleOut> unsupported = new Vector<VehicleOut>();
			boolean authFlag = CommonContext.get("authorization.messageHistory") == Boolean.TRUE;
			int featureConstant = FleetConstants.FEATURE_MESSAGE_HISTORY;
			// When the flag is not TRUE, no vehicle reaches either list, so the chooser receives
			// an empty array.
			if (authFlag) {
				for (int j = 0, c = vcls.length; j < c; ++j) {
					if (!vcls[j].isFeatureSupported(featureConstant)) {
						unsupported.add(vcls[j]);
					} else {
						supported.add(vcls[j]);
					} //else
				} //for
			} //if
			if (unsupported.size() > 0) {
				showUnsupported(unsupported);
			} //if
			// Replaces the argument with the supported vehicles, for example three given with one
			// unsupported leaves two selected.
			vcls = supported.toArray(new VehicleOut[supported.size()]);
		} //if
		vehicleChooser.setSelectedItems(vcls);
	} //setVehicles

	// Shows a note listing vehicle denotations joined by "; ", unless the settings check box has
	// been switched off.
	private void showUnsupported(Vector<VehicleOut> vehicles) {
		if (vehicles == null || vehicles.size() == 0) {
			return;
		}
		TSettingsCheckBox displayDialog = new TSettingsCheckBox(
			"display.note", "display.note.unsupported.tourHistory");
		// The same check box is placed in the dialog, so the user can change this setting from
		// within the note.
		if (displayDialog.getValue()) {
			String unsupportedKey = "unsupportedTourHistory";
			JPanel p = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridy = 0; gbc.gridx = 0;
			gbc.weighty = 0.0; gbc.weightx = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			p.add(new TMultiLineLabel(unsupportedKey, ":"), gbc);

			WTextArea ta = new WTextArea(4, 30, false);
			ta.setEditable(false);
			ta.setLineWrap(true);
			ta.setWrapStyleWord(true);
			ta.setText(ApiUtilities.getVehicleDenotations(vehicles, "; "));
			// Keeps the scrolled text at the start of the list after the text is set.
			ta.setCaretPosition(0);
			++gbc.gridy;
			gbc.weighty = 1.0; gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			p.add(new JScrollPane(ta), gbc);

			++gbc.gridy;
			gbc.weighty = 0.0; gbc.weightx = 0.0;
			gbc.fill = GridBagConstraints.NONE;
			p.add(displayDialog, gbc);
			// Offers a single OK button; the dialog result is ignored.
			Object[] options = new String[]{Translator.get("ok")};
			JOptionPane.showOptionDialog(Utilities.findWindow(this, true),
				p, SwingBuilder.getTitle("review"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null, options, options[0]);
		} //if
	} //showUnsupported

} //JMessageReviewFilterComponent
