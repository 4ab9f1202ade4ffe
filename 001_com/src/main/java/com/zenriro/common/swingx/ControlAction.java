package com.zenriro.common.swingx;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.util.Translator;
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
	 * The label is read under key (or the command without "Action") from the bundle or the
	 * dictionary, the icon from the bundle.
	 */
	public ControlAction(String command, String key, ResourceBundle resource, JControl control) {
		this.command = command;
		this.control = control;
		String labelKey = key != null ? key : ControlEvent.getActionName(command);
		putValue(NAME, Translator.get(labelKey));
		putValue(ACTION_COMMAND_KEY, command);
		if (resource != null) {
			Icon icon = SwingBuilder.getIcon(labelKey, resource);
			if (icon != null) {
				putValue(SMALL_ICON, icon);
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
