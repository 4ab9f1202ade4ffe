package com.caltelix.common.styled.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.util.Callback;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree model whose children are loaded lazily from domain objects: the root node holds the given
 * root object, and expand gives the children of a domain object.
 */
public abstract class StyledAbstractTreeModel extends DefaultTreeModel {

	/**
	 * A child domain object and whether it can have children itself.
	 */
	public static class DomainTreeNode {
		private final Object object;
		private final boolean childrenAllowed;

		public DomainTreeNode(Object object, boolean childrenAllowed) {
			this.object = object;
			this.childrenAllowed = childrenAllowed;
		}

		public Object getObject() {
			return object;
		}

		public boolean isChildrenAllowed() {
			return childrenAllowed;
		}
	}

	/** childrenAllowed of every object expand has given, to tell leaves from empty inner nodes. */
	private final Map<Object, Boolean> childrenAllowed = Collections.synchronizedMap(new HashMap<Object, Boolean>());

	public StyledAbstractTreeModel(Object root) {
		super(new DefaultMutableTreeNode(root, true), true);
	}

	/**
	 * The children of a domain object; force skips cached data.
	 */
	public abstract DomainTreeNode[] expand(Object o, boolean force);

	public DomainTreeNode[] expand(Object o) {
		DomainTreeNode[] nodes = expand(o, false);
		for (DomainTreeNode node : nodes) {
			childrenAllowed.put(node.getObject(), node.isChildrenAllowed());
		}
		return nodes;
	}

	public Object[] expandAll(Object o) {
		return expandAll(o, false, null);
	}

	public Object[] expandAll(Object o, boolean force) {
		return expandAll(o, force, null);
	}

	/**
	 * The object and all objects below it, depth first; leaves the filter rejects are left out.
	 */
	public Object[] expandAll(Object o, Callback<Object, Boolean> filter) {
		return expandAll(o, false, filter);
	}

	private Object[] expandAll(Object o, boolean force, Callback<Object, Boolean> filter) {
		List<Object> result = new ArrayList<Object>();
		collect(o, childrenAllowed.get(o), force, filter, result);
		return result.toArray();
	}

	private void collect(Object o, Boolean allowsChildren, boolean force, Callback<Object, Boolean> filter, List<Object> result) {
		DomainTreeNode[] children = allowsChildren == null || allowsChildren ? expand(o, force) : new DomainTreeNode[0];
		// an object of unknown kind counts as a leaf when it has no children
		boolean leaf = allowsChildren != null ? !allowsChildren : children.length == 0;
		if (!leaf || filter == null || Boolean.TRUE.equals(filter.call(o))) {
			result.add(o);
		}
		for (DomainTreeNode child : children) {
			collect(child.getObject(), child.isChildrenAllowed(), force, filter, result);
		}
	}
}
