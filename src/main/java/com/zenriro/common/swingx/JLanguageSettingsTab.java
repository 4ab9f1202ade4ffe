package com.zenriro.common.swingx;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;

import java.util.Arrays;
import java.util.Locale;

import javax.swing.JComboBox;

/**
 * Chooses the language of the program (setting "lang"); applying a new one sets the default
 * locale before the setting, so the observers of "lang" translate into it.
 */
public class JLanguageSettingsTab extends JSettingsTabComponent {
	private static final long serialVersionUID = 1L;

	private final JComboBox<LanguageItem> languages = new JComboBox<LanguageItem>();
	/** the language shown by reset */
	private LanguageItem stored;

	public JLanguageSettingsTab() {
		String[] langs = Translator.getSupportedLanguages();
		LanguageItem[] items = new LanguageItem[langs.length];
		for (int i = 0; i < langs.length; i++) {
			items[i] = new LanguageItem(langs[i], true);
		}
		Arrays.sort(items, new DefaultComparator());
		for (LanguageItem item : items) {
			languages.addItem(item);
		}
		Layouter l = new Layouter(this);
		l.add(new TLabel("language"));
		l.setWeight(1.0, 0.0);
		l.noFill();
		l.add(languages);
		setCaptionKey("languageSettings");
		reset();
	}

	/** The stored language, or the one of the system. */
	private static String current() {
		return Settings.get("lang", Settings.get("lang.system", Locale.getDefault().toString()));
	}

	@Override
	public void reset() {
		String lang = current();
		LanguageItem match = null;
		for (int i = 0; i < languages.getItemCount() && match == null; i++) {
			if (languages.getItemAt(i).getLang().equals(lang)) {
				match = languages.getItemAt(i);
			}
		}
		// "de_DE" is shown as "de" when only the language is supported
		for (int i = 0; i < languages.getItemCount() && match == null; i++) {
			if (lang.startsWith(languages.getItemAt(i).getLang() + "_")) {
				match = languages.getItemAt(i);
			}
		}
		stored = match;
		languages.setSelectedItem(match);
	}

	@Override
	public void apply() {
		LanguageItem item = (LanguageItem) languages.getSelectedItem();
		if (item == null || item.equals(stored)) {
			return;
		}
		Translator.setDefaultLocale(item.getLang());
		Settings.set("lang", item.getLang());
		stored = item;
	}

	/** A language code ("de", "en_GB") shown by its name. */
	public static class LanguageItem implements Comparable<LanguageItem> {
		private final String lang;
		private final boolean foreignName;

		/** @param foreignName true names the language in itself, false in the current language */
		public LanguageItem(String lang, boolean foreignName) {
			this.lang = lang;
			this.foreignName = foreignName;
		}

		public String getLang() {
			return lang;
		}

		@Override
		public String toString() {
			if (lang == null || lang.length() == 0) {
				return "";
			}
			String[] p = lang.split("_", 3);
			Locale l = p.length == 1 ? new Locale(p[0]) : p.length == 2 ? new Locale(p[0], p[1]) : new Locale(p[0], p[1], p[2]);
			return l.getDisplayName(foreignName ? l : Locale.getDefault());
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof LanguageItem && String.valueOf(lang).equals(String.valueOf(((LanguageItem) o).lang));
		}

		@Override
		public int hashCode() {
			return String.valueOf(lang).hashCode();
		}

		@Override
		public int compareTo(LanguageItem o) {
			return toString().compareTo(o.toString());
		}
	}
}
