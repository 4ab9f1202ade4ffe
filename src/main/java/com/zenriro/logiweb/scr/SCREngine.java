/*
 * Talks to a smart card reader over a serial port, wrapping each command in a frame with a length
 * header and XOR checksum, and escaping it between start and end markers. request() sends a frame,
 * then blocks on the listener's monitor until the event listener delivers a reply. The listener
 * runs on the serial library's thread, decodes a valid reply into the shared response field and
 * calls notifyAll. Reply frames that carry card insert or remove codes go to SCREngineAdapter's
 * listeners instead. open() must run first: it finds the configured port, sets it up and checks
 * that the reader answers.
 */
package com.zenriro.logiweb.scr;

import com.zenriro.common.util.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;
import javax.smartcardio.CardException;

import org.apache.log4j.Logger;

public class SCREngine extends SCREngineAdapter {

	private static final Logger log = Logger.getLogger(SCREngine.class);
	/**
	 * Line speed used by open(); setUp(int) can take another.
	 */
	private static final int BPS = 115200;
	private CommPortIdentifier portId = null;
	private final String name;

	SerialPort port = null;
	InputStream is = null;
	OutputStream os = null;

	/**
	 * request holds the last command so the listener can resend it after a checksum error;
	 * repeated counts those resends and is cleared by each valid frame.
	 */
	private volatile byte[] request = null;
	private volatile int repeated = 0;
	/**
	 * Set by the listener thread, and read and cleared by request(), both under the listener's
	 * monitor.
	 */
	private byte[] response = null;

	/**
	 * Decodes the incoming byte stream: 0x10 escapes the next byte, 0x10 0x02 starts a frame, 0x10
	 * 0x03 ends it, and 0x10 0x10 stands for one data byte 0x10.
	 */
	SerialPortEventListener listener = new SerialPortEventListener() {
		private final byte[] ba = new byte[64];
		private final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		private boolean frameAvailable = false;
		private boolean dle = false;

		public void serialEvent(SerialPortEvent event) {
			try {
				// Reads at most 64 bytes per event; decoder state lives in the fields, so a frame
				// may span several events.
				int len = is.read(ba);
				for (int i = 0; i < len; i++) {
					int b = ba[i];
					if (dle && (b == 0x02 || b == 0x03)) {
						if (b == 0x02) {
							baos.reset();
						}
						else {
							processFrame(baos.toByteArray());
						}
						frameAvailable = (b == 0x02);
						dle = false;
					}
					else {
						// Bytes are kept only inside a frame; a lone 0x10 is not stored and only
						// sets dle, so 0x10 0x10 stores a single 0x10.
						if (frameAvailable && (b != 0x10 || dle)) {
							baos.write(b);
						}
						// After an escaped 0x10, dle goes back to false, so a third 0x10 opens a
						// new escape.
						dle = (b == 0x10 && !dle);
					}
				}
			}
			catch(Throwable e) {
				// Errors here, including the permanent checksum IOException, are only logged; a
				// waiting request() then ends by timeout.
				log.error(e);
			}
		}

		private void processFrame(byte[] frame) throws IOException, CardException {
			if (checkLRC(frame)) {
				repeated = 0;
				if (!fireCardEvent(frame)) {
					synchronized(listener) {
						response = frame;
						listener.notifyAll();
					}
				}
			}
			else {
				// Without a stored request there is nothing to resend, so the bad frame is
				// dropped.
				if (request == null) {
				}
				else if (repeated >= 3) {
					throw new IOException("Permanent LRC error, req=" + Util.getHexString(request) + ", res=" + Util.getHexString(frame));
				}
				else {
					log.warn("LRC error");
					sendRequest(request);
					repeated++;
				}
			}
		}

		private boolean fireCardEvent(byte[] frame) {
			if (frame.length < 6) {
				return false;
			}
			// The event code is bytes 3 and 4, big endian; for example, 0x50 0x03 gives 20483,
			// which is CARD_INSERTED. Frames shorter than 6 bytes never count as events.
			int event = (frame[3] << 8 & 0xFF00) | (frame[4] & 0xFF);
			if (event == CARD_INSERTED || event == CARD_REMOVED) {
				notifyListeners(event);
				return true;
			}
			else {
				return false;
			}
		}
	};

	/**
	 * The port name comes from the setting remotedownload.cardreader.name, with COM1 as the
	 * default.
	 */
	public SCREngine() {
		this.name = Settings.get("remotedownload.cardreader.name", "COM1");
	}

	public void setUp(int bps) throws ProcessingException {
		setUp("SCREngine", 5000, bps);
	}

