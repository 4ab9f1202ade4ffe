/*
 * Checks Translator lookups. An unknown key comes back unchanged. A semicolon CSV dictionary with
 * a key column and one column per language is added. A key=value file supplies the text that
 * getHTML escapes.
 */
package com.zenriro.common.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class TranslatorTest {

	@Test
	public void missingKeyAndAddedDictionary() throws Exception {
		assertEquals("no.such.key", Translator.get("no.such.key"));
		assertEquals(":", Translator.getColonSuffix());

		File csv = File.createTempFile("dict", ".csv");
		Files.write(csv.toPath(), "key;de;en\ntestGreeting;Hallo;Hello\n".getBytes(StandardCharsets.UTF_8));
		assertSame(csv, Translator.addDictionary(csv));
		// de_DE resolves to the de column, while fr has no column and falls back to the key
		// itself.
		assertEquals("Hallo", Translator.get("testGreeting", "de_DE"));
		assertEquals("Hello", Translator.get("testGreeting", "en"));
		assertEquals("testGreeting", Translator.get("testGreeting", "fr"));
		assertTrue(Arrays.asList(Translator.getSupportedLanguages()).contains("de"));

		File props = File.createTempFile("dict", ".dic");
		Files.write(props.toPath(), "testAmp=A & B\n".getBytes(StandardCharsets.UTF_8));
		Translator.addDictionary(props);
		assertEquals("A &amp; B", Translator.getHTML("testAmp", "en"));
		// For a file that cannot be read, addDictionary returns null instead of throwing.
		assertNull(Translator.addDictionary(new File("/nonexistent/dict.dic")));
	}
}
