/*
 * Checks what opening the column configuration dialog for a three-column table does to the saved
 * visibility profiles in Settings. The profile whose map has two entries does not fit three
 * columns and is discarded. The three-entry profile then moves from index 1 to index 0, and index
 * 1 is left empty.
 */
package com.zenriro.common.swingx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import org.junit.Test;

public class VCLShTableColumnConfigDialogTest {

	@Test
	public void opensWithAProfileOfAnOlderColumnSet() {
		String key = "table.columnConfigTest.column.visibility.profile.";
		Settings.set(key + "0.name", "old");
		Settings.set(key + "0.map", "1;1");
		Settings.set(key + "1.name", "mine");
		Settings.set(key + "1.map", "1;0;1");
		try {
			new VCLShTableColumnConfigDialog("columnConfigTest", new String[] { "a", "b", "c" }, null,
					new DefaultCallable() {
						private static final long serialVersionUID = 1L;

						public Object call(Object parameter) {
							return null;
						}
					}, null, 0);
			// the stale profile is dropped and the later one keeps its place in the chooser
			assertEquals("mine", Settings.get(key + "0.name"));
			assertEquals("1;0;1", Settings.get(key + "0.map"));
			assertNull(Settings.get(key + "1.name"));
		} finally {
			// Both indexes are removed whatever the outcome, so the shared Settings hold no test
			// profiles afterwards.
			for (int i = 0; i < 2; i++) {
				Settings.remove(key + i + ".name");
				Settings.remove(key + i + ".map");
			}
		}
	}
}
