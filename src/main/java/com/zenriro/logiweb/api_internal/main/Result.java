/*
 * Parses a SOAP response into slot 0 of the inherited property list, or turns any other answer
 * into an exception. fromXML walks the XML declaration, Envelope, optional Header and Body. A
 * Fault raises SOAPServerFaultException with the decoded faultstring. A "...Response" element
 * holds a return whose xsi:type, or arrayType for arrays, picks the typed property that replaces
 * slot 0; that property then parses the content. Input that does not start with an XML declaration
 * has its tags stripped and is thrown as SOAPServerUnexpectedHTMLAnswerException with HTTP status
 * details.
 */
package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.soap.Buffer;
import com.zenriro.logiweb.api_internal.soap.SOAPServerFaultException;
import com.zenriro.logiweb.api_internal.soap.SOAPServerUnexpectedHTMLAnswerException;

import java.lang.reflect.Array;
import java.util.Hashtable;

public class Result extends Method {
	/**
	 * Read once per instance from the logiwebApi.httpDebug system property; when true, the raw
	 * buffer is printed to stderr before parsing.
	 */
	private boolean debug;

	public Result () {
		super ("Result", 1);
		// Slot 0 starts as an untyped null property until fromXML learns the return type.
		setProperty (0, "Result", null);
		debug = "true".equalsIgnoreCase (System.getProperty ("logiwebApi.httpDebug"));
	}

	public Object getResult () {
		return getPropertyValue (0);
	}

	public void setResult (Object aValue) {
		changeProperty (0, aValue);
	}

