package com.zenriro.logiweb.api_internal.soap;

import java.util.Hashtable;

/**
 * The wire types known on the server side: "instance_&lt;Type&gt;" gives a prototype and
 * "class_&lt;Type&gt;" the interface of each type, as the modules' initSettings fill them in.
 */
public class MappingRegistry {
	private final Hashtable settings = new Hashtable();

	public void addSettings(Hashtable newSettings) {
		settings.putAll(newSettings);
	}

	public Hashtable getSettings() {
		return settings;
	}
}
