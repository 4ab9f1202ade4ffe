/*
 * Drives a PC/SC reader through javax.smartcardio. open() picks a terminal by name prefix, and
 * openCard() connects to the card, reads an identifier and returns the ATR. request() transmits an
 * APDU and returns the raw reply, status bytes included. A monitoring thread started by
 * startCardMonitoring() runs run(), which turns presence changes into SCREngineAdapter events. The
 * resulting card-present flag decides whether closeCard() powers down and disconnects, and whether
 * readCardId() reads anything; close() interrupts that thread and closes the card.
 */
package com.zenriro.logiweb.scr;

import com.zenriro.common.util.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;
import javax.smartcardio.TerminalFactory;

import org.apache.log4j.Logger;

public class SCREngineUsb extends SCREngineAdapter implements Runnable {

	private static final Logger log = Logger.getLogger(SCREngineUsb.class);

    private static final int IOCTL_SMARTCARD_POWER = 0x310004;

	private static final byte[] CMD_SCARD_POWER_DOWN = new byte[] {0x00};
	/**
	 * Wait in ms after a failed connect, from the setting scr.resetFailedTimeout, with 30 s as the
	 * default.
	 */
	private static final long CMD_SCARD_RESET_FAILED_TIMEOUT = Settings.getLong("scr.resetFailedTimeout", 30*1000);

	private static final byte[] SELECT_EF_ICC = new byte[] {0x00, (byte)0xA4, 0x02, 0x0C, 0x02, 0x00, 0x02};
	private static final byte[] READ_BINARY   = new byte[] {0x00, (byte)0xB0, 0x00, 0x00, 0x19};

	private static final int CARD_MONITORING_FAILED_TIMEOUT = 30*1000;

	private volatile byte[] response = null;
	private volatile CardTerminal terminal = null;
	private volatile Card card = null;
	private volatile String cardId = null;
    /**
     * Reader name prefixes from the settings remotedownload.cardreader.name0 to name3; open()
     * matches terminal names against them.
     */
    private final String[] supportedSRCs;
	/**
	 * Started by startCardMonitoring() and interrupted by close().
	 */
	Thread cardMonitoringThread = null;


	public SCREngineUsb() {
        supportedSRCs = new String[4];
		supportedSRCs[0] = Settings.get("remotedownload.cardreader.name0", "SCM Microsystems Inc. SCR33x USB Smart Card Reader");
		supportedSRCs[1] = Settings.get("remotedownload.cardreader.name1", "Identive CLOUD 2700 R Smart Card Reader");
		supportedSRCs[2] = Settings.get("remotedownload.cardreader.name2", "Identive SCR3310 CLOUD 2700 R");
		supportedSRCs[3] = Settings.get("remotedownload.cardreader.name3", "Identiv uTrust 2700 R Smart Card Reader");

		log.info("Supported card readers: ");
		log.info(supportedSRCs[0] + ", ");
		log.info(supportedSRCs[1] + ", ");
		log.info(supportedSRCs[2] + ", ");
		log.info(supportedSRCs[3]);
	}

	@Override
	public void close() throws ProcessingException, Timeout {
		if (cardMonitoringThread != null) {
			cardMonitoringThread.interrupt();
		}
		closeCard();
	}

	@Override
	public boolean open() throws ProcessingException, Timeout {
		// List terminals
		try {
			// Refreshes the PC/SC context before terminals are listed.
			initContext();
			// Get default TerminalFactory
            List<CardTerminal> terminals = TerminalFactory.getDefault().terminals().list();
			for (int i = 0; i < terminals.size(); i++) {
				final CardTerminal terminal = terminals.get(i);
				// break leaves only the prefix loop, so later terminals are still checked and the
				// last matching one is kept.
				for (String supportedTerminal : supportedSRCs) {
					if(terminal != null && terminal.getName().startsWith(supportedTerminal)) {
						this.terminal = terminal;
						log.info("Card reader in use: " + this.terminal.getName());
						break;
					} else {
						log.debug("Card reader skipped: "+terminal.getName());
					}
				}
			}
		} catch (CardException e) {
			log.error("SCREngineUsb::open(): Card exception occurred: "+e.getMessage(), e);
			throw new ProcessingException(e);
		}
		return terminal != null;
	}

	@Override
	public void startCardMonitoring() throws ProcessingException {
		if (terminal != null) {
			cardMonitoringThread = new Thread(this);
			cardMonitoringThread.start();
		}
		else {
			throw new ProcessingException("Terminal closed");
		}
	}

