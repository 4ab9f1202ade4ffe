/*
 * Specializes AssignmentTreeNode for orders. Child nodes are built as OrderTreeNode, and the order
 * filters it supplies (root, AND, OR, NOT, by vehicle id, default and empty) all use OrderFilter
 * types. Root nodes wrap the user's company at ROOT level, and the cache flag defaults to true.
 */
package com.zenriro.logiweb.order.tree;

import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.order.OrderFilter;
import com.zenriro.logiweb.api.order.OrderFilterAND;
import com.zenriro.logiweb.api.order.OrderFilterByOrderState;
import com.zenriro.logiweb.api.order.OrderFilterByOrderState2;
import com.zenriro.logiweb.api.order.OrderFilterByVehicleId;
import com.zenriro.logiweb.api.order.OrderFilterNOT;
import com.zenriro.logiweb.api.order.OrderFilterOR;

public class OrderTreeNode extends AssignmentTreeNode {

    public OrderTreeNode(com.zenriro.logiweb.api.Api api, AssignmentTreeLevel level) {
        super(api, level);
    }

    public OrderTreeNode(com.zenriro.logiweb.api.Api api, AssignmentTreeLevel level, AssignmentTreeNode parent, Object nodeObject) {
        super(api, level, parent, nodeObject);
    }

    public OrderTreeNode(com.zenriro.logiweb.api.Api api, AssignmentTreeLevel level, AssignmentTreeNode parent) {
        super(api, level, parent);
    }

    public OrderTreeNode(com.zenriro.logiweb.api.Api api, AssignmentTreeLevel level, AssignmentTreeNode parent, Object nodeObject, boolean useCache) {
        super(api, level, parent, nodeObject, useCache);
    }

    /**
     * Plain OrderFilter with no criterion; getNotAssignmentFilter returns the same kind of filter.
     */
    public Object getRootFilter() {
        return new OrderFilter();
    }

    /**
     * Casts its argument, so only OrderFilter instances may be passed; the OR and AND builders
     * cast their arguments the same way.
     */
    public Object getFilterNOT(Object filter) {
        return new OrderFilterNOT((OrderFilter)filter);
    }

    public Object getFilterOR(Object filter1, Object filter2) {
        return new OrderFilterOR((OrderFilter)filter1, (OrderFilter)filter2);
    }

    /**
     * Excludes orders whose state is 6.
     */
    public Object getDefaultFilter() {
        return new OrderFilterNOT(new OrderFilterByOrderState(6));
    }

    public Object getNotAssignmentFilter() {
        return new OrderFilter();
    }

    public Object getVehicleIdFilter(int id) {
        return new OrderFilterByVehicleId(id);
    }

    public static com.zenriro.logiweb.order.tree.AssignmentTreeNode getRootNode(com.zenriro.logiweb.api.Api api, boolean useCache) {
        // Reads the company from the API's user profile and wraps it as a ROOT node with no
        // parent.
        CompanyOut rootCompany = api.getUserProfile().getCompany();
        return new OrderTreeNode(api, AssignmentTreeLevel.ROOT, null, rootCompany, useCache);
    }

    public static com.zenriro.logiweb.order.tree.AssignmentTreeNode getRootNode(com.zenriro.logiweb.api.Api api) {
        return getRootNode(api, true);
    }

    @Override
    public AssignmentTreeNode getNode(com.zenriro.logiweb.api.Api api, AssignmentTreeLevel level, AssignmentTreeNode assignmentTreeNode, Object nodeObject) {
        return new OrderTreeNode(api, level, assignmentTreeNode, nodeObject);
    }

    @Override
    public Object getFilterAND(Object filter1, Object filter2) {
        return new OrderFilterAND((OrderFilter)filter1, (OrderFilter)filter2);
    }

    @Override
    public Object createEmptyFilter() {
        // a filter combined with its own negation matches nothing
        OrderFilter filter = new OrderFilterByOrderState2(6);
        // Both operands share one filter instance, so the result is state 6 AND NOT state 6, which
        // no order can satisfy.
        return new OrderFilterAND(filter, new OrderFilterNOT(filter));
    }

}
