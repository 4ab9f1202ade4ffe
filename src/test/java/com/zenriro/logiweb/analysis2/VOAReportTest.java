/*
 * Checks VOA list columns and VOA HTML reports built from FEAData. The VehicleDataItemOut and
 * value objects behind them are dynamic proxies that answer their getters from a map. One voa
 * helper builds a record from distance, fuel and an efficiency percent plus fixed times. The other
 * takes any values and is used for single edge cases. Reports are written into a temporary
 * directory and read back through the file URL that write returns.
 */
package com.zenriro.logiweb.analysis2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenriro.common.chart.Value;
import com.zenriro.logiweb.analysis.FEAData;
import com.zenriro.logiweb.analysis.FEADataApi;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemValueOut;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class VOAReportTest {

	/** An answer of getVehicleDataItem: method name -> value (missing ones answer null/0/false). */
	@SuppressWarnings("unchecked")
	private static <T> T out(Class<T> type, Map<String, Object> values) {
		// Each call is matched by method name alone, so overloads share one value. Missing entries
		// return null for object types and a zero for primitives, because returning null for a
		// primitive return type would fail on unboxing. boolean, double and long get their own
		// zero, and every other primitive gets an int 0.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (p, m, a) -> {
			Object v = values.get(m.getName());
			if (v != null || !m.getReturnType().isPrimitive())
				return v;
			Class<?> r = m.getReturnType();
			return r == boolean.class ? (Object) Boolean.FALSE : r == double.class ? (Object) 0d : r == long.class ? (Object) 0L : (Object) 0;
		});
	}

	private static VehicleDataItemValueOut value(String code, double v) {
		Map<String, Object> m = new HashMap<>();
		m.put("getParameterCode", code);
		m.put("getFloatValue", v);
		// The float and integer getters answer the same number, truncated for the integer one, so
		// code reading either form sees it.
		m.put("getIntegerValue", (int) v);
		return out(VehicleDataItemValueOut.class, m);
	}

	private static FEAData voa(String denotation, double km, double fuel, double wfPercent) throws Exception {
		Map<String, Object> m = new HashMap<>();
		m.put("getDataCode", "_ACC_VOA");
		m.put("getVehicleDenotation", denotation);
		// Fixed start and end timestamps that lie inside the from and to period used by the report
		// test.
		m.put("getStartDate", new Date(1700000000000L));
		m.put("getEndDate", new Date(1700600000000L));
		m.put("getValue", new VehicleDataItemValueOut[] { value("REL_MILEAGE", km), value("REL_FUEL", fuel),
				value("WIRTSCHAFTLPROZENT2", wfPercent), value("WIRTSCHAFTL2", 2),
				value("REL_ETIME", 36000), value("TIOS_IDL", 3600) });
		return new FEADataApi(out(VehicleDataItemOut.class, m));
	}

	private static FEAData voa(VehicleDataItemValueOut... values) throws Exception {
		Map<String, Object> m = new HashMap<>();
		m.put("getDataCode", "_ACC_VOA");
		m.put("getVehicleDenotation", "HH-EF 300");
		m.put("getStartDate", new Date(1700000000000L));
		m.put("getEndDate", new Date(1700600000000L));
		// The values become the item's value array as given, including repeated codes such as
		// several SPDPRF_RBEGIN entries that form a profile.
		m.put("getValue", values);
		return new FEADataApi(out(VehicleDataItemOut.class, m));
	}

	/** A vehicle that never drove 86 km/h or faster shows an overspeed share of 0 in the VOA list. */
	@Test
	public void overspeedOfASlowVehicleIsZero() throws Exception {
		Locale.setDefault(Locale.ENGLISH);
		Value.initFormatter();
		FEAData slow = voa(value("REL_ETIME", 600), value("SPDPRF_RBEGIN", 0), value("SPDPRF_RBEGIN", 40), value("SPDPRF_RBEGIN", 80),
				value("SPDPRF_TIME", 100), value("SPDPRF_TIME", 200), value("SPDPRF_TIME", 300));
		// Column 21 holds the overspeed share. The speed profile has begins 0, 40 and 80 with
		// times 100, 200 and 300, and the result is formatted as 0.0 under the English locale set
		// above.
		assertEquals("0.0", new VOABasicTableModel("voa").getColumnValue(slow, 21).toString());
	}

	/** Efficiency times split into high and low parts leave no acceptable or poor share: the VOA list shows "-" there. */
	@Test
	public void efficiencySplitIntoHighAndLowShowsDashes() throws Exception {
		FEAData split = voa(value("EFFTIME_GOOD", 10), value("EFFTIME_ACCEPT", 10), value("EFFTIME_POOR", 0), value("EFFTIME_BAD", 10),
				value("EFFTIME_ACCEPT_HIGH", 10), value("EFFTIME_ACCEPT_LOW", 0), value("EFFTIME_POOR_HIGH", 0), value("EFFTIME_POOR_LOW", 0));
		VOABasicTableModel model = new VOABasicTableModel("voa");
		// Columns 27 and 28 hold the acceptable and poor shares. With the high and low split codes
		// present, both return the dash string instead of a number.
		assertEquals("-", model.getColumnValue(split, 27));
		assertEquals("-", model.getColumnValue(split, 28));
	}

	/** A vehicle with a weight line but no engine speed profile shows 0.0 as its optimal range share in the VOA report. */
	@Test
	public void staticODWithoutRevolutionProfileIsZero() throws Exception {
		Locale.setDefault(Locale.ENGLISH);
		Value.initFormatter();
		// Only an assigned vehicle class is given and there are no RPMPRF values, so the share
		// comes out as 0.0.
		assertEquals("0.0", VOAReport.getStaticOD(voa(value("ESWF_PROFILE_VEHICLE_CLASS", 2))));
	}

	/** A vehicle with no assigned but a detected weight line shows its optimal range share in the VOA report. */
	@Test
	public void staticODFollowsTheDetectedWeightLine() throws Exception {
		Locale.setDefault(Locale.ENGLISH);
		Value.initFormatter();
		// Engine time is 400 s, and the range begins 0 and 1051 hold 300 s and 100 s. The expected
		// 25.0 is the second class's 100 of 400 s, reached with only a detected class set.
		assertEquals("25.0", VOAReport.getStaticOD(voa(value("ESWF_DETECT_VEHICLE_CLASS", 2), value("REL_ETIME", 400),
				value("RPMPRF_RBEGIN", 0), value("RPMPRF_RBEGIN", 1051), value("RPMPRF_TIME", 300), value("RPMPRF_TIME", 100))));
	}

	private static String read(String url) throws Exception {
		assertTrue(url, url.startsWith("file://"));
		return new String(Files.readAllBytes(new File(url.substring(7)).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void reportsHoldTheVehiclesValues() throws Exception {
		Locale.setDefault(Locale.ENGLISH);
		Value.initFormatter();
		File dir = Files.createTempDirectory("voa").toFile();
		// 100 km with 30 l gives 30.0 per 100 km, and 125 km with 50 l gives 40.0. Both figures
		// are asserted below.
		FEAData[] fleet = { voa("HH-AB 100", 100, 30, 80), voa("HH-CD 200", 125, 50, 90) };
		Date from = new Date(1699900000000L), to = new Date(1700700000000L);

		String fleetUrl = new VOAReport1(from, to, fleet, "en").write(dir);
		String html = read(fleetUrl);
		assertTrue(fleetUrl, new File(fleetUrl.substring(7)).getName().startsWith("VOA_Fleet_Report_"));
		assertTrue(html.contains("HH-AB 100") && html.contains("HH-CD 200"));
		assertTrue(html.contains(">30.0<") && html.contains(">40.0<"));
		// fleet consumption weighted by distance: 100 * 80 l / 225 km
		assertTrue(html.contains(">35.6<"));
		assertFalse(html.contains("$"));

		String classUrl = new VOAReport3(from, to, fleet[1], null, "en").write(dir);
		// The single-vehicle report must get its own file name, so the directory ends up holding
		// two HTML files.
		assertFalse(classUrl.equals(fleetUrl));
		html = read(classUrl);
		assertTrue(html.contains("HH-CD 200") && html.contains(">40.0<"));
		assertFalse(html.contains("$"));
		assertEquals(2, dir.list((d, n) -> n.endsWith(".html")).length);
		// A directory can only be deleted once it is empty, so its files are removed first.
		for (File f : dir.listFiles())
			f.delete();
		dir.delete();
	}
}
