/*
 * Read-only share user record: key, name, validity start and end dates, a history flag and the int
 * id.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface ShareUserOut extends BaseInterface {
	public ShareUserKey getKey();
	public String getName();
	public Date getValidFrom();
	public Date getValidTo();
	public boolean isHistoryEnabled();
	public int getId();

	public String toString();
}
