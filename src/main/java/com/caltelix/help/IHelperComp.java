package com.caltelix.help;

/**
 * A screen with a help topic; the key also names its start button.
 */
public interface IHelperComp {

	String getHelperKey();
}
