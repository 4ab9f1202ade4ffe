/*
 * Starts a Swing desktop client and configures its connection before the main window appears. main
 * loads settings from a folder in the user's home, applies proxy and cookie handling, copies
 * settings into system properties for the API layer, and picks the language and extra translation
 * dictionaries. It then shows an optional splash, installs a look and feel, and builds the frame.
 * The constructor's readParameters writes command-line addresses and protocol into Settings, where
 * createControl reads them to configure the Api object shared through CommonContext under "API".
 * Static helpers fetch a release properties file over HTTP to compare the running version with the
 * newest one.
 */
package com.zenriro.logiweb.navigator;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.laf.ZenriroTheme;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JBarComponent;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSFrame;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.StringUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.caltelix.help.ToolTipHelper;
import com.caltelix.utils.ProxyAuthenticator;
import com.caltelix.utils.ProxyAuthenticatorDispatcher;
import com.caltelix.utils.SerializableDataCache;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Authenticator;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The window comes from commandRequest(null) in main, and the overridden create methods supply the
 * control and banner bar for the frame base class.
 */
public class VCLShNavigator extends VCLShSFrame {
	private static final long serialVersionUID = 1L;
	private static final String COPYRIGHT = "(C) Example Vendor 1999 - 2018";
	private static final String VERSION_STRING = "logiweb 4.12.2";
	/**
	 * addPatchLevel inserts this text right after VERSION_STRING, so while it is empty the
	 * reported version is the plain version string.
	 */
	private static final String PATCH_LEVEL = "";
	private static final boolean dirFlag = false; 
	/**
	 * directory in user home for application specific settings
	 */
	private static File dir = new File(System.getProperty("user.home")+File.separator+"telematik");

	private static Logger logger;

	/**
	 * Module names from -module, split on semicolons by setModules; the array stays empty when the
	 * option is absent, and is handed to the control as its default modules.
	 */
	private String[] modules = new String[0];
	/**
	 * Set only by -login; main then opens the login screen whenever no quiet login succeeded.
	 */
	private boolean doLoginAtStartup = false;
	/**
	 * Value of -user, passed to the control as its initial user.
	 */
	private String user = null;
	static {
		// make sure it exists
		new File(dir, "log").mkdirs();
		logger = Logger.getLogger(VCLShNavigator.class);
	}
	/**
	 * main builds the navigator only after initSettings, so the Settings writes made by
	 * readParameters land in the loaded settings.
	 */
	public VCLShNavigator(String[] args) {
		super("PRODUCT", Resource.get());
		readParameters(args);
	}

