package com.caltelix.common.styled.tree;

/**
 * A control that shows a styled tree.
 */
public interface ITree {

	StyledAbstractTree getTree();

	void reset();
}
