// Stands in for javax.comm.SerialPort of the Java Communications API (serial port devices), which no registry serves.
package javax.comm;

import java.util.TooManyListenersException;

public abstract class SerialPort extends CommPort {
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int PARITY_NONE = 0;

	public abstract void addEventListener(SerialPortEventListener listener) throws TooManyListenersException;

	public abstract void notifyOnDataAvailable(boolean enable);

	public abstract void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException;
}
