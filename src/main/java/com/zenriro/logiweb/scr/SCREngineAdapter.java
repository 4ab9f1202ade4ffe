/*
 * Shared base for reader engines: it keeps the card-present flag and passes insert and remove
 * events to registered listeners. close and closeCard do nothing unless overridden.
 */
package com.zenriro.logiweb.scr;

import java.util.Vector;

public abstract class SCREngineAdapter implements ISCREngine {

    protected static final int CARD_INSERTED = 20483;
	protected static final int CARD_REMOVED = 20482;

	private volatile boolean cardAvailable = false;
	private final Vector<SCREventListener> listeners = new Vector<SCREventListener>();

	public void close() throws ProcessingException, Timeout {
	}

	public void closeCard() throws ProcessingException, Timeout {
	}

	public synchronized void addCardEventListener(SCREventListener l) {
		listeners.add(l);
	}

	public synchronized void removeCardEventListener(SCREventListener l) {
		listeners.remove(l);
	}

	public boolean isCardAvailable() throws ProcessingException, Timeout {
		return cardAvailable;
	}

	public synchronized void notifyListeners(int event) {
		// Any event other than CARD_INSERTED clears the flag, and unknown codes reach no listener.
		// This holds the same lock as add and remove, so the list stays fixed during dispatch.
		cardAvailable = event == CARD_INSERTED;
		for(SCREventListener l: listeners) {
			switch(event) {
				case CARD_REMOVED:
					l.cardRemoved();
					break;
				case CARD_INSERTED:
					l.cardInserted();
					break;
			}
		}
	}

}
