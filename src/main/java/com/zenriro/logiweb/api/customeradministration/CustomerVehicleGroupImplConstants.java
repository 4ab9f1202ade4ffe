package com.zenriro.logiweb.api.customeradministration;

/**
 * Class containing filter alias.
 */
interface CustomerVehicleGroupImplConstants {
	
	/**
	 * The filter classes here set the alias "VehicleGroupId" directly, not this value.
	 */
	String Filter_VehicleGroupId			= "CCFG_ID";
	
}
