package com.zenriro.common.swingx.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TooManyListenersException;

/**
 * Dispatches control events. At most one vetoable listener is registered per command and it runs
 * first, then every plain listener is called.
 */
public class ControlSupport implements ControlEventSource {

	private transient HashMap<String, VetoableControlListener> vetoableControlListeners = new HashMap<>();

	private transient ArrayList<ControlListener> controlListeners = new ArrayList<>(5);

	private Object LOCK = new Object() {}; // Lock .

	/**
	 * Fire control event.
	 *
	 * @param evt the event
	 * @throws ControlVetoException the control veto exception
	 */
	@Override
	public void fire(ControlEvent evt) throws ControlVetoException {
		// The lookup and the list copy happen under the lock, but the calls are made outside it.
		// Listeners may therefore add or remove listeners during dispatch without a
		// ConcurrentModificationException.
		VetoableControlListener listener = null;
		ArrayList<ControlListener> listeners = null;
		synchronized (LOCK) {
			listener = getVetoableControlListener(evt.getCommand());
			listeners = (ArrayList<ControlListener>) controlListeners.clone();
		}
		if (listener != null) {
			// A ControlVetoException thrown here ends fire before any plain listener is notified.
			// The returned value is ignored.
			listener.commandRequest(evt);
		}
		for(Iterator<ControlListener> iterator = listeners.iterator(); iterator.hasNext();) {
			iterator.next().commandPerformed(evt);
		}
	}

	/**
	 * remove the specified ControlListener .
	 *
	 * @param l the listener
	 */
	public void removeControlListener(ControlListener l) {

		synchronized (LOCK) {
			// Removes only the first occurrence of a listener that was added more than once.
			int index = controlListeners.indexOf(l);
			if (index >= 0)
				controlListeners.remove(index);
		}
	}

	/**
	 * add the specified ControlListener .
	 *
	 * @param l the listener
	 */
	public void addControlListener(ControlListener l) {

		synchronized (LOCK) {
			// Duplicates are not checked, so a listener added twice is notified twice per event.
			controlListeners.add(l);
		}
	}

	/**
	 * Adds the vetoable control listener.
	 *
	 * @param command the command
	 * @param vcl the vcl
	 * @throws TooManyListenersException the too many listeners exception
	 */
	public void addVetoableControlListener(String command, VetoableControlListener vcl) throws TooManyListenersException {

		synchronized (LOCK) {
			// Only one vetoable listener per command is allowed; the old one must be removed
			// before another is registered.
			if (vetoableControlListeners.containsKey(command))
				throw new TooManyListenersException();
			vetoableControlListeners.put(command, vcl);
		}
	}

	/**
	 * Removes the vetoable control listener.
	 *
	 * @param command the command
	 */
	public void removeVetoableControlListener(String command) {

		synchronized (LOCK) {
			vetoableControlListeners.remove(command);
		}
	}

	/**
	 * Gets the vetoable control listener .
	 *
	 * @param command the command
	 * @return the vetoable control listener
	 */
	private VetoableControlListener getVetoableControlListener(String command) {

		VetoableControlListener listener;

		// Nested use from fire, which already holds the lock, works because Java monitors are
		// reentrant.
		synchronized (LOCK) {
			listener = vetoableControlListeners.get(command);
		}
		return listener;
	}
}
