package com.zenriro.common.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.TopMenu;
import com.caltelix.common.styled.TopMenuBar;
import com.caltelix.common.styled.toolbar.StyledToolBar;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Translator;

/**
 * Builds Swing parts from the values of a resource bundle. Texts are not in the bundles: they are the
 * translations ({@link Translator}) of the keys. Value formats by bundle key (k = the key given):
 * <ul>
 * <li><code>k.icon</code>, <code>k.smallIcon</code>, <code>k.invertedIcon</code>: classpath path of an image
 * (e.g. <code>com/zenriro/logiweb/fleet/images/truck.png</code>); <code>k.icons</code>: such paths, comma
 * separated</li>
 * <li><code>k.point</code>: <code>x,y</code> (e.g. hot spot); <code>k.cursor</code>: image path (hot spot from
 * <code>k.point</code>)</li>
 * <li><code>k.font</code>: <code>name,style,size</code>, style plain|bold|italic|bolditalic;
 * <code>k.color</code>: <code>r,g,b</code> or <code>#rrggbb</code>; <code>k.insets</code>:
 * <code>top,left,bottom,right</code>; <code>k.anchor</code>: a GridBagConstraints name (north, northwest,
 * center, ...)</li>
 * <li><code>k</code> itself for plain values read by getString, getInt, getBoolean, getStringArray (comma
 * separated) and getAuthorizedKeys (comma separated entries <code>item</code> or
 * <code>item:authorization</code>; an entry shows only when the user holds the authorization)</li>
 * <li><code>k.menubar</code>: menu keys; <code>m.menu</code>: item keys of menu m, "-" a separator;
 * <code>k.toolbar</code>: item keys of the tool bar, "-" a separator. An item key i runs the command
 * <code>iAction</code> and takes its icon from <code>i.icon</code> (tool bars: <code>k.i.icon</code>
 * first)</li>
 * <li><code>id.header</code>: column keys of table id; <code>id.widths</code>: column widths;
 * <code>id.headerAuthorization</code>: per column an authorization or nothing (a column whose
 * authorization the user lacks gets -1); <code>id.chartX</code>: column keys of a chart's x axis</li>
 * </ul>
 * Dictionary keys read: <code>k.title</code> (else k) for titles, <code>k.tooltip</code>,
 * <code>k.mnemonic</code> (its first letter). Authorizations are the CommonContext values
 * <code>authorization.&lt;name&gt;</code>.
 */
public class SwingBuilder {

	private static final Map<String, ImageIcon> imageCache = new HashMap<String, ImageIcon>();

	/* ------------------------------------------------------------ plain values */

