/*
 * Checks that a ProfilWerteAkkumulator pairs class range begins with class times and drops begins
 * that have no time. It also checks the labels, percentages and weighted average derived from
 * those pairs.
 */
package com.zenriro.logiweb.analysis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zenriro.common.chart.ValueList;

import java.awt.Color;

import org.junit.Test;

public class ProfilWerteAkkumulatorTest {

	@Test
	public void accumulatesProfile() {
		ProfilWerteAkkumulator p = new ProfilWerteAkkumulator();
		for (int begin : new int[] { 0, 10, 20, 30 })
			p.addClassRangeBegin(begin); // the surplus begin 30 has no time
		for (int time : new int[] { 30, 50, 20 })
			p.addClassTime(time);

		assertArrayEquals(new int[] { 0, 10, 20 }, p.getRangeBegins());
		ValueList vl = p.getValueList(100, "km/h", Color.black);
		assertEquals(3, vl.size());
		assertEquals("0..9 km/h", vl.get(0).getDescription());
		assertEquals(">19 km/h", vl.get(2).getDescription());
		// The times 30, 50 and 20 sum to 100, so the middle class holds 50 percent.
		assertEquals(50d, vl.get(1).getPercentage(), 1e-9);
		// With the unit % the label has no space before the unit.
		assertEquals("10..19%", p.getValueList(0, "%", Color.black).get(1).getDescription());
		// 4.5 * 0.3 + 14.5 * 0.5 + 20 * 0.2
		assertEquals(12.6, p.getAverageValue(100), 1e-9);
		// An argument of 0 gives an average of exactly 0.
		assertEquals(0d, p.getAverageValue(0), 0);
	}
}