	/**
	 * portId must already be set by open(); acquireTimeout is in milliseconds. The port is set to
	 * 8 data bits, 1 stop bit and no parity; a failure after opening releases the port through
	 * tearDown before ProcessingException is thrown.
	 */
	public void setUp(String name, int acquireTimeout, int bps)	throws ProcessingException {
		try {
			port = (SerialPort)portId.open(name, acquireTimeout);
		}
		catch(PortInUseException e) {
			throw new ProcessingException("Port already in use: " + e);
		}

		try {
			is = port.getInputStream();
			os = port.getOutputStream();
			port.addEventListener(listener);
			port.notifyOnDataAvailable(true);
			port.setSerialPortParams(bps,
					SerialPort.DATABITS_8,
					SerialPort.STOPBITS_1,
					SerialPort.PARITY_NONE);
		}
		catch(UnsupportedCommOperationException ex) {
			// These failures are logged, release the port and abort setUp.
			log.fatal("Set serial port params failed");
			tearDown();
			throw new ProcessingException("Set serial port params failed: " + ex);
		}
		catch(TooManyListenersException ex) {
			log.fatal("Too many listeners on serial port");
			tearDown();
			throw new ProcessingException("Too many listeners on serial port: " + ex);
		}
		catch(IOException e) {
			log.fatal("An I/O error occurred");
			tearDown();
			throw new ProcessingException(e);
		}
	}

	/**
	 * Close errors are ignored; port is nulled so a second call does not close it again.
	 */
	public void tearDown() {
		try {
			if (is != null) {
				is.close();
			}
		}
		catch(IOException ex) {
		}
		try {
			if (os != null) {
				os.close();
			}
		}
		catch(IOException ex) {
		}
		if (port != null) {
			port.close();
			port = null;
		}
	}