	@Override
	public void fromXML (Buffer aBuffer, Hashtable aIntfRegistry) {
		if (debug) {
			System.err.println ("[API SOAP DEBUG]: SOAP: \"" + aBuffer.toString ());
		}
		aBuffer.skipWhiteSpace ();

		Buffer.QName xName = null;
		// A failure on the first element is swallowed so that answers that are not XML, such as an
		// HTML error page, reach the text extraction below.
		try {
			xName = aBuffer.readElementName ();
		} catch (RuntimeException e) {
		} // continue check below
		if (xName != null && xName.localName.startsWith ("?xml")) { // XML Response test
			// Envelope:
			aBuffer.skipToEndOfTag ();
			aBuffer.skipWhiteSpace ();
			xName = aBuffer.readElementName ();
			if (!xName.localName.equals ("Envelope"))
				throw new RuntimeException ("error parsing xml document: envelope required");
			aBuffer.skipToEndOfTag ();
			aBuffer.skipWhiteSpace ();
			xName = aBuffer.readElementName ();
			// The header is skipped as raw text up to the first "Header>", without parsing what is
			// inside.
			if (xName.localName.equals ("Header")) { // skip header
				aBuffer.skipAfter ("Header>");
				aBuffer.skipWhiteSpace ();
				xName = aBuffer.readElementName ();
			}
			// Body:
			if (!xName.localName.equals ("Body"))
				throw new RuntimeException ("error parsing xml document: body required");
			aBuffer.skipToEndOfTag ();
			aBuffer.skipWhiteSpace ();
			xName = aBuffer.readElementName ();
			if (xName.localName.equals ("Fault")) { // Fault detail
				aBuffer.skipToEndOfTag ();
				// Reads the Fault's children in order until faultstring. Other children are
				// skipped whole, with skipAfter on their closing name when they are not
				// self-closing. Reaching an end tag first means no faultstring was present.
				for (;;) {
					aBuffer.skipWhiteSpace ();
					xName = aBuffer.readElementName ();
					if (xName.isEndTag)
						throw new RuntimeException ("error parsing xml document: no error description found");
					if (!xName.localName.equals ("faultstring")) {
						if (!aBuffer.skipToEndOfTag ())
							aBuffer.skipAfter (xName.localName + ">"); // skip other fault element
					} else {
						break;
					}
				}
				aBuffer.skipToEndOfTag ();
				throw new SOAPServerFaultException (Buffer.decodeXML (aBuffer.readContent ()));
			} else if (!xName.localName.endsWith ("Response"))
				throw new RuntimeException ("error parsing xml document: response required");

			if (aBuffer.skipToEndOfTag ())
				return; // aResult tag is empty
			aBuffer.skipWhiteSpace ();
			xName = aBuffer.readElementName ();
			if (xName.isEndTag)
				return; // aResult tag is empty
			if (!xName.localName.equals ("return"))
				throw new RuntimeException ("error parsing xml document: return required");
			// Saves the position at the return tag; only the array branch comes back to it.
			aBuffer.storePos ();
			// Matches the first attribute ending in :type=", whatever its prefix. A closing quote
			// read along with the name is trimmed, so xsi:type="xsd:int" gives "int".
			aBuffer.skipAfter (":type=\"");
			Buffer.QName xType = aBuffer.readElementNameWithoutLT ();
			if (xType.localName.endsWith ("\"")) {
				xType.localName = xType.localName.substring (0, xType.localName.length () - 1);
			}
			if (xType.localName.equals ("Array")) {
				// The position is restored before and after reading arrayType, so the array
				// property reads its size from the return tag itself.
				aBuffer.resetPos ();
				aBuffer.skipAfter (":arrayType=\"");
				xType = aBuffer.readElementNameWithoutLT ();
				aBuffer.resetPos ();
				// Cuts off the dimension, so "xsd:string[3]" gives "string". Any name other than
				// int, double or string needs an "instance_" prototype, and the property type is
				// an array of that prototype's class.
				int xPos = xType.localName.indexOf ("[");
				if (xPos >= 0) {
					xType.localName = xType.localName.substring (0, xPos);
					if (xType.localName.equals ("int")) {
						setIntegerArrayProperty (0, "result", null);
					} else if (xType.localName.equals ("double")) {
						setDoubleArrayProperty (0, "result", null);
					} else if (xType.localName.equals ("string")) {
						setStringArrayProperty (0, "result", null);
					} else {
						GenericParameter xObject = (GenericParameter) aIntfRegistry.get ("instance_"
								+ xType.localName);
						if (xObject == null)
							throw new RuntimeException ("Can not retrieve " + xType.localName);
						// A zero-length array is made only to obtain the array class, Foo[] for a
						// Foo prototype.
						Class xClass = Array.newInstance (xObject.getClass (), 0).getClass ();
						setGPArrayProperty (0, "result", null, xClass);
					}
				} else {
					throw new RuntimeException ("error parsing xml document: invalid arrayType declaration");
				}
				getProperty (0).fromXML (aBuffer, aIntfRegistry);
				return;
			} else {
				// Scalar xsd names map to fixed property kinds. Any other name is looked up first
				// as an "instance_" prototype, then as a "class_" entry.
				if (xType.localName.equals ("int")) {
					setIntegerProperty (0, "result", null);
				} else if (xType.localName.equals ("double")) {
					setDoubleProperty (0, "result", null);
				} else if (xType.localName.equals ("string")) {
					setStringProperty (0, "result", null);
				} else if (xType.localName.equals ("boolean")) {
					setBooleanProperty (0, "result", null);
				} else if (xType.localName.equals ("base64")) {
					setByteArrayProperty (0, "result", null);
				} else if (xType.localName.equals ("timeInstant")) {
					setDateProperty (0, "result", null);
				} else {
					GenericParameter xObject = (GenericParameter) aIntfRegistry.get ("instance_"
							+ xType.localName);
					if (xObject != null) {
						setGPProperty (0, "result", null, xObject.getClass ());
					} else {
						Class xClass = (Class) aIntfRegistry.get ("class_" + xType.localName);
						if (xClass == null)
							throw new RuntimeException ("Can not retrieve " + xType.localName);
						setGPArrayProperty (0, "result", null, xClass);
					}
				}
				if (aBuffer.skipToEndOfTag ())
					return; // aResult tag is empty
				getProperty (0).fromXML (aBuffer, aIntfRegistry);
				return;
			}
		}

		// not a SOAP answer: collect the text content outside of tags as error details
		String xRawBuffer = aBuffer.toString ();
		// Keeps only text outside tags. Each run of whitespace becomes one space, a '>' after text
		// starts a new line, and a line of 100 or more characters breaks at the next whitespace.
		// Whitespace inside tags is ignored, because the short-circuit leaves xIsWhitespace false
		// there.
		StringBuilder xBuffer = new StringBuilder (xRawBuffer.length ());
		boolean xInTag = false;
		// Starts true so that leading whitespace and an opening tag add nothing.
		boolean xWasSpace = true;
		int xLineCount = 1;
		int xCurrLineLen = 0;
		for (int i = 0; i < xRawBuffer.length (); i++) {
			char x = xRawBuffer.charAt (i);
			boolean xIsWhitespace = false;
			if (x == '<') {
				xInTag = true;
			} else if (x == '>') {
				xInTag = false;
				if (!xWasSpace) {
					xBuffer.append ('\n');
					xLineCount++;
				}
				xWasSpace = true;
				xCurrLineLen = 0;
			} else if (!xInTag && !(xIsWhitespace = Character.isWhitespace (x))) {
				xBuffer.append (x);
				xWasSpace = false;
				xCurrLineLen++;
			}
			if (xIsWhitespace) {
				if (xCurrLineLen >= 100) {
					xBuffer.append ('\n');
					xLineCount++;
					xCurrLineLen = 0;
				} else if (!xWasSpace) {
					xBuffer.append (' ');
					xCurrLineLen++;
				}
				xWasSpace = true;
			}
			// Stops after more than 4096 characters or 120 lines, and adds "(...)" only if input
			// remains.
			if (xBuffer.length () > 4096 || xLineCount > 120) {
				if (i + 1 < xRawBuffer.length ()) {
					if (!xWasSpace)
						xBuffer.append (" ");
					xBuffer.append ("(...)");
				}
				break;
			}
		}
		String xErrInfo = aBuffer.getAdditionalErrorInfo ();
		String xMsg = null;
		// An OK HTTP status means the body simply was not SOAP. Any other status adds the buffer's
		// extra error info, or "[unknown error]" when there is none.
		if (aBuffer.isHTTPStatusOk ()) {
			xMsg = "INVALID DATA RECEIVED - CHECK THE CONNECTION ADDRESS";
		} else {
			xMsg = "SERVER/PROXY HTTP ERROR - CHECK THE CONNECTION ADDRESS.\nError was: ";
			if (xErrInfo != null)
				xMsg += xErrInfo;
			else
				xMsg += "[unknown error]";
		}
		if (xBuffer.length () > 0)
			throw new SOAPServerUnexpectedHTMLAnswerException (xMsg + "\nDetails:\n" + xBuffer.toString ()); // some relevant error info found
		else
			throw new SOAPServerUnexpectedHTMLAnswerException (xMsg + "\n[no further details]");
	}

}
