/*
 * Package-private interface with no members, so implementing it adds no constants or methods.
 */
package com.zenriro.logiweb.api.customeradministration;

interface UpdateVehicleExtImplConstants {
	
}
