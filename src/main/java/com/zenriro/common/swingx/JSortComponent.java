package com.zenriro.common.swingx;

import javax.swing.JPanel;

/**
 * The part of a list that chooses the sort sent with a read; none by default.
 */
public class JSortComponent extends JPanel {
	private static final long serialVersionUID = 1L;

	public Object getSort() {
		return null;
	}

	public void writeSort(Sortable sortable, boolean reset) {
		sortable.setSort(getSort());
		if (reset && sortable instanceof Pageable) {
			((Pageable) sortable).reset();
		}
	}
}
