/*
 * Read-only result giving the Dc and Ms automatic download frequencies as ints.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface DTCODownloadFrequencyOut extends BaseInterface {
	public int getDcAutomaticDownloadFrequency();
	public int getMsAutomaticDownloadFrequency();

	public String toString();
}
