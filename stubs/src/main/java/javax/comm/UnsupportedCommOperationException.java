// Stands in for javax.comm.UnsupportedCommOperationException of the Java Communications API (serial port devices),
// which no registry serves.
package javax.comm;

public class UnsupportedCommOperationException extends Exception {
	private static final long serialVersionUID = 1L;
}
