package com.zenriro.logiweb.api_internal.main;

/**
 * A property whose type is fixed at creation, so it stays known while the value is null.
 */
public class TypedProperty extends Property {
	private static final long serialVersionUID = 1L;

	private Class itsType;

	public TypedProperty(String aName, Object aValue, Class aType) {
		super(aName, aValue);
		itsType = aType;
	}

	@Override
	public Class get_Type() {
		return itsType;
	}
}