	@Override
	public byte[] request(byte[] cmd, long timeout) throws ProcessingException, Timeout {
		// Stored before sending so the listener can resend this command on a checksum error.
		request = cmd;
		try {
			sendRequest(cmd);
		} catch (IOException e1) {
			throw new ProcessingException(e1);
		} catch (CardException e1) {
			log.error("Sending request to reader failed", e1);
		}
		long startTime = System.currentTimeMillis();
		byte[] sdu;
		// If the reply arrived before this block, response is already set and no wait happens.
		synchronized(listener) {
			while (response == null) {
				long currentTime = System.currentTimeMillis();
				if (currentTime - startTime >= timeout) {
					throw new Timeout("Timeout " + timeout + " ms exceeded");
				}
				try {
					// Waits only the remaining time; for example, with a timeout of 3000 and 1200
					// ms already passed, it waits 1800 ms. Early wakeups loop back to the check.
					listener.wait(timeout - currentTime + startTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
					throw new Timeout(e);
				}
			}
			log.debug("Response: " + Util.getHexString(response, 0, response.length - 1));
			// Strips the 3 header bytes and the trailing checksum, so a 10-byte reply gives a
			// 6-byte result.
			sdu = new byte[response.length - 4];
			System.arraycopy(response, 3, sdu, 0, response.length - 4);
			// Cleared so the next request waits for its own reply.
			response = null;
		}
		return sdu;
	}

	private void sendRequest(byte[] cmd) throws IOException, CardException {
		// Drops any earlier reply so request() waits for one to this command; this also runs on
		// resends from the listener thread.
		response = null;
		byte[] data = null;
		if (cmd != null && cmd.length > 0) {
			// The frame is a type byte, a 2-byte length, the payload and a checksum, so it is 4
			// bytes longer than cmd. ba allows for every frame byte being doubled plus the 4
			// marker bytes; for example, a 3-byte cmd gives a 7-byte frame and an 18-byte buffer.
			data = new byte[4 + cmd.length];
			byte[] ba = new byte[4 + data.length * 2];
			// frame type, payload length (little endian), payload
			data[0] = 0x01;
			data[1] = (byte)(cmd.length & 0xFF);
			data[2] = (byte)(cmd.length >> 8 & 0xFF);
			System.arraycopy(cmd, 0, data, 3, cmd.length);
			// trailing LRC over the whole frame
			data[data.length - 1] = calcLRC(data, 0, data.length - 1);
			log.debug("Request:  " + Util.getHexString(data, 0, data.length - 1));
			int i = 0;
			int c = data.length;
			ba[i++] = 0x10;
			ba[i++] = 0x02;
			for (int j = 0; j < c; j++) {
				ba[i] = data[j];
				// repeatDLE moves past the byte, doubling it first when it is 0x10.
				i = repeatDLE(ba, i);
			}
			ba[i++] = 0x10;
			ba[i++] = 0x03;
			os.write(ba, 0, i);
			os.flush();
		}
	}

	/**
	 * Returns the next free index: one past b[index], or two past when a 0x10 was doubled.
	 */
	private int repeatDLE(byte[] b, int index) {
		if (b[index] == 0x10) {
			index++;
			b[index] = 0x10;
		}
		index++;
		return index;
	}

	/**
	 * XOR of b[off..len-1], where len is an end index, not a count; for example, 0x01 0x02 0x00
	 * gives 0x03.
	 */
	private byte calcLRC(byte[] b, int off, int len) {
		byte lrc = 0x00;
		for (int i = off; i < len; i++) {
			lrc ^= b[i];
		}
		return lrc;
	}

	private boolean checkLRC(byte[] b) {
		// A null frame, one shorter than 4 bytes, or one starting with 0x15 counts as failed,
		// which leads to a resend.
		if (b == null || b.length < 4 || b[0] == 0x15) {
			return false;
		}
		byte lrc = b[b.length - 1];
		// The last byte must equal the XOR of all bytes before it.
		return calcLRC(b, 0, b.length - 1) == lrc;
	}

	@Override
	public void close() throws ProcessingException, Timeout {
		try {
			// Power-off runs first; tearDown in finally releases the port even if power-off fails.
			closeCard();
		}
		finally {
			tearDown();
		}
	}

	@Override
	public boolean open() throws ProcessingException, Timeout {
		Enumeration<?> portIdentifiers = CommPortIdentifier.getPortIdentifiers();
		while (portIdentifiers.hasMoreElements()) {
			CommPortIdentifier pid = (CommPortIdentifier) portIdentifiers.nextElement();
			// Only a serial port whose name equals the configured one matches, and the first match
			// is used.
			if(pid.getPortType() == CommPortIdentifier.PORT_SERIAL){
                if(pid.getName().equals(this.name)) {
                	portId = pid;
                	break;
                }
			}
		}
		if (portId == null) {
			throw new ProcessingException("Serial port " + this.name + " is not supported!"
					+ " Please check settings.cfg, property remotedownload.cardreader.port while client is not running");
		}
		// A reader that does not answer GET_READER_INFO within 3 s makes request throw; the
		// finally block then releases the port before the exception propagates.
		setUp(BPS);
		boolean answered = false;
		try {
			request(GET_READER_INFO, 3000);
			answered = true;
		}
		finally {
			if (!answered) {
				tearDown();
			}
		}
		return true;
	}

	@Override
	public void startCardMonitoring() throws ProcessingException {
		throw new ProcessingException("Not implemented");
	}

	@Override
	public byte[] openCard() throws ProcessingException, Timeout {
		byte[] atr = request(ICC_POWER_ON, 3000);
		// A reply of 13 bytes or fewer gives null instead of an ATR.
		return atr.length > 13 ? atr : null;
	}

	@Override
	public void closeCard() throws ProcessingException, Timeout {
		// Sends power-off only while the last event reported a card inserted.
		if (isCardAvailable()) {
			request(ICC_POWER_OFF, 3000);
		}
	}

	@Override
	public byte[] cardRequest(byte[] cmd, long timeout)
			throws ProcessingException, Timeout {
		byte[] result = null;
		// The 10-byte header holds the payload length in bytes 1 to 4, little endian; the first 10
		// bytes of the reply are dropped.
		byte[] ba = new byte[10 + cmd.length];
		// ICC command header
		ba[0] = 0x6f;
		ba[1] = (byte)(cmd.length & 0xFF);
		ba[2] = (byte)(cmd.length >> 8 & 0xFF);
		ba[3] = (byte)(cmd.length >> 16 & 0xFF);
		ba[4] = (byte)(cmd.length >> 24 & 0xFF);
		ba[5] = 0x00;
		ba[6] = 0x01;
		ba[7] = 0x00;
		ba[8] = 0x00;
		ba[9] = 0x01;
		System.arraycopy(cmd, 0, ba, 10, cmd.length);
		byte[] resultReader = request(ba, timeout);
		// The reply needs at least one byte after those 10, or ProcessingException is thrown.
		if (resultReader.length <= 10) {
            throw new ProcessingException("card response is too short");
		}
		result = new byte[resultReader.length-10];
		System.arraycopy(resultReader, 10, result, 0, resultReader.length-10);
		return result;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public int getProtocol() {
		return 0;
	}

	@Override
	public String getCardId() {
		return null; // not supported in COM SCR
	}
}
