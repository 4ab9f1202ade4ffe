/*
 * Getter-only record pairing a company with an optional log book entry type and an optional
 * vehicle; the two isXSet methods say whether each id was filled in, since an int getter cannot
 * return null.
 */
package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface CompanyLogBookEntryGrantingOut extends BaseInterface {
	public int getCompanyId();
	public String getCompanyAbridgement();
	public String getCompanyDenotation();
	public int getLogBookEntryTypeId();
	public boolean isLogBookEntryTypeIdSet();
	public String getLogBookEntryTypeCode();
	public String getLogBookEntryTypeDescription();
	public int getVehicleId();
	public boolean isVehicleIdSet();
	public String getVehicleDenotation();

	public String toString();
}
