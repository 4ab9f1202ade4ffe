package com.zenriro.logiweb.api_internal.main;

import java.util.Hashtable;

/**
 * Creates remote calls. The settings map "instance_&lt;Type&gt;" to a prototype and "class_&lt;Type&gt;"
 * to the interface of each wire type that answers may hold.
 */
public interface MethodFactory {
	Method getMethod(String service, String operation);

	void addSettings(Hashtable settings);
}
