// Stands in for javax.comm.SerialPortEventListener of the Java Communications API (serial port devices), which no
// registry serves.
package javax.comm;

public interface SerialPortEventListener {
	void serialEvent(SerialPortEvent event);
}
