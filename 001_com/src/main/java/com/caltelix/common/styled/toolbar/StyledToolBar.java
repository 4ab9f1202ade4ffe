package com.caltelix.common.styled.toolbar;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JToolBar;

import com.zenriro.common.swingx.ControlConnectable;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.SwingxUtilities;

/**
 * A flat, not floatable tool bar in the styled look. Connected to a control, each button runs the control's
 * action named by the button's action command; a button stays with the control connected first, so that one
 * click runs one action.
 */
public class StyledToolBar extends JToolBar implements ControlConnectable {
	private static final long serialVersionUID = 1L;
	private static final String OWNER = "styled.owner";

	public StyledToolBar() {
		setFloatable(false);
		setOpaque(false);
		setBorder(new StyledToolBarBorder());
	}

	public void connect(JControl control) {
		for (Component c : getComponents()) {
			if (c instanceof AbstractButton && ((AbstractButton) c).getActionCommand() != null) {
				Action a = control.getAction(((AbstractButton) c).getActionCommand());
				Object owner = ((AbstractButton) c).getClientProperty(OWNER);
				if (a != null && (owner == null || owner == control)) {
					SwingxUtilities.connect((AbstractButton) c, a);
					((AbstractButton) c).putClientProperty(OWNER, control);
				}
			}
		}
	}

	public void deconnect(JControl control) {
		for (Component c : getComponents()) {
			if (c instanceof AbstractButton && ((AbstractButton) c).getActionCommand() != null) {
				SwingxUtilities.deconnect((AbstractButton) c, control.getAction(((AbstractButton) c).getActionCommand()));
				if (((AbstractButton) c).getClientProperty(OWNER) == control)
					((AbstractButton) c).putClientProperty(OWNER, null);
			}
		}
	}
}
