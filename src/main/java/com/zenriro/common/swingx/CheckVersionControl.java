package com.zenriro.common.swingx;

import com.zenriro.common.swing.Translatable;
import com.zenriro.common.util.Translator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Tells whether the program is the latest version or a newer one exists.
 */
public class CheckVersionControl extends JControl implements Translatable {
	private static final long serialVersionUID = 1L;

	private final JLabel message = new JLabel();
	private final JWindowButtonComponent buttons = new JWindowButtonComponent(JWindowButtonComponent.CLOSE_BUTTON);
	/** null: the latest version is running */
	private String latestVersion;

	public CheckVersionControl() {
		message.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		add(message, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		setDiscardSize(true);
		setWindowResizable(false);
		setLatestVersionMode();
	}

	public void setLatestVersionMode() {
		latestVersion = null;
		updateTranslations();
	}

	/** @param version the newest version there is (may be null when unknown) */
	public void setOldVersionMode(String version) {
		latestVersion = version == null ? "" : version;
		updateTranslations();
	}

	@Override
	public void updateTranslations() {
		message.setText(latestVersion == null ? Translator.get("version.latest")
				: MessageFormat.format(Translator.get("version.old"), latestVersion));
	}

	@Override
	public void connect(Component ancestor) {
		super.connect(ancestor);
		buttons.connect(this);
	}

	@Override
	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);
		buttons.deconnect(this);
	}
}
