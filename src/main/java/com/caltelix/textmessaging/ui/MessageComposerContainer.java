/*
 * Form shown by the composer dialog, which edits the VehicleTextMessageSend bound to it. bindModel
 * fills the fields from the model while the model reference is cleared, so the listeners that copy
 * text and checkbox changes back into the model stay silent during that time. unbindModel returns
 * the edited model and detaches it. The send and cancel buttons only forward "sendMessage" and
 * "closeAction" to the owning JMessageComposerControl.
 */
package com.caltelix.textmessaging.ui;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TButton;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.TLabel;
import com.zenriro.logiweb.api.fleet.VehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.textmessaging.Resource;
import com.caltelix.textmessaging.model.VehicleTextMessageSend;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** The composer's form: the destinations, the text, the options and the send and cancel buttons. */
public class MessageComposerContainer extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JLabel destinations = new JLabel();
	private final JTextArea text = new JTextArea(6, 40);
	private final TCheckBox dnRequired = new TCheckBox("dnRequired");
	private final TCheckBox sendToAll = new TCheckBox("sendToAllVehicles");
	/**
	 * Null while nothing is bound and during bindModel; every listener checks it before writing.
	 */
	private VehicleTextMessageSend model;

	public MessageComposerContainer(final JMessageComposerControl control) {
		super(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JPanel north = new JPanel(new BorderLayout(5, 5));
		north.add(new TLabel("recipients"), BorderLayout.WEST);
		north.add(destinations, BorderLayout.CENTER);
		north.add(sendToAll, BorderLayout.SOUTH);
		add(north, BorderLayout.NORTH);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		add(new JScrollPane(text), BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		south.add(dnRequired, BorderLayout.WEST);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		TButton send = new TButton("sendMessage", SwingBuilder.getIcon("sendMessage", Resource.get()));
		send.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				control.doCommand("sendMessage");
			}
		});
		TButton cancel = new TButton("cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				control.doCommand("closeAction");
			}
		});
		buttons.add(send);
		buttons.add(cancel);
		south.add(buttons, BorderLayout.EAST);
		add(south, BorderLayout.SOUTH);

		// Every insert or removal copies the whole text into the bound model, so the model is
		// current at send time without reading the field.
		text.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { changed(); }
			public void removeUpdate(DocumentEvent e) { changed(); }
			public void changedUpdate(DocumentEvent e) { changed(); }
		});
		// One listener serves both checkboxes and writes both values on each click; it also greys
		// out the destination label when sending to all vehicles.
		ActionListener options = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (model != null) {
					model.dnRequiredProperty().setValue(dnRequired.isSelected());
					model.setSentToAllVehicle(sendToAll.isSelected());
					destinations.setEnabled(!sendToAll.isSelected());
				}
			}
		};
		dnRequired.addActionListener(options);
		sendToAll.addActionListener(options);
	}

	private void changed() {
		if (model != null)
			model.setTextMessage(text.getText());
	}

	public void bindModel(VehicleTextMessageSend m) {
		// Cleared first so that the document listener, which text.setText below fires, writes
		// nothing into the old model or into the model being bound.
		model = null;
		StringBuilder sb = new StringBuilder();
		// Groups are listed before vehicles and joined with commas, e.g. group "North" and vehicle
		// "V1" give "North, V1"; with neither, the label is empty.
		for (VehicleGroupOut g : m.getDestinationVehicleGroups())
			sb.append(sb.length() > 0 ? ", " : "").append(g.getDenotation());
		for (VehicleOut v : m.getDestinationVehicles())
			sb.append(sb.length() > 0 ? ", " : "").append(v.getDenotation());
		destinations.setText(sb.toString());
		text.setText(m.getTextMessage());
		dnRequired.setSelected(m.isDnRequired());
		sendToAll.setSelected(m.isSentToAllVehicle());
		destinations.setEnabled(!m.isSentToAllVehicle());
		// Set only after all fields hold the model's values, so user edits from now on flow into
		// it.
		model = m;
	}

	/**
	 * Returns null if nothing is bound; afterwards, edits of the fields no longer reach the
	 * returned model.
	 */
	public VehicleTextMessageSend unbindModel() {
		VehicleTextMessageSend m = model;
		model = null;
		return m;
	}
}
