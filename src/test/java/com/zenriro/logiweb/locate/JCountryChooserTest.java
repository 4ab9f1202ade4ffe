package com.zenriro.logiweb.locate;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/** The country chooser's list and selection. */
public class JCountryChooserTest {

	/** A chooser for a locale whose country is not listed starts with that country, not the JVM's. */
	@Test
	public void unlistedLocaleCountryIsSelected() {
		assertEquals("LI", new JCountryChooser(new Locale("de", "LI"), false, false).getCountry());
	}
}
