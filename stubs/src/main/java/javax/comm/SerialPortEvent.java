// Stands in for javax.comm.SerialPortEvent of the Java Communications API (serial port devices), which no registry
// serves.
package javax.comm;

public class SerialPortEvent {
}
