package com.caltelix.common.styled.toolbar;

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

	public StyledToolBar() {
		setFloatable(false);
		setOpaque(false);
		setBorder(new StyledToolBarBorder());
	}

	public void connect(JControl control) {
		SwingxUtilities.connectAll(this, control, true);
	}

	public void deconnect(JControl control) {
		SwingxUtilities.connectAll(this, control, false);
	}
}
