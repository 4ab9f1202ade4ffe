package com.caltelix.common.styled.toolbar;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

import com.zenriro.common.swingx.ControlConnectable;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.SwingxUtilities;

/**
 * A flat, not floatable tool bar in the styled look. Connected to a control, each button runs the control's
 * action named by the button's action command.
 */
public class StyledToolBar extends JToolBar implements ControlConnectable {
	private static final long serialVersionUID = 1L;

	public StyledToolBar() {
		setFloatable(false);
		setOpaque(false);
		setBorder(new StyledToolBarBorder());
	}

	public void connect(JControl control) {
		for (Component c : getComponents()) {
			if (c instanceof AbstractButton && ((AbstractButton) c).getActionCommand() != null) {
				SwingxUtilities.connect((AbstractButton) c, control.getAction(((AbstractButton) c).getActionCommand()));
			}
		}
	}

	public void deconnect(JControl control) {
		for (Component c : getComponents()) {
			if (c instanceof AbstractButton && ((AbstractButton) c).getActionCommand() != null) {
				SwingxUtilities.deconnect((AbstractButton) c, control.getAction(((AbstractButton) c).getActionCommand()));
			}
		}
	}
}
