/*
 * Round-trips values through the client's XML handling. toXML writes a GenericParameter answer
 * into a body, read wraps that body in an envelope inside opResponse, and Result.fromXML parses it
 * back. SETTINGS supplies the registry that fromXML uses to build each struct type. The tests
 * cover escaping, null and empty strings in arrays, null members, int arrays, dates, bytes,
 * unknown elements, clone independence and fault messages.
 */
package com.zenriro.logiweb.api_internal.main;

import static org.junit.Assert.*;

import com.zenriro.logiweb.api.common.CompanyKey;
import com.zenriro.logiweb.api.common.UserProfile;
import com.zenriro.logiweb.api.common.UserProperty;
import com.zenriro.logiweb.api.impl.CompanyKeyImpl;
import com.zenriro.logiweb.api.impl.CompanyOutImpl;
import com.zenriro.logiweb.api.impl.FileOutImpl;
import com.zenriro.logiweb.api.impl.UserProfileImpl;
import com.zenriro.logiweb.api.impl.UserPropertyImpl;
import com.zenriro.logiweb.api_internal.soap.Buffer;
import com.zenriro.logiweb.api_internal.soap.SOAPServerFaultException;

import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;

import org.junit.Test;

/** Values written by toXML into an answer envelope, as the server sends it, and read by Result.fromXML. */
public class WireFormatTest {
	/**
	 * Registry passed to fromXML, keyed by "instance_" plus the type name, with one empty instance
	 * of each struct type these tests read.
	 */
	private static final Hashtable SETTINGS = new Hashtable();
	static {
		SETTINGS.put("instance_UserProfile", new UserProfileImpl());
		SETTINGS.put("instance_CompanyOut", new CompanyOutImpl());
		SETTINGS.put("instance_CompanyKey", new CompanyKeyImpl());
		SETTINGS.put("instance_UserProperty", new UserPropertyImpl());
		SETTINGS.put("instance_FileOut", new FileOutImpl());
	}

	private static Object roundTrip(GenericParameter answer) {
		StringBuilder body = new StringBuilder();
		// ns1 matches the prefix that read declares on opResponse.
		answer.toXML(body, "ns1");
		return read(body.toString());
	}

	private static Object read(String body) {
		// The envelope text is built around the body, which sits inside opResponse.
		String xml = "<?xml version='1.0' encoding='UTF-8'?>\n<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"e\">\n<SOAP-ENV:Body>\n"
				+ "<ns1:opResponse xmlns:ns1=\"com.gt.logistic:Api\">\n" + body + "\n</ns1:opResponse>\n</SOAP-ENV:Body>\n</SOAP-ENV:Envelope>";
		Result result = new Result();
		result.fromXML(new Buffer(xml), SETTINGS);
		return result.getResult();
	}

	@Test
	public void structWithArraysAndNulls() {
		UserProfileImpl profile = new UserProfileImpl();
		CompanyOutImpl company = new CompanyOutImpl();
		CompanyKeyImpl key = new CompanyKeyImpl();
		key.setId(7);
		company.setKey(key);
		// Holds every XML special character, so escaping on write and unescaping on read must both
		// work.
		company.setAbridgement("A<&>\"'b");
		profile.setCompany(company);
		// A null and an empty string in the same array must come back as distinct values.
		profile.setModule(new String[] { "FLEET", null, "" });
		profile.setPwdChangeReq(true);
		// An answer with one property named return, whose value fromXML yields as the result.
		GenericParameter answer = new GenericParameter("", 1);
		answer.setGPProperty(0, "return", profile, UserProfile.class);
		UserProfile read = (UserProfile) roundTrip(answer);
		assertEquals(7, read.getCompany().getId());
		assertEquals("A<&>\"'b", read.getCompany().getAbridgement());
		assertEquals(Arrays.asList("FLEET", null, ""), Arrays.asList(read.getModule()));
		assertTrue(read.isPwdChangeReq());

		// a null array and a null struct in the middle of a struct
		profile.setModule(null);
		// Nulls between set members must not disturb the boolean read after them.
		profile.setCompany(null);
		read = (UserProfile) roundTrip(answer);
		assertNull(read.getModule());
		assertNull(read.getCompany());
		assertTrue(read.isPwdChangeReq());
	}

