package com.zenriro.common.swing;

/**
 * A table model that sorts its rows by a column.
 */
public interface TableSorter {

	void sort(int column);
}
