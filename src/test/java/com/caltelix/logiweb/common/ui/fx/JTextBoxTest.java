/*
 * Checks two JavaFX widgets built off the FX thread: a JTextBox has a scene at once and a
 * JComboBoxPane gets a nonzero minimum width once its preferred width is set. It also checks that
 * a JNumberField ranged from -180 to 180 accepts a minus sign typed before its digits.
 */
package com.caltelix.logiweb.common.ui.fx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JTextBoxTest {
	@Test
	public void sceneAndSizeAreThereForTheCaller() throws Exception {
		JTextBox box = new JTextBox(1, 5);
		assertNotNull(box.getScene());
		JComboBoxPane<String> combo = new JComboBoxPane<String>(java.util.Arrays.asList("2", "3"));
		// the scene's preferred size arrives later; the minimum follows it
		for (int i = 0; i < 50 && combo.getPreferredSize().width == 0; i++) {
			// Waits at most 50 times 100 ms, five seconds in all, and stops early once the
			// preferred width is nonzero.
			Thread.sleep(100);
		}
		assertTrue(combo.getMinimumSize().width > 0);
	}

	@Test
	public void negativeNumberCanBeTyped() {
		final JNumberField longitude = new JNumberField(-180.0, 180.0);
		new FXRunnable(getClass(), true) {
			@Override
			public void doRun() {
				// Keys go in one at a time, so a lone "-" must be accepted as unfinished input
				// before "1" and "2" make it -12.
				for (String key : new String[] { "-", "1", "2" }) {
					longitude.getControl().replaceSelection(key);
				}
			}
		};
		// Read right after the FXRunnable constructor returns, so this relies on doRun having
		// finished by then.
		assertEquals(-12f, longitude.getValue().floatValue(), 0f);
	}
}
