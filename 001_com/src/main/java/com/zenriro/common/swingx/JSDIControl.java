package com.zenriro.common.swingx;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JLayeredPane;

/**
 * The main desktop: module screens open as internal frames on its desktop pane. getDesktop
 * gives a control lying on the desktop pane behind the frames; it is the parent of the module
 * shells and runs its commands through this control.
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
		add(desktopPane, BorderLayout.CENTER);
		KeyStrokeMap.installDesktopKeyStrokes(this);
	}

	public JComponent getDesktop() {
		return desktop;
	}

	public JDesktopPane getDesktopPane() {
		return desktopPane;
	}
}
