package com.caltelix.logiweb.common.ui.fx;

import javafx.event.Event;
import javafx.event.EventType;

/**
 * A search with the text of the search field, or (without text) the clearing of the field.
 */
public class SearchTextFieldEvent extends Event {
	private static final long serialVersionUID = 1L;
	public static final EventType<SearchTextFieldEvent> SEARCHTEXTFIELDEVENT = new EventType<SearchTextFieldEvent>(ANY, "SEARCHTEXTFIELDEVENT");
	public static final EventType<SearchTextFieldEvent> CLEAR_SEARCHTEXTFIELDEVENT = new EventType<SearchTextFieldEvent>(ANY, "CLEAR_SEARCHTEXTFIELDEVENT");
	private final String text;

	public SearchTextFieldEvent() {
		super(CLEAR_SEARCHTEXTFIELDEVENT);
		this.text = "";
	}

	public SearchTextFieldEvent(String text) {
		super(SEARCHTEXTFIELDEVENT);
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
