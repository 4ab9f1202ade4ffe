/*
 * Contract for a smart card reader engine. It opens and closes the reader, reports card insertion
 * and removal through SCREventListener callbacks, and powers a card on and off. It exchanges raw
 * byte frames with the reader (request) or with the card (cardRequest) under a timeout in
 * milliseconds. It also holds shared timeouts, command byte templates and transport control
 * characters.
 */
package com.zenriro.logiweb.scr;

public interface ISCREngine {

	/**
	 * Timeouts in milliseconds: 3 s, 30 s and 60 s.
	 */
	public static final long TIMEOUT_NORM = 3 * 1000;
	public static final long TIMEOUT_MAX = 30 * 1000;
	public static final long TIMEOUT_WAIT = 60 * 1000;

	// reader command templates
	public static final byte[] ICC_POWER_ON = new byte[] { 0x62, 0, 0, 0, 0, 0, 0x01, 0x00, 0x00, 0x00 };
	public static final byte[] GET_READER_INFO = new byte[] { 0x6B, 0x01, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00 };
	public static final byte[] ICC_POWER_OFF = new byte[] { 0x63, 0, 0, 0, 0, 0, 0x01, 0x00, 0x00, 0x00 };
	
	// transport control chars
	public static final int DLE = 0x10;
	public static final int STX = 0x02;
	public static final int ETX = 0x03;
	public static final int CMD = 1;
	public static final int NAK = 0x15;
	public static final int SMR = 0x0C;

	boolean isCardAvailable() throws ProcessingException, Timeout;

	void close() throws ProcessingException, Timeout;

	boolean open() throws ProcessingException, Timeout;

	void startCardMonitoring() throws ProcessingException;

	public byte[] request(byte[] data, long timeout) throws ProcessingException, Timeout;

	void closeCard() throws ProcessingException, Timeout;

	byte[] cardRequest(byte[] data, long timeout) throws ProcessingException, Timeout;

	byte[] openCard() throws ProcessingException, Timeout;

	int getProtocol();

	String getName();

	void addCardEventListener(SCREventListener listener);

	void removeCardEventListener(SCREventListener listener);

	String getCardId();

}
