/*
 * Runs the main desktop control and its session lifecycle. The constructor binds dialogs and
 * listeners to action names: login, logout, password change, version check, settings, about, help
 * and the portal menus. A login builds module listeners from the user profile plus the default
 * modules and installs them as menu actions; a logout removes them and installs the default-only
 * set again. State is shared through CommonContext (API, DESKTOP, USER, SCR, PERMISSION,
 * authorization and module flags) and Settings. Settings observers refresh translations and the
 * old-version label, and a global mouse listener keeps the help subject in step with the component
 * under the pointer.
 */
package com.zenriro.logiweb.navigator;

import com.zenriro.common.chart.Value;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TButton;
import com.zenriro.common.swing.TMenu;
import com.zenriro.common.swing.TMenuBar;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.laf.ZenriroTheme;
import com.zenriro.common.swingx.CheckVersionControl;
import com.zenriro.common.swingx.JBarComponent;
import com.zenriro.common.swingx.JChangePasswordControl;
import com.zenriro.common.swingx.JConnectionSettingsTab;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JLanguageSettingsTab;
import com.zenriro.common.swingx.JLazyControl;
import com.zenriro.common.swingx.JLoginControl;
import com.zenriro.common.swingx.JNoteSettingsTab;
import com.zenriro.common.swingx.JPeriodicCallerSettingsTab;
import com.zenriro.common.swingx.JPrinterSettingsTab;
import com.zenriro.common.swingx.JSDIControl;
import com.zenriro.common.swingx.JSaveSettingsTab;
import com.zenriro.common.swingx.JSettingsComponent;
import com.zenriro.common.swingx.JSettingsControl;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.swingx.JSettingsTabContainer;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.VCLSettingsDialog;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.call.LogoutCallable;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ChangePasswordEvent;
import com.zenriro.common.swingx.event.ChangePasswordListener;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.LoginEvent;
import com.zenriro.common.swingx.event.LoginListener;
import com.zenriro.common.swingx.event.LogoutEvent;
import com.zenriro.common.swingx.event.LogoutListener;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.CoolingDataListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.swingx.web.ServicePortalListener;
import com.zenriro.common.swingx.web.TelematicsListener;
import com.zenriro.common.swingx.web.TrailerPortalListener;
import com.zenriro.common.util.CSVFormatter;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Propertied;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.scr.SCRAgent;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.TopMenu;
import com.caltelix.common.styled.TopMenuBar;
import com.caltelix.help.IHelperComp;
import com.caltelix.help.ToolTipHelper;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class JDesktopNavigator extends JSDIControl {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Held as a field because the version-check dialog switches its mode before each opening and
	 * updateInternalFramesUI refreshes its translations.
	 */
	private CheckVersionControl checkVersionControl;
	
	/**
	 * Before dispatching, marks the clicked action as selected in the top menu bar; with any other
	 * JMenuBar type the highlight is skipped and the command is only passed to the superclass.
	 */
	@Override
	public void doCommand(String actionName) {
		//markiere die geklickte "Menueoption"
		JBarComponent bc = SwingxUtilities.findBarComponent(this);
		JMenuBar mb = bc.getMenuBar();
		if(mb instanceof TopMenuBar) {
			TopMenuBar topMenuBar = (TopMenuBar)mb;
			topMenuBar.setMenuSelected(actionName);
		}
		super.doCommand(actionName);
	}

	private static Logger logger = Logger.getLogger(JDesktopNavigator.class);

	/**
	 * Module names merged after the user's profile modules in createModules; null until
	 * setDefaultModules is called, in which case only profile modules are used.
	 */
	private String[] defaultModules;
	/**
	 * Module listeners currently installed, index-aligned with the merged name list from
	 * createModules; slots are null for ignored, access-only or failed modules, and the array
	 * itself is null before the first login or logout.
	 */
	private VetoableControlListener[] modules;
	/**
	 * Global settings dialog content; tab 0 is the "common" container built in the constructor,
	 * and module tabs added at login follow it, so doLogout removes every tab from index 1 on.
	 */
	private JSettingsComponent globalSettings;
	private JPrinterSettingsTab printerSettings;
	private JConnectionSettingsTab connectionSettings;
	/**
	 * Module whose action doLogin runs at its end; "fleetMonitor" unless the last active module
	 * from Settings is among the loaded modules, and reset to null on logout.
	 */
	private String autoLoadApp = null;
	private JLoginControl loginControl;
	private VCLShSDialog loginDialog;
	private JChangePasswordControl chgPwdControl;

	/**
	 * Action names for the telematics and cooling data listeners; KD_ACTION is also the menu
	 * command made visible after each login.
	 */
	private final String PORTAL_ACTION = "portalAction";
	private final String KD_ACTION = "idemPortalAction";

	/**
	 * Settings key under which the logout listener stores window geometry as "width;height;x;y".
	 */
	private final String windowLocationKey = "desktop.window.location";

	/**
	 * Taken from CommonContext in the constructor and put back into CommonContext by doLogout,
	 * because CommonContext.clear removes every entry.
	 */
	private transient Api api;
	private HelpListener hListener;

	public JDesktopNavigator() {
		// The API must be registered in CommonContext under "API" before this control is created;
		// otherwise construction fails with a RuntimeException.
		api = (Api)CommonContext.get("API");
		if(api == null)
			throw new RuntimeException("API not initialized.");
		CommonContext.set("DESKTOP", getDesktop());
		SwingUtilities.updateComponentTreeUI(this);
		Dimension ss = getToolkit().getScreenSize();
		// Preferred size is 95% of the screen width and 80% of its height, but at least 800x600; a
		// 1920x1080 screen gives 1824x864, while an 800x600 screen gives 760x480, raised to
		// 800x600.
		ss.width = Math.max((int)(ss.width * 0.95), 800);
		ss.height = Math.max((int)(ss.height * 0.8), 600);
		setPreferredSize(ss);
		// Created before the try block because the settings tabs below and doLogout's default
		// printer reset both use this instance.
		printerSettings = new JPrinterSettingsTab();
		try {
			//logout
			VCLCaller logoutCaller = new VCLCaller(new LogoutCallable(new LogoutListener() {
						public void logout(LogoutEvent evt) throws CallException {
							Window w = Utilities.findWindow(JDesktopNavigator.this, true);
							// Stored order is width, height, x, y; a 1824x864 window at (48,100)
							// is saved as "1824;864;48;100".
							int[] size = new int[] { w.getSize().width, w.getSize().height, w.getX(), w.getY() };
							Settings.set(windowLocationKey, arrayToString(size));
							doLogout();
							try {
								api.logout();
								logger.info("api.logout() done.");
							} catch(ApiException e) {
								throw new CallException(e);
							}
						}
					})
			);
			//login
			loginDialog = new VCLShSDialog(loginControl = new JLoginControl(), "login",
					Resource.get());
			loginControl.addLoginListener(new LoginListener() {
				public void login(LoginEvent evt) throws CallException {
					try {
						// Delegates to login(), which clears any previous session, calls the API
						// and then rebuilds the modules for the user.
						JDesktopNavigator.this.login(evt.getUsername(), evt.getPassword());
					} catch(ApiException e) {
						// An ApiException whose message contains "unsupported version" is not
						// reported as a call failure; the version check action is queued on the
						// event thread instead. Any other message, or a null message, becomes a
						// CallException.
						if(e.getMessage() == null || !e.getMessage().contains("unsupported version")) {
							throw new CallException(e);
						} else //lade neue Version
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									doCommand("version.checkAction");
								}
							});
					}
				}

				// The protocol comes from the address prefix: an address beginning with "soap" in
				// any letter case is stored under "address.soap", anything else under
				// "address.jolt". A null address changes nothing. The new address is also handed
				// to the API.
				public void setAddress(String address) {
					if (address == null)
						return;
					if (logger.isDebugEnabled()) {
						logger.debug("set connection (address): " + address);
					}
					String protocol = null;
					if (address.toLowerCase().startsWith("soap"))
						protocol = "soap";
					else
						protocol = "jolt";
					Settings.set("protocol", protocol);
					Settings.set("address." + protocol, address);
					if (logger.isInfoEnabled()) {
						logger.info("address changed by user (" + protocol + "): " + address);
					}
					api.setConnectionString(address);
				}

				public String getAddress() {
					return api.getConnectionString();
				}
			});

			//chgPwd
			chgPwdControl = new JChangePasswordControl();
			VCLShSDialog chgPwdDialog = new VCLShSDialog(chgPwdControl, "chgPwd", Resource.get());
			chgPwdControl.addChangePasswordListener(new ChangePasswordListener() {
				// Passes the old and new password straight to the API; a failure surfaces as
				// CallException, so the dialog sees the error.
				public void changePassword(ChangePasswordEvent evt) throws CallException {
					if (logger.isDebugEnabled()) {
						logger.debug("change password for user \"" + CommonContext.get("USER") + "\"");
					}
					try {
						api.changePasswd(evt.getOldPassword(), evt.getNewPassword());
					} catch (ApiException e) {
						throw new CallException(e);
					}
				}
			});

			//checkVersion
			checkVersionControl = new CheckVersionControl();
			String actionName = ControlEvent.getActionName("version.checkAction");
			VCLShSDialog checkVersionDialog = new VCLShSDialog(checkVersionControl, actionName,
					Resource.get()) {
				private static final long serialVersionUID = 1L;
				// Before the dialog opens, the control is switched to latest-version mode, or to
				// old-version mode with the latest version number, and the default dialog handling
				// then continues.
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					if (VCLShNavigator.isLatestVersion()) {
						checkVersionControl.setLatestVersionMode();
					} else {
						checkVersionControl.setOldVersionMode(VCLShNavigator.getLatestVersionNumber());
					}
					return super.commandRequest(evt);
				}
			};

			//install Listeners
			installVetoableControlListener("version.checkAction", checkVersionDialog);
			installVetoableControlListener("loginAction", loginDialog);
			installVetoableControlListener("logoutAction", logoutCaller);
			installVetoableControlListener("chgPwdAction", chgPwdDialog);
			addVetoableControlListener("closingAction", logoutCaller);
			connectionSettings = new JConnectionSettingsTab();
			// The settings dialog gets OK and Cancel buttons, separated from the tabs by a
			// one-pixel divider line along the top edge.
			JWindowButtonComponent buttons = new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);
			buttons.setGradientEnabled(true);
			buttons.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, StyledConstants.MAN_DIVIDER_COLOR));
			globalSettings = new JSettingsComponent(buttons);
			JSettingsControl settingsControl = new JSettingsControl(globalSettings);
			settingsControl.setFocusable(false);
			VCLSettingsDialog settingsDialog = new VCLSettingsDialog(settingsControl, "appSettings",
					Resource.get());
			installVetoableControlListener("appSettingsAction", settingsDialog);
			// These five tabs form the single "common" tab at index 0, the only tab doLogout
			// keeps.
			JSettingsTabComponent[] tabs = new JSettingsTabComponent[5];
			tabs[0] = new JLanguageSettingsTab();
			tabs[1] = connectionSettings;
			tabs[2] = printerSettings;
			tabs[3] = new JNoteSettingsTab();
			tabs[4] = new JSaveSettingsTab();
			// Without a "help.url" setting the note tab at index 3 is hidden.
			if (Settings.get("help.url") == null) {
				tabs[3].setVisible(false);
			}
			globalSettings.addSettingsTabComponent("common", new JSettingsTabContainer(tabs));
			setFocusCycleRoot(true);
			installVetoableControlListener("aboutAction", new VCLAbout());
			// HelpListener is initialised with the product key and version before the "help"
			// listener is created; helperMouseListener later changes the subject of this hListener
			// instance.
			HelpListener.init(SwingBuilder.getString("productKey", Resource.get()),
					VCLShNavigator.getVersionString(), null);
			hListener = new HelpListener("help");
			installVetoableControlListener("helpAction", hListener);
			installVetoableControlListener(PORTAL_ACTION, new TelematicsListener());
			installVetoableControlListener(KD_ACTION, new CoolingDataListener());
			// Portal entries are marked as link menus; "vehicleAction" and "clientAction" are
			// installed with a null listener.
			TopMenu.setMenuAsLink("idemPortal");
			installVetoableControlListener("trailerAction", new TrailerPortalListener());
			TopMenu.setMenuAsLink("trailer");
			TopMenu.setMenuAsLink("service");
			installVetoableControlListener("serviceAction", new ServicePortalListener());
			TopMenu.setMenuAsLink("vehicle");
			installVetoableControlListener("vehicleAction", null);
			TopMenu.setMenuAsLink("client");
			installVetoableControlListener("clientAction", null);
			// When the observer is notified with "address.soap", shows the old-version label in
			// the bar whenever the current version is not the latest, and hides it otherwise.
			Settings.getInstance().addObserver(new Observer() {
				public void update(Observable o, Object arg) {					
					if (arg != null && arg instanceof String) {
						if(arg.equals("address.soap")) {
							JBarComponent bc = SwingxUtilities.findBarComponent(JDesktopNavigator.this);
							if(bc.getoldVerLabel() != null) {
								bc.getoldVerLabel().setVisible(!VCLShNavigator.isLatestVersion());
							}
						}
					}
				}});
		} catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}
		// No USER is set at this point, so the password change and logout actions start disabled.
		updateLoggedIn();
		// Application-wide listener: mouse enter and exit events of every component are forwarded
		// to helperMouseListener, and all other mouse event IDs are ignored.
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent event) {
				switch(event.getID()) {
				case MouseEvent.MOUSE_ENTERED:
					helperMouseListener.mouseEntered((MouseEvent)event);
					break;
				case MouseEvent.MOUSE_EXITED:
					helperMouseListener.mouseExited((MouseEvent)event);
					break;
				}
			}
		}, AWTEvent.MOUSE_EVENT_MASK);
		// On a "lang" or "proxy" change with the main window present, sets the API language (the
		// "lang" setting, falling back to "lang.system"), then refreshes theme translations, value
		// and CSV formatters, internal frames, the menu bar and the top bar. Without a main window
		// it only shows the restart note dialog.
		Settings.getInstance().addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				if(arg != null && arg instanceof String &&
						(arg.equals("lang") || arg.equals("proxy"))) {
					Window mainWindow = Utilities.findWindow(null, true);
					if(mainWindow != null) {
						//Langage-Updates des Desktops vornehmen
						((Api)CommonContext.get("API")).setLanguage(
								Settings.get("lang", Settings.get("lang.system")));
						ZenriroTheme.updateTranslations();
						Value.initFormatter();
						CSVFormatter.initFormatter();
						updateInternalFramesUI();
						JBarComponent barComponent = SwingxUtilities.findBarComponent(JDesktopNavigator.this);
						Utilities.updateComponentTreeTranslations(barComponent.getMenuBar());
						Utilities.updateComponentTreeTranslations(barComponent.getTopBar());
					} else {
						JControl.showInformationDialog(null, logger,
								Translator.get("languageChangeRestartNote"),
								Translator.get("note"), "lang.info");
					}
				}
			}});
	}

	/**
	 * Refreshes translations of the shared controls, then of each module's "CONTROL". Entries that
	 * are not Propertied, including null slots, are skipped, and so are lazy controls that are not
	 * initialised yet.
	 */
	@Override
	protected void updateInternalFramesUI() {
		Utilities.updateComponentTreeTranslations(loginControl);
		Utilities.updateComponentTreeTranslations(chgPwdControl);
		Utilities.updateComponentTreeTranslations(checkVersionControl);
		Utilities.updateComponentTreeTranslations(globalSettings);
		if(modules != null) {
			int moduleCount = modules.length;
			for(int i = 0; i < moduleCount; ++i) {
				if(modules[i] instanceof Propertied) {
					Propertied propertied = (Propertied)modules[i];
					JControl control = (JControl)propertied.getValue("CONTROL");
					if(!(control instanceof JLazyControl) || ((JLazyControl)control).isInitialized())
						Utilities.updateComponentTreeTranslations(control);
				}
			}
		}
	}

	/**
	 * Joins the values with ';' and no trailing separator; an empty array gives an empty string,
	 * and {1824, 864, 48, 100} gives "1824;864;48;100".
	 */
	private String arrayToString(int[] array) {
		StringBuffer s = new StringBuffer();
		if (array.length > 0)
			s.append(array[0]);

		int length = array.length;
		for (int i = 1; i < length; i++) {
			s.append(';').append(array[i]);
		}
		return s.toString();
	}

	/**
	 * Removes the user session and installs the logged-out view. Nothing happens while no USER is
	 * set, so a second call is harmless.
	 */
	private void doLogout() {
		//wenn noch nicht eingeloggt, nichts machen
		if (CommonContext.get("USER") == null)
			return;
		logger.debug("logout user \"" + CommonContext.get("USER") + "\"");
		// The card reader agent created in doLogin is closed before the context is cleared,
		// because its reference lives only in CommonContext.
		if(CommonContext.get("SCR") != null) {
			SCRAgent scrAgent = (SCRAgent)CommonContext.get("SCR");
			scrAgent.close();
		}
		CommonContext.remove("USER");
		//schmeisse alles weg ausser desktop und api
		CommonContext.clear();
		// CommonContext.clear removed everything, so the API and desktop are registered again at
		// once; the constructor and login rely on both being present.
		CommonContext.set("API", api);
		CommonContext.set("DESKTOP", getDesktop());
		//setze globale Einstellungen zurueck
		while (globalSettings.getTabCount() > 1) {
			globalSettings.removeSettingsTabComponentAt(1);
		}
		//setze Drucker zurueck
		CommonContext.set("default.printer", printerSettings.getPrinterJob());
		//erzeuge leere Ansicht
		removeModules();
		autoLoadApp = null;
		Frame f = Utilities.findFrame(this);
		if (f != null)
			f.setTitle(SwingBuilder.getTitle("PRODUCT"));
		// Passing null builds the default modules only; the logo is cleared and the captured menu
		// style is restored before they are installed.
		VetoableControlListener[] _modules = createModules(null);
		installLogo(false);
		customizeMainMenuBar(false);
		installModules(_modules);
		modules = _modules;
		// Re-runs deconnect and connect after the module actions change; connect's one-time menu
		// setup does nothing after its first complete run.
		deconnect(this);
		connect(this);
		//menus verstecken
		doCommand("windowCloseAllAction");
		updateLoggedIn();
		JBarComponent bc = SwingxUtilities.findBarComponent(this);
		bc.getLogout().setVisible(false);
		bc.getLogin().setVisible(true);
		bc.getMenuBar().setVisible(false);
	}

	/**
	 * A null user name is treated as a logout.
	 */
	private void doLogin(String username) {
		if (username == null) {
			doLogout();//Abmelden
			return;
		}
		CommonContext.set("USER", username);
		// The card reader agent is created only if "remotedownload.cardreader.enabled" is true
		// (the default). It is opened later on the event thread; a failure to create or open it is
		// only logged, and login continues.
		boolean scrEnabled = Settings.getBoolean("remotedownload.cardreader.enabled", true);
		if(scrEnabled) {
			try {
				final SCRAgent scrAgent = new SCRAgent((String)CommonContext.get("USER"));
				CommonContext.set("SCR", scrAgent);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							scrAgent.open();
						}catch(Exception e) {
							logger.error("could not open/initialize scrAgent: " + e);
						}
					}});
			}catch(Exception e) {
				logger.error("could not create scrAgent: " + e);
			}
		}
		autoLoadApp = "fleetMonitor";
		CommonContext.set("PERMISSION", Boolean.TRUE);
		String[] userprofileModules = api.getUserProfile().getModule();
		//Pruefe, ob der Benutzer ein "shared" User ist oder nicht
		boolean shared = false;
		int userModuleCount = userprofileModules.length;
		for(int i = 0; i < userModuleCount; ++i) {
			if(userprofileModules[i].equals("CUSTOMER_SHARE_USER")) {
				shared = true;
			}
		}
		VetoableControlListener[] _modules = createModules(userprofileModules);
		installLogo(true);
		customizeMainMenuBar(true);
		Frame f = Utilities.findFrame(this);
		if (f != null)
			f.setTitle(SwingBuilder.getTitle("PRODUCT"));
		//setzte auto load Modul, wenn moeglich
		String lastActiveModule = Settings.get("module.active");
		if(lastActiveModule != null && lastActiveModule.toLowerCase().endsWith("map"))
			lastActiveModule = "map";
		ArrayList<String> loadedModules = new ArrayList<String>();
		int moduleCount = _modules.length;
		for(int i = 0; i < moduleCount; ++i) {
			if(_modules[i] != null) {
				loadedModules.add((String)((Propertied)_modules[i]).getValue("MODUL"));
			}
		}
		if(lastActiveModule != null && loadedModules.contains(lastActiveModule)) {
			autoLoadApp = lastActiveModule;
		}
		installModules(_modules);
		modules = _modules;
		// After installation the cooling data and trailer menus are shown, and the service menu
		// only for users who are not shared.
		TopMenuBar menuBar = (TopMenuBar)SwingxUtilities.findBarComponent(this).getMenuBar();
		menuBar.setMenuVisible(KD_ACTION, true);
		menuBar.setMenuVisible("trailerAction", true);
		menuBar.setMenuVisible("serviceAction", !shared);
		deconnect(this);
		connect(this);
		// A module's SETTINGS value may be one tab with one label, or an array of tabs. With a
		// String[] label each tab gets its matching label; otherwise every tab gets the same label
		// plus a separate suffix argument " (0)", " (1)" and so on.
		int activeModuleCount = modules.length;
		for (int i = 0; i < activeModuleCount; i++) {
			if (modules[i] != null) {
				Object s = ((Propertied)modules[i]).getValue("SETTINGS");
				if (s != null) {
					Object l = ((Propertied)modules[i]).getValue("SETTINGSLABEL");
					//einfach zum anzeigen
					if (s instanceof JSettingsTabComponent) {
						globalSettings.addSettingsTabComponent((String)l, (JSettingsTabComponent)s);
					} // komplizierter durch String index
					else if (s instanceof JSettingsTabComponent[]) {
						JSettingsTabComponent[] tabs = (JSettingsTabComponent[])s;
						if (l instanceof String[]) {
							String[] label = (String[])l;
							// The loop runs over the tab count, so the label array must hold at
							// least one entry per tab, or an ArrayIndexOutOfBoundsException is
							// thrown.
							int labelCount = tabs.length;
							for (int j = 0; j < labelCount; j++) {
								globalSettings.addSettingsTabComponent(label[j], tabs[j]);
							}
						}
						else {
							int tabCount = tabs.length;
							for (int j = 0; j < tabCount; j++) {
								globalSettings.addSettingsTabComponent((String)l, " (" + j + ")", tabs[j]);
							}//end-for
						}
					}
				}//end-if
			}
		}//end-for
		// Runs the action "<name>Action", for example "fleetMonitorAction" when no last active
		// module matched.
		if (autoLoadApp != null) {
			doCommand(autoLoadApp + "Action");
		}
		// Action states are updated last, then login is swapped for logout and the menu bar is
		// shown.
		updateLoggedIn();
		JBarComponent bc = SwingxUtilities.findBarComponent(this);
		bc.getLogin().setVisible(false);
		bc.getLogout().setVisible(true);
		bc.getMenuBar().setVisible(true);
	}

	/**
	 * Password change and logout are enabled only while USER is set; the cooling data and trailer
	 * portal listeners are re-initialised with the current user, which is null after a logout.
	 */
	private void updateLoggedIn() {
		connectionSettings.updateComponentsEnabled();
		boolean loggedIn = (CommonContext.get("USER") != null);
		getAction("chgPwdAction").setEnabled(loggedIn);
		getAction("logoutAction").setEnabled(loggedIn);
		CoolingDataListener.init((String)CommonContext.get("USER"));
		TrailerPortalListener.init((String)CommonContext.get("USER"));
	}

	/**
	 * Merges the user modules and then the default modules, keeping first occurrences in order:
	 * user {A, B} with defaults {B, C} gives {A, B, C}. The returned array has one slot per merged
	 * name, and skipped or failed names leave their slot null.
	 */
	private VetoableControlListener[] createModules(String[] userModules) {
		ArrayList<String> v = new ArrayList<String>();
		if (userModules != null) {
			int userCount = userModules.length;
			for (int i = 0; i < userCount; i++)
				if (!v.contains(userModules[i]))
					v.add(userModules[i]);
		}//end-if
		if (defaultModules != null) {
			int defaultCount = defaultModules.length;
			for (int i = 0; i < defaultCount; i++)
				if (!v.contains(defaultModules[i]))
					v.add(defaultModules[i]);
		}//end-if
		String[] allModulNames = v.toArray(new String[v.size()]);
		// Flags from the "DEFAULT_AUTHORIZATION" resource are set on every call, including after a
		// logout has cleared the context.
		String[] defaultAuth = SwingBuilder.getStringArray("DEFAULT_AUTHORIZATION", Resource.get());
		int authCount = defaultAuth.length;
		for (int i = 0; i < authCount; i++) {
			CommonContext.set("authorization." + defaultAuth[i], Boolean.TRUE);
		}
		VetoableControlListener[] _modules = new VetoableControlListener[allModulNames.length];
		int moduleCount = allModulNames.length;
		for (int i = 0; i < moduleCount; i++) {
			if (allModulNames[i] != null) {
				// With no "<name>_ACCESS" resource, the module is always instantiated. If the
				// access text contains "ignore", the name is skipped. If it contains
				// "authorization", ACCESS.<name> is set; when a ':' follows, each comma-separated
				// token up to ';' or the end sets authorization.<token>. If the text lacks
				// "module", no instance is created.
				String access = SwingBuilder.getString(allModulNames[i] + "_ACCESS", Resource.get());
				if (access != null) {
					// what to ignore?
					if (access.indexOf("ignore") >= 0)
						continue;
					// read the access key words
					String authKey = "authorization";
					int pos = access.indexOf(authKey);
					if (pos >= 0) {
						CommonContext.set("ACCESS." + allModulNames[i], Boolean.TRUE);
						pos += authKey.length();
						// For "authorization:banner,map;module", pos becomes 14, the ';' is found
						// at 24, and "banner,map" sets authorization.banner and authorization.map;
						// "module" is present, so instantiation follows. An indexOf of -1 means
						// the list runs to the end.
						if (pos < access.length() && access.charAt(pos) == ':') {
							pos++;
							int end = access.indexOf(';', pos);
							String auths = (end > 0) ? new String(access.substring(pos, end)) : new String(
									access.substring(pos));
							StringTokenizer parser = new StringTokenizer(auths, ",");
							while (parser.hasMoreTokens()) {
								CommonContext.set("authorization." + parser.nextToken(), Boolean.TRUE);
							}//end-while
						}//end-if
					}
					if (access.indexOf("module") < 0)
						continue;
				}//end-if
				// setup the modules
				Propertied modul = null;
				try {
					// The module class name comes from the "<name>_MODULE" resource. Any failure
					// to load, instantiate or cast is logged as a warning and leaves the slot
					// null.
					modul = (Propertied)Class.forName(
							Resource.get().getString(allModulNames[i] + "_MODULE")).newInstance();
					CommonContext.set("MODULE." + allModulNames[i], Boolean.TRUE);
					modul.putValue("PARENT", getDesktop());
					modul.putValue("PERMISSION", Boolean.TRUE);
					String moduleName = (String)modul.getValue("MODUL");
					if (moduleName != null) {
						CommonContext.set("module." + moduleName, modul);
					}
				} catch (Exception exc) {
					logger.warn(allModulNames[i] + " -> " + exc);
				}
				_modules[i] = (VetoableControlListener)modul;
			}//end-if
		}//end-for
		return _modules;
	}

	// customization

	private boolean mainMenuCustomizedUpperCase = false;
	private Font mainMenuCustomizedFont = null;
	private Color mainMenuCustomizedForeground = null;
	private Color mainMenuCustomizedBackground = null;
	private Icon mainMenuCustomizedIcon = null;

	private boolean mainMenuDefaultUpperCase = false;
	private Font mainMenuDefaultFont = null;
	private Color mainMenuDefaultForeground = null;
	private Color mainMenuDefaultBackground = null;
	private Icon[] mainMenuDefaultIcons = null;

	/**
	 * Direct positioning and fixed height are switched off during the capture if no location, or
	 * no positive height value, is configured.
	 */
	private boolean mainMenuDirectPositioning = false;
	private boolean mainMenuOpaque = false;
	private Point mainMenuLocation = null;

	private boolean mainMenuFixedHeight = false;
	private int mainMenuFixedHeightValue = -1;

	/**
	 * Applies the resource-defined menu style when customized is true and restores the captured
	 * default style when it is false. The method does nothing unless the "mainMenuCustomized"
	 * resource is true.
	 */
	protected void customizeMainMenuBar(boolean customized) {
		if (!SwingBuilder.getBoolean("mainMenuCustomized", false, Resource.get())) // default==no customization
			return;
		JBarComponent bc = SwingxUtilities.findBarComponent(this);
		JMenuBar mb = bc.getMenuBar();
		// initialize defaults
		if (mainMenuDefaultIcons == null) {
			mainMenuDefaultBackground = mb.getBackground();
			mainMenuDefaultIcons = new Icon[mb.getMenuCount()];
			int iconCount = mainMenuDefaultIcons.length;
			for (int i = 0; i < iconCount; i++) {
				JMenu menu = mb.getMenu(i);
				mainMenuDefaultIcons[i] = menu.getIcon();
				if (i == 0) {
					if (menu instanceof TMenu) {
						mainMenuDefaultUpperCase = ((TMenu)menu).isUpperCase();
					}
					mainMenuDefaultFont = menu.getFont();
					mainMenuDefaultForeground = menu.getForeground();
				}
			}
			mainMenuCustomizedUpperCase = SwingBuilder.getBoolean("mainMenuUpperCase", false,
					Resource.get());
			mainMenuCustomizedFont = SwingBuilder.getFont("mainMenu", Resource.get());
			mainMenuCustomizedForeground = SwingBuilder.getColor("mainMenuFont", Resource.get());
			mainMenuCustomizedBackground = SwingBuilder.getColor("mainMenuBackground", Resource.get());
			mainMenuCustomizedIcon = SwingBuilder.getIcon("mainMenuItemDot", Resource.get());
			mainMenuDirectPositioning = SwingBuilder.getBoolean("mainMenuDirectPositioning", false,
					Resource.get()); // default==false
			mainMenuOpaque = SwingBuilder.getBoolean("mainMenuOpaque", true, Resource.get()); // default==true
			mainMenuLocation = SwingBuilder.getPoint("mainMenuLocation", Resource.get());
			if (mainMenuLocation == null) {
				mainMenuDirectPositioning = false;
			}
			mainMenuFixedHeight = SwingBuilder.getBoolean("mainMenuFixedHeight", false, Resource.get());
			mainMenuFixedHeightValue = SwingBuilder.getInt("mainMenuFixedHeightValue", Resource.get());
			if (mainMenuFixedHeightValue <= 0)
				mainMenuFixedHeight = false;
		}
		if (customized) {
			// Background colour and direct positioning are applied only when authorization.banner
			// is set; icon, font, foreground, upper case, fixed height and opacity apply
			// regardless.
			boolean banner = (CommonContext.get("authorization.banner") == Boolean.TRUE);
			int menuCount = mb.getMenuCount();
			for (int i = 0; i < menuCount; i++) {
				JMenu menu = mb.getMenu(i);
				if (mainMenuCustomizedIcon != null)
					menu.setIcon(mainMenuCustomizedIcon);
				if (menu instanceof TMenu) {
					((TMenu)menu).setUpperCase(mainMenuCustomizedUpperCase);
					if (mainMenuFixedHeight)
						((TMenu)menu).setFixedHeight(new Integer(mainMenuFixedHeightValue));
				}
				if (mainMenuCustomizedFont != null)
					menu.setFont(mainMenuCustomizedFont);
				if (mainMenuCustomizedForeground != null)
					menu.setForeground(mainMenuCustomizedForeground);
				if (mainMenuCustomizedBackground != null && banner)
					menu.setBackground(mainMenuCustomizedBackground);
				menu.setOpaque(mainMenuOpaque);
			}//end-for
			if (mainMenuCustomizedBackground != null && banner)
				mb.setBackground(mainMenuCustomizedBackground);
			if (mainMenuFixedHeight && mb instanceof TMenuBar)
				((TMenuBar)mb).setFixedHeight(new Integer(mainMenuFixedHeightValue));
			// Direct positioning moves the menu bar, transparent and without border, into the
			// layered pane's palette layer at the configured location. Its height is set to the
			// preferred height while its current width is kept.
			if (mainMenuDirectPositioning && banner) {
				mb.setOpaque(false);
				JRootPane rootPane = SwingUtilities.getRootPane(this);
				JLayeredPane layeredPane = rootPane.getLayeredPane();
				mb.setBorderPainted(false);
				layeredPane.add(mb, JLayeredPane.PALETTE_LAYER);
				mb.setLocation(mainMenuLocation);

				// adapt menu height
				Dimension prefSize = mb.getPreferredSize();
				Dimension size = mb.getSize();
				size.height = prefSize.height;
				mb.setSize(size);
			}
		} else {
			// customized==false
			int menuCount = mb.getMenuCount();
			for (int i = 0; i < menuCount; i++) {
				JMenu menu = mb.getMenu(i);
				menu.setIcon((i < mainMenuDefaultIcons.length) ? mainMenuDefaultIcons[i] : null);
				if (menu instanceof TMenu) {
					((TMenu)menu).setUpperCase(mainMenuDefaultUpperCase);
					((TMenu)menu).setFixedHeight(null);
				}
				if (mainMenuDefaultFont != null)
					menu.setFont(mainMenuDefaultFont);
				if (mainMenuDefaultForeground != null)
					menu.setForeground(mainMenuDefaultForeground);
				if (mainMenuDefaultBackground != null)
					menu.setBackground(mainMenuDefaultBackground);
				if (mainMenuDirectPositioning) {
					menu.setOpaque(true);
				}
			}//end-for
			if (mainMenuDefaultBackground != null)
				mb.setBackground(mainMenuDefaultBackground);
			if (mb instanceof TMenuBar) {
				((TMenuBar)mb).setFixedHeight(null);
			}
			// When direct positioning is configured, border and opacity are restored and the bar
			// is handed back to the bar component, whether or not the banner flag allowed the move
			// earlier.
			if (mainMenuDirectPositioning) {
				mb.setBorderPainted(true); // restore border
				bc.setMenuBar(mb); // reanchor on MenuBar - Panel
				mb.setOpaque(true);
			}
		}//end-if
	}

	/**
	 * First hides every menu item whose action command has no registered action. Then, for each
	 * non-null module, installs "<MODUL>Action" and shows that entry again. A
	 * TooManyListenersException is logged for that module and the loop continues.
	 */
	private void installModules(VetoableControlListener[] _modules) {
		TopMenuBar menuBar = (TopMenuBar)SwingxUtilities.findBarComponent(this).getMenuBar();
		// entries without an action belong to modules the user lacks
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			for (Component item : menuBar.getMenu(i).getMenuComponents()) {
				if (item instanceof JMenuItem && getAction(((JMenuItem)item).getActionCommand()) == null) {
					menuBar.setMenuVisible(((JMenuItem)item).getActionCommand(), false);
				}
			}
		}
		int moduleCount = _modules.length;
		for (int i = 0; i < moduleCount; i++) {
			try {
				if (_modules[i] != null) {
					String command = (String)((Propertied)_modules[i]).getValue("MODUL") + "Action";
					installVetoableControlListener(command, _modules[i]);
					menuBar.setMenuVisible(command, true);
				}
			} catch (TooManyListenersException exc) {
				logger.error(_modules[i], exc);
			}
		}//end-for
	}

	/**
	 * For each installed module: withdraws PERMISSION, hides its menu entry, removes its listener
	 * and action, and stops periodic callers of settings tabs. Only direct children of a
	 * JSettingsTabContainer are checked for callers. Does nothing before the first install.
	 */
	private void removeModules() {
		if (modules == null)
			return;
		TopMenuBar menuBar = (TopMenuBar)SwingxUtilities.findBarComponent(this).getMenuBar();
		int moduleCount = modules.length;
		for (int i = 0; i < moduleCount; i++) {
			if (modules[i] != null) {
				((Propertied)modules[i]).putValue("PERMISSION", Boolean.FALSE);
				String name = (String)((Propertied)modules[i]).getValue("MODUL") + "Action";
				if (menuBar != null) {
					menuBar.setMenuVisible(name, false);
				}
				removeVetoableControlListener(name);
				removeAction(name);
				JSettingsTabComponent[] tabs = null;
				// allgemeine Settings
				Object settings = ((Propertied)modules[i]).getValue("SETTINGS");
				//einfache Settings
				if (settings instanceof JSettingsTabComponent) {
					tabs = new JSettingsTabComponent[1];
					tabs[0] = (JSettingsTabComponent)settings;
				} // Array von Settings
				else if (settings instanceof JSettingsTabComponent[]) {
					tabs = (JSettingsTabComponent[])settings;
				}//end-if
				if (tabs != null) {
					for (JSettingsTabComponent tab : tabs) {
						if(tab != null && tab instanceof JSettingsTabContainer) {
							JSettingsTabContainer tc = (JSettingsTabContainer)tab;
							Component[] children = tc.getComponents();
							int childCount = children.length;
							for (int j = 0; j < childCount; j++) {
								if (children[j] instanceof JPeriodicCallerSettingsTab) {
									JPeriodicCallerSettingsTab pTab = (JPeriodicCallerSettingsTab)children[j];
									if (pTab.getPeriodicCaller() != null) {
										pTab.getPeriodicCaller().stopThread();
									}
								}
							}
						}
					}
				}
			}// end-if
		}// end-for
	}

	/**
	 * A logged-in view gets "bannerA" when the banner bar is enabled, otherwise "bannerAsmall"
	 * when the tool bar is enabled, otherwise no logo; passing false always clears the logo.
	 */
	private void installLogo(boolean valid) {
		JBarComponent bc = SwingxUtilities.findBarComponent(this);
		Icon logo = null;
		if (valid) {
			if(bc.isBannerBarEnabled())
				logo = SwingBuilder.getIcon("bannerA", Resource.get());
			else if(bc.isToolBarEnabled())
				logo = SwingBuilder.getIcon("bannerAsmall", Resource.get());
		}
		bc.setLogo(logo);
	}

	/**
	 * Logs in without a dialog and returns true on success, or false after logging an
	 * ApiException. While it runs, a present glass pane and the wait cursor are shown, and the
	 * toolkit is synced so they paint before the blocking call; without a glass pane no cursor
	 * change happens.
	 */
	protected boolean quietLogin(String user, String password) {
		boolean result = false;
		Component gp = Utilities.findGlassPane(this);
		Window w = SwingUtilities.windowForComponent(this);
		if (gp != null) {
			w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			gp.setVisible(true);
			w.repaint();
			w.getToolkit().sync();
		}//end-if
		try {
			login(user, password);
			result = true;
		} catch (ApiException e) {
			logger.error("quiet login failed", e);
		}
		// Gib die GlassPane wieder frei
		if (gp != null) {
			w.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			gp.setVisible(false);
			w.repaint();
			w.getToolkit().sync();
		}//end-if
		return result;
	}

	/**
	 * Takes effect on the next createModules call, that is on the next login or logout; the array
	 * reference is stored as given.
	 */
	protected void setDefaultModules(String[] _modules) {
		defaultModules = _modules;
	}

	protected void setInitialUser(String _user) {
		loginControl.setUser(_user);
	}

	/**
	 * Disables the login action for the duration of the call and re-enables it in the finally
	 * block, even when the API throws. Any previous session is cleared first.
	 */
	private void login(final String user, String password) throws ApiException {
		try {
			getAction("loginAction").setEnabled(false);
			doLogout();
			if(logger.isDebugEnabled()) {
				logger.debug("login user \"" + user + "\"...");
			}
			api.login(user, password);
			boolean isPwdChangeReq = api.getUserProfile().isPwdChangeReq();
			if (logger.isInfoEnabled()) {
				logger.info("user \"" + user + "\" successfully logged in"
						+ (isPwdChangeReq ? ", a new password is required" : ""));
			}//end-if
			// When a new password is required, the change dialog is queued on the event thread.
			// After doCommand returns, the profile is re-read with a refresh: if no change is
			// required any more the login completes, otherwise the password action is disabled
			// again and the logged-out view remains.
			if (isPwdChangeReq) {
				getAction("chgPwdAction").setEnabled(true);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						doCommand("chgPwdAction");
						if (!api.getUserProfile(true).isPwdChangeReq()) { // re-check()
							doLogin(user); // fertig
						} else {
							getAction("chgPwdAction").setEnabled(false);
						}
					}
				});
			} else {
				doLogin(user);
			}
		} finally {
			//wieder frei einloggen
			getAction("loginAction").setEnabled(true);
		}
	}

	/**
	 * True until connect has completed its one-time menu setup.
	 */
	private boolean initial_connect = true;

	/**
	 * super.connect always runs; the extra setup runs only until a bar component with a menu bar
	 * has been found. A right click with Ctrl and Shift on the right banner component opens
	 * showTeam, and the "window", "productModules" and "module" menus are hidden.
	 */
	@Override
	public void connect(Component ancestor) {
		super.connect(ancestor);
		if (!initial_connect)
			return;
		JBarComponent bc = SwingxUtilities.findBarComponent(ancestor);
		if (bc == null)
			return;
		bc.getRightBannerComponent().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if ((evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0 && evt.isControlDown() && evt.isShiftDown()) {
					showTeam();
				}
			}
		});		
		JMenuBar mb = bc.getMenuBar();
		if (mb == null) {
			return;
		}//end-if
		// debug-window
		JMenu windowMenu = (JMenu)SwingxUtilities.findMenuElement("window", mb);
		if (windowMenu != null) {
			windowMenu.setVisible(false);
		}//end-if
		//Menu ModulesPro
		JMenu productMenu = (JMenu)SwingxUtilities.findMenuElement("productModules", mb);
		if(productMenu != null)
			productMenu.setVisible(false);
		//nur temporäres Menu
		JMenu moduleMenu = (JMenu)SwingxUtilities.findMenuElement("module", mb);
		if (moduleMenu != null) {
			moduleMenu.setVisible(false);
		}//end-if
		initial_connect = false;				
	}
	
	/**
	 * Click points for the team image, drawn as circles of radius 5, 10 and 30 respectively.
	 */
	private JDialog teamDialog;
	private JLabel team;
	private Vector<Point> shots = null;
	private Vector<Point> shotsM = null; 
	private Vector<Point> shotsL = null;
	
	/**
	 * Every call rebuilds the modal dialog and clears all click points. The owner is the enclosing
	 * dialog if there is one, otherwise the frame. The image is loaded through the system class
	 * loader.
	 */
	private void showTeam() {
		teamDialog = null;
		shots = null;
		shotsM = null;
		shotsL = null;
		String title = SwingBuilder.getTitle("easteregg");
		Dialog p = Utilities.findDialog(this);
		if(p != null)
			teamDialog = new JDialog(p, title, true);
		if(teamDialog == null)
			teamDialog = new JDialog(Utilities.findFrame(this), title, true);
		teamDialog.setResizable(false);
		URL url = JDesktopNavigator.class.getClassLoader().getSystemResource("com/zenriro/logiweb/navigator/images/team.jpg");
		team = new JLabel(new ImageIcon(url)) {
			private static final long serialVersionUID = 1L;
			private final int r = 5;
			private final int rM = 10;
			private final int rL = 30;
			@Override
			public void paint(Graphics g) {
				super.paint(g);
				g.setColor(Color.black);				
				if(shots != null) {
					Enumeration<Point> e = shots.elements();
					while(e.hasMoreElements()) {
						Point pt = e.nextElement();
						g.fillOval(pt.x - r, pt.y - r, 2 * r, 2 * r);
					}
				}
				if(shotsM != null) {
					Enumeration<Point> e = shotsM.elements();
					while(e.hasMoreElements()) {
						Point pt = e.nextElement();
						g.fillOval(pt.x - rM, pt.y - rM, 2 * rM, 2 * rM);
					}
				}
				if(shotsL != null) {
					Enumeration<Point> e = shotsL.elements();
					while(e.hasMoreElements()) {
						Point pt = e.nextElement();
						g.fillOval(pt.x - rL, pt.y - rL, 2 * rL, 2 * rL);
					}
				}
			}
		};
		// Click marks are enabled only by the "FUNNY" setting. Alt or the right button adds a
		// large mark, Ctrl a medium one, and any other click a small one. Each plays its sound;
		// the large and medium marks also pause the event thread for 100 and 300 ms before adding
		// the point.
		if(Settings.getBoolean("FUNNY", false)) {
			team.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					if(evt.isAltDown() || (evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
						if(shotsL == null) 
							shotsL = new Vector<Point>();
						Applet.newAudioClip( 
								JDesktopNavigator.class.getClassLoader().getSystemResource("com/zenriro/logiweb/navigator/sounds/shot105mm.wav")).play();
						try {
							Thread.sleep(100);
						} catch(InterruptedException e) {}
						shotsL.add(evt.getPoint());
					}
					else if(evt.isControlDown()) {
						if(shotsM == null) 
							shotsM = new Vector<Point>();
						Applet.newAudioClip(
								JDesktopNavigator.class.getClassLoader().getSystemResource("com/zenriro/logiweb/navigator/sounds/shotRifle.wav")).play();
						try {
							Thread.sleep(300);
						} catch(InterruptedException e) {}
						shotsM.add(evt.getPoint());
					} else {
						if(shots == null) 
							shots = new Vector<Point>();
						Applet.newAudioClip(
								JDesktopNavigator.class.getClassLoader().getSystemResource("com/zenriro/logiweb/navigator/sounds/shot.wav")).play();
						shots.add(evt.getPoint());
					}
					team.repaint();
				}
			});
			team.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}
		// The button and the image share grid cell (0,0): the button is added first, anchored
		// south with a 10-pixel top inset, and the image is then added with zero insets.
		teamDialog.getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;		
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.insets = new Insets(10, 2, 2, 2);
		TButton b = new TButton("ok");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				teamDialog.setVisible(false);
				teamDialog.dispose();
			}
		});
		teamDialog.getContentPane().add(b, gbc);
		gbc.insets = new Insets(0, 0, 0, 0);
		teamDialog.getContentPane().add(team, gbc);
		teamDialog.pack();
		Utilities.center(teamDialog);
		teamDialog.setVisible(true);
	}

	/**
	 * The theme is updated before super.updateUI so the component tree picks up the new defaults;
	 * the owned windows are refreshed afterwards.
	 */
	@Override
	public void updateUI() {
		ZenriroTheme.updateTheme();
		super.updateUI();
		updateOwnedWindowsUI(Utilities.findWindow(this, true));
	}

	/**
	 * Walks owned windows recursively and calls updateUI on each window's direct JComponent
	 * children only; a null window ends the walk.
	 */
	private void updateOwnedWindowsUI(Window w) {
		if(w == null)
			return;
		Window[] ownedWindows = w.getOwnedWindows();
		int windowCount = ownedWindows.length;
		for(int i = 0; i < windowCount; ++i) {
			Component[] components = ownedWindows[i].getComponents();
			int componentCount = components.length;
			for(int j = 0; j < componentCount; ++j) {
				if(components[j] instanceof JComponent)
					((JComponent)components[j]).updateUI();
			}
			updateOwnedWindowsUI(ownedWindows[i]);
		}
	}

	/**
	 * On enter, the help subject becomes the component's own helper key when it is an IHelperComp
	 * with a key. Otherwise it is the helper key of the current frame, or "help" when there is no
	 * current frame. On exit the frame-based subject always applies. With debug logging enabled
	 * the subject is printed to standard output.
	 */
	final MouseListener helperMouseListener = new MouseAdapter() {
		public void mouseEntered(MouseEvent e) {
			JControl control = (JControl)getDesktop();
			String prefix = control.getCommandPrefix();
			if(e.getComponent() instanceof IHelperComp && ((IHelperComp)e.getComponent()).getHelperKey() != null) {
				hListener.setSubject(((IHelperComp)e.getComponent()).getHelperKey());
			} else {
				String hString = getCurrentFrameKey();
				//Help Allgemein
				hListener.setSubject(hString != null ? ToolTipHelper.getHelperKey(hString, null): "help");
			}
			if(logger.isDebugEnabled())
				System.out.println(hListener.getSubject());
		}
		public void mouseExited(MouseEvent e) {
			String hString = getCurrentFrameKey();
			//Help Allgemein
			hListener.setSubject(hString != null ? ToolTipHelper.getHelperKey(hString, null): "help");
			if(logger.isDebugEnabled())
				System.out.println(hListener.getSubject());
		}
	};

	public class VCLAbout implements VetoableControlListener {
		public Object commandRequest(ControlEvent evt) throws ControlVetoException {
			char ln = '\n';
			StringBuffer msg = new StringBuffer();
			msg.append(SwingBuilder.getTitle("PRODUCT")).append(ln);
			msg.append(VCLShNavigator.getCopyright()).append(ln).append(ln);
			try {
				String version = api.getUserSettings(new String[] {
						".version"
				}).getProperty(".version");
				version = VCLShNavigator.addPatchLevel(version);
				msg.append(version).append(ln).append(ln);
			} catch (ApiException e) {
				logger.error("cannot get version: " + e);
			}
			String currentUser = (String)CommonContext.get("USER");
			msg.append(Translator.get("aboutGatewayText")).append(Translator.getColonSuffix()).append(ln)
			.append(api.getConnectionInfo()).append(ln);
			msg.append(Translator.get("aboutOperatingSystem")).append(Translator.getColonSuffix()).append(
			' ').append(System.getProperty("os.name")).append(ln);
			msg.append(Translator.get("aboutJavaVersion")).append(Translator.getColonSuffix()).append(' ')
			.append(System.getProperty("java.version")).append(' ').append(System.getProperty("java.vendor"))
			.append(ln);
			msg.append(Translator.get("aboutLocaleSettings")).append(Translator.getColonSuffix()).append(
			' ').append(Locale.getDefault()).append(ln);
			msg.append(Translator.get("aboutUser")).append(Translator.getColonSuffix()).append(' ').append(
					currentUser != null ? currentUser : Translator.get("loggedOff")).append(ln).append(
							ln);
			msg.append(Translator.get("aboutHotline"));
						
			JOptionPane.showMessageDialog(JDesktopNavigator.this, msg.toString(), Translator
					.get("PRODUCT"), JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
	}
}
