package com.caltelix.common.styled.tree;

import com.caltelix.common.styled.StyledConstants;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the domain object of a tree node: the text is its toString unless customize sets another.
 * The selection is painted by StyledAbstractTree, so the renderer draws none.
 */
public class StyledTreeCellRenderer extends DefaultTreeCellRenderer {

	public StyledTreeCellRenderer() {
		setFont(StyledConstants.MAN_REGULAR_FONT);
		setBackgroundSelectionColor(null);
		setBackgroundNonSelectionColor(null);
		setBorderSelectionColor(null);
		setTextSelectionColor(StyledConstants.MAN_GRAY);
		setTextNonSelectionColor(StyledConstants.MAN_GRAY);
		setOpaque(false);
		setLeafIcon(null);
		setOpenIcon(null);
		setClosedIcon(null);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		Object o = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : value;
		super.getTreeCellRendererComponent(tree, o, sel, expanded, leaf, row, false);
		setToolTipText(null);
		if (o != null) {
			customize(o);
		}
		return this;
	}

	/**
	 * Sets text, tool tip or icon for a domain object; the text is already its toString.
	 */
	protected void customize(Object o) {
	}
}
