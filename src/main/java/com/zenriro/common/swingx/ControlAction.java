package com.zenriro.common.swingx;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.event.ControlEvent;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action that fires its command through the control it belongs to.
 */
public class ControlAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final String command;
	private JControl control;

	/** An action without control yet: it belongs to the control it is put into. */
	public ControlAction(String command) {
		this(command, null, null, null);
	}

	public ControlAction(String command, JControl control) {
		this(command, null, null, control);
	}

	public ControlAction(String command, ResourceBundle resource, JControl control) {
		this(command, null, resource, control);
	}

	/**
	 * NAME is the command, the value "key" the translation key of the label (key, or the command
	 * without "Action") that the translated buttons and menu items show; the icon is read from
	 * the bundle.
	 */
	public ControlAction(String command, String key, ResourceBundle resource, JControl control) {
		this.command = command;
		this.control = control;
		String labelKey = key != null ? key : ControlEvent.getActionName(command);
		putValue(NAME, command);
		putValue(ACTION_COMMAND_KEY, command);
		putValue("key", labelKey);
		if (resource != null) {
			Icon icon = SwingBuilder.getIcon(labelKey, resource);
			if (icon != null) {
				putValue(SMALL_ICON, icon);
				putValue("Image", icon);
			}
		}
	}

	public String getCommand() {
		return command;
	}

	public JControl getControl() {
		return control;
	}

	void setControl(JControl _control) {
		control = _control;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		if (isEnabled()) {
			control.fireCommand(this, command);
		}
	}
}
