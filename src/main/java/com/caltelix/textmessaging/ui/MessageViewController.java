package com.caltelix.textmessaging.ui;

/** Told by the views when the messages shown are to be read again (e.g. after a message was sent). */
public interface MessageViewController {
	void onContentRefresh();
}
