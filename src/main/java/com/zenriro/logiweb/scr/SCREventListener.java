/*
 * Callbacks run by SCREngineAdapter.notifyListeners on card insertion and removal.
 */
package com.zenriro.logiweb.scr;

public interface SCREventListener {
    public void cardInserted();
    public void cardRemoved();
}
