/*
 * Keeps the program's key/value settings in one shared instance that the static methods work on.
 * init loads defaults from a URL into one Properties table and the user's file into a second table
 * that falls back to the first; save writes back only entries whose text differs from the default.
 * Typed getters return the caller's default for a missing or unparsable value, and setters tell
 * observers the changed key only when the text really changes. Before init there is no file, so
 * save writes nothing.
 */
package com.zenriro.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The program's settings: defaults from a properties URL, overridden by the file
 * <code>settings.properties</code> in the directory given to {@link #init(File, URL)}.
 * Observers get the changed key as argument.
 */
public class Settings extends Observable {

	public static final String FILE_NAME = "settings.properties";

	private static final Logger logger = Logger.getLogger(Settings.class);
	private static final Settings instance = new Settings();

	private final Properties defaults = new Properties();
	/**
	 * Chained to defaults, so get answers from the defaults for keys never set, and removing a
	 * user's entry makes the default visible again.
	 */
	private final Properties values = new Properties(defaults);
	private File file;

	public static Settings getInstance() {
		return instance;
	}

	public static void init(File dir, URL defaultsUrl) {
		synchronized (instance) {
			// Both tables are emptied so a repeated init starts over; observers are not told about
			// the values this replaces.
			instance.defaults.clear();
			instance.values.clear();
			if (defaultsUrl != null) {
				try (InputStream in = defaultsUrl.openStream()) {
					instance.defaults.load(in);
				} catch (IOException e) {
					logger.error("cannot read defaults " + defaultsUrl, e);
				}
			}
			instance.file = dir != null ? new File(dir, FILE_NAME) : null;
			if (instance.file != null && instance.file.isFile()) {
				try (InputStream in = new FileInputStream(instance.file)) {
					instance.values.load(in);
				} catch (IOException e) {
					logger.error("cannot read settings " + instance.file, e);
				}
			}
		}
	}

	/** Writes the settings file (only values differing from the defaults). */
	public static void save() {
		if (instance.file == null)
			return;
		Properties out = new Properties();
		synchronized (instance) {
			// The names include default keys, but those equal their default and are skipped; a
			// value set back to its default text, e.g. a default timeout=30 with the user's 30, is
			// left out of the file as well.
			for (String key : instance.values.stringPropertyNames()) {
				String v = instance.values.getProperty(key);
				if (!v.equals(instance.defaults.getProperty(key)))
					out.setProperty(key, v);
			}
		}
		instance.file.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(instance.file)) {
			out.store(os, null);
		} catch (IOException e) {
			logger.error("cannot write settings " + instance.file, e);
		}
	}

	public static String get(String key) {
		return instance.values.getProperty(key);
	}

	public static String get(String key, String def) {
		String v = get(key);
		return v != null ? v : def;
	}

	public static void set(String key, String value) {
		if (value == null) {
			remove(key);
			return;
		}
		synchronized (instance) {
			// Storing the same text again changes nothing and notifies nobody; since getProperty
			// falls back to defaults, setting an unset key to its default text stores nothing
			// either.
			if (value.equals(instance.values.getProperty(key)))
				return;
			instance.values.setProperty(key, value);
		}
		instance.changed(key);
	}

	public static void remove(String key) {
		synchronized (instance) {
			// Only the user's own entry can go; a key that exists only as a default gives null
			// here, notifies nobody and stays readable through get.
			if (instance.values.remove(key) == null)
				return;
		}
		instance.changed(key);
	}

	private void changed(String key) {
		setChanged();
		notifyObservers(key);
	}

	public static int getInt(String key, int def) {
		try {
			String v = get(key);
			// Trimming lets " 42 " parse to 42, while "4x" makes parseInt throw and def is
			// returned.
			return v != null ? Integer.parseInt(v.trim()) : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static int getInt(String key) {
		return getInt(key, 0);
	}

	public static void setInt(String key, int value) {
		set(key, String.valueOf(value));
	}

	public static long getLong(String key, long def) {
		try {
			String v = get(key);
			return v != null ? Long.parseLong(v.trim()) : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static long getLong(String key) {
		return getLong(key, 0);
	}

	public static void setLong(String key, long value) {
		set(key, String.valueOf(value));
	}

	public static double getDouble(String key, double def) {
		try {
			String v = get(key);
			return v != null ? Double.parseDouble(v.trim()) : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static boolean getBoolean(String key, boolean def) {
		String v = get(key);
		// Any present text other than true, in any case, gives false rather than def, e.g. "yes"
		// yields false.
		return v != null ? Boolean.parseBoolean(v.trim()) : def;
	}

	public static void setBoolean(String key, boolean value) {
		set(key, String.valueOf(value));
	}

	/** Integers separated by ';' or ','; empty if not set, a value that is no number gives 0. */
	public static int[] getIntArray(String key) {
		String v = get(key);
		if (StringUtilities.isEmptyTrim(v))
			return new int[0];
		// Either separator counts, e.g. "1;2,x" gives {1, 2, 0}.
		return StringUtilities.parseIntArray(v.split("[;,]"), 0);
	}

	/** A comma separated list; empty if not set. */
	public static String[] getArray(String key) {
		String v = get(key);
		if (v == null || v.trim().length() == 0)
			return new String[0];
		// Empty parts between commas stay as empty strings while trailing ones are dropped by
		// split, e.g. "a,,b," gives {"a", "", "b"}.
		String[] parts = v.split(",");
		for (int i = 0; i < parts.length; i++)
			parts[i] = parts[i].trim();
		return parts;
	}

	/** A file name; a relative one is taken relative to the settings directory. */
	public static String getFileName(String key) {
		String v = get(key);
		if (v == null || v.length() == 0)
			return null;
		File f = new File(v);
		// A relative name such as export/out.csv resolves against the directory of
		// settings.properties; without a file from init it stays as given.
		if (!f.isAbsolute() && instance.file != null)
			f = new File(instance.file.getParentFile(), v);
		return f.getPath();
	}

	/** A value kept Base64 encoded in the settings file. */
	public static String getCrypt(String key, String def) {
		String v = get(key);
		if (v == null)
			return def;
		try {
			// Text that is not valid Base64 makes the decoder throw, and def is returned.
			return new String(Base64.getDecoder().decode(v), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return def;
		}
	}

	public static void setCrypt(String key, String value) {
		set(key, value == null ? null : Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8)));
	}

	/** All keys (set or default) that start with prefix, sorted. */
	public static String[] getAllKeys(String prefix) {
		List<String> keys = new ArrayList<String>();
		// The names include keys present only in the defaults; a null prefix lists every key.
		for (String key : instance.values.stringPropertyNames())
			if (prefix == null || key.startsWith(prefix))
				keys.add(key);
		Collections.sort(keys);
		return keys.toArray(new String[keys.size()]);
	}
}