	/**
	 * Reaches into the JDK's internal PC/SC classes by reflection. A static context id of 0 is
	 * left alone; any other value is replaced by a newly established user-scope context. Failures,
	 * such as those classes being absent, are only logged.
	 */
	private void initContext() {
		try {
			Class pcscTerminal = Class.forName("sun.security.smartcardio.PCSCTerminals");
			Field contextId = pcscTerminal.getDeclaredField("contextId");
			contextId.setAccessible(true);
			if (contextId.getLong(pcscTerminal) == 0l) {
				return;
			}

			Class pcsc = Class.forName("sun.security.smartcardio.PCSC");
			Method SCardEstablishContext = pcsc.getDeclaredMethod("SCardEstablishContext", new Class[]{Integer.TYPE});
			SCardEstablishContext.setAccessible(true);

			Field SCARD_SCOPE_USER = pcsc.getDeclaredField("SCARD_SCOPE_USER");
			SCARD_SCOPE_USER.setAccessible(true);
			
			long newId = ((Long) SCardEstablishContext.invoke(pcsc, new Object[] {SCARD_SCOPE_USER.getInt(pcsc)}));
			contextId.setLong(pcscTerminal, newId);
		} catch (Exception e) {
			log.error("exception during initContext", e);
		}
	}

	@Override
	public synchronized byte[] request(byte[] cmd, long timeout)
			throws ProcessingException, Timeout {
		sendRequest(cmd);
		long startTime = System.currentTimeMillis();
		// sendRequest transmits synchronously and sets response before it returns, so this loop
		// normally ends at once.
		while (response == null) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - startTime >= timeout) {
				throw new Timeout("Timeout " + timeout + " ms exceeded");
			}
			try {
				wait(timeout - currentTime + startTime);
			} catch (InterruptedException e) {
				throw new Timeout(e);
			}
		}
		byte[] sdu = response;
		response = null;
		return sdu;
	}

	private void sendRequest(byte[] cmd) throws ProcessingException, Timeout {
		response = null;
		CommandAPDU someApdu = new CommandAPDU(cmd);
		log.debug("transmit request: "+Util.getHexString(cmd));
		ResponseAPDU responseApdu = null;
		try {
			// Needs a card connected by openCard(); any failure, including a null card, becomes
			// ProcessingException.
			responseApdu = card.getBasicChannel().transmit(someApdu);
		} catch (Exception e) {
			log.error("SCREngineUsb::sendRequest(): Card exception occurred: "+e.getMessage());
			throw new ProcessingException(e);
		}
		response = responseApdu.getBytes();
		log.debug("request: "+Util.getHexString(cmd)+" response: "+Util.getHexString(response));
	}

	@Override
	public synchronized byte[] openCard() throws ProcessingException, Timeout {
		boolean isFirstTime = (card == null);
		// Kept so the card is logged only on the first connect or when its protocol changes.
		String oldProtocol = card != null ? card.getProtocol() : "";
		try {
			// first close already used card
			closeCard();
            // "*" lets the terminal choose any protocol.
            card = terminal.connect("*");
			if(isFirstTime || !oldProtocol.equals(card.getProtocol())) {
				log.info("company card: "+card.toString());
			}
			readCardId();
			return card.getATR().getBytes();
		} catch (Exception e) {
			// On failure the card and id are dropped and the call sleeps before throwing; because
			// the method is synchronized, other synchronized calls wait that long too.
			card = null;
			cardId = null;
			log.error("SCREngineUsb::openCard(): Card exception occurred: "+e.getMessage());
			// going on to sleep a while before passing exception
			try {
				Thread.sleep(SCREngineUsb.CMD_SCARD_RESET_FAILED_TIMEOUT);
			} catch (InterruptedException e1) {
				// interrupted. Go on.
			}
			throw new ProcessingException(e);
		}
	}

	@Override
	public synchronized void closeCard() throws ProcessingException, Timeout {
		if (card != null) {
			try {
				// Powers down and disconnects only while a card is reported present; otherwise the
				// reference is simply dropped.
				if(isCardAvailable()) {
					try {
						log.info("Try to perform card power down.");
						card.transmitControlCommand(IOCTL_SMARTCARD_POWER, SCREngineUsb.CMD_SCARD_POWER_DOWN);
					} catch(Exception e) {
						log.warn("SCREngineUsb::closeCard(): card power down failed: "+e.getMessage());
						// nevertheless try disconnect
					}
					try {
						// disconnect(true) resets the card.
						card.disconnect(true);
					} catch (Exception e) {
						log.error("SCREngineUsb::closeCard(): card disconnect failed: "+e.getMessage());
						throw new ProcessingException(e);
					}
				}
			}
			finally {
				// Cleared even when disconnect throws.
				card = null;
				cardId = null;
			}
		}
	}

	/**
	 * Hex of bytes[start..end-1], or up to the array end when end is -1; for example, start 1 and
	 * end 8 give 7 bytes as 14 lowercase hex digits. It returns an empty string for null, or when
	 * the array is not longer than both start and end.
	 */
	private static String bytesToHex(byte[] bytes, int start, int end) {
		if (bytes != null && bytes.length > start && bytes.length > end) {
	        StringBuilder sb = new StringBuilder(bytes.length * 2);
	        for (int i = start; i < (end > -1 ? end : bytes.length); i++) {
	            sb.append(String.format("%02x", bytes[i]));
	        }
	        log.debug("bytesToHex: "+sb.toString());
	        return sb.toString();
	    }
	    log.debug("bytesToHex failed: byte lenght: "+ (bytes == null ? "null" : bytes.length + " , start: " + start + ", end: " + end));
	    return "";
	}

	@Override
	public byte[] cardRequest(byte[] data, long timeoutNorm)
			throws ProcessingException, Timeout {
		try {
			byte[] result = null;
			result = request(data, timeoutNorm);
			return result;
		} catch(ProcessingException e) {
			// A failed request is treated as card removal: listeners hear CARD_REMOVED and the
			// present flag clears before the error is rethrown.
			notifyListeners(CARD_REMOVED);
			throw e;
		}
	}

	@Override
	public String getName() {
		return terminal.getName();
	}

	@Override
	public int getProtocol() {
		String p = card.getProtocol();
		// A protocol string such as T=1 gives 1, while T=0 or anything else gives 0; an open card
		// is needed.
		return p != null && p.length() == 3 && p.endsWith("1") ? 1 : 0;
	}

	@Override
	public String getCardId() {
		return cardId;
	}

	/**
	 * Sends two APDUs over the basic channel and keeps data bytes 1 to 7 of the second reply as
	 * hex; cardId stays null when no card is reported present.
	 */
	private void readCardId() throws ProcessingException, Timeout, CardException {
        this.cardId = null;
        if (isCardAvailable()) {
            CardChannel channel = card.getBasicChannel();
            ResponseAPDU respApdu = channel.transmit(new CommandAPDU(SELECT_EF_ICC));
            log.debug("select EF_ICC card response: " + (respApdu!=null ? bytesToHex(respApdu.getBytes(), 0, -1): "null"));
            respApdu = channel.transmit(new CommandAPDU(READ_BINARY));
            log.debug("read EF_ICC card response: "+ (respApdu!=null ? bytesToHex(respApdu.getBytes(), 0, -1) : "null"));
            this.cardId = bytesToHex(respApdu.getData(), 1, 8);
        }
	}

	@Override
	public void run() {
		// First reports the current state so the present flag matches the reader before any
		// waiting.
		resetCardMonitoring();
		monitoring:
		while(!Thread.interrupted()) {
			try {
				if (!isCardAvailable()) {
					do {
						// Polls in 1 s slices so an interrupt is seen within about a second; a
						// change restarts the outer loop, which then waits for the opposite state.
						if (terminal.waitForCardPresent(1000)) {
							notifyListeners(CARD_INSERTED);
							continue monitoring;
						}
					} while(!Thread.interrupted());
					// Reached only after an interrupt, which ends the thread.
					return;
				} else {
					do {
						if (terminal.waitForCardAbsent(1000)) {
							notifyListeners(CARD_REMOVED);
							continue monitoring;
						}
					} while(!Thread.interrupted());
					return;
				}
			} catch (CardException|ProcessingException|Timeout e) {
				log.error("SCREngineUsb::run(): card monitoring failed (wait and try again): ", e);
				synchronized(this) {
					try {
						// Waits 30 s on this object's monitor, which is released meanwhile; an
						// interrupt ends monitoring.
						wait(CARD_MONITORING_FAILED_TIMEOUT);
					} catch (InterruptedException e1) {
						break;
					}
				}
				// Resyncs the present flag before waiting again.
				resetCardMonitoring();
			}
		}
	}

	/**
	 * Failures are only logged and leave the flag unchanged.
	 */
	private void resetCardMonitoring() {
		try {
			if (terminal.isCardPresent()) {
				notifyListeners(CARD_INSERTED);
			}
			else {
				notifyListeners(CARD_REMOVED);
			}
		} catch(CardException e) {
			log.error("reset card monitoring failed: ", e);
		}
	}

}
