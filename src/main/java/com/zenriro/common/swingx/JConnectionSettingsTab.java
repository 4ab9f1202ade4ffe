/*
 * A settings tab that edits the server address and the proxy in the Settings store. reset copies
 * the stored values into the fields and updates which fields are enabled. apply writes the address
 * back only when it is editable and changed, also passing it to the API while the protocol is
 * soap. It writes the proxy values together only if one of them differs, then flips the toggle
 * setting.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.Api;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The server address ("address.soap", changeable only while nobody is logged in) and the proxy
 * ("proxy", "proxy.host", "proxy.port", "proxy.user", "proxy.password"). A changed proxy flips
 * "proxy.toggleSettings", which makes the program apply it.
 */
public class JConnectionSettingsTab extends JSettingsTabComponent {
	private static final long serialVersionUID = 1L;

	private final JTextField address = new JTextField(30);
	private final TCheckBox useProxy = new TCheckBox("useProxy");
	private final JTextField proxyHost = new JTextField(20);
	private final JTextField proxyPort = new JTextField(6);
	private final JTextField proxyUser = new JTextField(20);
	private final JPasswordField proxyPassword = new JPasswordField(20);

	public JConnectionSettingsTab() {
		Layouter l = new Layouter(this);
		l.add(new TLabel("serverAddress"));
		l.setWeight(1.0, 0.0);
		l.add(address, 3);
		l.newLine();
		l.add(useProxy, 4);
		l.newLine();
		l.add(new TLabel("proxyHost"));
		l.add(proxyHost);
		l.add(new TLabel("proxyPort"));
		l.add(proxyPort);
		l.newLine();
		l.add(new TLabel("proxyUser"));
		l.add(proxyUser);
		l.add(new TLabel("proxyPassword"));
		l.add(proxyPassword);
		// Ticking or unticking the box switches the proxy fields on or off at once, before apply.
		useProxy.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateComponentsEnabled();
			}
		});
		setCaptionKey("connectionSettings");
		// The fields are filled from the stored settings as soon as the tab is built.
		reset();
	}

	/** The address can be changed while nobody is logged in, the proxy fields while it is used. */
	public void updateComponentsEnabled() {
		// The address is editable only while "USER" is absent from CommonContext.
		address.setEnabled(CommonContext.get("USER") == null);
		boolean proxy = useProxy.isSelected();
		proxyHost.setEnabled(proxy);
		proxyPort.setEnabled(proxy);
		proxyUser.setEnabled(proxy);
		proxyPassword.setEnabled(proxy);
	}

	@Override
	public void reset() {
		address.setText(Settings.get("address.soap", ""));
		useProxy.setSelected(Settings.getBoolean("proxy", false));
		proxyHost.setText(Settings.get("proxy.host", ""));
		proxyPort.setText(Settings.get("proxy.port", ""));
		proxyUser.setText(Settings.get("proxy.user", ""));
		// The proxy password is read and written through getCrypt and setCrypt.
		proxyPassword.setText(Settings.getCrypt("proxy.password", ""));
		updateComponentsEnabled();
	}

	@Override
	public void apply() {
		String addr = address.getText().trim();
		// A disabled address field is ignored even if its text differs from the stored one.
		if (address.isEnabled() && !addr.equals(Settings.get("address.soap", ""))) {
			Settings.set("address.soap", addr);
			Api api = (Api) CommonContext.get("API");
			// The protocol defaults to "soap" when unset. With another protocol, only the stored
			// address changes.
			if (api != null && "soap".equals(Settings.get("protocol", "soap"))) {
				api.setConnectionString(addr);
			}
		}
		String password = new String(proxyPassword.getPassword());
		// Trimmed field text is compared with the stored values, so a host " proxy " against a
		// stored "proxy" counts as unchanged. The password is compared untrimmed.
		boolean changed = useProxy.isSelected() != Settings.getBoolean("proxy", false)
				|| !proxyHost.getText().trim().equals(Settings.get("proxy.host", ""))
				|| !proxyPort.getText().trim().equals(Settings.get("proxy.port", ""))
				|| !proxyUser.getText().trim().equals(Settings.get("proxy.user", ""))
				|| !password.equals(Settings.getCrypt("proxy.password", ""));
		if (!changed) {
			return;
		}
		// Host, port and user are stored even when the proxy box is unticked.
		Settings.set("proxy.host", proxyHost.getText().trim());
		Settings.set("proxy.port", proxyPort.getText().trim());
		Settings.set("proxy.user", proxyUser.getText().trim());
		Settings.setCrypt("proxy.password", password);
		Settings.setBoolean("proxy", useProxy.isSelected());
		// Flipping rather than setting true makes every applied change alter this value. For
		// example, false becomes true and the next change makes it false again.
		Settings.setBoolean("proxy.toggleSettings", !Settings.getBoolean("proxy.toggleSettings", false));
	}
}
