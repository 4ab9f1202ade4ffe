package com.caltelix.customeradmin.tree;

/**
 * Levels of the switched tree, from the company root down to single vehicles.
 */
public enum SwitchedTreeLevel {
	/** Root node (company) */
	ROOT, VEHICLE_GROUP, VEHICLE
}
