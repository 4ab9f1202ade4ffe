package com.zenriro.common.swing;

/**
 * A cell value whose text depends on the table row it is shown in.
 */
public interface MultipleRowsComponent {

	String toString(int row);
}
