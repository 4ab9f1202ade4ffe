/*
 * Shows a control in an internal frame on a desktop pane, building the frame on the first request
 * and reusing it after that. The first window comes from JControl.showInternalFrame and is stored
 * with setWindow. A JInternalFrame is then maximized and set to hide on close. Later requests put
 * a hidden frame back on the desktop, refresh its title, restore and select it, and run the
 * control's opening and showing commands.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TInternalFrame;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public class VCLShSInternalFrame extends VCLShSControl {

	private static final long serialVersionUID = 1l;

	public VCLShSInternalFrame() {
		this(null, null, null);
	}

	public VCLShSInternalFrame(JControl control) {
		this(control, null, null);
	}

	public VCLShSInternalFrame(String key, ResourceBundle resource) {
		this(null, key, resource);
	}

	public VCLShSInternalFrame(JControl control, String key, ResourceBundle resource) {
		super(control, key, resource);
	}

	@Override
	protected Component showComponent() {
		Component window = getWindow();
		// No window is stored yet, so one is built; a null result means nothing could be shown,
		// and the method returns null without storing anything.
		if (window == null) {
			window = JControl.showInternalFrame(getParent(), getControl(), getTitleKey(), getKey(), getBarComponent());
			if (window == null)
				return null;
			setWindow(window);

			if (window instanceof JInternalFrame) {
				JInternalFrame internalFrame = (JInternalFrame) window;
				try {
					internalFrame.setMaximum(true);
				} catch (PropertyVetoException exc) {
					exc.printStackTrace();
				}
				// HIDE_ON_CLOSE hides the frame instead of disposing it, so the else branch can
				// bring the same frame back.
				internalFrame.setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
			}
		} else
			if (window instanceof JInternalFrame) {
				JInternalFrame internalFrame = (JInternalFrame) window;
				JDesktopPane desktop = JOptionPane.getDesktopPaneForComponent(getParent());
				// A frame that is on no desktop, not showing and not iconified is first added to
				// the desktop pane that holds the parent.
				if (internalFrame.getDesktopPane() == null && !internalFrame.isShowing() && !internalFrame.isIcon()) {
					System.out.println("desktop.add(internalFrame)");
					desktop.add(internalFrame);
				}
				try {
					if (internalFrame instanceof TInternalFrame)
						((TInternalFrame) internalFrame).setKey(getTitleKey());
					else
						internalFrame.setTitle(SwingBuilder.getTitle(getTitleKey()));
					internalFrame.setIcon(false);
					internalFrame.setClosed(false);
					internalFrame.toFront();
					internalFrame.setSelected(true);
					internalFrame.setVisible(true);
					// These commands run only once the frame is visible and selected; a veto in
					// any earlier step skips them and the activation.
					getControl().doCommand("openingAction");
					getControl().doCommand("showingAction");
					internalFrame.invalidate();
					desktop.getDesktopManager().activateFrame(internalFrame);
				} catch (PropertyVetoException exc) {
					exc.printStackTrace();
				}
			} else {
				// For other window types the show call is repeated with its result ignored, and
				// the stored window is kept and invalidated.
				JControl.showInternalFrame(getParent(), getControl(), getTitleKey(),
						getKey(), getBarComponent());
				window.invalidate();
			}
		return window;
	}

}