	/**
	 * The observer reapplies proxy settings whenever Settings notifies with
	 * "proxy.toggleSettings", so a later change takes effect without a restart.
	 */
	public static void initSystemProperties() {
		// set the observer
		Settings.getInstance().addObserver (new Observer() {
			@Override
			public void update (Observable o, Object arg) {
				if ("proxy.toggleSettings".equals(arg)) {
					setProxySettings();
				}
			}
		});
		// Defaults to 600000 milliseconds, that is ten minutes, when no socket.timeout is
		// configured.
		System.setProperty("logiwebApi.socketTimeout", String.valueOf(Settings.getInt("socket.timeout", 600000)));
		System.setProperty("CheckInstableConnection", 
			Settings.getBoolean("connection.check.instable", false)?"1":"0");
		String setting;
		setting = Settings.get("api.connection.persistent");
		// Three-way setting: "true" or "false" is passed in lower case, "auto" deletes the
		// property so no value is forced, and any other text leaves the property as it already
		// was.
		if (setting != null) {
			if ("true".equalsIgnoreCase(setting) || "false".equalsIgnoreCase(setting)) {
				System.setProperty("logiwebApi.persistentConnection", setting.toLowerCase());
			} else if ("auto".equalsIgnoreCase(setting)) {
				System.getProperties().remove("logiwebApi.persistentConnection");
			}
		}
		setting = Settings.get("api.http.debug");
		if (setting != null) {
			if ("true".equalsIgnoreCase(setting) || "false".equalsIgnoreCase(setting)) {
				System.setProperty("logiwebApi.httpDebug", setting.toLowerCase());
			}
		}
		// A missing or blank user agent leaves the property unset; a given one is trimmed first.
		setting = Settings.get("api.http.user.agent");
		if (!StringUtilities.isEmptyTrim(setting)) {
			System.setProperty("logiwebApi.httpUserAgent", setting.trim());
		}
		System.setProperty("logiwebApi.allowBEAJoltProtocol", Settings.getBoolean("api.allowJolt", false) ? "true" : "false");
		// security properties
		System.setProperty("logiwebApi.trustedCACertsOnly", Settings.getBoolean("api.ssl.trusted", true) ? "true" : "false");
		// Both SSL checks default to true and stay on unless the settings turn them off.
		System.setProperty("logiwebApi.checkServerCommonName", Settings.getBoolean("api.ssl.server.common.name", true) ? "true" : "false");
		// A cache that cannot be loaded does not stop startup; the error is written only when
		// debug logging is enabled.
		try {
			SerializableDataCache.load(dir);
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.error(e);
			}
		}
	}
	/**
	* Create the @link{Control} that will manage this
	* @see JControl
	*/
	@Override
	protected JControl createControl() {
		// The Api is fully configured, with version, address and language, before the control is
		// built, because other code fetches it from CommonContext under "API".
		Api api = new Api();
		if (VERSION_STRING != null) {
			Properties p = new Properties();
			// The client version travels to the server as a user setting named ".logiwebVersion";
			// failure is logged and startup continues.
			p.setProperty(".logiwebVersion", VERSION_STRING);
			try {
				api.setUserSettings(p);
			} catch (ApiException e) {
				logger.error("failed to set version", e);
			}
		} else if (logger.isEnabledFor(Level.WARN)) {
			logger.warn("no logiweb version available");
		}
		String protocol = Settings.get("protocol");

		// jolt is honoured only with api.allowJolt; otherwise the fallback to soap is also written
		// back to Settings so it is saved.
		if ("jolt".equals(protocol) && !(Settings.getBoolean("api.allowJolt", false))) {
			// jolt protocol is not allowed, reset to soap
			protocol = "soap";
			Settings.set("protocol", "soap");
		}

		// The key is built from the protocol, for example "address.soap"; without a protocol
		// setting it becomes "address.null" and the address falls back to an empty string.
		String address = Settings.get("address."+protocol, "");
		if (logger.isDebugEnabled()) {
			logger.debug("setting connection string for protocol \""+protocol+"\": "+address);
		}
		api.setConnectionString(address);

		// Prefers the user's "lang" setting and falls back to the JVM locale that initLanguage
		// stored under "lang.system".
		String loc = Settings.get("lang", Settings.get("lang.system"));
		api.setLanguage(loc);
		CommonContext.set("API", api);
		if (logger.isInfoEnabled()) {
			if (VERSION_STRING != null) {
				logger.info("logiweb version: "+getVersionString());
			}
			logger.info("API version: "+Api.getVersion());
		}
		// The control receives a close action plus the initial user and default modules parsed
		// from the command line.
		JDesktopNavigator control = new JDesktopNavigator();
		control.putAction(new ControlAction("closeAction", control));
		control.setInitialUser(this.user);
		control.setDefaultModules(modules);
		return control;
	}
	/**
	 * Create BarComponent and hide its menu bar
	 */
	@Override
	protected JBarComponent createBarComponent() {
		// A banner-style bar whose menu bar is hidden, so no menu appears in the main frame.
		JBarComponent bc = new JBarComponent(null, JBarComponent.BANNER_BAR, getKey(), getResource(), 3);
		bc.getMenuBar().setVisible(false);
		return bc;
	}
	/**
	 * Settings are read from the home folder with classpath defaults underneath; main calls this
	 * first because every later step reads Settings.
	 */
	public static void initSettings() {
		// setup settings
		Settings.init(dir, VCLShNavigator.class.getClassLoader().getResource("com/zenriro/logiweb/navigator/defaults.properties"));
	}
	// -------------------------------------------------------------------------
	// M A I N
	// -------------------------------------------------------------------------
	public static String initLanguage() {
		// Stores the JVM locale, for example "de_DE", as "lang.system" and returns the same
		// string, which main uses to pick a localised splash image.
		Settings.set("lang.system", Locale.getDefault().toString());
		Translator.setDefaultLocale(Settings.get("lang"));
		return Locale.getDefault().toString();
	}

	public static void initDictionaries() {
		// Scans the working directory: names starting with "dict" are taken, otherwise the
		// extension must be xls or csv, or start with dic or bif; a name without a dot is
		// rejected, "words.dict" passes by its extension.
		File[] dictFiles = new File(".").listFiles(
			new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					String fname = pathname.getName().toLowerCase();
					if (fname.startsWith("dict"))
						return true;
					int pos = fname.lastIndexOf('.');
					if (pos < 0)
						return false;
					String ext = new String(fname.substring(pos+1));
					return (ext.equals("xls") || ext.startsWith("dic") || ext.startsWith("bif") || ext.equals("csv"));
				}
			}
		);
		// sort the additional dictionary files by modification time
		Arrays.sort(dictFiles, new Comparator<Object>() {
			@Override
			public int compare(Object o1, Object o2) {
				// Compares by sign instead of casting the long difference to int, which could
				// overflow; files are thus added oldest first.
				long diff = ((File)o1).lastModified()-((File)o2).lastModified();
				return (diff < 0) ? -1 : ((diff > 0) ? 1 : 0);
			}
		});
		int count = dictFiles.length;
		for (int i = 0; i < count; ++i) {
			// add the additional user dictionaries
			if (Translator.addDictionary(dictFiles[i]) != null && logger.isInfoEnabled()) {
				logger.info("user dictionary \""+dictFiles[i].getAbsolutePath()+"\" added.");
			}
		}
	}

	/**
	 * Startup order: settings, proxy, system properties, language and dictionaries, argument scan,
	 * splash, look and feel, frame and login; any Throwable shows the stack trace in a dialog and
	 * exits with -1.
	 */
	public static void main(String[] args) {
		// JavaFX 21 has only a GTK 3 glass library: AWT must not load GTK 2 before it
		if (System.getProperty("jdk.gtk.version") == null) {
			System.setProperty("jdk.gtk.version", "3");
		}
		Window window = null;
		logger.info("starting application...");
		// The startup time is kept in CommonContext as a Long under "startup".
		CommonContext.set("startup", new Long(System.currentTimeMillis()));
		logger.info("operating system = "+System.getProperty("os.name")+'.'+System.getProperty("os.version")+" ("+System.getProperty("os.arch")+')');
		logger.info("default time zone = "+TimeZone.getDefault().getID());
		logger.info("user.timezone = "+System.getProperty("user.timezone"));
		logger.info("user.country = "+System.getProperty("user.country"));
		logger.info("java.home = "+System.getProperty("java.home"));
		ToolTipHelper.setVersion(getVerNumber());
		try {
			initSettings();
			setProxySettings();
			initSystemProperties();
			String lang = initLanguage();
			initDictionaries(); // translation dictionaries
			boolean doSplash = true;  // is display of splash screen enabled?
			String user = null;
			String password = null;
			// readParameters scans the same arguments again later; here only -version, -nosplash,
			// -user and -password matter, and -version prints both versions and exits at once.
			for (int i = 0, k = args.length ; i < k ; ++i) {
				if (args[i].equals("-version")) {
					System.out.println(Api.getVersion());
					if (VERSION_STRING != null) {
						System.out.println(getVersionString());
					} else {
						System.out.println();
					}
					logger.info("option -version. exit.");
					System.exit(0);
				}
				if (args[i].equals("-nosplash")) {
					logger.debug("option -nosplash");
					doSplash = false;
				} else {
					String v;
					if ((v = parseArgs(args, i, "-user")) != null) {
						user = v;
					} else if ((v = parseArgs(args, i, "-password")) != null) {
						password = v;
					}
				}
			}
			long splashStart = 0;
			Window splash = null;
			if (doSplash) {
				JLabel splashImg;
				String language = lang;
				URL url = null;
				// Tries splash_<lang>.jpg first, for example splash_de_DE.jpg, then once more the
				// plain splash.jpg; after at most two lookups url may still be null, and then no
				// splash is shown.
				for (;;) {
					StringBuffer urlbuf = new StringBuffer("com/zenriro/logiweb/navigator/images/splash");
					if (language != null) {
						urlbuf.append('_').append(language);
					}
					urlbuf.append(".jpg");
					url = VCLShNavigator.class.getClassLoader().getResource(urlbuf.toString());
					if (url != null || language == null) {
						break;
					}
					language = null; // retry with default image
				}
				if (url != null) {
					splashImg = new JLabel(new ImageIcon(url));
					// update is overridden to paint directly, skipping AWT's default clearing of
					// the background before each repaint.
					splash = new Window(new Frame()) {
						
						private static final long serialVersionUID = 1L;

						@Override
						public void update(Graphics g) {
							paint(g);
						}
					};
					splash.setLayout(new GridBagLayout());
					GridBagConstraints gbc = new GridBagConstraints();
					gbc.gridx = 0;
					gbc.gridy = 0;
					gbc.fill = GridBagConstraints.NONE;
					gbc.weightx = 0;
					gbc.weighty = 0;
					// Label and image share cell 0,0, so the startup text is drawn over the image
					// at the anchor and insets read from resources.
					gbc.anchor = SwingBuilder.getAnchor("splash", Resource.get(), GridBagConstraints.NORTHWEST);
					gbc.insets = SwingBuilder.getInsets("splash", Resource.get());
					JLabel l = new JLabel(Translator.get("applicationStartup"));
					l.setFont(SwingBuilder.getFont("splash", Resource.get()));
					l.setForeground(SwingBuilder.getColor("splashFont", Resource.get()));
					splash.add(l, gbc);
					// Insets are reset so the image sits in the cell without the label's offset.
					gbc.insets = new Insets(0, 0, 0, 0);
					splash.add(splashImg, gbc);
					// The window takes the image's size, so anything of the label outside the
					// image is cut off.
					splash.setSize(splashImg.getPreferredSize());
					splash.toFront();
					Utilities.center(splash);
					splash.setVisible(true);
					// Marks when the splash appeared, so the later sleep waits only for the rest
					// of the configured splash time.
					splashStart = System.currentTimeMillis();
				}
			}
			try {
				String userLaf = Settings.get("laf");
				String userLaf2 = null;
				if (userLaf != null) {
					userLaf2 = userLaf.toLowerCase();
				}
				String laf = null;
				// Matching uses the lower-cased setting by prefix, so "Ocean2" selects metal with
				// the Ocean theme; an unmatched value is used as a class name in its original
				// case.
				if (userLaf2 == null || userLaf2.startsWith("system")) { // system - default toolkit
					logger.debug("installing system laf");
					laf = UIManager.getSystemLookAndFeelClassName();
				} else if (userLaf2.startsWith("zenriro") || userLaf2.startsWith("cross")) { // swing cross - metal
					logger.debug("installing zenriro/cross laf");
					laf = UIManager.getCrossPlatformLookAndFeelClassName();
					// as of now zenriro4x colors
					MetalLookAndFeel.setCurrentTheme(new ZenriroTheme());
				} else if (userLaf2.startsWith("metal")) {
					logger.debug("installing metal laf");
					laf = "javax.swing.plaf.metal.MetalLookAndFeel";
					MetalLookAndFeel.setCurrentTheme(new ZenriroTheme());
				} else if (userLaf2.startsWith("ocean")) {  // metal run in ocean theme
					logger.debug("installing metal laf");
					laf = "javax.swing.plaf.metal.MetalLookAndFeel";
					MetalLookAndFeel.setCurrentTheme(new OceanTheme());
				} else if (userLaf2.startsWith("windows")) {
					logger.debug("installing windows laf");
					laf = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
				} else if (userLaf2.startsWith("motif")) {
					logger.debug("installing motif laf");
					laf = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
				} else if (userLaf2.startsWith("mac")) {
					logger.debug("installing mac laf");
					laf = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
				} else if (userLaf2.startsWith("gtk")) {
					logger.debug("installing gtk laf");
					laf = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
				} else if (userLaf2.equalsIgnoreCase("napkin")) {
					logger.debug("installing napkin laf");
					laf = "napkin.NapkinLookAndFeel";
				} else
				if (userLaf2.equalsIgnoreCase("nimbus")) {
					logger.debug("installing nimbus laf");
					UIManager.LookAndFeelInfo[] lookAndFeels = UIManager.getInstalledLookAndFeels();
					for (UIManager.LookAndFeelInfo info : lookAndFeels) {
						if ("Nimbus".equals(info.getName())) {
							laf = info.getClassName();
							break;
						}
					}
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("installing user laf: "+userLaf);
					}
					laf = userLaf;
				}
				// Any failure here is only logged, and startup continues with whatever look and
				// feel is active.
				UIManager.setLookAndFeel(laf);
				ZenriroTheme.install(laf);
			} catch (Exception exc) {
				logger.error("Error setting LookAndFeel",exc);
			}
			// the tool tip manger displays tool tip for a longer period of time (1min)
			ToolTipManager.sharedInstance().setDismissDelay(60000);
			// Constructing the navigator runs readParameters, which stores addresses, protocol,
			// modules and user from args.
			VCLShNavigator navigator = new VCLShNavigator(args);
			if (splash != null) {
				long delay;
				// wait for the rest of splash time.
				if ((delay = SwingBuilder.getInt("splashDelay", Resource.get())+splashStart-System.currentTimeMillis()) > 0) {
					try {
						Thread.sleep(delay);
					} catch (InterruptedException ie) {
						// ignored
					}
				}
			}
			// commandRequest(null) yields the main window, which is needed for the close listener
			// and as dialog parent.
			window = (Window)navigator.commandRequest(null);
			// Closing saves settings unless settings.save is false, always stores the data cache,
			// and ends the process with exit code 0.
			window.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent evt) {
					if (Settings.getBoolean("settings.save", true)) {
						logger.debug("saving settings...");
						Settings.save(); // write settings file in home
					}
					SerializableDataCache.store();
					logger.info("window close: exit.");
					System.exit(0);
				}
			});
			if (splash != null) {
				splash.setVisible(false);
			}
			window.toFront();
			// The setting holds width, height, x and y in that order; an empty array keeps the
			// default bounds, and a non-empty one needs all four values.
			int[] sizeWindow = Settings.getIntArray("desktop.window.location");
			if (sizeWindow.length != 0)
			{
				Window desktop = Utilities.findWindow(navigator.getControl(), true);
				desktop.setSize(sizeWindow[0], sizeWindow[1]);
				desktop.setLocation(sizeWindow[2], sizeWindow[3]);
			}
			// Effectively final copies, because the lambda below cannot capture user and password,
			// which are reassigned in the loop.
			String quietUser = user, quietPassword = password;
			// The login shows the reopened module's frame, so it runs on the event thread.
			SwingUtilities.invokeAndWait(() -> {
				boolean loginResult = false;
				// Quiet login is tried only when both -user and -password were given; if it is
				// skipped or fails, the login screen opens only with -login.
				if (quietUser != null && quietPassword != null) {
					loginResult = ((JDesktopNavigator)navigator.getControl()).quietLogin(quietUser, quietPassword);
				}
				if (navigator.doLoginAtStartup && !loginResult) {
					navigator.getControl().doCommand("loginAction"); // show login screen
				}
			});
		} catch (Throwable exc) {
			// window is still null if the failure came before the frame existed, so the dialog
			// then has no parent; carriage returns are removed and tabs widened in the trace.
			System.gc();
			logger.fatal("*** FATAL ERROR: ", exc);
			StringWriter stackTraceWriter = new StringWriter();
			exc.printStackTrace(new PrintWriter(stackTraceWriter));
			JOptionPane.showMessageDialog(window, 
				"Cannot start logiweb: \n"+
				StringUtilities.replaceAll(StringUtilities.replaceAll(stackTraceWriter.toString(),'\r',""),'\t',"        "), 
				"FATAL ERROR", JOptionPane.ERROR_MESSAGE);
			logger.info("error while initializing application: exit(-1)");
			System.exit(-1);
		}
	}
	/**
	 * Read the command line parameters and store them in the settings.
	 */
	public void readParameters(String[] args) {
		String key1, key2;
		// -jolt swaps the targets: without it -addr sets address.soap and -addr2 address.jolt,
		// with it the other way round.
		boolean httpProtocol = true;
		String primaryAddress = null, secondaryAddress = null;
		String v;

		for (int i = 0, k = args.length; i < k; ++i) {
			if (args[i].equals("-jolt")) {
				httpProtocol = false;
			} else if ((v = parseArgs(args, i, "-addr")) != null) {
				primaryAddress = v;
			} else if ((v = parseArgs(args, i, "-addr2")) != null) {
				secondaryAddress = v;
			} else if (args[i].equals("-login")) {
				setLogin(true);
			} else if ((v = parseArgs(args, i, "-module")) != null) {
				setModules(v);
			} else if ((v = parseArgs(args, i, "-user")) != null) {
				this.user = v;
			}
		}
		// protocol initialization
		key1 = httpProtocol ? "address.soap" : "address.jolt";
		key2 = httpProtocol ? "address.jolt" : "address.soap";

		// An address not given on this start is removed from Settings, so each address exists only
		// when passed in args.
		if (primaryAddress != null) {
			Settings.set(key1, primaryAddress);
			if (logger.isInfoEnabled()) {
				logger.info((httpProtocol ? "soap" : "jolt")+" address: "+primaryAddress);
			}
		} else {
			Settings.remove(key1);
			if (logger.isInfoEnabled()) {
				logger.info((httpProtocol ? "soap" : "jolt")+" address removed");
			}
		}
		if (secondaryAddress != null) {
			Settings.set(key2, secondaryAddress);
			if (logger.isInfoEnabled()) {
				logger.info((httpProtocol ? "jolt" : "soap")+" address: "+secondaryAddress);
			}
		} else {
			Settings.remove(key2);
			if (logger.isInfoEnabled()) {
				logger.info((httpProtocol ? "jolt" : "soap")+" address removed");
			}
		}
		String userProtocol = Settings.get("protocol");
		// A saved protocol is kept only if its address is set; for example a saved "jolt" with
		// only -addr given becomes "soap".
		if (userProtocol == null ||
			("jolt".equals(userProtocol) && Settings.get("address.jolt") == null) ||
			("soap".equals(userProtocol) && Settings.get("address.soap") == null)) {
			Settings.set("protocol", httpProtocol ? "soap" : "jolt");
			if (logger.isInfoEnabled()) {
				logger.info("using default protocol: "+(httpProtocol ? "soap" : "jolt"));
			}
		}
	}
	/**
	 * Returns the argument after key when args[i] equals key, and null when it differs or key is
	 * the last argument.
	 */
	public static String parseArgs(String[] args, int i, String key) {
		if (!args[i].equals(key)) {
			return null;
		} else if (i+1 < args.length) {
			return args[i+1];
		} else {
			if (logger.isInfoEnabled()) {
				logger.info("parseArgs("+args[i]+") requires parameter");
			}
			return null;
		}
	}
	/**
	 * "a;b;;c" gives a, b and c, because StringTokenizer skips empty tokens; null leaves the
	 * earlier modules unchanged.
	 */
	public void setModules(String _modules) {
		if (_modules == null) return;
		Vector<String> v = new Vector<String>();
		StringTokenizer t = new StringTokenizer(_modules, ";");
		while (t.hasMoreTokens()) {
			v.addElement(t.nextToken());
		}
		String[] array = new String[v.size()];
		v.copyInto(array);
		this.modules = array;
	}
	private void setLogin(boolean login) {
		doLoginAtStartup = login;
	}
	/**
	 * Returns the copyright notice.
	 */
	protected static String getCopyright() {
		return COPYRIGHT;
	}
	/**
	 * Returns the aplication version string.
	 */
	protected static String getVersionString() {
		// PATCH_LEVEL is inserted only when both constants are non-null; otherwise the version
		// string is returned as is.
		if ((VERSION_STRING == null) || (PATCH_LEVEL == null)) {
			return VERSION_STRING;
		}
		return addPatchLevel(VERSION_STRING);
	}
	/**
	 * Inserts PATCH_LEVEL right after the first occurrence of VERSION_STRING: with patch "p1",
	 * "logiweb 4.12.2 beta" becomes "logiweb 4.12.2p1 beta"; text without that version is returned
	 * unchanged.
	 */
	protected static String addPatchLevel(String version) {
		if ((PATCH_LEVEL == null) || (version == null)) {
			return version;
		}
		int pos = version.indexOf(VERSION_STRING);
		if (pos < 0) {
			return version;
		}
		pos += VERSION_STRING.length();
		return new String(version.substring(0, pos))+PATCH_LEVEL+new String(version.substring(pos));
	}

	/**
	 * check if logiweb [loginUrl: address.soap] is up to date
	 * @return true: if current version same or greater as latest version
	 *          false:current version less than latest version
	 */
	public static boolean isLatestVersion () {
		// Compares the padded forms as strings: "4.12.2" gives "  4 12  2" and "4.13.0" gives "  4
		// 13  0", so the current one is smaller and false is returned; no latest version means
		// true.
		String latestVersion = normalisedVersion(getLatestVersionNumber());
		if (latestVersion != null && latestVersion.length() > 0) {
			String actVersion = normalisedVersion(getVerNumber());
			int cmp = actVersion.compareTo(latestVersion);
			return (cmp >= 0);
		}
		else 
		{
			return true; // url problems => at least show always latest version
		}
	}

	/**
	 * replaces the version number es so that when comparing the versions, 
	 * version 10.xx is greater than version 9.99. 
	 * e.g. 10.01 is greater than 9.99 when you compare it with string compare.
	 * @param version	version number
	 * @return big-endian number
	 */
	public static String normalisedVersion( String version )
	{
		return normalisedVersion(version, ".", 3);
	}

	/**
	 * replaces the version number es so that when comparing the versions, 
	 * version e.g. 10.xx is greater than version 9.99. 
	 * e.g. 10.01 is greater than 9.99 when you compare it with string compare.
	 * @param version	version number
	 * @param sep		separator used by splitting 	 e.g: "."
	 * @param maxWidth	max. width of output String  e.g. "3" 
	 * @return big-endian number
	 */
	public static String normalisedVersion( String version, String sep, int maxWidth ) {
		if ( version != null && version.length() > 0 ) {
			// LITERAL keeps "." from acting as a regex wildcard; each part is right-aligned to
			// maxWidth, so "10.1" becomes " 10  1" and "9.99" becomes "  9 99", and a part longer
			// than maxWidth is not cut.
			String[] split = Pattern.compile(sep, Pattern.LITERAL).split(version);
			StringBuilder sb = new StringBuilder();
			for (String s : split) {
				sb.append(String.format("%" + maxWidth + 's', new String(s)));
			}
			return sb.toString();
		}
		return null; // url problems => at least show always latest version
	}

	/**
	 * get the version number from current version string
	 * @return version number
	 */
	private static String getVerNumber ()
	{
		// Takes the second space-separated word of the version string and keeps what precedes the
		// first "-", so "logiweb 4.12.2" yields "4.12.2"; the result is cached.
		if (verNumber == null) {
			String[] arVersion = getVersionString().split(" ");
			String[] arNumber = (new String (arVersion[1])).split("-");
			verNumber = new String (arNumber[0]);
		}
		return verNumber;
	}

	/**
	 * Filled by getVerNumber; main calls it early through ToolTipHelper.setVersion, before
	 * getVersionProperties builds the file name from this field.
	 */
	private static String verNumber = null;
	
	/**
	 * @return the newest version found on logiweb - login site !!!
	 */
    public static String getLatestVersionNumber () {
    	// Every call fetches the release file again over the network; nothing is cached.
    	Properties versionProperties = getVersionProperties();
    	return versionProperties != null ? versionProperties.getProperty("latestVersion.name") : null; 
    }

	/**
	 * get Latest version url from Properties file
	 * @return mainInfoUrl: URL Link("More Info")
	 */
	public static String getLatestVersionURL () {
    	Properties versionProperties = getVersionProperties();
    	return versionProperties != null ? versionProperties.getProperty("latestVersion.url") : null; 
	}

	/**
	 * get VersionProperties from login site.
	 * @return versionProperties from login site
	 */
	public static Properties getVersionProperties() {
		// The file name joins version and locale, for example "release_4.12.2_de_DE.properties",
		// and is appended to the base URL.
		StringBuilder fileName = new StringBuilder();
		fileName.append("release_");
		fileName.append(verNumber);
		fileName.append("_");
		fileName.append(Locale.getDefault());
		fileName.append(".properties");

		// base url from loginUrl
		String loginUrl = Settings.get("address.soap");
		// The check goes ahead only when address.soap is set and non-empty.
		if (loginUrl != null && (loginUrl ==null || loginUrl.length() >= 1)) {
			// check url 
			String relUrl = Settings.get("release.url", "");
			// An explicit release.url wins. Otherwise the base is address.soap cut before
			// "/rpcrouter2.2", with the scheme "soap" (or the unencrypted "soapu") rewritten as
			// "http" so the tail (such as the "s" of soaps) is kept, plus release.url.suffix.
			if (relUrl == null || relUrl.length() == 0) {
				String suf = Settings.get("release.url.suffix");
				int ind = loginUrl.indexOf("/rpcrouter2.2");
				if (loginUrl.length() > 0 && ind != -1) {
					relUrl = "http" + new String (loginUrl.substring(loginUrl.startsWith("soapu") ? 5 : 4, ind)) + suf;
				}
			}
			relUrl = relUrl+fileName.toString();
			if (logger.isInfoEnabled()) {
				logger.info("version info url: "+relUrl);
			}
			InputStream stream = null;
			try {
				// use or not use a proxy ..
				URLConnection connection = null;
				Proxy proxy = Proxy.NO_PROXY;
				// This request uses its own helper proxy settings, not the system proxy; the port
				// defaults to 8080, and an empty host returns null without connecting.
				if (Settings.getBoolean(ToolTipHelper.HELPER_PROXY, false)) {
					String proxyHost = Settings.get((ToolTipHelper.HELPER_PROXY+ToolTipHelper.HELPER_HOST), "");
					if (proxyHost.isEmpty()) {
						logger.warn("checkbox use proxy is selected but the input field proxy host is empty!");
						return null;
					}
					SocketAddress addr = new InetSocketAddress(proxyHost,
							Settings.getInt((ToolTipHelper.HELPER_PROXY+ToolTipHelper.HELPER_PORT), 8080));
					if (addr != null && logger.isInfoEnabled()) {
						logger.info("version info proxy socket adress: "+ addr.toString());
					}
					proxy = new Proxy(Proxy.Type.HTTP, addr); 
				} else if (logger.isDebugEnabled()) {
					logger.debug("connect version info without proxy");
				}
				// connectHTTP may return null, so stream stays null and the method returns null
				// without reading anything.
				connection = ToolTipHelper.connectHTTP (relUrl, proxy);
				// end proxy part
				int iFileLength = 0;
				if (connection != null) {
					connection.connect();
					iFileLength = connection.getContentLength();
					stream = connection.getInputStream();
				} else {
					logger.info("connection version info = null");
				}
				Properties prop = null;
				// Without a stream null is returned; any exception is logged as a warning and also
				// gives null, while finally closes the stream in every case.
				if (stream != null) {
					prop = new Properties();
					prop.load(stream);
					if (logger.isInfoEnabled()) {
						logger.info("version info properties with length "+iFileLength+" loaded.");
					}
				} else if (logger.isDebugEnabled()) {
					logger.debug("input stream version info from connection = null");
				}
				return prop;
			} catch (Exception e) {
				logger.warn("version info connection error ", e);
				return null;
			} 
			finally {
				if (stream != null) {
					try {
						stream.close ();
					} catch (IOException e) {
						logger.warn("can't close input stream version info", e);
					}
				}
			}
		} else if (logger.isDebugEnabled()) {
			logger.debug("No login URL available: Entry is missing in Settings: "+"address.soap");
		}
		return null;
	}

	/**
	 * helper to set proxy information 
	 * in case it is used.
	 */
	private static void setProxySettings() {
		// Both the custom and the http.* proxy properties are cleared first, so turning the proxy
		// off leaves none of them set.
		Properties systemProp = System.getProperties();
		systemProp.remove("ProxyUser");
		systemProp.remove("ProxyPassword");
		systemProp.remove("ProxyHost");
		systemProp.remove("ProxyPort");
		systemProp.remove("http.proxyUser");
		systemProp.remove("http.proxyPassword");
		systemProp.remove("http.proxyHost");
		systemProp.remove("http.proxyPort");
			
		ProxyAuthenticator pa;
		if (Settings.getBoolean("proxy", false)) {
			String proxyHost     = Settings.get("proxy.host", "");
			String proxyPort     = Settings.get("proxy.port", "");
			String proxyUser     = Settings.get("proxy.user", "");
			String proxyPassword = Settings.getCrypt("proxy.password", "");
			System.setProperty("ProxyHost",     proxyHost);
			System.setProperty("ProxyPort",     proxyPort);
			System.setProperty("ProxyUser",     proxyUser);
			System.setProperty("ProxyPassword", proxyPassword);
			System.setProperty("http.proxyHost", proxyHost);
			System.setProperty("http.proxyPort", proxyPort);

			pa = new ProxyAuthenticator(proxyUser, proxyPassword);
			logger.info("proxy: "+proxyHost+":"+proxyPort+" [user: "+proxyUser+"]");
		} else {
			pa = new ProxyAuthenticator("", "");
			logger.info("proxy settings removed");
		}
		// The default Authenticator is replaced on each call, with empty credentials when the
		// proxy is off, and a new CookieManager becomes the default cookie handler.
		Authenticator.setDefault(ProxyAuthenticatorDispatcher.getInstance(pa));
		CookieManager cm = new CookieManager();
		CookieHandler.setDefault(cm);
		// Inverts proxy.toggleSystem on every call, so its value changes each time proxy settings
		// are applied.
		Settings.setBoolean("proxy.toggleSystem", !Settings.getBoolean("proxy.toggleSystem", false));
	}
}
