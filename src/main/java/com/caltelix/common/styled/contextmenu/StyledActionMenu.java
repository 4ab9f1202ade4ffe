/*
 * Makes a StyledMenu that is also an Action by forwarding actionPerformed, getValue and putValue
 * to a ControlAction. Without a delegate these do nothing or return null. The key and both icons
 * are copied from the delegate's "key", "Image" and "DisabledImage" values at construction, and a
 * null action leaves the menu disabled.
 */
package com.caltelix.common.styled.contextmenu;

import com.zenriro.common.swingx.ControlAction;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ToolTipManager;

/**
 * Delegating action with styled design.
 */
public class StyledActionMenu extends StyledMenu implements Action {

	private static final long serialVersionUID = 1L;

	private ControlAction delegate;

	private boolean showTooltip = true;

	public StyledActionMenu(final ControlAction action) {
		super();

		delegate = action;
		if (delegate != null) {
			this.setKey((String)delegate.getValue("key"));
			this.setIcon((Icon)delegate.getValue("Image"));
			this.setDisabledIcon((Icon)delegate.getValue("DisabledImage"));
		} else {
			this.setEnabled(false);
		}

		StyledMenuScroller.setScrollerFor(this);
	}

	/**
	 * A positive value becomes the tooltip dismiss delay while the mouse is over this menu. Zero
	 * or less hides the tooltip altogether.
	 */
	public StyledActionMenu(final ControlAction action, final int tempDismissTooltip) {
		this(action);

		if (tempDismissTooltip > 0) {
			addMouseListener(new MouseAdapter() {
				// The restored delay is captured once when the listener is created, not on each
				// mouse entry.
				final int defaultDismissTimeout = ToolTipManager.sharedInstance().getDismissDelay();
				final int tmpDismissDelay = tempDismissTooltip;

				@Override
				public void mouseEntered(MouseEvent me) {
					ToolTipManager.sharedInstance().setDismissDelay(tmpDismissDelay);
				}

				@Override
				public void mouseExited(MouseEvent me) {
					ToolTipManager.sharedInstance().setDismissDelay(defaultDismissTimeout);
				}
			});
		} else {
			// This flag makes updateTranslations clear the tooltip again after the inherited
			// translation update has run.
			showTooltip = false;
			this.setToolTipText(null);
		}
	}

	@Override
	public void actionPerformed(final ActionEvent evt) {
		if (delegate != null) {
			delegate.actionPerformed(evt);
		}
	}

	@Override
	public Object getValue(final String key) {
		if (delegate != null) {
			return delegate.getValue(key);
		}

		return null;
	}

	@Override
	public void putValue(final String key, final Object value) {
		if (delegate != null) {
			delegate.putValue(key, value);
		}
	}

	@Override
	public void updateTranslations() {
		super.updateTranslations();
		if (!showTooltip) {
			this.setToolTipText(null);
		}
	}
}
