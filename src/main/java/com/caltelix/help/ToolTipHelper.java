package com.caltelix.help;

import com.zenriro.common.util.Settings;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.PropertyResourceBundle;

import org.apache.log4j.Logger;

/**
 * Sets up tooltip help text in external properties file
 *
 */
public class ToolTipHelper {
	private static final Logger logger = Logger.getLogger(ToolTipHelper.class);
	
	/**
	* Format of the properties file
	*/
	public static String FORMAT_PROPS = ".properties";
	
	/**
	* Start name of the translation file.
	*/
	public static String TOOLTIP_NAME = "tooltip_";
	public static String TT_NAME_UNDERLINE = "_";
	public static String TT_NAME_MINUS = "-";
	public static char TT_NAME_DOT = '.';
	
	/**
	 * Name of translation file URL (property: tooltip.url)
	 */
	public static String TOOLTIP_URL = "tooltip.url";
	public static String TOOLTIP_URL_SUFFIX = "tooltip.url.suffix";
	public static String HELPER_PROXY ="proxy"; 
	public static String HELPER_HOST = ".host";
	public static String HELPER_PORT = ".port";
	public static String HELPER_FORMAT = "UTF-8";
	
	/**
	* keyword for debugging (add a prefix to the tooltip key)
	*/
	public static String TOOLTIP_KEYMARKER = "@";
	
	/**
	* begin and end brackets marking text that needs no translation
	*/
	public static String BEGIN_NO_TRANSLATE = "{";
	public static String END_NO_TRANSLATE = "}";
	
	/**
	* begin and end string for HTML text in tooltip
	*/
	public static String TOOLTIP_HTMLST = "<html>";
	public static String TOOLTIP_HTMLE = "</html>";
	
	public static String TOOLTIP_NEWLINE = "<br>";
	
	/**
	* file name of objects to local translation of the keys for help (tool tip)
	*/
	public static String LOCAL_TRANSLATION = "ToolTipHelper.properties";
	
	/**
	* Maximum of connection to read the properties file
	*/
	public static short MAX_TRYCONNECTIONS = 3;
	
	/**
	 * PropertyResourcBundle to read the propertie file (tool tip)
	 */
	public static PropertyResourceBundle bundle;
	
	/**
	* counter to prevent cyclic reading without translation
	*/
	private static short tryConnection = 0;
	
	/**
	* Field containing entire version string operation point
	*/
	private static String version = null;

	/**
	* Field containing initial locale
	*/
	private static Locale llocal = null;
	/**
	* Field to hold properties to create the translationstring
	*/
	private static Properties keyProps = new Properties();
	
	
	/**
	 * static methode to load property values for key strings for tooltip help text.
	 * The file is ToolTipHelper.properties and is located in the same path as this class.
	 * set the property. Example: previous property: treeNode.companyFilterBranch.vehicle = table.col.vehicle
	 * key for tooltip: treeNode.companyFilterBranch.vehicle = filter.branch.vehicle
	 * the value is finally read from the tooltip property file 'filter.branch.vehicle = <html>...html code</html>	
	 */
	static{
		// If the local key file cannot be read, keyProps stays empty and getHelperKey returns keys
		// unmapped.
		try {
			InputStream keyStream = ToolTipHelper.class.getResource(LOCAL_TRANSLATION).openStream();
			try {
				keyProps.load(keyStream);
			} finally {
				keyStream.close();
			}
			if (logger.isDebugEnabled()) {
				logger.info("local key translation properties loaded.");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		/**
		 * Adds an update listener so if the SOAP address setting changes,
		 * the translations are reloaded again.
		 */
		Settings.getInstance().addObserver(new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				// The tooltip URL is derived from address.soap, so a change to it reloads the
				// bundle with the last locale.
				if ("address.soap".equals(arg)) {
					/*
					 * Reset the connection attempts if a locale was set before, so loading is tried
					 * up to the defined number of times. Otherwise nothing is loaded.
					 */
					tryConnection = llocal != null ? 0 : MAX_TRYCONNECTIONS;
					
					// load translations
					while (tryConnection < MAX_TRYCONNECTIONS) {
						setBundleDirect(llocal);
						
						// break if the translations were loaded
						if (bundle != null) {
							break;
						}
						
						tryConnection++;
					}
				}
			}
		});
	}
	
	/**
	* @return Locale of the Application with previous command setLocale()
	*/
	public static Locale getLocale() {
		return llocal;
	}


