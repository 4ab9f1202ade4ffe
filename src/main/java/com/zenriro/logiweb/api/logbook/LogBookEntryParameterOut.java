/*
 * Getter-only parameter record: a LogBookEntryParameterKey, a code, a description and an int id.
 */
package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface LogBookEntryParameterOut extends BaseInterface {
	public LogBookEntryParameterKey getKey();
	public String getCode();
	public String getDescription();
	public int getId();

	public String toString();
}
