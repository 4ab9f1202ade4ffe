/*
 * Builds a logbook panel with a filter tab above a split view: weekly statistics on top, and an
 * activity area below with a statistics table and, when they could be created, map and diagram
 * tabs. The constructor creates the filter and both statistics controls and listens for window
 * commands. The layout, key bindings and command listeners are built only in lazyInitialize. A
 * pending driver or vehicle in CommonContext under "logbook2.parameter" presets the filter when
 * the panel is shown. updateActivityStatistics pushes an entry filter into the activity views and
 * gates the HTML export, which writes a page plus a folder of PNG diagrams and opens it in a
 * browser.
 */
package com.zenriro.logiweb.logbook2;

import com.zenriro.common.png.PNGEncoder;
import com.zenriro.common.swing.DetailPanel;
import com.zenriro.common.swing.DetailTabbedPane;
import com.zenriro.common.swing.SplitPositionListener;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TTabbedPane;
import com.zenriro.common.swing.TableToClip;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.JBarComponent;
import com.zenriro.common.swingx.JLazyControl;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.swingx.JSettingsTabContainer;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.BrowserControl;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.fleet.VehicleDescriptionOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.logbook2.DriverOut;
import com.zenriro.logiweb.api.logbook2.EntryFilter;
import com.zenriro.logiweb.export.DataExport;
import com.zenriro.logiweb.export.TemplateManager;
import com.zenriro.logiweb.map.JMapControl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Extends JLazyControl, so constructor work stays light and the component tree is built in
 * lazyInitialize.
 */
public class JLogBookControl extends JLazyControl {
  
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(JLogBookControl.class);

	/**
	 * Command key of the export action, which stays disabled until updateActivityStatistics finds
	 * non-empty statistics data.
	 */
	protected static final String EXPORT = "logbook2.exportAction";
	public static final char NAME_DELIMITER = '_';
	/**
	 * Prefix of export names; NAME_DELIMITER separates the parts and also replaces spaces in the
	 * timestamp.
	 */
	public static final String LOGBOOK_NAME_PREFIX = "logbook_";

	private JWeeklyStatisticsControl weeklyStatisticsControl;
	private JActivityStatisticsControl activityStatisticsControl;
	private JMapControl mapControl;
	private JActivityDiagramControl diagramControl;
	private TTabbedPane tabControl;
	private DetailTabbedPane activityTab;
	private JLogBookFilterControl logbookFilter;
	private Component filterTabComponent;
	private JSplitPane listsSplitPane;
	/**
	 * validateTree runs repeatedly, so this flag keeps the split-position listener from being
	 * added more than once.
	 */
	private boolean splitListenerInit = false;
	private JSettingsTabComponent logbookSettings;

	/**
	 * Cached position of the filter tab, used by updateFilterTab to switch its tooltip and icon.
	 */
	private int filterTabIndex;
  private Icon filterIcon;
  
	public JLogBookControl() {
		logbookFilter = new JLogBookFilterControl();
		weeklyStatisticsControl = new JWeeklyStatisticsControl(this, logbookFilter.getFilterComponent(), true);
		activityStatisticsControl = new JActivityStatisticsControl(this, true);
		logbookSettings = new JSettingsTabContainer(new JSettingsTabComponent[] {weeklyStatisticsControl.getPeriodicCallerSettingsTab()});
		// Window commands are forwarded to the weekly view. openingAction refreshes only when no
		// parameter is pending, so that showingAction can apply the parameter first and refresh
		// once.
		addControlListener(new ControlListener() {
			public void commandPerformed(ControlEvent evt) {
				if (weeklyStatisticsControl != null && evt.isWindowCommand()) {
					weeklyStatisticsControl.doCommand(evt.getCommand());
				}
				if (evt.getCommand().equals("openingAction")) {
					if (CommonContext.get("logbook2.parameter") == null) {
						doCommand("logbook2.refreshAction");
					}
				} else if (evt.getCommand().equals("showingAction")) {
					Object param = CommonContext.get("logbook2.parameter");
					if (param != null) {
						// The parameter is removed before use so a later showingAction does not
						// apply it again.
						CommonContext.remove("logbook2.parameter");
						if (logbookFilter != null) {
							DriverOut driver = null;
							Object vehicle = null;
							// A DriverOut fills the driver slot and either vehicle type fills the
							// vehicle slot; any other type leaves both null.
							if (param instanceof DriverOut) {
								driver = (DriverOut)param;
							} else if (param instanceof VehicleOut || param instanceof VehicleDescriptionOut) {
								vehicle = param;
							}
							logbookFilter.setFilter(driver, vehicle, 1);
						}
						doCommand("logbook2.refreshAction");
					}
				}
			}
		});
	}
	
