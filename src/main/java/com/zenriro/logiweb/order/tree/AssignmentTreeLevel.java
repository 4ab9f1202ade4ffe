package com.zenriro.logiweb.order.tree;

/**
 * The class AssignmentTreeLevel.
 */
public enum AssignmentTreeLevel {

    /** root node. */
    ROOT,

    /** assigmnent node */
    ASSIGNEMENT,

    /** company node. */
    COMPANY,

    /** vehicle group node. */
    VEHICLE_GROUP,

    /** vehicle node. */
    VEHICLE;
}
