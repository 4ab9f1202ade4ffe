package com.zenriro.common.swingx.event;

import com.zenriro.common.util.Translator;

import java.util.EventObject;

/**
 * Event naming a command, taken from the constants below, together with the GUI element that
 * raised it.
 */
public class ControlEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Every command name ends in "Action"; getLabel and getActionName rely on that suffix.
	 */
	public static final String CONFIG_COLUMNS = "configColumnsAction";

	public static final String REFRESH = "refreshAction";

	public static final String FILTER = "filterAction";

	public static final String SORT = "sortAction";

	public static final String PAGE_UP = "pageUpAction";

	public static final String PAGE_DOWN = "pageDownAction";

	public static final String LEFT = "leftAction";

	public static final String RIGHT = "rightAction";

	public static final String UP = "upAction";

	public static final String DOWN = "downAction";

	public static final String HOME = "homeAction";

	public static final String END = "endAction";

	public static final String CTRL_HOME = "ctrlHomeAction";

	public static final String CTRL_END = "ctrlEndAction";

	public static final String PLUS = "plusAction";

	public static final String MINUS = "minusAction";

	public static final String CREATE = "createAction";

	public static final String EDIT = "editAction";

	public static final String DELETE = "deleteAction";

	public static final String INFO = "infoAction";

	public static final String NEXT_ITEM = "nextItemAction";

	public static final String PREV_ITEM = "prevItemAction";

	public static final String APPLY = "applyAction";

	public static final String OK = "okAction";

	public static final String CANCEL = "cancelAction";

	public static final String CLOSE = "closeAction";

	public static final String HELP = "helpAction";

	public static final String ABOUT = "aboutAction";

	public static final String READ = "readAction";

	public static final String CHECK = "checkAction";

	public static final String SETTINGS = "appSettingsAction";

	public static final String LOGIN = "loginAction";

	public static final String LOGOUT = "logoutAction";

	public static final String CHGPWD = "chgPwdAction";

	/**
	 * The dot stays in the label key, so getLabel looks up "version.check".
	 */
	public static final String CHECK_VERSION = "version.checkAction";

	// window commands

	public static final String CLOSING = "closingAction";

	public static final String SHOWING = "showingAction";

	public static final String OPENING = "openingAction";

	public static final String HIDING = "hidingAction";

	// list commands

	public static final String PRINT_LIST = "printListAction";

	public static final String PREVIEW_LIST = "previewListAction";

	public static final String COPY_LIST_SEL = "copyListSelAction";

	public static final String COPY_LIST = "copyListAction";

	public static final String SAVE_LIST = "saveListAction";

	public static final String WINDOW_PREV = "windowPrevAction";

	public static final String WINDOW_NEXT = "windowNextAction";

	public static final String WINDOW_CLOSE = "windowCloseAction";

	public static final String WINDOW_CLOSEALL = "windowCloseAllAction";

	/** The command performed .*/
	private String command;

	/** The event GUI source. */
	private ControlEventSource controlEventSource;

	/**
	 * Instantiates a new control event.
	 *
	 * @param source the event source
	 */
	public ControlEvent(Object source) {
		// Command and control source both start as null, and getLabel needs a command set before
		// it is called.
		this(source, null, null);
	}

	/**
	 * Instantiates a new control event.
	 *
	 * @param source the event source
	 * @param controlEventSource the control event source
	 */
	public ControlEvent(Object source, ControlEventSource controlEventSource) {
		this(source, controlEventSource, null);
	}

	/**
	 * Instantiates a new control event.
	 *
	 * @param source the event source
	 * @param controlEventSource the control event source
	 * @param command the command
	 */
	public ControlEvent(Object source, ControlEventSource controlEventSource, String command) {
		super(source);
		setControlEventSource(controlEventSource);
		setCommand(command);
	}

	/**
	 * Gets the command .
	 *
	 * @return the command
	 */
	public String getCommand() {
		return command;
	}

	/**
	 * Sets the command .
	 *
	 * @param _command the new command
	 */
	public void setCommand(String _command) {
		command = _command;
	}

	/**
	 * True only for the four window commands. A null command gives false because equals is called
	 * on the constants.
	 */
	public boolean isWindowCommand() {
		return CLOSING.equals(command) ||
			SHOWING.equals(command) ||
			OPENING.equals(command) ||
			HIDING.equals(command);
	}

	/**
	 * Gets the control event source.
	 *
	 * @return the control event source
	 */
	public ControlEventSource getControlEventSource() {
		return controlEventSource;
	}

	/**
	 * Sets the control event source .
	 *
	 * @param _controlEventSource the new control event source
	 */
	public void setControlEventSource(ControlEventSource _controlEventSource) {
		this.controlEventSource = _controlEventSource;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Either part prints as "null" when unset.
		return "ControlEvent: " + getCommand() + " " + getControlEventSource();
	}

	/**
	 * Gets the action label.
	 *
	 * @return the label
	 */
	public String getLabel() {
		// Cuts the six-character "Action" suffix and translates the rest: "refreshAction" looks up
		// "refresh". The command must be non-null and at least six characters long.
		return Translator.get(new String(command.substring(0, command.length() - 6)));
	}

	/**
	 * Removes every "Action" in the string, not only the suffix. For example, "saveListAction"
	 * gives "saveList".
	 */
	public static String getActionName(String action) {
		return action.replace("Action", "");
	}
}
