/*
 * Read-only view of a downloaded record linked to a driver ident number, giving its id, size,
 * download time and archived flag.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface DCDDriverInfoOut extends BaseInterface {
	public String getDriverIdentNumber();
	public int getDcdId();
	public int getSize();
	public Date getDownloadedAt();
	public boolean isArchived();

	public String toString();
}
