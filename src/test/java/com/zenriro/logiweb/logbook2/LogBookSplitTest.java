package com.zenriro.logiweb.logbook2;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;

import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** The logbook 2 screen's split between the weekly and the activity statistics. */
public class LogBookSplitTest {
	private static TelematicsServerStandIn server;

	@BeforeClass
	public static void start() throws Exception {
		server = TelematicsServerStandIn.start(0);
		CommonContext.set("API", StandInLogin.login(server, "admin", "admin"));
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/** A divider that the user drags keeps its place when the window is resized and when the screen opens again. */
	@Test
	public void draggedDividerKeptOverResizeAndReopen() throws Exception {
		final JSplitPane split = open();
		final int[] dragged = new int[1];
		// the user drags the divider 100 px up with the mouse
		SwingUtilities.invokeAndWait(() -> {
			Component divider = ((BasicSplitPaneUI) split.getUI()).getDivider();
			dragged[0] = divider.getY() - 100;
			EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
			int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED };
			for (int i = 0; i < ids.length; i++)
				queue.postEvent(new MouseEvent(divider, ids[i], System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 10,
						i == 0 ? 2 : 2 - 100, 1, false, MouseEvent.BUTTON1));
		});
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(dragged[0], split.getDividerLocation());
			split.paintImmediately(split.getVisibleRect());
			// the window gets lower: the layout moves the divider by the split's resize weight
			JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(split);
			frame.setSize(1280, 600);
			frame.validate();
			assertEquals(dragged[0], split.getDividerLocation());
			frame.dispose();
		});
		assertEquals(dragged[0], open().getDividerLocation());
	}

	/**
	 * An input outside the split (a title bar button) or in one of its sides (a window key with the focus there) that
	 * resizes the window keeps no place.
	 */
	@Test
	public void windowResizedByInputOffTheDividerNotKept() throws Exception {
		Settings.remove("split.logbook2.position");
		final JSplitPane split = open();
		final int[] before = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			before[0] = split.getDividerLocation();
			final JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(split);
			Component[] sources = { frame.getRootPane(), split.getTopComponent() };
			for (Component source : sources) {
				source.addMouseListener(new MouseAdapter() {
					public void mousePressed(MouseEvent e) {
						frame.setSize(1280, frame.getHeight() - 100);
						frame.validate();
					}
				});
				Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(source,
						MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false,
						MouseEvent.BUTTON1));
			}
		});
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(split.getDividerLocation() < before[0] - 50);
			SwingUtilities.getWindowAncestor(split).dispose();
		});
		assertNull(Settings.get("split.logbook2.position"));
	}

	/**
	 * After F8 the split pane has the focus: a window key (ctrl+F5, restore) that resizes the window keeps no place,
	 * the split's own arrow does.
	 */
	@Test
	public void windowKeyAfterF8NotKept() throws Exception {
		Settings.remove("split.logbook2.position");
		final JSplitPane split = open();
		SwingUtilities.invokeAndWait(() -> {
			final JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(split);
			frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
					.put(KeyStroke.getKeyStroke("ctrl F5"), "restore");
			frame.getRootPane().getActionMap().put("restore", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					frame.setSize(1280, frame.getHeight() - 100);
					frame.validate();
				}
			});
			split.requestFocusInWindow();
		});
		for (int i = 0; i < 50 && !split.isFocusOwner(); i++)
			Thread.sleep(100);
		final int[] before = new int[1];
		SwingUtilities.invokeAndWait(() -> before[0] = split.getDividerLocation());
		press(split, KeyEvent.VK_F8, 0);
		press(split, KeyEvent.VK_F5, InputEvent.CTRL_DOWN_MASK);
		SwingUtilities.invokeAndWait(() -> assertTrue(split.getDividerLocation() < before[0] - 30));
		assertNull(Settings.get("split.logbook2.position"));
		press(split, KeyEvent.VK_UP, 0);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(split.getDividerLocation(), Settings.getInt("split.logbook2.position", -1));
			SwingUtilities.getWindowAncestor(split).dispose();
		});
	}

	/** Posts a key press and release to the focus owner, as the user types the key. */
	private static void press(Component c, int key, int modifiers) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
			queue.postEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, key,
					KeyEvent.CHAR_UNDEFINED));
			queue.postEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, key,
					KeyEvent.CHAR_UNDEFINED));
		});
	}

	/** Opens logbook 2 in a window and gives its split between the statistics. */
	private static JSplitPane open() throws Exception {
		final JSplitPane[] split = new JSplitPane[1];
		SwingUtilities.invokeAndWait(() -> {
			JLogBookControl logbook = new JLogBookControl();
			logbook.doInitialize();
			JFrame frame = new JFrame();
			frame.getContentPane().add(logbook);
			frame.setSize(1280, 800);
			frame.setVisible(true);
			split[0] = (JSplitPane) ((BorderLayout) logbook.getLayout()).getLayoutComponent(BorderLayout.CENTER);
		});
		return split[0];
	}
}
