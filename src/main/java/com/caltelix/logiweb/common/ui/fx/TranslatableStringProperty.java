package com.caltelix.logiweb.common.ui.fx;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;

/**
 * A string property bound to the translation of a key, with fixed text before and after it. The shared
 * locale property changes (in the FX thread) when the "lang" setting changes, and every translation follows.
 */
public class TranslatableStringProperty extends SimpleStringProperty {
	private static ObjectProperty<Locale> locale;

	public TranslatableStringProperty(String key) {
		this(key, null, null);
	}

	public TranslatableStringProperty(String key, String textBefore) {
		this(key, textBefore, null);
	}

	public TranslatableStringProperty(final String key, final String textBefore, final String textAfter) {
		bind(new StringBinding() {
			{
				bind(localeProperty());
			}

			@Override
			protected String computeValue() {
				return (textBefore != null ? textBefore : "") + (key != null ? Translator.get(key) : "")
						+ (textAfter != null ? textAfter : "");
			}
		});
	}

	public static synchronized ObjectProperty<Locale> localeProperty() {
		if (locale == null) {
			locale = new SimpleObjectProperty<Locale>(Locale.getDefault());
			Settings.getInstance().addObserver(new Observer() {
				public void update(Observable o, Object arg) {
					if ("lang".equals(arg)) {
						new FXRunnable(TranslatableStringProperty.class) {
							@Override
							public void doRun() {
								// passing through null re-translates even when the locale stays the same
								locale.set(null);
								locale.set(Locale.getDefault());
							}
						};
					}
				}
			});
		}
		return locale;
	}
}
