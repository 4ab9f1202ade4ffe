package com.zenriro.common.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;

/**
 * Swing helpers: finding windows, translating component trees, simple layouts.
 */
public class Utilities {

	/** The desktop of the program (CommonContext "DESKTOP"), or null. */
	public static Component getDesktop() {
		return (Component) CommonContext.get("DESKTOP");
	}

	/**
	 * The window of c; with c null (or outside a window) the active window, else the desktop's window,
	 * else (if anyWindow) any visible frame.
	 */
	public static Window findWindow(Component c, boolean anyWindow) {
		Window w = c == null ? null : c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
		if (w != null || !anyWindow)
			return w;
		for (Window win : Window.getWindows())
			if (win.isActive())
				return win;
		Component desktop = getDesktop();
		if (desktop != null && (w = SwingUtilities.getWindowAncestor(desktop)) != null)
			return w;
		for (Frame f : Frame.getFrames())
			if (f.isVisible())
				return f;
		return null;
	}

	/** The frame of c, or the program's main frame for null. */
	public static Frame findFrame(Component c) {
		Window w = findWindow(c, c == null);
		while (w != null && !(w instanceof Frame))
			w = w.getOwner();
		if (w == null && c != null)
			return findFrame(null);
		return (Frame) w;
	}

	public static Dialog findDialog(Component c) {
		Window w = findWindow(c, false);
		return w instanceof Dialog ? (Dialog) w : null;
	}

	/** The top level component (window or applet root) of c, the main frame for null. */
	public static Component getTopLevelComponent(Component c) {
		if (c == null)
			return findFrame(null);
		Component top = SwingUtilities.getRoot(c);
		return top != null ? top : c;
	}

	/** The glass pane of the window of c, or null. */
	/** The glass pane of the window that holds c (callers pair it with that window), or null. */
	public static Component findGlassPane(Component c) {
		Window w = c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
		return w instanceof RootPaneContainer ? ((RootPaneContainer) w).getGlassPane() : null;
	}

	public static TDialog createTDialog(Component owner, String key, boolean modal) {
		Window w = owner instanceof Window ? (Window) owner : findWindow(owner, true);
		if (w instanceof Dialog)
			return new TDialog((Dialog) w, key, modal);
		return new TDialog((Frame) (w instanceof Frame ? w : null), key, modal);
	}

	/** Centers the window on its owner, or on the screen. */
	public static void center(Window w) {
		w.setLocationRelativeTo(w.getOwner() != null && w.getOwner().isShowing() ? w.getOwner() : null);
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		Rectangle b = w.getBounds();
		w.setLocation(Math.max(screen.x, Math.min(b.x, screen.x + screen.width - b.width)),
				Math.max(screen.y, Math.min(b.y, screen.y + screen.height - b.height)));
	}

	/** Re-translates every {@link Translatable} in the tree of c (after a language change). */
	public static void updateComponentTreeTranslations(Component c) {
		if (c == null)
			return;
		if (c instanceof Translatable)
			((Translatable) c).updateTranslations();
		if (c instanceof javax.swing.JMenu)
			for (Component child : ((javax.swing.JMenu) c).getMenuComponents())
				updateComponentTreeTranslations(child);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				updateComponentTreeTranslations(child);
		if (c instanceof JComponent) {
			javax.swing.border.Border b = ((JComponent) c).getBorder();
			if (b instanceof Translatable)
				((Translatable) b).updateTranslations();
		}
	}

	public static void setContainerEnabled(Component c, boolean enabled) {
		c.setEnabled(enabled);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				setContainerEnabled(child, enabled);
	}

	/** Shows the menu at x, y of the invoker, moved to stay on the screen. */
	public static void showPopupMenu(Component invoker, int x, int y, JPopupMenu menu) {
		Dimension size = menu.getPreferredSize();
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		java.awt.Point p = new java.awt.Point(x, y);
		SwingUtilities.convertPointToScreen(p, invoker);
		if (p.x + size.width > screen.x + screen.width)
			x -= size.width;
		if (p.y + size.height > screen.y + screen.height)
			y -= size.height;
		menu.show(invoker, x, y);
	}

	private static final JComponent DIMMER = new JComponent() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics g) {
			g.setColor(new Color(128, 128, 128, 96));
			g.fillRect(0, 0, getWidth(), getHeight());
		}
	};

	/** Greys the window of the desktop (while a modal dialog is up). */
	public static void setDesktopDimmed(boolean dimmed) {
		Window w = findWindow(getDesktop(), true);
		if (!(w instanceof RootPaneContainer))
			return;
		RootPaneContainer rpc = (RootPaneContainer) w;
		if (dimmed) {
			if (DIMMER.getMouseListeners().length == 0)
				DIMMER.addMouseListener(new java.awt.event.MouseAdapter() {
				});
			rpc.setGlassPane(DIMMER);
		}
		rpc.getGlassPane().setVisible(dimmed);
	}

	/** Puts c into the north west corner of a new panel. */
	public static Component layoutNorthWest(Component c) {
		JPanel inner = new JPanel(new BorderLayout());
		inner.setOpaque(false);
		inner.add(c, BorderLayout.WEST);
		JPanel outer = new JPanel(new BorderLayout());
		outer.setOpaque(false);
		outer.add(inner, BorderLayout.NORTH);
		return outer;
	}

	/** Puts c into the north west corner of container. */
	public static Container layoutNorthWest(Component c, Container container) {
		container.setLayout(new BorderLayout());
		container.add(layoutNorthWest(c), BorderLayout.CENTER);
		return container;
	}

	/** Puts c at the top of container, stretched horizontally. */
	public static Container layoutNorth(Component c, Container container) {
		container.setLayout(new BorderLayout());
		container.add(c, BorderLayout.NORTH);
		return container;
	}

	/** Puts c at the west of container, stretched vertically. */
	public static Container layoutNorthWestVertical(Component c, Container container) {
		container.setLayout(new BorderLayout());
		container.add(c, BorderLayout.WEST);
		return container;
	}

	/** Translates the file chooser's texts and starts it in the directory kept in "fileChooser.dir". */
	public static void initFileChooser(JFileChooser chooser) {
		chooser.setDialogTitle(Translator.get("fileChooser"));
		String dir = Settings.get("fileChooser.dir");
		if (dir != null)
			chooser.setCurrentDirectory(new java.io.File(dir));
	}

	/** Makes the chooser choose directories. */
	public static void customizeFolderChooser(JFileChooser chooser) {
		initFileChooser(chooser);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
	}
}
