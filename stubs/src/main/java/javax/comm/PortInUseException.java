// Stands in for javax.comm.PortInUseException of the Java Communications API (serial port devices), which no
// registry serves.
package javax.comm;

public class PortInUseException extends Exception {
	private static final long serialVersionUID = 1L;
}