	@Test
	public void arraysDatesAndBytes() {
		UserPropertyImpl p = new UserPropertyImpl();
		p.setKey("k");
		p.setValue(null);
		GenericParameter answer = new GenericParameter("", 1);
		// A null element inside an object array must read back as a null entry, keeping the length
		// at 2.
		answer.setGPArrayProperty(0, "return", new UserProperty[] { p, null }, UserProperty[].class);
		UserProperty[] props = (UserProperty[]) roundTrip(answer);
		assertEquals(2, props.length);
		assertEquals("k", props[0].getKey());
		assertNull(props[0].getValue());
		assertNull(props[1]);

		// Slot 0 is overwritten with each new type, so one answer object serves every case below.
		answer.setIntegerArrayProperty(0, "return", new int[] { 3, -1 });
		assertArrayEquals(new int[] { 3, -1 }, (int[]) roundTrip(answer));

		Date date = new Date(1078142400000L);
		answer.setDateProperty(0, "return", date);
		assertEquals(date, roundTrip(answer));

		FileOutImpl file = new FileOutImpl();
		// The bytes include 0 and -1, so zero and high-bit values must both survive the encoding.
		file.setContent(new byte[] { 0, -1, 65 });
		file.setRemainingSize(5);
		answer.setGPProperty(0, "return", file, FileOutImpl.class);
		FileOutImpl readFile = (FileOutImpl) roundTrip(answer);
		assertArrayEquals(new byte[] { 0, -1, 65 }, readFile.getContent());
		assertEquals(5, readFile.getRemainingSize());

		// A null string result must read back as null, not as an empty string.
		answer.setStringProperty(0, "return", null);
		assertNull(roundTrip(answer));
	}

	@Test
	public void unknownNullElementIsSkipped() {
		// An element that is not part of UserProperty, marked null, sits between Key and Value.
		// The parser must skip it and still read Value.
		UserProperty read = (UserProperty) read("<return xsi:type=\"ns1:UserProperty\"><Key xsi:type=\"xsd:string\">k</Key>"
				+ "<Extra xsi:type=\"xsd:string\" xsi:null=\"true\"/><Value xsi:type=\"xsd:string\">v</Value></return>");
		assertEquals("k", read.getKey());
		assertEquals("v", read.getValue());
	}

	@Test
	public void cloneKeepsValues() throws Exception {
		GenericParameter pair = new GenericParameter("Pair", 1);
		pair.setStringProperty(0, "Key", "k");
		GenericParameter copy = (GenericParameter) pair.clone();
		assertEquals("k", copy.getPropertyValue(0));
		// Changing the copy leaves the original's value as it was, so the clone does not share
		// property values with the original.
		copy.changeProperty(0, "c");
		assertEquals("k", pair.getPropertyValue(0));
	}

	@Test
	public void faultCarriesFaultString() {
		// A Server fault whose faultstring carries escaped angle brackets.
		String xml = "<?xml version='1.0'?><SOAP-ENV:Envelope><SOAP-ENV:Body><SOAP-ENV:Fault>"
				+ "<faultcode>SOAP-ENV:Server</faultcode><faultstring>wrong &lt;password&gt;</faultstring>"
				+ "</SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>";
		try {
			new Result().fromXML(new Buffer(xml), SETTINGS);
			fail();
		} catch (SOAPServerFaultException e) {
			// fromXML throws a SOAPServerFaultException whose message is the unescaped
			// faultstring.
			assertEquals("wrong <password>", e.getMessage());
		}
	}
}
