package com.zenriro.logiweb.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.junit.Test;

/** The country chooser's list and selection. */
public class JCountryChooserTest {

	/** A chooser for a locale whose country is not listed starts with that country, not the JVM's. */
	@Test
	public void unlistedLocaleCountryIsSelected() {
		assertEquals("LI", new JCountryChooser(new Locale("de", "LI"), false, false).getCountry());
	}

	/** A chooser nothing uses any more is not kept by the list of choosers that receive new countries. */
	@Test
	public void droppedChooserIsReleased() throws Exception {
		WeakReference<JCountryChooser> chooser = new WeakReference<JCountryChooser>(new JCountryChooser());
		for (int i = 0; i < 50 && chooser.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(chooser.get());
	}
}
