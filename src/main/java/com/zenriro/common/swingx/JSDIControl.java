package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.Settings;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

/**
 * The main desktop: module screens open as internal frames on its desktop pane. getDesktop
 * gives a control lying on the desktop pane behind the frames; it is the parent of the module
 * shells and runs its commands through this control. The window actions step through, close
 * and close all shown frames; the key of the frame activated last is kept as "module.active".
 */
public class JSDIControl extends JControl {
	private static final long serialVersionUID = 1L;

	private final JDesktopPane desktopPane = new JDesktopPane();
	private final JControl desktop;

	public JSDIControl() {
		this(null);
	}

	public JSDIControl(String commandPrefix) {
		super(commandPrefix);
		setLayout(new BorderLayout());
		desktop = new JControl() {
			private static final long serialVersionUID = 1L;

			@Override
			public Action getAction(Object key) {
				return JSDIControl.this.getAction(key);
			}

			@Override
			public void doCommand(String command) {
				JSDIControl.this.doCommand(command);
			}

			@Override
			public String getCommandPrefix() {
				return JSDIControl.this.getCommandPrefix();
			}
		};
		desktop.setOpaque(false);
		desktopPane.add(desktop, JLayeredPane.FRAME_CONTENT_LAYER);
		desktopPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				desktop.setBounds(0, 0, desktopPane.getWidth(), desktopPane.getHeight());
			}
		});
		desktopPane.setDesktopManager(new DefaultDesktopManager() {
			private static final long serialVersionUID = 1L;

			@Override
			public void activateFrame(JInternalFrame f) {
				super.activateFrame(f);
				Object key = f.getClientProperty(FRAME_KEY);
				if (key != null) {
					Settings.set("module.active", key.toString());
				}
			}
		});
		add(desktopPane, BorderLayout.CENTER);
		putAction(new ControlAction("windowNextAction", this));
		putAction(new ControlAction("windowPrevAction", this));
		putAction(new ControlAction("windowCloseAction", this));
		putAction(new ControlAction("windowCloseAllAction", this));
		addControlListener(new ControlListener() {
			@Override
			public void commandPerformed(ControlEvent evt) {
				String c = evt.getCommand();
				if ("windowNextAction".equals(c)) {
					step(1);
				} else if ("windowPrevAction".equals(c)) {
					step(-1);
				} else if ("windowCloseAction".equals(c)) {
					if (desktopPane.getSelectedFrame() != null) {
						desktopPane.getSelectedFrame().doDefaultCloseAction();
					}
				} else if ("windowCloseAllAction".equals(c)) {
					for (JInternalFrame f : shownFrames()) {
						f.doDefaultCloseAction();
						// A hidden frame leaves the desktop, so desktop resizes (e.g. at logout) no longer lay out its maps.
						if (!f.isVisible()) desktopPane.remove(f);
					}
				}
			}
		});
		KeyStrokeMap.installDesktopKeyStrokes(this);
	}

	private List<JInternalFrame> shownFrames() {
		List<JInternalFrame> frames = new ArrayList<JInternalFrame>();
		for (JInternalFrame f : desktopPane.getAllFrames()) {
			if (f.isVisible()) {
				frames.add(f);
			}
		}
		return frames;
	}

	/** Selects the next (or previous) shown frame after the selected one. */
	private void step(int direction) {
		List<JInternalFrame> frames = shownFrames();
		if (frames.size() < 2) {
			return;
		}
		int i = frames.indexOf(desktopPane.getSelectedFrame());
		JInternalFrame f = frames.get(((i < 0 ? 0 : i) + direction + frames.size()) % frames.size());
		f.toFront();
		try {
			f.setSelected(true);
		} catch (java.beans.PropertyVetoException exc) {
			// the frame keeps its state
		}
	}

	/** The key of the selected frame's shell, null without one. */
	public String getCurrentFrameKey() {
		JInternalFrame f = desktopPane.getSelectedFrame();
		Object key = f == null || !f.isVisible() ? null : f.getClientProperty(FRAME_KEY);
		return key == null ? null : key.toString();
	}

	/** Re-translates the screens that are not in the component tree; nothing by default. */
	protected void updateInternalFramesUI() {
	}

	public JComponent getDesktop() {
		return desktop;
	}

	public JDesktopPane getDesktopPane() {
		return desktopPane;
	}
}