	/**
	 * The child controls are initialized before the filter is linked to the weekly view and before
	 * the tabs that hold them are built.
	 */
	protected void lazyInitialize() {
		weeklyStatisticsControl.doInitialize();
		activityStatisticsControl.doInitialize();
		logbookFilter.setListControl(weeklyStatisticsControl);
		
		try {
			// A refresh of this control is carried out entirely as a refresh of the weekly view.
			installVetoableControlListener("logbook2.refreshAction", new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					if (weeklyStatisticsControl != null) {
						weeklyStatisticsControl.doCommand("logbook2WeekView.refreshAction");
					}
					return null;
				}});		
			
			// The export directory comes from a stored setting; when it is unset, the null parent
			// makes the files relative to the working directory.
			installVetoableControlListener(EXPORT, new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					String msgListKey = "msgList";
					String fname = Settings.getFileName("dataExport.msgListFilter.dir");
					File dir = (fname != null) ? new File(fname) : null;
					exportHTML(dir);
					return null;
				}});		
			installVetoableControlListener("helpAction", new HelpListener("logbook2Monitor"));
		} catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}
		// Disabled here because no statistics data exists yet; updateActivityStatistics enables
		// it.
		getAction(EXPORT).setEnabled(false);

		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK), "infoAction");
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_MASK), "infoAction");
		getActionMap().put("infoAction", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent evt) {
				weeklyStatisticsControl.doCommand("infoAction");
			}
		});
		// Ctrl+Enter applies the filter only while the filter tab is selected; on other tabs it
		// does nothing.
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_MASK), "applyAction");
		getActionMap().put("applyAction", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent evt) {
				Component c = tabControl.getSelectedComponent();
				if (c == filterTabComponent) {
					if (weeklyStatisticsControl != null) {
						weeklyStatisticsControl.doCommand("logbook2WeekView.refreshAction");
					}
				}
			}
		});
		// The first Ctrl+F brings the filter tab forward; pressing it again while that tab is
		// shown toggles the filter.
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), "searchAction");
		getActionMap().put("searchAction", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent evt) {
				if (tabControl.getSelectedComponent() != filterTabComponent) {
					showFilter();
				} else {
					logbookFilter.toggleFilter(true);
				}
			}
		});
	
		tabControl = new TTabbedPane();
		// The bar component is kept so the key actions can compare it by identity with the
		// selected tab.
		tabControl.add("logbookFilterTab", filterTabComponent = new JBarComponent(logbookFilter, 1, "filter", 
      Resource.get()));
    filterIcon = SwingBuilder.getSmallIcon("filter", Resource.get());
		filterTabIndex = tabControl.indexOfTab("logbookFilterTab");		
		
		// Either view may be null, so each is added as a tab only when present, and later uses
		// check for null.
		mapControl = JMapControl.createMapControl(5);
		diagramControl = new JActivityDiagramControl();
		activityTab = new DetailTabbedPane(true);
		activityTab.addTab("activityStatistics", (String) null, activityStatisticsControl);
		if (mapControl != null){ activityTab.addTab("map", (String) null, mapControl); }
		if (diagramControl != null){ activityTab.addTab("activityDiagram", (String) null, diagramControl); }

		// refresh the map only when its tab gets selected and its data is outdated
		activityTab.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				Component component = activityTab.getSelectedComponent();
				if (component instanceof JMapControl) {
					if (((JMapControl)component).isDirty()) {
						((JMapControl)component).doCommand("optimalRefreshAction");
					}
				}
			}
		});

		setLayout(new BorderLayout());
		add(tabControl, BorderLayout.NORTH);
		
		// The weekly list sits above the activity tabs; a resize weight of 0.4 gives the top 40
		// percent of any extra height.
		listsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, 
				new DetailPanel("weeklyStatistics", weeklyStatisticsControl), activityTab);
		listsSplitPane.setResizeWeight(0.4);
		listsSplitPane.setOneTouchExpandable(true);
		add(listsSplitPane, BorderLayout.CENTER);
		Utilities.updateComponentTreeTranslations(logbookFilter);
	}
	
	/**
	 * For example, denotation "x" gives "logbook_x_" followed by the current core date-time
	 * format; null omits the denotation and its delimiter. Spaces in the result become
	 * underscores.
	 */
	private static String createName(String denotation) {
		StringBuffer sb = new StringBuffer(LOGBOOK_NAME_PREFIX);
		if (denotation != null) {
			sb.append(denotation).append(NAME_DELIMITER);
		}
		sb.append(DataExport.getCoreDateTimeFormat().format(new Date()));
		String name = sb.toString();
		name = name.replace(' ', NAME_DELIMITER);
		return name;
	}
	
	/**
	 * Returns the page file and its sibling asset folder. If either already exists, numbers are
	 * tried in turn: name "a" with a.html taken tries a_1.html and a_1_files, then a_2, until both
	 * are free.
	 */
	public static File[] createHTMLExportFiles(File parentDir, String name) {
		String[] suffix = new String[] { ".html", "_files" };
		File[] files = new File[2];
		files[0] =  new File(parentDir, name+suffix[0]);
		files[1] =  new File(parentDir, name+suffix[1]);
		if (files[0].exists() || files[1].exists()) {
			int count = 0;
			while(files[0].exists() || files[1].exists()) {
				count++;
				files[0] =  new File(parentDir, name+"_"+count+suffix[0]);
				files[1] =  new File(parentDir, name+"_"+count+suffix[1]);
			}
		}
		return files;
	}

	/**
	 * The browser is opened only when the write returned a file, that is, when no IOException
	 * occurred.
	 */
	protected void exportHTML(File dir) {
		String name = createName(null);
		File file = exportHTML(createHTMLExportFiles(dir, name));
		if (file != null) {
			try {
				BrowserControl.displayURL("file://"+file.getAbsolutePath());
			} catch (CallException e) {
				logger.error("failed to open export browser", e);
			}
		}
	}
	
	/**
	 * Builds nine template arguments: title, four filter info strings, and a heading plus HTML
	 * body for each of the table and the diagrams. Each heading is empty when its body is empty.
	 * Returns the page file, or null on an IOException, and closes both writers in every case.
	 */
	private File exportHTML(File[] files) {
    FileWriter writer = null;
    PrintWriter out = null;
    try {
    	writer = new FileWriter(files[0]);
    	out = new PrintWriter(writer);

    	String tableCode = "";
    	if (activityStatisticsControl != null) {
    		tableCode = TableToClip.tableToHTML(activityStatisticsControl.getTable());
    	}
    	String diagramCode = "";
    	if (diagramControl != null) {
    		Component[] diagrams = diagramControl.getDiagrams();
    		StringBuffer sb = new StringBuffer();
    		for (int i=0; i<diagrams.length; i++) {
    			sb.append("<tr><td>");
    			// Diagram images are named day0.png, day1.png and so on, by their position in the
    			// diagram array.
    			sb.append(saveImageAndCreateHTMLCode(diagrams[i], files[1], "day"+i+".png", null));
    			sb.append("</td></tr>\n");
    		}
    		diagramCode = sb.toString();
    	}
    	// The filter is expected to return at least four info strings, since indexes 0 to 3 are
    	// read.
    	String[] filterInfo = logbookFilter.getExportInfo();
    	Object[] arguments = new Object[] { 
    		Translator.get("logbook2Monitor"), filterInfo[0], filterInfo[1],
    		filterInfo[2], filterInfo[3],
    		((tableCode.length()>0 ? Translator.get("activityStatistics") : "")), new TemplateManager.HTMLCode(tableCode),
    		((diagramCode.length()>0 ? Translator.get("activityDiagram") : "")), new TemplateManager.HTMLCode(diagramCode)  
    	};
    	out.print(TemplateManager.fillTemplate("Logbook2Activity.html", arguments, true));
    	out.flush();
    	return files[0];
    } catch (IOException e) {
      logger.error("Error exporting FEA-Vehicle to HTML", e);
      return null;
    } finally {
    	if (out != null) {
    		out.close();
    	}
    	if (writer != null) {
    		try { writer.close(); } catch (IOException e2) {}
    	}
    }
	}
	
	/**
	 * Returns an img tag for a visible component, or an empty string for a null or hidden one.
	 * With a directory, the src is "folder/filename", relative to a page placed next to that
	 * folder; without one, the image goes to the working directory and the src is the bare
	 * filename.
	 */
	protected String saveImageAndCreateHTMLCode(Component c,  File dir, String filename, String alt) throws IOException {
		if (c != null && c.isVisible()) {
			// a diagram whose tab was never shown has not been laid out yet
			if (c.getWidth() <= 0 || c.getHeight() <= 0) {
				c.setSize(c.getPreferredSize());
			}
			StringBuffer sb = new StringBuffer();
			sb.append("<img src=\"");
			if (dir != null) {
				// The folder is created only when a visible diagram is actually saved.
				dir.mkdirs();
				sb.append(dir.getName()).append('/');
				PNGEncoder.save(c, new File(dir, filename));
			} else {
				PNGEncoder.save(c, new File(filename));
			}
			sb.append(filename).append('"');
			if (alt != null) {
				sb.append(" alt=\"").append(alt).append('"');
			}
			sb.append(" border=\"0\">");
			return sb.toString();
		}
			return "";
	}

	/**
	 * On every validation the divider is reset: to a stored positive pixel position, otherwise to
	 * half the height. The listener then keeps the stored position current as the user moves the
	 * divider.
	 */
	protected void validateTree() {
		super.validateTree();
		int pos = Settings.getInt("split.logbook2.position", -1);
		if (pos > 0) 
			listsSplitPane.setDividerLocation(pos);
		else
			listsSplitPane.setDividerLocation(0.5);
		if (!splitListenerInit) {
			splitListenerInit = true;
			listsSplitPane.addPropertyChangeListener(new SplitPositionListener("logbook2"));
		}
	}

	protected void showFilter() {
		tabControl.setSelectedComponent(filterTabComponent);
		logbookFilter.requestFocus();
	}

	/**
	 * A non-null filter shows the filter icon and enables the tooltip on the filter tab; null
	 * clears both.
	 */
	protected WeeklyStatisticsFilter getAndDisplayFilter() {
		WeeklyStatisticsFilter filter = logbookFilter.getFilter();
		updateFilterTab(filter != null);
		return filter;
	}

	/**
	 * Sets the filter and refreshes before reading data, so the diagram and export state reflect
	 * the new filter. Without a statistics control, the diagram gets null and export is disabled.
	 */
	protected void updateActivityStatistics(EntryFilter filter) {
		ActivityStatisticsData[] data = null;
		if (activityStatisticsControl != null) {
			activityStatisticsControl.setFilter(filter);
			activityStatisticsControl.doCommand("refreshAction");
			data = activityStatisticsControl.getStatisticsData();
		}
		if (diagramControl != null) {
			diagramControl.update(data);
		}
		getAction(EXPORT).setEnabled(data != null && data.length > 0);
		if (mapControl != null) {
			mapControl.setFilter(filter);
			// A visible, dirty map refreshes at once; a hidden one waits for the tab change
			// listener.
			if (mapControl == activityTab.getSelectedComponent() && mapControl.isDirty()) {
				mapControl.doCommand("optimalRefreshAction");
			}
		}
	}

	private void updateFilterTab(boolean b) {
		tabControl.setToolTipEnabledAt(filterTabIndex, b);
    tabControl.setIconAt(filterTabIndex, b ? filterIcon : null);
	}
	
	/**
	 * Passes the ancestor on to each child control that exists, after the superclass has
	 * connected.
	 */
	public void connect(Component ancestor) {
		super.connect(ancestor);
		if (weeklyStatisticsControl != null) weeklyStatisticsControl.connect(ancestor);
		if (activityStatisticsControl != null) activityStatisticsControl.connect(ancestor);
		if (mapControl != null) mapControl.connect(ancestor);
		if (diagramControl != null) diagramControl.connect(ancestor);
	}
	
	/**
	 * Mirrors connect, detaching each existing child control.
	 */
	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);
		if (weeklyStatisticsControl != null) weeklyStatisticsControl.deconnect(ancestor);
		if (activityStatisticsControl != null) activityStatisticsControl.deconnect(ancestor);
		if (mapControl != null) mapControl.deconnect(ancestor);
		if (diagramControl != null) diagramControl.deconnect(ancestor);
	}

	/**
	 * Returns the container built in the constructor, holding the weekly view's periodic caller
	 * settings tab.
	 */
	public JSettingsTabComponent getSettings() {
		return logbookSettings;
	}
}
