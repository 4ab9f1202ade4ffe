// Stands in for javax.comm.CommPortIdentifier of the Java Communications API (serial port devices), which no
// registry serves. This machine has no serial card reader: no port is listed.
package javax.comm;

import java.util.Collections;
import java.util.Enumeration;

public class CommPortIdentifier {
	public static final int PORT_SERIAL = 1;

	private final String name;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	public static Enumeration<?> getPortIdentifiers() {
		return Collections.emptyEnumeration();
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	public CommPort open(String appName, int timeout) throws PortInUseException {
		throw new PortInUseException();
	}
}
