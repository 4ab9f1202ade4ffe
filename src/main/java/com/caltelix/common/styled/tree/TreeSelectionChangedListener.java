package com.caltelix.common.styled.tree;

/**
 * Told of the selected domain paths of a styled tree; each path runs from the selected object up to
 * the root.
 */
public interface TreeSelectionChangedListener {

	void selectionChanged(StyledAbstractTree tree, Object[][] paths);
}
