package com.caltelix.logiweb.common;

import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

import com.zenriro.common.util.Settings;

/**
 * Registers itself on construction and calls languageChanged on the Swing thread whenever the "lang"
 * setting changes.
 */
public abstract class LanguageChangeListener implements Observer {

	public LanguageChangeListener() {
		Settings.getInstance().addObserver(this);
	}

	public abstract void languageChanged();

	@Override
	public void update(Observable o, Object arg) {
		if ("lang".equals(arg)) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					languageChanged();
				}
			});
		}
	}
}
