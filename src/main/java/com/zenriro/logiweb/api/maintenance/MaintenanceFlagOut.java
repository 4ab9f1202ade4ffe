/*
 * Declares the read side of a maintenance flag record: identity, creation time and creator, owning
 * company, vehicle, type, group, component, status and comment. It has getters only, with toString
 * restated.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

import java.util.Date;

public interface MaintenanceFlagOut extends BaseInterface {
  
	public int getFlagId();
	
	public Date getCreated();
	
	public int getCreatedById();
	
	public String getCreatedByName();
	
	public String getCreatedBySurname();
	
	public int getCompanyId();
	
	public String getCompanyName();
	
	public int getVehicleId();
	
	public int getType();
	
	public int getMaintGroup();
	
	public int getMaintCompId();
	
	public int getStatus();
	
	public String getComment();
	
	public String toString();
	

}
