package com.zenriro.common.swing.print;

import java.awt.Dimension;

/**
 * A component whose preferred size depends on the page it is printed on.
 */
public interface PageInterested {

	Dimension getPreferredSize(int page);
}
