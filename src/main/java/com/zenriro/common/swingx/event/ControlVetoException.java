package com.zenriro.common.swingx.event;

import com.zenriro.common.util.CallException;

/**
 * The Class ControlVetoException.
 */
public class ControlVetoException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Severity of the veto. Every constructor that takes no level uses ERROR.
	 */
	public static final int ERROR = 0, WARNING = 1, INFORMATION = 2;
	/** The quiet. */
	private boolean quiet;

	/** The level. */
	private int level = ERROR;

	/**
	 * Instantiates a new control veto exception.
	 */
	public ControlVetoException() {
		// The no-argument veto is quiet and carries no message. Constructors taking a message are
		// not quiet unless told.
		this(null, true, ERROR);
	}

	/**
	 * Instantiates a new control veto exception.
	 *
	 * @param message the message
	 */
	public ControlVetoException(String message) {
		this(message, false, ERROR);
	}

	/**
	 * Instantiates a new control veto exception.
	 *
	 * @param message the message
	 * @param quiet the quiet
	 */
	public ControlVetoException(String message, boolean quiet) {
		this(message, quiet, ERROR);
	}

	/**
	 * Instantiates a new control veto exception.
	 *
	 * @param message the message
	 * @param exception the exception
	 */
	public ControlVetoException(String message, Throwable exception) {
		// Constructors taking a cause never set quiet, so it stays false.
		this(message, exception, ERROR);
	}

	/**
	 * Instantiates a new control veto exception.
	 *
	 * @param exception the exception
	 */
	public ControlVetoException(Throwable exception) {
		this(exception, ERROR);
	}

	/**
	 * Instantiates a new control veto exception.
	 *
	 * @param message the message
	 * @param level the level
	 */
	public ControlVetoException(String message, int level) {
		this(message, false, level);
	}

	/**
	 * Instantiates a new control veto exception.
	 *
	 * @param message the message
	 * @param quiet the quiet
	 * @param level the level
	 */
	public ControlVetoException(String message, boolean quiet, int level) {
		super(message);
		setQuiet(quiet);
		setLevel(level);
	}

	/**
	 * Instantiates a new control veto exception.
	 *
	 * @param message the message
	 * @param exception the exception
	 * @param level the level
	 */
	public ControlVetoException(String message, Throwable exception, int level) {
		// The cause is attached through initCause because super(message) leaves it unset.
		// initCause may succeed only once per exception.
		super(message);
		initCause(exception);
		setLevel(level);
	}

	/**
	 * Instantiates a new control veto exception.
	 *
	 * @param exception the exception
	 * @param level the level
	 */
	public ControlVetoException(Throwable exception, int level) {
		// The implicit super() leaves the message null. Unlike Exception(Throwable), the cause's
		// text is not copied into the message.
		initCause(exception);
		setLevel(level);
	}

	/**
	 * Gets the call exception.
	 *
	 * @return the call exception
	 */
	public CallException getCallException() {
		// Returns the cause when it is a CallException. Otherwise it wraps this veto in a new
		// CallException on every call.
		Throwable cause = getCause();
		return (cause instanceof CallException) ? (CallException) cause : new CallException(this);
	}

	/**
	 * Checks if is quiet .
	 *
	 * @return true, if is quiet
	 */
	public boolean isQuiet() {
		return quiet;
	}

	/**
	 * Sets the quiet value.
	 *
	 * @param _quiet the new quiet value
	 */
	public void setQuiet(boolean _quiet) {
		quiet = _quiet;
	}

	/**
	 * Gets the level value.
	 *
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * Sets the level value.
	 *
	 * @param _level the new level
	 */
	public void setLevel(int _level) {
		level = _level;
	}
}
