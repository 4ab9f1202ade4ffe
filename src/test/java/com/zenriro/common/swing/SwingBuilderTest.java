/*
 * Reads typed values from a HierarchicResourceBundle through SwingBuilder's static getters. These
 * include a key inherited from a parent bundle and two keys whose results depend on an
 * authorization flag in CommonContext.
 */
package com.zenriro.common.swing;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.util.ResourceBundle;

import org.junit.Test;

import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.HierarchicResourceBundle;

public class SwingBuilderTest {

	@Test
	public void bundleValues() {
		ResourceBundle res = new HierarchicResourceBundle("com.zenriro.common.swing.test.test");
		assertEquals(new Point(3, 4), SwingBuilder.getPoint("spot", res, null));
		assertEquals(new Insets(1, 2, 3, 4), SwingBuilder.getInsets("splash", res));
		assertEquals(new Font("Dialog", Font.BOLD, 12), SwingBuilder.getFont("splash", res));
		assertEquals(new Color(255, 0, 16), SwingBuilder.getColor("splash", res));
		assertEquals(GridBagConstraints.NORTHWEST, SwingBuilder.getAnchor("splash", res, GridBagConstraints.CENTER));
		assertEquals(250, SwingBuilder.getInt("delay", res));
		// inherited from the parent bundle of the package above
		assertEquals("inherited", SwingBuilder.getString("parentKey", res));
		assertArrayEquals(new String[] { "a", "b", "c" }, SwingBuilder.getTableHeader("tbl", res));
		assertArrayEquals(new int[] { 10, 20, 30 }, SwingBuilder.getTableWidths("tbl", res));

		// The flag is set only around the two calls that depend on it and removed in finally, so
		// other tests never see it.
		CommonContext.set("authorization.map", Boolean.TRUE);
		try {
			assertArrayEquals(new int[] { 1, -1, 1 }, SwingBuilder.getHeaderVisibilityRight("tbl", res));
			assertArrayEquals(new String[] { "open", "map" }, SwingBuilder.getAuthorizedKeys("menu", res));
		} finally {
			CommonContext.remove("authorization.map");
		}
		// A missing icon key gives null rather than an exception.
		assertNull(SwingBuilder.getIcon("none", res));
		// The numbers are joined by a comma with no spaces.
		assertEquals("1,2", SwingBuilder.arrayToString(new int[] { 1, 2 }));
	}
}
