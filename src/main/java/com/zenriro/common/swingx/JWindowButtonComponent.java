/*
 * Builds a row or column of styled buttons: first one per own key, then one per standard flag set
 * in the mask. Each button's action command, and its entry in keys, is the name with "Action"
 * appended. connect passes each button and the control's action of that key to
 * SwingxUtilities.connect, and deconnect does the same with SwingxUtilities.deconnect.
 */
package com.zenriro.common.swingx;

import com.caltelix.common.styled.StyledButton;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The row of window buttons of a control (ok, apply, cancel, close, help and own ones), each
 * bound to the action "&lt;key&gt;Action" of the control.
 */
public class JWindowButtonComponent extends JPanel implements ControlConnectable {
	private static final long serialVersionUID = 1L;

	public static final int APPLY_BUTTON = 0x1000;
	public static final int OK_BUTTON = 0x2000;
	public static final int CANCEL_BUTTON = 0x8000;
	public static final int CLOSE_BUTTON = 0x10000;
	public static final int HELP_BUTTON = 0x20000;

	/**
	 * FLAGS and KEYS pair by index and fix the order of the standard buttons as ok, apply, cancel,
	 * close, help, whatever the bit values. For example, mask OK_BUTTON | CANCEL_BUTTON (0xA000)
	 * gives the buttons ok, then cancel.
	 */
	private static final int[] FLAGS = {OK_BUTTON, APPLY_BUTTON, CANCEL_BUTTON, CLOSE_BUTTON, HELP_BUTTON};
	private static final String[] KEYS = {"ok", "apply", "cancel", "close", "help"};

	private final List<JButton> buttons = new ArrayList<JButton>();
	private final List<String> keys = new ArrayList<String>();
	private boolean gradientEnabled;

	public JWindowButtonComponent(int mask) {
		this(null, mask);
	}

	public JWindowButtonComponent(String[] ownKeys, int mask) {
		this(ownKeys, mask, FlowLayout.RIGHT, BoxLayout.X_AXIS);
	}

	/**
	 * @param align the FlowLayout alignment of a row
	 * @param axis BoxLayout.Y_AXIS (1) stacks the buttons
	 */
	public JWindowButtonComponent(String[] ownKeys, int mask, int align, int axis) {
		// Any axis other than Y_AXIS gives a flow layout with 5-pixel gaps.
		if (axis == BoxLayout.Y_AXIS) {
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		} else {
			setLayout(new FlowLayout(align, 5, 5));
		}
		setOpaque(false);
		if (ownKeys != null) {
			for (String k : ownKeys) {
				addButton(k);
			}
		}
		for (int i = 0; i < FLAGS.length; i++) {
			if ((mask & FLAGS[i]) != 0) {
				addButton(KEYS[i]);
			}
		}
	}

	private void addButton(String key) {
		// A trailing "Action" (6 characters) is cut off, so "saveAction" and "save" both give the
		// name "save" and the command "saveAction".
		String name = key.endsWith("Action") ? key.substring(0, key.length() - 6) : key;
		StyledButton b = new StyledButton(name);
		b.setActionCommand(name + "Action");
		buttons.add(b);
		keys.add(name + "Action");
		add(b);
	}

	/** The button of the command or of its key (the command without "Action"). */
	public JButton getButton(String command) {
		// "ok" and "okAction" both find the ok button; an unknown command gives null.
		int i = keys.indexOf(command.endsWith("Action") ? command : command + "Action");
		return i < 0 ? null : buttons.get(i);
	}

	public JButton getOkButton() {
		return getButton("okAction");
	}

	public JButton getApplyButton() {
		return getButton("applyAction");
	}

	public JButton getCancelButton() {
		return getButton("cancelAction");
	}

	public void setGradientEnabled(boolean b) {
		gradientEnabled = b;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (gradientEnabled) {
			// Painting on a copy that is then disposed keeps the gradient paint out of the
			// graphics passed to super. The fill runs from white at the top to light gray at the
			// bottom.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, getHeight(), new Color(0xE0E0E0)));
			g2.fillRect(0, 0, getWidth(), getHeight());
			g2.dispose();
		}
		super.paintComponent(g);
	}

	@Override
	public void connect(JControl control) {
		for (int i = 0; i < buttons.size(); i++) {
			SwingxUtilities.connect(buttons.get(i), control.getAction(keys.get(i)));
		}
	}

	@Override
	public void deconnect(JControl control) {
		for (int i = 0; i < buttons.size(); i++) {
			SwingxUtilities.deconnect(buttons.get(i), control.getAction(keys.get(i)));
		}
	}
}