	/**
	* method to get the translation tooltip with a key from the tooltip translate properties.
	* If the key for the tooltip is not found the returned string is a predefined string.
	* @param key name of the key to get with with the tooltip
	* @return Translated string
	*/
	public static String getValue(String key) {
		Locale _locale = Locale.getDefault();
		String strTool;
		
		// In tooltip.debug mode a missing translation shows as the key with an "@" prefix, e.g.
		// "@filter.branch.vehicle".
		String retTip = Settings.getBoolean("tooltip.debug", false) ? TOOLTIP_KEYMARKER + key : key;
		
		/*
		* Test if the properties has previously loaded. If not then reload it with the default locale.
		*/
		if ( (bundle == null) && (tryConnection < MAX_TRYCONNECTIONS) 
				||(_locale.toString().length() > 0) && !_locale.equals(llocal)) {
			if (_locale.toString().length() > 0) {
				if (!_locale.equals(llocal)) {
					// A new locale gets a fresh round of up to MAX_TRYCONNECTIONS attempts.
					tryConnection = 0;
				} // try to load another language peoperties
			} 
			// Loading runs on the calling thread. Each attempt can wait up to the connect plus
			// read timeout, 8000 + 6000 ms by default. setBundleDirect records the locale even on
			// failure, so a locale change triggers only one round.
			do {
				setBundleDirect(_locale);
				if (bundle != null) {
					break;
				}
				tryConnection++;
			} while (tryConnection < MAX_TRYCONNECTIONS);
		}
		
		// Without a bundle or key the plain or debug-marked key is returned, without HTML.
		if (bundle == null || key == null) return retTip;
		
		if (bundle.containsKey(key)) {
			strTool = bundle.getString(key).trim();
			/**
			 * if translation exists, include key set properties
			 */
			if (strTool.length() > 0) {
				if (Settings.getBoolean("tooltip.debug", false)) {
					retTip = TOOLTIP_HTMLST + retTip + "\n" + strTool + TOOLTIP_HTMLE;
				} else {
					// A value wrapped in braces loses them: "{ABC}" becomes "<html>ABC</html>".
					if (strTool.startsWith(BEGIN_NO_TRANSLATE) && strTool.endsWith(END_NO_TRANSLATE)) {
						strTool = new String(strTool.substring(strTool.indexOf(BEGIN_NO_TRANSLATE) + 1, 
								strTool.lastIndexOf(END_NO_TRANSLATE)));
					}
					retTip = TOOLTIP_HTMLST + strTool  + TOOLTIP_HTMLE;
				}
				// The regex \n matches a newline character, so "a\nb" becomes "a<br>b".
				retTip = retTip.replaceAll("\\n", TOOLTIP_NEWLINE);
			}
		}
		
		return retTip;
	}
	

	/**
	* default constructor
	*/
	public ToolTipHelper() {
		super();
		// Creating an instance overwrites the shared static locale.
		llocal = Locale.getDefault();
	}
	
	
	/**
	* Method to set the Locale from external
	* @param _locale Actual locale to translate
	*/
	public static void setLocale(Locale _locale) {
		llocal = _locale;
	}
	
	/**
	* Method to set version string
	* @param _version Actual version string to translate
	*/
	public static void setVersion(String _version) {
		version = _version;
	}

	/**
	* get the key for the tool tip text.
	* @param _key: String of relation key table column name or filter name
	* @param parentKey: String key of the instances parent (is null for not root objects)
	* @return the resolved tooltip key, or null if _key is null
	*/
	public static String getHelperKey(String _key, String parentKey) {
		// Example: with no mapping for "vehicle" or for the parent, getHelperKey("vehicle",
		// "treeNode.companyFilterBranch") builds "treeNode.companyFilterBranch.vehicle". That maps
		// to "filter.branch.vehicle" if keyProps has the entry. Both parts are mapped first, and
		// the joined key is mapped once more.
		String retString = null;
		String key = _key;
		if (_key != null) {
			if (keyProps.containsKey(_key)) {
				key = keyProps.getProperty(_key);
			}
			if (parentKey != null) {
				if (keyProps.containsKey(parentKey)) {
					retString = keyProps.getProperty(parentKey);
				}else {
					retString = parentKey;
				}
				retString += "." + key;
			} else {
				retString = key;
			}
		}
		if (retString != null && keyProps.containsKey(retString)) {
			retString = keyProps.getProperty(retString);
		}
		return retString;
	}
	
