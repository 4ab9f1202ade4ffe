/*
 * Lets Apache SOAP read and write the API's own struct types on the server side. Serializing is
 * chosen for classes whose element type is a BaseInterface; marshall wraps the value in a
 * one-property GenericParameter and lets its toXML write the element. Deserializing is chosen by
 * looking up the local name of the xsi:type in the settings; unmarshall then fills a clone or new
 * instance from the child elements by tag name. Both directions read the same settings table, so
 * addSettings must have run before messages are handled.
 */
package com.zenriro.logiweb.api_internal.soap;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import com.zenriro.logiweb.api_internal.main.GenericParameter;
import com.zenriro.logiweb.api_internal.main.Property;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;

import org.apache.soap.Constants;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.RPCConstants;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.util.Bean;
import org.apache.soap.util.xml.DOMUtils;
import org.apache.soap.util.xml.Deserializer;
import org.apache.soap.util.xml.NSStack;
import org.apache.soap.util.xml.QName;
import org.apache.soap.util.xml.Serializer;
import org.apache.soap.util.xml.XMLJavaMappingRegistry;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The wire types known on the server side: "instance_&lt;Type&gt;" gives a prototype and
 * "class_&lt;Type&gt;" the interface of each type, as the modules' initSettings fill them in.
 * As Apache SOAP's mapping registry it reads and writes these types (and arrays of them) in the
 * form of GenericParameter.toXML: a struct is picked by the local part of its xsi:type, whatever
 * the namespace; the other types are left to Apache SOAP.
 */
public class MappingRegistry extends SOAPMappingRegistry implements Serializer, Deserializer {
	/**
	 * Namespace URI of the struct xsi:types; marshall declares it on the element when the stack
	 * has no prefix for it yet.
	 */
	private static final String TYPE_NS = "com.gt.logistic";

	/**
	 * Filled only through addSettings; a later key overwrites an earlier one.
	 */
	private final Hashtable settings = new Hashtable();

	public void addSettings(Hashtable newSettings) {
		settings.putAll(newSettings);
	}

	public Hashtable getSettings() {
		return settings;
	}

	/** The wire type name of a class name: "a.b.VehicleKeyImpl" gives "VehicleKey". */
	private static String shortName(String name) {
		// Strips the package and a trailing "Impl": "a.b.VOAProfileKeyImpl" gives "VOAProfileKey",
		// while "VOAProfileOut" stays as it is.
		name = name.substring(name.lastIndexOf('.') + 1);
		return name.endsWith("Impl") ? name.substring(0, name.length() - 4) : name;
	}

	/** The registered class of a wire type name, or null. */
	private Class typeOf(String name) {
		Object prototype = settings.get("instance_" + shortName(name));
		Class c = (Class) settings.get("class_" + shortName(name));
		// A class_ entry wins; without one the prototype's runtime class is used, so registering
		// only an instance is enough.
		return (c == null && prototype != null) ? prototype.getClass() : c;
	}

	private static boolean isStruct(Class c) {
		// Arrays of any depth count by their element type, e.g. VOAProfileParameterIn[] is checked
		// as VOAProfileParameterIn.
		while (c != null && c.isArray()) {
			c = c.getComponentType();
		}
		return c != null && BaseInterface.class.isAssignableFrom(c);
	}

	protected Serializer querySerializer_(Class javaType, String encodingStyleURI) {
		return isStruct(javaType) ? this : super.querySerializer_(javaType, encodingStyleURI);
	}

	protected Deserializer queryDeserializer_(QName elementType, String encodingStyleURI) {
		return typeOf(elementType.getLocalPart()) != null ? this : super.queryDeserializer_(elementType, encodingStyleURI);
	}

	protected Class queryJavaType_(QName elementType, String encodingStyleURI) {
		Class c = typeOf(elementType.getLocalPart());
		return c != null ? c : super.queryJavaType_(elementType, encodingStyleURI);
	}

	protected QName queryElementType_(Class javaType, String encodingStyleURI) {
		// Arrays get their element type from Apache SOAP; only single structs are named under
		// TYPE_NS.
		if (!isStruct(javaType) || javaType.isArray()) {
			return super.queryElementType_(javaType, encodingStyleURI);
		}
		return new QName(TYPE_NS, shortName(javaType.getName()));
	}

	public void marshall(String inScopeEncStyle, Class javaType, Object src, Object context, Writer sink,
			NSStack nsStack, XMLJavaMappingRegistry xjmr, SOAPContext ctx) throws IOException {
		String name = context.toString();
		// The holder serves only to reuse GenericParameter's XML writer; its one property carries
		// the element name and the declared type.
		GenericParameter holder = new GenericParameter("", 1);
		if (javaType.isArray()) {
			holder.setGPArrayProperty(0, name, src, javaType);
		} else {
			holder.setGPProperty(0, name, src, javaType);
		}
		String declarations = "";
		String prefix = nsStack.getPrefixFromURI(TYPE_NS);
		if (prefix == null) {
			prefix = nsStack.addNSDeclaration(TYPE_NS);
			declarations = " xmlns:" + prefix + "=\"" + TYPE_NS + "\"";
		}
		// SOAP-ENC is declared again unless the stack already binds that prefix to the SOAP
		// encoding URI.
		if (!Constants.NS_URI_SOAP_ENC.equals(nsStack.getURIFromPrefix("SOAP-ENC"))) {
			declarations += " xmlns:SOAP-ENC=\"" + Constants.NS_URI_SOAP_ENC + "\"";
		}
		StringBuilder xml = new StringBuilder();
		holder.toXML(xml, prefix);
		// The offset 1 + name.length() puts the declarations right behind "<" and the element
		// name, which relies on toXML starting with the element's own start tag.
		sink.write(xml.insert(1 + name.length(), declarations).toString());
	}

	public Bean unmarshall(String inScopeEncStyle, QName elementType, Node src, XMLJavaMappingRegistry xjmr,
			SOAPContext ctx) {
		GenericParameter value;
		String name = elementType.getLocalPart();
		try {
			Object prototype = settings.get("instance_" + shortName(name));
			// A registered prototype is cloned so its preset properties carry over; otherwise the
			// class is instantiated, and an unknown name ends in the IllegalArgumentException.
			value = (GenericParameter) (prototype != null ? ((GenericParameter) prototype).clone() : typeOf(name).newInstance());
		} catch (Exception e) {
			throw new IllegalArgumentException("can not instantiate type " + name);
		}
		// Child elements are matched to properties by tag name; children without a matching
		// property are skipped.
		for (Element e = DOMUtils.getFirstChildElement((Element) src); e != null; e = DOMUtils.getNextSiblingElement(e)) {
			Property p = value.getProperty(e.getTagName());
			if (p != null) {
				// Each child is decoded by the outer registry as a parameter, so nested types go
				// through the normal lookup again.
				p.set_Value(((Parameter) xjmr.unmarshall(inScopeEncStyle, RPCConstants.Q_ELEM_PARAMETER, e, ctx).value).getValue());
			}
		}
		return new Bean(value.getClass(), value);
	}
}
