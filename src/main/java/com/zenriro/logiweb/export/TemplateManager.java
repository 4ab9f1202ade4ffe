package com.zenriro.logiweb.export;

import com.zenriro.common.util.MessageFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * <p>TemplateManager reads HTML Code from files, caches the HTML Code in a HashMap as
 * {@link com.zenriro.common.util.MessageFormat}s. The HTML templates may have parameter
 * place holders for replacements, as described in the {@link MessageFormat} class.</p>
 * 
 * <p>Templates are loaded from the class path below {@link #TEMPLATE_PATH}.</p>
 * 
 */
public class TemplateManager {

	private static final Logger logger = Logger.getLogger(TemplateManager.class);

	protected static final String TEMPLATE_PATH = "com/zenriro/logiweb/export/templates/";
	public static final char SPECIAL_SIGN_INDICATOR = '\\';


	/**
	 * Cache of parsed templates, accessed only inside the synchronized getTemplate.
	 */
	private static HashMap<String, MessageFormat> templates = new HashMap<String, MessageFormat>();



	/**
	 * No instances
	 */
	private TemplateManager() {}

	
	/**
	 * Reads a HTML template from file
	 * @param name	name of the template 
	 * @return templateText	The read template
	 */
	private static String readTemplate(String name) {
		InputStream ins = null;
		InputStreamReader inr = null;
		BufferedReader in = null;

		try {
			// The path is relative to the class path root, so TEMPLATE_PATH has no leading slash.
			ins = TemplateManager.class.getClassLoader().getResourceAsStream(TEMPLATE_PATH + name);

			if ( ins == null ) {
				if (logger.isInfoEnabled())
					logger.info("Resource \"" + TEMPLATE_PATH + name + "\" not found");

				// Returns null both when the resource is missing and when reading fails.
				return null;
			}
			
			// Reads with the platform default charset.
			inr = new InputStreamReader(ins);
			in = new BufferedReader(inr);
			final StringBuffer sb = new StringBuffer();

			String line = null;
			while((line = in.readLine()) != null) {
				// Every line, including the last, ends with CRLF whatever the source line endings
				// are.
				sb.append(line).append("\r\n");
			}
			return sb.toString();
		} catch (IOException e) {
			logger.error("Failed to read template \"" + name + "\"", e);
			return null;
		} finally {
			if (in != null)
				try { in.close(); } catch (IOException e) { }
			if (inr != null)
				try { inr.close(); } catch (IOException e) { }
			if (ins != null)
				try { ins.close(); } catch (IOException e) { }
		}
	}

	public synchronized static MessageFormat getTemplate(String name) {
		MessageFormat formatter = templates.get(name);

		if (formatter == null) {
			if (logger.isDebugEnabled())
				logger.debug("Loading template \"" + name + "\" to cache...");

			// The result is cached even when reading failed, so each name is read at most once.
			formatter = new MessageFormat(readTemplate(name));
			templates.put(name, formatter);
		}
		return formatter;
	}

	public static String fillTemplate(String name, Object[] arguments) {
		return fillTemplate(name, arguments, false);
	}

	public static String fillTemplate(String name, Object[] arguments, boolean html_encode) {
		if (html_encode)
			arguments = encodeHTML(arguments);

		return getTemplate(name).format(arguments);
	}

	protected static Object[] encodeHTML(Object[] obj) {
		// A null or empty array is returned as is.
		if (obj == null || obj.length == 0) return obj;
		
		Object[] tmp = new Object[obj.length];
		
		final int c = obj.length;
		for(int i = 0; i < c; i++) {
			tmp[i] = encodeHTML(obj[i]);
		}
		return tmp;
	}
	
	/**
	 * Encodes characters which are in HTML reserved 
	 * or special. These characters are replaced 
	 * with their HTML SGML entities. <br>
	 * HTML reserved entities:	&lt; &gt; &amp; &quot;<br>
	 * special chars:			&auml; &ouml; &uuml; 
	 * &Auml; &Ouml; &Uuml; &szlig;<br>
	 * 
	 * If the char '\' is found as an sign indicator prior to the reserved character it will
	 * not be touched.<br>
	 * The SPECIAL_SIGN_INDICATOR can also be used to leave HTML entities as they are.
	 * For example '\&auml;' will get '&auml;'<br>
	 * 
	 * @param o		Object to encode
	 * @return s	String representation of HTML 
	 * encoded o. if o is not a String then return o.
	 */
	protected static Object encodeHTML(Object o) {
		// Non-String arguments such as numbers pass through unchanged, so the template formats
		// them itself.
		if (! (o instanceof String)) return o;
		
		final String s = (String)o;
		final StringBuffer sb = new StringBuffer();
		char ch;
		boolean indicatorFound = false;
		int len = s.length();
		for(int i = 0; i < len; i++) {
			ch  = s.charAt(i);
			
			switch(ch) {
				case '&':	if (indicatorFound) {sb.append(ch); indicatorFound = false;}
									else sb.append("&amp;"); break;
				case '<':	if (indicatorFound) {sb.append(ch); indicatorFound = false;}
									else sb.append("&lt;"); break;
				case '>':	if (indicatorFound) {sb.append(ch); indicatorFound = false;}
									else sb.append("&gt;"); break;
				case '\"':  if (indicatorFound) {sb.append(ch); indicatorFound = false;}
									else sb.append("&quot;"); break;
				// A backslash right after an indicator falls through to default and is written as
				// two backslashes.
				case SPECIAL_SIGN_INDICATOR:
									if (! indicatorFound) {indicatorFound = true; break;}
				// A pending indicator before a character that is not reserved is written back, so
				// a backslash followed by x stays as both characters.
				default:		if (indicatorFound) {
										sb.append(SPECIAL_SIGN_INDICATOR); 
										indicatorFound = false;
									}
									// Other characters at or above 0xA0 become numeric references,
									// e.g. 0xE9 becomes "&#233;".
									if (ch < 0xA0) sb.append(ch);
									else sb.append("&#").append((int)ch).append(';');
									break;
				// These characters get named entities. Case order does not affect matching.
				case '\u00e4':	sb.append("&auml;"); break;
				case '\u00f6':	sb.append("&ouml;"); break;
				case '\u00fc':	sb.append("&uuml;"); break;
				case '\u00d6':	sb.append("&Ouml;"); break;
				case '\u00c4':	sb.append("&Auml;"); break;
				case '\u00dc':	sb.append("&Uuml;"); break;
				case '\u00d8':	sb.append("&Oslash;"); break;
				case '\u00df':	sb.append("&szlig;"); break;
				case '\u03a3':	sb.append("&sum;"); break;
			}
		}
		// keep a trailing indicator that precedes nothing
		if (indicatorFound) sb.append(SPECIAL_SIGN_INDICATOR);
		return sb.toString();		
	}	

	
	/**
	 * Generated HTML fragment. The no-argument form is the empty result: toString gives "" and
	 * length gives 0.
	 */
	public static class HTMLCode {
		private String code = null;
		
		public HTMLCode() {
			// NULL object
		}

		public HTMLCode(String s) {
			code = s;
		}

		public HTMLCode(StringBuffer sb) {
			code = sb.toString();
		}
		
		public String toString() {
			return code != null ? code : "";
		}

		public int length() {
			return code != null ? code.length() : 0;
		}
	}
}
