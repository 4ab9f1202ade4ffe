/*
 * Notified by SCRAgent through updateUI after each icon refresh, on the event thread.
 */
package com.zenriro.logiweb.scr;

public interface SCRAgentListener {

	void updateUI();

}
