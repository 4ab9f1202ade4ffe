package com.zenriro.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * Translates keys into the texts of a language. The texts come from the dictionaries
 * <code>com/zenriro/common/util/dictionary[_lang[_COUNTRY]].properties</code> on the classpath and from
 * dictionary files added with {@link #addDictionary(File)}, which take precedence. The key
 * <code>languages</code> of the base dictionary lists the supported languages (comma separated).
 * A key without translation is returned as it is.
 */
public class Translator {

	private static final Logger logger = Logger.getLogger(Translator.class);
	private static final String BASE = "com/zenriro/common/util/dictionary";

	/** language ("" for all languages) -> key -> text */
	private static final Map<String, Map<String, String>> added = new HashMap<String, Map<String, String>>();
	private static final Map<String, Properties> bundles = new HashMap<String, Properties>();
	private static final Set<String> addedLanguages = new LinkedHashSet<String>();

	public static String get(String key) {
		return get(key, Locale.getDefault().toString());
	}

	public static synchronized String get(String key, String language) {
		if (key == null)
			return null;
		String s = translate(key, language, null, true);
		return s != null ? s : key;
	}

	/**
	 * The text of key in the language (with the variant, if not part of it yet), or null if there
	 * is none. With inherit the more general languages (de_DE, de, base) are asked too.
	 */
	protected static synchronized String translate(String key, String language, String variant, boolean inherit) {
		String lang = language == null ? "" : language;
		if (variant != null && variant.length() > 0 && !lang.endsWith("_" + variant))
			lang = lang + "_" + variant;
		List<String> langs = inherit ? candidates(lang) : Collections.singletonList(lang);
		for (String l : langs) {
			Map<String, String> m = added.get(l);
			if (m != null && m.containsKey(key))
				return m.get(key);
		}
		for (String l : langs) {
			String s = bundle(l).getProperty(key);
			if (s != null)
				return s;
		}
		return null;
	}

	/** Whether the key has a translation in the current language. */
	public static boolean has(String key) {
		return key != null && get(key) != key;
	}

	public static String getHTML(String key) {
		return StringEscapeUtils.escapeHtml(get(key));
	}

	public static String getHTML(String key, String language) {
		return StringEscapeUtils.escapeHtml(get(key, language));
	}

	/** The text put behind a label: the translation of "colonSuffix", ":" without one. */
	public static String getColonSuffix() {
		String s = get("colonSuffix");
		return "colonSuffix".equals(s) ? ":" : s;
	}

	/** Sets the default locale from a string like "de" or "en_GB"; null or empty keeps the system's. */
	public static void setDefaultLocale(String language) {
		if (language == null || language.trim().length() == 0)
			return;
		String[] parts = language.trim().split("_", 3);
		Locale.setDefault(parts.length == 1 ? new Locale(parts[0])
				: parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0], parts[1], parts[2]));
	}

	public static synchronized String[] getSupportedLanguages() {
		Set<String> langs = new LinkedHashSet<String>();
		String list = bundle("").getProperty("languages");
		if (list != null)
			for (String s : list.split(","))
				if (s.trim().length() > 0)
					langs.add(s.trim());
		langs.addAll(addedLanguages);
		if (langs.isEmpty())
			langs.add(Locale.getDefault().getLanguage());
		return langs.toArray(new String[langs.size()]);
	}

	/**
	 * Adds a dictionary file: a <code>.csv</code> file has a header line <code>key;lang;lang...</code> and a
	 * line per key (separator ';', ',' or tab); any other file is read as properties (key=text) for all
	 * languages. Returns the file, or null if it could not be read.
	 */
	public static synchronized File addDictionary(File file) {
		try {
			if (file.getName().toLowerCase().endsWith(".csv"))
				readCSV(file);
			else if (file.getName().toLowerCase().endsWith(".xls"))
				return null; // binary spreadsheets are not read
			else {
				Properties p = new Properties();
				try (InputStream in = new FileInputStream(file)) {
					p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				}
				Map<String, String> m = dictionary("");
				for (String k : p.stringPropertyNames())
					m.put(k, p.getProperty(k));
			}
			return file;
		} catch (IOException e) {
			logger.warn("cannot read dictionary " + file + ": " + e);
			return null;
		}
	}

	private static void readCSV(File file) throws IOException {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			String header = r.readLine();
			if (header == null)
				throw new IOException("empty dictionary");
			String sep = header.indexOf(';') >= 0 ? ";" : header.indexOf('\t') >= 0 ? "\t" : ",";
			String[] langs = header.split(sep, -1);
			for (int i = 1; i < langs.length; i++)
				addedLanguages.add(langs[i].trim());
			String line;
			while ((line = r.readLine()) != null) {
				String[] cells = line.split(sep, -1);
				if (cells[0].trim().length() == 0)
					continue;
				for (int i = 1; i < cells.length && i < langs.length; i++)
					if (cells[i].length() > 0)
						dictionary(langs[i].trim()).put(cells[0].trim(), cells[i]);
			}
		}
	}

	private static Map<String, String> dictionary(String lang) {
		Map<String, String> m = added.get(lang);
		if (m == null)
			added.put(lang, m = new HashMap<String, String>());
		return m;
	}

	/** "de_DE" -> de_DE, de, "" */
	private static List<String> candidates(String language) {
		List<String> l = new ArrayList<String>(3);
		String s = language == null ? "" : language;
		while (s.length() > 0) {
			l.add(s);
			int i = s.lastIndexOf('_');
			s = i > 0 ? s.substring(0, i) : "";
		}
		l.add("");
		return l;
	}

	private static Properties bundle(String lang) {
		Properties p = bundles.get(lang);
		if (p == null) {
			p = new Properties();
			InputStream in = Translator.class.getClassLoader().getResourceAsStream(
					BASE + (lang.length() > 0 ? "_" + lang : "") + ".properties");
			if (in != null) {
				try {
					p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
					in.close();
				} catch (IOException e) {
					logger.warn("cannot read dictionary " + lang + ": " + e);
				}
			}
			bundles.put(lang, p);
		}
		return p;
	}
}
