/*
 * Turns a call into a logout notification: each call builds one LogoutEvent with this callable as
 * source, passes it to every registered listener in the order they were added, and returns null.
 */
package com.zenriro.common.swingx.call;

import com.zenriro.common.swingx.event.LogoutEvent;
import com.zenriro.common.swingx.event.LogoutListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.DefaultCallable;

import java.util.Iterator;
import java.util.Vector;

public class LogoutCallable extends DefaultCallable {

	private static final long serialVersionUID = 1l;

	private Vector<LogoutListener> listenerList = new Vector<LogoutListener>();
/**
 * Creates new LogoutCallable...
 */
	public LogoutCallable() {
	}

	public LogoutCallable(LogoutListener listener) {
		addLogoutListener(listener);
	}

	@Override
	public Object call(Object parameter) throws CallException {
		fireLogout();
		return null;
	}

	public void addLogoutListener(LogoutListener listener) {
		// Null listeners are ignored; a listener added twice is notified twice, and each removal
		// drops only one of its registrations.
		if (listener != null)
		{
			listenerList.add(listener);
		}
	}

	public void removeLogoutListener(LogoutListener listener) {
		if (listener != null)
		{
			listenerList.remove(listener);
		}
	}

	protected void fireLogout() throws CallException {
		LogoutEvent event = new LogoutEvent(this);
		for (Iterator<LogoutListener> i = listenerList.iterator(); i.hasNext();)
		{
			(i.next()).logout(event);
		}
	}

}
