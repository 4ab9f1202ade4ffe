/*
 * Receives the search and clear events of a search text field.
 */
package com.caltelix.logiweb.common.ui.fx;

public interface SearchTextFieldEventListener {

	void handleSearchTextFieldEvent(SearchTextFieldEvent event);
}
