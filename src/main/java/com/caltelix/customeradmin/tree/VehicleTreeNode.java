/*
 * Supplies the vehicle-specific pieces that SwitchedTreeNode leaves abstract: its filter hooks
 * combine VehicleFilter objects with OR, AND and NOT wrappers, getNode builds children of this
 * same class, and getRootNode starts a tree from the logged-in user's company.
 */
package com.caltelix.customeradmin.tree;

import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleFilterAND;
import com.zenriro.logiweb.api.fleet.VehicleFilterNOT;
import com.zenriro.logiweb.api.fleet.VehicleFilterOR;

public class VehicleTreeNode extends SwitchedTreeNode {

	public VehicleTreeNode(Api api, SwitchedTreeLevel level, boolean _showDenotation) {
		super(api, level, _showDenotation);
	}

	public VehicleTreeNode(Api api, SwitchedTreeLevel level, SwitchedTreeNode parent, Object nodeObject,
			boolean _showDenotation) {
		super(api, level, parent, nodeObject, _showDenotation);
	}

	public VehicleTreeNode(Api api, SwitchedTreeLevel level, SwitchedTreeNode parent, Object nodeObject, boolean useCache,
			boolean _showDenotation) {
		super(api, level, parent, nodeObject, useCache, _showDenotation);
	}

	public VehicleTreeNode(Api api, SwitchedTreeLevel level, SwitchedTreeNode parent, boolean _showDenotation) {
		super(api, level, parent, _showDenotation);
	}

	@Override
	public Object getRootFilter() {
		return new VehicleFilter();
	}

	@Override
	public Object getFilterNOT(Object filter) {
		return new VehicleFilterNOT((VehicleFilter)filter);
	}

	/**
	 * Both arguments must be VehicleFilter instances, or the casts throw ClassCastException; the
	 * same holds for getFilterNOT and getFilterAND.
	 */
	@Override
	public Object getFilterOR(Object filter1, Object filter2) {
		return new VehicleFilterOR((VehicleFilter)filter1, (VehicleFilter)filter2);
	}

	/**
	 * Because this is never null, SwitchedTreeNode.getFilter always returns AND(new
	 * VehicleFilter(), computed filter).
	 */
	@Override
	public Object getDefaultFilter() {
		return new VehicleFilter();
	}

	public Object getAssignmentFilter() {
		return null;
	}

	public static SwitchedTreeNode getRootNode(Api api) {
		return getRootNode(api, true, true);
	}

	/**
	 * As a ROOT node, the superclass constructor loads its children at once on the calling thread:
	 * the company's vehicle groups, or its vehicles if there are no groups.
	 */
	public static SwitchedTreeNode getRootNode(Api api, boolean useCache, boolean _showDenotation) {
		CompanyOut rootCompany = api.getUserProfile().getCompany();
		return new VehicleTreeNode(api, SwitchedTreeLevel.ROOT, null, rootCompany, useCache, _showDenotation);
	}

	/**
	 * This constructor gives the child the parent's useCache value, and the flag is passed on as
	 * showDenotation.
	 */
	@Override
	public SwitchedTreeNode getNode(Api api, SwitchedTreeLevel level, SwitchedTreeNode switchedTreeNode,
			Object nodeObject, boolean _showDescription) {
		return new VehicleTreeNode(api, level, switchedTreeNode, nodeObject, _showDescription);
	}

	@Override
	public Object getFilterAND(Object filter1, Object filter2) {
		return new VehicleFilterAND((VehicleFilter)filter1, (VehicleFilter)filter2);
	}

	@Override
	public Object getVehicleIdFilter(int id) {
		return null;
	}
}