	/** The value of key, or null. */
	public static String getString(String key, ResourceBundle res) {
		if (res == null || key == null)
			return null;
		try {
			return res.getString(key).trim();
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public static int getInt(String key, ResourceBundle res) {
		String s = getString(key, res);
		try {
			return s != null ? Integer.parseInt(s) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean getBoolean(String key, boolean def, ResourceBundle res) {
		String s = getString(key, res);
		return s != null ? Boolean.parseBoolean(s) : def;
	}

	/** The comma separated values of key; empty if there are none. */
	public static String[] getStringArray(String key, ResourceBundle res) {
		String s = getString(key, res);
		if (s == null || s.length() == 0)
			return new String[0];
		String[] parts = s.split(",");
		for (int i = 0; i < parts.length; i++)
			parts[i] = parts[i].trim();
		return parts;
	}

	private static int[] getIntArray(String key, ResourceBundle res) {
		String[] parts = getStringArray(key, res);
		if (parts.length == 0)
			return null;
		int[] result = new int[parts.length];
		for (int i = 0; i < parts.length; i++)
			result[i] = Integer.parseInt(parts[i]);
		return result;
	}

	/** "1,2,3" (the form Settings.getIntArray reads). */
	public static String arrayToString(int[] values) {
		if (values == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				sb.append(',');
			sb.append(values[i]);
		}
		return sb.toString();
	}

	/* ------------------------------------------------------------ authorization */

	/** Whether the user holds the authorization (CommonContext "authorization.&lt;name&gt;"). */
	public static boolean evaluateAuthorization(String name) {
		return name == null || name.length() == 0 || CommonContext.get("authorization." + name) == Boolean.TRUE;
	}

	/** The entries of key whose authorization (after ':') the user holds. */
	public static String[] getAuthorizedKeys(String key, ResourceBundle res) {
		List<String> keys = new ArrayList<String>();
		for (String entry : getStringArray(key, res)) {
			int pos = entry.indexOf(':');
			if (pos < 0)
				keys.add(entry);
			else if (evaluateAuthorization(entry.substring(pos + 1).trim()))
				keys.add(entry.substring(0, pos).trim());
		}
		return keys.toArray(new String[keys.size()]);
	}

	/* ------------------------------------------------------------ texts */

	public static String getTitle(String key) {
		String title = Translator.get(key + ".title");
		return title.equals(key + ".title") ? Translator.get(key) : title;
	}

	public static String getToolTip(String key) {
		return getToolTip(key, false);
	}

	/** The translation of key.tooltip; without one null, or the text of key if mandatory. */
	public static String getToolTip(String key, boolean mandatory) {
		if (key == null)
			return null;
		if (Translator.has(key + ".tooltip"))
			return Translator.get(key + ".tooltip");
		return mandatory ? Translator.get(key) : null;
	}

	/** The key code of the first letter of the translation of key.mnemonic, 0 without one. */
	public static int getMnemonic(String key) {
		if (key == null || !Translator.has(key + ".mnemonic"))
			return 0;
		String m = Translator.get(key + ".mnemonic");
		return m.length() > 0 ? KeyStroke.getKeyStroke(Character.toUpperCase(m.charAt(0)), 0).getKeyCode() : 0;
	}

	/* ------------------------------------------------------------ images */

	/** An image from the classpath, or null if there is none. */
	public static synchronized ImageIcon getImageIcon(String path) {
		if (path == null)
			return null;
		if (imageCache.containsKey(path))
			return imageCache.get(path);
		URL url = SwingBuilder.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
		ImageIcon icon = url != null ? new ImageIcon(url) : null;
		imageCache.put(path, icon);
		return icon;
	}

	public static Icon getIcon(String key, ResourceBundle res) {
		return getImageIcon(getString(key + ".icon", res));
	}

	/** The icon of key with a description (e.g. for table cells), or null. */
	public static Icon getIcon(String key, String description, ResourceBundle res) {
		ImageIcon icon = getImageIcon(getString(key + ".icon", res));
		return icon != null && description != null ? new ImageIcon(icon.getImage(), description) : icon;
	}

	/** key.smallIcon, else key.icon. */
	public static Icon getSmallIcon(String key, ResourceBundle res) {
		Icon icon = getImageIcon(getString(key + ".smallIcon", res));
		return icon != null ? icon : getIcon(key, res);
	}

	/** key.invertedIcon (for selected table rows) with a description, or null. */
	public static ImageIcon getInvertedIcon(String key, String description, ResourceBundle res) {
		ImageIcon icon = getImageIcon(getString(key + ".invertedIcon", res));
		return icon != null ? new ImageIcon(icon.getImage(), description) : null;
	}

	/** The images of key.icons, or null. */
	public static Icon[] getIcons(String key, String description, ResourceBundle res) {
		String[] paths = getStringArray(key + ".icons", res);
		if (paths.length == 0)
			return null;
		List<Icon> icons = new ArrayList<Icon>();
		for (String path : paths) {
			ImageIcon icon = getImageIcon(path);
			if (icon != null)
				icons.add(description != null ? new ImageIcon(icon.getImage(), description) : icon);
		}
		return icons.toArray(new Icon[icons.size()]);
	}

	/** Waits until the image is loaded; returns the MediaTracker status. */
	public static int loadImage(Image image) {
		MediaTracker tracker = new MediaTracker(new Component() {
			private static final long serialVersionUID = 1L;
		});
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return tracker.statusID(0, false);
	}

	/* ------------------------------------------------------------ layout values */

	public static Point getPoint(String key, ResourceBundle res) {
		return getPoint(key, res, null);
	}

	public static Point getPoint(String key, ResourceBundle res, Point def) {
		int[] v = getIntArray(key + ".point", res);
		return v != null && v.length >= 2 ? new Point(v[0], v[1]) : def;
	}

	/** A cursor from the image key.cursor (hot spot key.point), else the predefined cursor. */
	public static Cursor getCursor(String key, ResourceBundle res, int predefined) {
		ImageIcon icon = getImageIcon(getString(key + ".cursor", res));
		if (icon == null)
			return Cursor.getPredefinedCursor(predefined);
		return Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), getPoint(key, res, new Point(0, 0)), key);
	}

	public static Font getFont(String key, ResourceBundle res) {
		String[] v = getStringArray(key + ".font", res);
		if (v.length < 3)
			return null;
		String s = v[1].toLowerCase();
		int style = s.equals("bold") ? Font.BOLD : s.equals("italic") ? Font.ITALIC
				: s.equals("bolditalic") ? Font.BOLD | Font.ITALIC : s.equals("plain") ? Font.PLAIN : Integer.parseInt(s);
		return new Font(v[0], style, Integer.parseInt(v[2]));
	}

	public static Color getColor(String key, ResourceBundle res) {
		String s = getString(key + ".color", res);
		if (s == null)
			return null;
		if (s.startsWith("#"))
			return new Color(Integer.parseInt(s.substring(1), 16));
		int[] v = getIntArray(key + ".color", res);
		if (v == null)
			return null;
		return v.length >= 4 ? new Color(v[0], v[1], v[2], v[3]) : new Color(v[0], v[1], v[2]);
	}

	public static Insets getInsets(String key, ResourceBundle res) {
		int[] v = getIntArray(key + ".insets", res);
		return v != null && v.length >= 4 ? new Insets(v[0], v[1], v[2], v[3]) : null;
	}

	private static final String[] ANCHOR_NAMES = { "center", "north", "northeast", "east", "southeast", "south",
			"southwest", "west", "northwest" };
	private static final int[] ANCHORS = { GridBagConstraints.CENTER, GridBagConstraints.NORTH,
			GridBagConstraints.NORTHEAST, GridBagConstraints.EAST, GridBagConstraints.SOUTHEAST, GridBagConstraints.SOUTH,
			GridBagConstraints.SOUTHWEST, GridBagConstraints.WEST, GridBagConstraints.NORTHWEST };

	public static int getAnchor(String key, ResourceBundle res, int def) {
		String s = getString(key + ".anchor", res);
		for (int i = 0; s != null && i < ANCHOR_NAMES.length; i++)
			if (ANCHOR_NAMES[i].equalsIgnoreCase(s))
				return ANCHORS[i];
		return def;
	}

	/* ------------------------------------------------------------ tables and charts */

	public static String[] getTableHeader(String id, ResourceBundle res) {
		return getStringArray(id + ".header", res);
	}

	public static int[] getTableWidths(String id, ResourceBundle res) {
		return getIntArray(id + ".widths", res);
	}

	/** Per column of the header: -1 if the user lacks the column's authorization, else 1. */
	public static int[] getHeaderVisibilityRight(String id, ResourceBundle res) {
		int[] rights = new int[getTableHeader(id, res).length];
		String s = getString(id + ".headerAuthorization", res);
		String[] auth = s != null ? s.split(",", -1) : new String[0];
		for (int i = 0; i < rights.length; i++)
			rights[i] = i < auth.length && !evaluateAuthorization(auth[i].trim()) ? -1 : 1;
		return rights;
	}

	public static String[] getChartX(String id, ResourceBundle res) {
		return getStringArray(id + ".chartX", res);
	}

	/* ------------------------------------------------------------ buttons, menus, tool bars */

	public static TButton getButton(String key, ResourceBundle res) {
		return getButton(key, res, true, true);
	}

	/** A translated button running the command keyAction, with text and/or its icon. */
	public static TButton getButton(String key, ResourceBundle res, boolean withText, boolean withIcon) {
		Icon icon = withIcon ? getIcon(key, res) : null;
		TButton b = icon != null && !withText ? new TButton(key, icon, true) : new TButton(key, icon);
		b.setActionCommand(key + "Action");
		return b;
	}

	/** A styled button showing only the icon of key, with the text as tooltip. */
	public static TButton getImageButton(String key, ResourceBundle res) {
		StyledButton b = new StyledButton();
		b.setIcon(getIcon(key, res));
		b.setTextEnabled(false);
		b.setToolTipKey(key);
		b.setActionCommand(key + "Action");
		return b;
	}

	/** A tool bar button for item key of the tool bar prefix; style 1 draws no border. */
	public static AbstractButton createToolBarButton(String key, String prefix, ResourceBundle res) {
		return createToolBarButton(key, prefix, res, 0);
	}

	public static AbstractButton createToolBarButton(String key, String prefix, ResourceBundle res, int style) {
		Icon icon = getIcon(prefix + "." + key, res);
		if (icon == null)
			icon = getIcon(key, res);
		TButton b = icon != null ? new TButton(key, icon, true) : new TButton(key);
		b.setActionCommand(key + "Action");
		b.setFocusable(false);
		if (style == 1) {
			b.setBorderPainted(false);
			b.setContentAreaFilled(false);
		}
		return b;
	}

	private static void fillToolBar(JToolBar bar, String key, ResourceBundle res, boolean withText) {
		for (String item : getAuthorizedKeys(key + ".toolbar", res)) {
			if ("-".equals(item)) {
				bar.addSeparator();
			} else {
				AbstractButton b = createToolBarButton(item, key, res);
				if (withText && b instanceof TButton) {
					((TButton) b).setTextEnabled(true);
					((TButton) b).setKey(item);
				}
				bar.add(b);
			}
		}
	}

	public static JToolBar getToolBar(String key, ResourceBundle res) {
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		fillToolBar(bar, key, res, false);
		return bar;
	}

	public static StyledToolBar createStyledToolBar(String key, ResourceBundle res) {
		return createStyledToolBar(key, res, false);
	}

	/** A styled tool bar of key.toolbar; withText shows the buttons' texts beside their icons. */
	public static StyledToolBar createStyledToolBar(String key, ResourceBundle res, boolean withText) {
		StyledToolBar bar = new StyledToolBar();
		fillToolBar(bar, key, res, withText);
		return bar;
	}

	public static JMenuBar getMenuBar(String key, ResourceBundle res) {
		return fillMenuBar(new TMenuBar(), key, res);
	}

	/** Fills bar with the menus of key.menubar; a TopMenuBar gets TopMenus. */
	public static JMenuBar fillMenuBar(TMenuBar bar, String key, ResourceBundle res) {
		for (String m : getAuthorizedKeys(key + ".menubar", res)) {
			TMenu menu = bar instanceof TopMenuBar ? new TopMenu(m) : new TMenu(m);
			for (String item : getAuthorizedKeys(m + ".menu", res)) {
				if ("-".equals(item)) {
					menu.addSeparator();
				} else {
					TMenuItem mi = new TMenuItem(item, getIcon(item, res));
					mi.setActionCommand(item + "Action");
					menu.add(mi);
				}
			}
			bar.add(menu);
		}
		return bar;
	}

	/**
	 * A popup menu of the actions (null for a separator); null if there are none. An action with
	 * a value "key" gets a translated item.
	 */
	public static JPopupMenu createPopupMenu(Action[] actions) {
		if (actions == null || actions.length == 0)
			return null;
		JPopupMenu menu = new JPopupMenu();
		for (Action a : actions) {
			if (a == null)
				menu.addSeparator();
			else if (a instanceof JMenuItem) // an action that is a menu of its own
				menu.add((JMenuItem) a);
			else
				menu.add(a.getValue("key") != null ? new TMenuItem(a) : new JMenuItem(a));
		}
		return menu;
	}
}
