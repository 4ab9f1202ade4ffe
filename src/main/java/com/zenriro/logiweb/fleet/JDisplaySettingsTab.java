/*
 * Builds a settings tab that controls how new-message events are signalled for one id: a master
 * checkbox, options for showing a window and playing audio, an audio file chooser and a test
 * button. The master checkbox's change listener enables or disables the four dependent controls.
 * reset loads the stored flags into the controls, and apply writes them back. Both use keys of the
 * form "displayMsg.<id>.event.*".
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFileSettingsTab;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.MessageFormat;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;

import java.applet.Applet;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class JDisplaySettingsTab extends JSettingsTabComponent
{
	private final String	id;

	private JCheckBox cbDoEvent;
	private JCheckBox cbEventWindow;
	private JCheckBox cbEventAudio;
	private JFileSettingsTab audioFileField;
	private StyledButton audioTest;

	/**
	 * The id is stored first because the file field's settings key and every key in reset and
	 * apply are built from it.
	 */
	public JDisplaySettingsTab(String id)
	{
		this.id = id;

		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor         = GridBagConstraints.WEST;
		gbc.insets.bottom  = 8;

		gbc.gridx = 0;
		gbc.gridy = 0;

		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1;
		gbc.weighty = 0;
		// Row 0 holds the master checkbox across all four columns, and row 1 holds the window
		// option. Left inset 25 indents every row after the first.
		gbc.gridwidth = 4;

		add(cbDoEvent = new JCheckBox("newMsgEvent", true), gbc);
		gbc.insets.left = 25;
		gbc.gridy++;

		add(cbEventWindow = new JCheckBox("newMsgEventShowWindow", true), gbc);
		gbc.gridy++;

		// Row 2 is split: audio checkbox in column 0, file field in columns 1 and 2 (gridx moves
		// by 2 after it), test button in column 3.
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		add(cbEventAudio = new JCheckBox("newMsgEventPlayAudio", true), gbc);
		gbc.insets.left = 5;
		gbc.gridx++;

		gbc.gridwidth = 2;
		add(audioFileField = new JFileSettingsTab("displayMsg." + id + ".event.audio", JFileSettingsTab.FILE, false, 10), gbc);
		gbc.gridwidth = 1;
		gbc.gridx += 2;
		add(audioTest = (StyledButton) SwingBuilder.getImageButton("audioPlay", Resource.get()), gbc);

		// The dependent controls start disabled until the master checkbox's listener enables them.
		cbEventWindow.setEnabled(false);
		cbEventAudio .setEnabled(false);
		audioFileField.setEnabled(false);
		audioTest.setEnabled(false);
		audioTest.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				File f = audioFileField.getCurrentFile();
				// With no file chosen, the test plays the default clip from JMessageListControl.
				if (f == null)
				{
					JMessageListControl.getDefaultAudioClip().play();
					return;
				}

				try
				{
					// Reading the format first lets a missing or unreadable file and an unknown
					// format get separate error dialogs before anything is played.
					AudioSystem.getAudioFileFormat(f); // just to test if the format is supported
				}
				catch (IOException e)
				{
					JControl.showErrorDialog(JDisplaySettingsTab.this, null, MessageFormat.format(Translator.get("fileNotFound"), new String[] {f.getAbsolutePath()}));
					return;
				}
				catch (UnsupportedAudioFileException exc)
				{
					JMessageListControl.showErrorDialog(JDisplaySettingsTab.this, null, Translator.get("audioFormatNotSupported"));
					return;
				}

				try
				{
					Applet.newAudioClip(f.toURI().toURL()).play();
				}
				catch (MalformedURLException exc)
				{
					JMessageListControl.logger.error("failed to play audio file: " + exc);
				}
			}
		});

		cbDoEvent.addChangeListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				boolean enable = cbDoEvent.isSelected();
				cbEventWindow .setEnabled(enable);
				cbEventAudio  .setEnabled(enable);
				audioFileField.setEnabled(enable);
				audioTest     .setEnabled(enable);
			}
		});

		setCaptionKey("displaySettings");

		// reset runs last, once every control and listener exists, so stored values go into fully
		// built controls.
		reset();
	}

	@Override
	public void reset()
	{
		// A missing key reads as false for all three flags.
		cbDoEvent     .setSelected(Settings.getBoolean("displayMsg." + id + ".event.enable", false));
		cbEventWindow .setSelected(Settings.getBoolean("displayMsg." + id + ".event.window", false));
		cbEventAudio  .setSelected(Settings.getBoolean("displayMsg." + id + ".event.audio", false));
		audioFileField.reset();
	}

	@Override
	public void apply() throws CallException
	{
		Settings.setBoolean("displayMsg." + id + ".event.enable", cbDoEvent.isSelected());
		// The stored window flag has to be read before the next line overwrites it. Otherwise the
		// old value would always equal the new one.
		boolean oldWindowOption = Settings.getBoolean("displayMsg." + id + ".event.window", false);
		Settings.setBoolean("displayMsg." + id + ".event.window", cbEventWindow.isSelected());
		// Only a change from off to on clears posMsg. For example, stored false with the box
		// checked sets posMsg to false, while stored true leaves posMsg as it is.
		if (!oldWindowOption && cbEventWindow.isSelected())
			Settings.setBoolean("displayMsg." + id + ".event.window.posMsg", false);
		Settings.setBoolean("displayMsg." + id + ".event.audio" , cbEventAudio .isSelected());
		audioFileField.apply();
	}
}
