/*
 * Read-only view of one download record: id, date, size, archived and external flags, file name,
 * and the order it links to as a DTCOOrderOut.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface DTCODownloadInfoOut extends BaseInterface {
	public int getDTCODownloadId();
	public Date getDownloadDate();
	public int getSize();
	public boolean isArchived();
	public boolean isExternal();
	public String getFileName();
	public DTCOOrderOut getOrder();

	public String toString();
}
