/*
 * Keeps a static in-memory map of serializable values, shared by the whole program and guarded by
 * the class lock. load fixes the file in the given folder and merges the map stored there into the
 * cache. store writes a copy of the whole map back to that file, and it does nothing until load
 * has run. Failures while storing are only logged.
 */
package com.caltelix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A key/value cache of server answers, kept between runs in a file of the settings folder.
 */
public class SerializableDataCache {
	private static final String FILE_NAME = "datacache.ser";
	private static final Map<String, Serializable> cache = new HashMap<String, Serializable>();
	private static File file;

	@SuppressWarnings("unchecked")
	public static synchronized void load(File dir) throws IOException, ClassNotFoundException {
		// The file is remembered even when it does not exist yet, so a later store creates it in
		// that folder.
		file = new File(dir, FILE_NAME);
		if (file.isFile()) {
			FileInputStream fis = new FileInputStream(file);
			ObjectInputStream in;
			try {
				in = new ObjectInputStream(fis);
			} catch (IOException e) {
				fis.close();
				throw e;
			}
			try {
				// Merges rather than replaces: entries already in memory stay unless the file
				// holds the same key. A file holding anything other than a map fails with a
				// ClassCastException.
				cache.putAll((Map<String, Serializable>) in.readObject());
			} finally {
				in.close();
			}
		}
	}

	public static synchronized void store() {
		if (file == null) {
			return;
		}
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(new HashMap<String, Serializable>(cache));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// A failed write only logs a warning, so the caller cannot tell whether the cache was
			// saved.
			Logger.getLogger(SerializableDataCache.class).warn("cannot store " + file, e);
		}
	}

	/**
	 * Returns null for a key that was never set or was cleared.
	 */
	public static synchronized Object get(String key) {
		return cache.get(key);
	}

	public static synchronized void set(String key, Serializable value) {
		cache.put(key, value);
	}

	public static synchronized void clear() {
		cache.clear();
	}
}
