/*
 * Getter-only record tying an entry id and a parameter, given as id, code and description, to a
 * String value.
 */
package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface LogBookEntryValueOut extends BaseInterface {
	public int getLogBookEntryId();
	public int getLogBookEntryParameterId();
	public String getLogBookEntryParameterCode();
	public String getLogBookEntryParameterDescription();
	public String getValue();

	public String toString();
}
