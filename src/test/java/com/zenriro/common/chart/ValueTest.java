/*
 * Checks Value, TimeValue and ValueList formatting under the German locale, where "." groups
 * thousands and "," marks decimals.
 */
package com.zenriro.common.chart;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

public class ValueTest {

	@Test
	public void formattingAndParsing() throws Exception {
		Locale old = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// Called after the default locale changes, and again after it is restored, so the
			// formatters follow whichever locale is in force.
			Value.initFormatter();
			assertEquals("1.234,6", Value.printDecimal(1234.56, 1));
			assertEquals(1234.6, Value.parseDecimal("1.234,6", 1).doubleValue(), 1e-9);
			assertEquals("", Value.printDecimal((Number) null, 1));
			// 5*3600+7*60+3 is 18423 seconds; the short form drops the 3 seconds, while the long
			// form shows them.
			assertEquals("05h:07m", TimeValue.printTime(5 * 3600 + 7 * 60 + 3));
			assertEquals("5:07:03", TimeValue.printTime(5 * 3600 + 7 * 60 + 3, true, false, false));
			assertEquals("-00h:01m", TimeValue.printTime(-60));

			ValueList vl = new ValueList();
			vl.addValue(new FloatValue(1));
			vl.addValue(new FloatValue(3));
			vl.calcPercentage();
			// 1 and 3 sum to 4, so the second value is 3/4, or 75 percent.
			assertEquals(75.0, vl.getValue(1).getPercentage(), 1e-9);
			assertEquals("12 km", new IntValue(12, "km", "x", null).print());
		} finally {
			Locale.setDefault(old);
			Value.initFormatter();
		}
	}
}
