/*
 * Writes a property whose value is a GenericParameter as one SOAP element, and rebuilds that value
 * from XML. On writing, xsi:type gets the simple class name of the value, or of the declared type
 * when the value is null; the value then writes its own inner content. On reading, a prototype
 * registered under "instance_" plus the stripped type name is cloned if present. Otherwise the
 * declared type is created with newInstance, and the new object parses itself.
 */
package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.soap.Buffer;

import java.util.Hashtable;

class GenericParameterProperty extends TypedProperty {

	GenericParameterProperty (String aName, Object aValue, Class aType) {
		super (aName, aValue, aType);
	}

	@Override
	public void toXML (StringBuilder aBuffer, String aSchemaDeclaration) {
		aBuffer.append ("<").append (get_Name ());

		// The runtime class comes before the declared type, so a subclass value is tagged with its
		// own name; a value of class a.b.FooImpl gives "Foo".
		String xClassName = get_Value () == null ? get_Type ().getName () : get_Value ().getClass ()
				.getName ();
		xClassName = xClassName.substring (xClassName.lastIndexOf ('.') + 1);
		if (xClassName.endsWith ("Impl")) { // correct class name for generated interfaces
			xClassName = xClassName.substring (0, xClassName.length () - 4);
		}
		aBuffer.append (" xsi:type=\"").append (aSchemaDeclaration).append (":").append (xClassName).append ("\"");
		if (get_Value () == null) {
			aBuffer.append (" xsi:null=\"true\"/>");
		} else {
			aBuffer.append (">");
			((GenericParameter) get_Value ()).toXML (aBuffer, aSchemaDeclaration);
			aBuffer.append ("</").append (get_Name ()).append (">\n");
		}
	}

	@Override
	public void fromXML (Buffer aBuffer, Hashtable aIntfRegistry) {
		GenericParameter xNewObject;
		try {
			String xName = get_Type ().getName ();
			xName = xName.substring (xName.lastIndexOf ('.') + 1);
			if (xName.endsWith ("Impl")) { // test original class type
				xName = xName.substring (0, xName.length () - 4);
			}
			// Keys follow the pattern "instance_" plus the stripped name. The registered object is
			// only a prototype: it is cloned, and the clone is filled in.
			Object xObject = aIntfRegistry.get ("instance_" + xName);
			if (xObject != null) {
				xNewObject = (GenericParameter) ((GenericParameter) xObject).clone (); // create instance of class to be parsed
			} else {
				xNewObject = (GenericParameter) get_Type ().newInstance (); // create instance of current type
			}
		} catch (Exception e) {
			throw new IllegalArgumentException ("can not instantiate class " + get_Type ());
		}
		// The value is replaced only after parsing succeeds, so a parse error keeps the previous
		// value.
		xNewObject.fromXML (aBuffer, aIntfRegistry);
		set_Value (xNewObject);
	}

}
