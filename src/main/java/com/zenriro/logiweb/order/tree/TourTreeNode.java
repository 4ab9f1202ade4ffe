/*
 * Specializes AssignmentTreeNode for mini tours in the same way the order node does, using
 * MiniTourFilter types. Child nodes are built as TourTreeNode. The root filter, the AND, OR and
 * NOT combinations, the vehicle-id filter and the empty filter are all mini-tour filters, and root
 * nodes wrap the user's company at ROOT level.
 */
package com.zenriro.logiweb.order.tree;

import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.order.MiniTourFilter;
import com.zenriro.logiweb.api.order.MiniTourFilterAND;
import com.zenriro.logiweb.api.order.MiniTourFilterByMiniTourState;
import com.zenriro.logiweb.api.order.MiniTourFilterByVehicleId;
import com.zenriro.logiweb.api.order.MiniTourFilterNOT;
import com.zenriro.logiweb.api.order.MiniTourFilterOR;

public class TourTreeNode extends AssignmentTreeNode {

    public TourTreeNode(com.zenriro.logiweb.api.Api api, AssignmentTreeLevel level) {
        super(api, level);
    }

    public TourTreeNode(com.zenriro.logiweb.api.Api api, AssignmentTreeLevel level, AssignmentTreeNode parent, Object nodeObject) {
        super(api, level, parent, nodeObject);
    }

    public TourTreeNode(com.zenriro.logiweb.api.Api api, AssignmentTreeLevel level, AssignmentTreeNode parent) {
        super(api, level, parent);
    }

    /**
     * Plain MiniTourFilter with no criterion; getNotAssignmentFilter returns the same kind of
     * filter.
     */
    public Object getRootFilter() {
        return new MiniTourFilter();
    }

    /**
     * Casts its argument, so only MiniTourFilter instances may be passed; the OR and AND builders
     * cast their arguments the same way.
     */
    public Object getFilterNOT(Object filter) {
        return new MiniTourFilterNOT((MiniTourFilter)filter);
    }

    public Object getFilterOR(Object filter1, Object filter2) {
        return new MiniTourFilterOR((MiniTourFilter)filter1, (MiniTourFilter)filter2);
    }

    public Object getNotAssignmentFilter() {
         return new MiniTourFilter();
    }

    public Object getVehicleIdFilter(int id) {
        return new MiniTourFilterByVehicleId(id);
    }

    public static com.zenriro.logiweb.order.tree.AssignmentTreeNode getRootNode(com.zenriro.logiweb.api.Api api) {
        return getRootNode(api, true);
    }

    public static com.zenriro.logiweb.order.tree.AssignmentTreeNode getRootNode(com.zenriro.logiweb.api.Api api, boolean useCache) {
        // Builds the ROOT node for the user's company with no parent; the one-argument overload
        // calls this with true.
        CompanyOut rootCompany = api.getUserProfile().getCompany();
        return new TourTreeNode(api, AssignmentTreeLevel.ROOT, null, rootCompany);
    }

    @Override
    public AssignmentTreeNode getNode(com.zenriro.logiweb.api.Api api, AssignmentTreeLevel level, AssignmentTreeNode assignmentTreeNode, Object nodeObject) {
        return new TourTreeNode(api, level, assignmentTreeNode, nodeObject);
    }

    @Override
    public Object getFilterAND(Object filter1, Object filter2) {
        return new MiniTourFilterAND((MiniTourFilter)filter1, (MiniTourFilter)filter2);
    }

    @Override
    public Object createEmptyFilter() {
        // a filter combined with its own negation matches nothing
        MiniTourFilter filter = new MiniTourFilterByMiniTourState(6);
        // Both operands share one filter instance, so the result is state 6 AND NOT state 6, which
        // no mini tour can satisfy.
        return new MiniTourFilterAND(filter, new MiniTourFilterNOT(filter));
    }

}