	/**
	 * Method will set the PropertyResourceBundle that has been resolved from the given is locale.
	 * @param _locale The choosing Locale from user.
	 */	
	private static void setBundleDirect(Locale _locale) {
		if (_locale == null) return;
		if (logger.isDebugEnabled()) {
    		logger.debug("Locale = " + _locale);
		}
		URLConnection connection = null;
		InputStream stream = null;
		BufferedReader reader = null;
		try {
			if (bundle != null) {
				PropertyResourceBundle.clearCache();
			}
			// A failed attempt leaves bundle null, so the previous translations are dropped, not
			// kept.
			bundle = null;
			if (version == null) {
				if (logger.isDebugEnabled()) {
		    		logger.debug("Versionstring = null");
				}				
				return;
			}
			final String toolTipName = TOOLTIP_NAME + version;
			
			// Example: version "2.1-3" and locale de_DE give "tooltip_2_1_3-de_DE.properties". The
			// dash separates version from locale only when the locale has a language.
			String baseNameF = toolTipName;
			if (baseNameF.indexOf(TT_NAME_DOT) > -1) {
				baseNameF = baseNameF.replace(TT_NAME_DOT, TT_NAME_UNDERLINE.charAt(0));
			}
			if (baseNameF.indexOf(TT_NAME_MINUS) > -1) {
				baseNameF = baseNameF.replace(TT_NAME_MINUS.charAt(0), TT_NAME_UNDERLINE.charAt(0));
			}			

			String baseNameStr1 = baseNameF.concat(TT_NAME_UNDERLINE);
			String bundleName = baseNameStr1.concat(_locale.toString());
			if (_locale.getLanguage() != null && _locale.getLanguage().length() > 0) {
				bundleName = bundleName.replaceFirst(baseNameF + TT_NAME_UNDERLINE,
					baseNameF + TT_NAME_MINUS);
			}
			
			final String resourceName = bundleName.concat(FORMAT_PROPS);
			String ttUrl = Settings.get(TOOLTIP_URL);
			
			final boolean ttUrlSet = ttUrl != null && ttUrl.length() > 0;
			{
				String loginUrl = Settings.get("address.soap");
				final String suf = Settings.get(TOOLTIP_URL_SUFFIX);
				if (ttUrlSet || loginUrl != null	&& (loginUrl == null || loginUrl.length() >= 1)) {
					final int ind = ttUrlSet ? -1 : loginUrl.indexOf("/rpcrouter2.2");
					if (ind != -1 && loginUrl.length() > 0) {
						ttUrl = "http" + new String(loginUrl.substring(loginUrl.startsWith("soapu") ? 5 : 4, ind)) + suf;
					}
					ttUrl += resourceName;
					if (logger.isInfoEnabled()) {
						logger.info("tooltip url: " + ttUrl);
					}
				
					Proxy proxy = Proxy.NO_PROXY;
					if (Settings.getBoolean(HELPER_PROXY, false)) {
						final String proxyHost = Settings.get(HELPER_PROXY + HELPER_HOST, "");
						if (proxyHost.isEmpty()) {
							logger.warn("checkbox use proxy is selected but the input field proxy host is empty!");
							// A proxy is required but no host is given, so nothing is fetched;
							// finally still records the locale.
							return;
						}
						
						final SocketAddress addr = new InetSocketAddress(proxyHost, 
								Settings.getInt(HELPER_PROXY + HELPER_PORT, 8080));
						if (addr != null && logger.isInfoEnabled()) {
							logger.info("tooltip proxy socket adress: " + addr.toString());
						}
						proxy = new Proxy(Proxy.Type.HTTP, addr);
					} else {
						if (logger.isDebugEnabled()) {
				    		logger.debug("connection without proxy");
						}
					}
	
					connection = connectHTTP(ttUrl, proxy);
					int iFileLength = 0;
					if (connection != null) {
						connection.connect();
						iFileLength = connection.getContentLength();
						stream = connection.getInputStream();
					} else {
						if (logger.isDebugEnabled()) {
				    		logger.debug("connection = null");
						}
					}
					
					if (stream != null) {
						reader = new BufferedReader(new InputStreamReader(stream, Charset.forName(HELPER_FORMAT)));
						bundle = new PropertyResourceBundle(reader);
						if (logger.isInfoEnabled()) {
							logger.info("tooltip bundle with length " + iFileLength + " loaded.");
						}
					} else {
						if (logger.isDebugEnabled()) {
				    		logger.debug("input stream from connection = null");
						}
					}
				} else {
					if (logger.isDebugEnabled()) {
			    		logger.debug("No login URL available: Entry is missing in Settings: address.soap");
					}
				}
			}

		} catch (Exception ex) {
			// Failures are logged only at debug level; callers see them only as a null bundle.
			if (logger.isDebugEnabled()) {
				logger.error(ex);
			}
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					if (logger.isDebugEnabled()) {
						logger.error(e);
					}
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					if (logger.isDebugEnabled()) {
						logger.error(e);
					}
				}
			}
			// The cast requires an http or https tooltip URL.
			if (connection != null)
				((HttpURLConnection) connection).disconnect();
			
			// This runs even on failure, so getValue sees this locale as current and stops
			// retrying it.
			setLocale(_locale);
		}    
	}
	
	
	/**
	* Method to open a connection to the online location of the tooltip file.
	* @param url_str Url of location of ToolTip file with file name 
	* @param proxy Proxy to connect through
	* @return the configured connection, not yet connected
	*/	
	public static URLConnection connectHTTP(String url_str, Proxy proxy)
			throws IllegalStateException, MalformedURLException, ProtocolException, IOException, URISyntaxException {
		Integer iConnTimeout = Settings.getInt("tooltip.connect.timeout", 8000);
		Integer iReadTimeout = Settings.getInt("tooltip.read.timeout", 6000);
		// Only spaces are percent-encoded.
		final URL url = new URL(url_str.replace(" ", "%20"));
		
		if (logger.isDebugEnabled()) {
    		logger.debug("connection timeout: " + iConnTimeout +
    				", read timeout: " + iReadTimeout);
		}

		// Returned unconnected; caches are off, so every reload fetches the file again.
		final URLConnection connection = url.openConnection(proxy);
		connection.setConnectTimeout(iConnTimeout);
		connection.setReadTimeout(iReadTimeout);
		connection.setUseCaches(false);
		return connection;
	}
}
