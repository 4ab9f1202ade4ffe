package com.zenriro.common.swing;

/**
 * A cell value shown in several lines; printing takes its lines as text.
 */
public interface MultipleRowsComponent {

	String getMultipleRowsText();
}
