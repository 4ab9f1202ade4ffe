package com.zenriro.common.util;

/**
 * A placeholder for an item of a type (e.g. an event or vehicle) known only by id and denotation.
 */
public class ItemOut {

	private final Class<?> type;
	private final int id;
	private final String denotation;

	public ItemOut(Class<?> type, int id, String denotation) {
		this.type = type;
		this.id = id;
		this.denotation = denotation;
	}

	public Class<?> getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public String getDenotation() {
		return denotation;
	}

	@Override
	public String toString() {
		return denotation;
	}
}
