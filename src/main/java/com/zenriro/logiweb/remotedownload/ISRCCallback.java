/*
 * Callback that shows or hides the SCR symbol.
 */
package com.zenriro.logiweb.remotedownload;

public interface ISRCCallback {
	void enableSCRSymbol();
	void disableSCRSymbol();
}
