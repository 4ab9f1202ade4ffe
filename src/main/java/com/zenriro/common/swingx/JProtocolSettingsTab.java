/*
 * Lets the user choose between the SOAP and Jolt protocols, and offers the Jolt option only when
 * "api.allowJolt" is true; otherwise the tab is hidden and reset() forces "soap". Item changes set
 * a dirty flag, so apply() does nothing when the selection is unchanged. apply() stores the
 * protocol and points the Api at the "address.<protocol>" setting, but only when an Api is in the
 * context and no user is logged on.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.DirtyListener;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TRadioButton;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.StringUtilities;
import com.zenriro.logiweb.api.Api;

import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class JProtocolSettingsTab extends JSettingsTabComponent {

	private static final long	serialVersionUID	= 1L;
	private static Logger logger = Logger.getLogger(JProtocolSettingsTab.class);
	/**
	 * Static, so each constructed tab overwrites the value for every instance.
	 */
	private static boolean isJoltAllowed;
	private TRadioButton useSoap;
	private TRadioButton useJolt;
	private boolean dirty;

	public JProtocolSettingsTab() {
		isJoltAllowed = Settings.getBoolean("api.allowJolt", false);
		JPanel p = new JPanel();
		Layouter l = new Layouter(p);
		l.setWeight(0.0, 0.0);
		l.add(useSoap = new TRadioButton("useProtocolSoap"), 3);
		if (isJoltAllowed) {
			l.newLine();
			l.add(useJolt = new TRadioButton("useProtocolJolt"), 3);
		} else {
			useJolt = null;
		}
		Utilities.layoutNorthWestVertical(p, this);
		
		// Either button changing marks the tab dirty; reset() clears the flag afterwards.
		DirtyListener dl = new DirtyListener() {
			private static final long serialVersionUID = 1L;
			@Override
			public void onChange() {
				dirty = true;
			}
		};
		useSoap.addItemListener(dl);
		if (isJoltAllowed) {
			useJolt.addItemListener(dl);
		}
		
		ButtonGroup group = new ButtonGroup();
		if (isJoltAllowed) {
			group.add(useJolt);
		}
		group.add(useSoap);
		setCaptionKey("protocolType");
		setVisible(isJoltAllowed);
		reset();
	}
	protected void addSoapButtonListener(ItemListener listener) {
		useSoap.addItemListener(listener);
	}
	protected void removeSoapButtonListener(ItemListener listener) {
		useSoap.removeItemListener(listener);
	}
	protected boolean isSoapSelected() {
		return useSoap.isSelected();
	}
	@Override
	public void reset() {
		if (isJoltAllowed) {
			String protocol = Settings.get("protocol");
			if ("jolt".equals(protocol)) {
				useJolt.setSelected(true);
			} else {
				useSoap.setSelected(true);
			}
		} else {
			Settings.set("protocol", "soap");
			useSoap.setSelected(true);
		}
		// A button is enabled only when its address setting is non-blank, and the check runs only
		// while the tab itself is enabled.
		if(isEnabled()) {
			if(isJoltAllowed)
				useJolt.setEnabled(!StringUtilities.isEmptyTrim(Settings.get("address.jolt")));
			useSoap.setEnabled(!StringUtilities.isEmptyTrim(Settings.get("address.soap")));
		}
		// Cleared last, because the setSelected calls above may fire the dirty listener.
		dirty = false;
	}

	/**
	 *	Apply protocol selection and persist and reconfigure Api setting.
	 */
	@Override
	public void apply() throws CallException {
		if (!dirty) {
			return;
		}
		String protocol = "soap";
		if (isJoltAllowed && useJolt.isSelected()) {
			protocol = "jolt";
		}
		Api api = (Api)CommonContext.get("API");
		// A logged-on user blocks the switch, and the warning then names that user as the cause
		// instead of a missing Api.
		if (api != null && CommonContext.get("USER") == null) {
			Settings.set("protocol", protocol);
			String address = Settings.get("address." + protocol, "");
			if (logger.isInfoEnabled()) {
				logger.info("protocol changed to \"" + protocol + "\", setting address: " + address);
			}
			api.setConnectionString(address);
		} else if (logger.isEnabledFor(Level.WARN)) {
			String cause = "missing api";
			if (CommonContext.get("USER") != null) {
				cause = "user \"" + CommonContext.get("USER") + "\" is logged on";
			}
			logger.warn("failed to apply protocol settings (" + protocol + "): " + cause);
		}
		// Cleared even when the switch was refused, so a later apply() without a new change does
		// nothing.
		dirty = false;
	}
}
