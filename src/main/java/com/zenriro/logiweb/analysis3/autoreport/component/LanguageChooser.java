/*
 * Offers a combo box of languages. The constructor wraps each supported language from Translator
 * in a LanguageItem, adds an en_GB item, sorts the list with DefaultComparator and adds the items.
 * getLanguage returns the selected code, setLanguage selects an item built from a code, and
 * setDefaultLanguage selects en_US.
 */
package com.zenriro.logiweb.analysis3.autoreport.component;

import com.zenriro.common.swingx.JLanguageSettingsTab.LanguageItem;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Translator;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;

import java.util.Collections;
import java.util.Vector;

public class LanguageChooser extends JComboBoxPane<LanguageItem> {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept so that the items built later in setLanguage and setDefaultLanguage use the same flag
	 * as the listed items.
	 */
	private boolean foreignName;

	/**
	 * Constructs LanguageChooser.
	 * @param foreignName
	 */
	public LanguageChooser(boolean foreignName) {
		this.foreignName = foreignName;
		// set languages
		String[] langs = Translator.getSupportedLanguages();
		Vector<LanguageItem> langItems = new Vector<LanguageItem>();
		for (int i = 0; i < langs.length; i++) {
			langItems.add(new LanguageItem(langs[i], foreignName));
		}
		// en_GB is added after the supported languages, and sorting then places it among them.
		langItems.add(new LanguageItem("en_GB", foreignName));
		Collections.sort(langItems, new DefaultComparator());
		addItems(langItems);
	}

	/**
	 * Gets language.
	 * @return language
	 */
	public String getLanguage() {
		LanguageItem selectedItem = getSelectedItem();
		// An empty string stands for no selection, so callers never receive null from this method.
		return (selectedItem != null ? selectedItem.getLang() : "");
	}

	/**
	 * Sets language.
	 * @param language
	 */
	public void setLanguage(String language) {
		setSelectedItem(new LanguageItem(language, foreignName));
	}

	public void setDefaultLanguage() {
		getSelectionModel().select(new LanguageItem("en_US", foreignName));
	}

}
