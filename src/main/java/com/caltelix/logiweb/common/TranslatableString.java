package com.caltelix.logiweb.common;

import com.zenriro.common.util.Translator;

/**
 * A translation key whose text is translated each time it is shown.
 */
public class TranslatableString {
	private final String key;

	public TranslatableString(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return Translator.get(key);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TranslatableString && key.equals(((TranslatableString) o).key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}
}
