/*
 * Checks a round trip of Settings through a temporary directory: typed setters, a save, and a
 * second init that reads the file back. An Observer on the Settings instance records the key of
 * each change. That gives one entry for each of the four setters and one for the removal.
 */
package com.zenriro.common.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;

public class SettingsTest {

	@Test
	public void writtenReadBackAndObserved() throws Exception {
		File dir = Files.createTempDirectory("settings").toFile();
		Settings.init(dir, null);
		final List<Object> changed = new ArrayList<Object>();
		Observer o = new Observer() {
			public void update(Observable obs, Object arg) {
				changed.add(arg);
			}
		};
		Settings.getInstance().addObserver(o);
		try {
			Settings.setInt("a.count", 5);
			Settings.set("a.list", "1,2,3");
			Settings.setCrypt("a.pw", "secret");
			Settings.setBoolean("b.flag", true);
			Settings.save();
			// Only the four setters are counted, in call order starting with a.count, so save adds
			// no notification here.
			assertEquals(4, changed.size());
			assertEquals("a.count", changed.get(0));

			Settings.init(dir, null);
			assertEquals(5, Settings.getInt("a.count", 0));
			assertArrayEquals(new int[] { 1, 2, 3 }, Settings.getIntArray("a.list"));
			assertEquals("secret", Settings.getCrypt("a.pw", null));
			// The saved file must not contain the plain text given to setCrypt, while getCrypt
			// still returns it after the reload.
			assertFalse(new String(Files.readAllBytes(new File(dir, Settings.FILE_NAME).toPath())).contains("secret"));
			// b.flag is missing because only keys starting with the a. prefix are returned.
			assertArrayEquals(new String[] { "a.count", "a.list", "a.pw" }, Settings.getAllKeys("a."));
			assertEquals(7, Settings.getInt("missing", 7));
			Settings.remove("a.count");
			assertEquals("a.count", changed.get(changed.size() - 1));
			assertNull(Settings.get("a.count"));
		} finally {
			Settings.getInstance().deleteObserver(o);
		}
	}
}
