/*
 * Runs a background thread that links the local card reader to the server's smart card API and
 * keeps the reader icon current. open() probes the reader and, if one is plugged, registers
 * callbacks that set a flag and interrupt the thread, then starts the loop; close() stops and
 * joins it. Each pass handles a pending insert or removal, then fetches the server's request and
 * forwards it to the card, waiting up to scrInterval when nothing was forwarded. Icon updates run
 * through a SwingWorker that can reload the company cards off the event thread before notifying
 * SCRAgentListeners.
 */
package com.zenriro.logiweb.scr;

import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.smartcard.ApiSmartCard;
import com.zenriro.logiweb.api.smartcard.SCRRequest;
import com.zenriro.logiweb.api.smartcard.SCRResponse;
import com.zenriro.logiweb.api.smartcard.SmartCardFilter;
import com.zenriro.logiweb.api.smartcard.SmartCardConstants;
import com.zenriro.logiweb.api.smartcard.SmartCardOut;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Thread that watches the local smart card reader, forwards smart card
 * requests from the server to the card and keeps the reader icon up to date.
 * open() starts the agent, close() stops it.
 */
public class SCRAgent extends Thread {

	private static final Logger log = Logger.getLogger(SCRAgent.class);

	public static final String CARDREADER_TYPE_PROP = "remotedownload.cardreader.type";
    public static final String CARDREADER_NAME_PROP = "remotedownload.cardreader.name";
    public static final String CARDREADER_STATE_PROP = "remotedownload.cardreader.enabled";
    public static final String CARDREADER_INTERVAL = "remotedownload.cardreader.interval";
    public final static String SCR_ICON_UPDATE_INTERVAL = "remotedownload.cardreader.icon.update.interval";
    public static final long SCR_ICON_UPDATE_INTERVAL_MIN = 1000 * 60 * 1;	// 1 min
	public static final long SCR_INTERVAL_MIN = 10000;
	/**
	 * Status codes exchanged with the server; mapToIconStatus turns them into icon states.
	 */
	public static final int CARD_NOT_NEEDED = 6;
	public static final int SCR_CARD_AVAILABLE = 7;
	public static final int SCR_CARD_REMOVED = 8;
	public static final int SCR_CARD_AUTH_OK = 10;
	public static final int SCR_CARD_AUTH_ABORTED = 11;
	public static final int AUTH_START = 12;
	public static final int AUTH_PROXY = 13;
	public final static int SCR_READER_ERROR = 14;
	
    private static final ApiSmartCard scApi = ((Api) CommonContext.get("API")).getSmartCardApi();
    
    private final SCRIcon scrIcon = new SCRIcon();
    private final ISCREngine engine = SCRFactory.getScrEngineInstance();
	/**
	 * Volatile because the SwingWorker's background thread replaces the array while the event
	 * thread reads it for the icon texts.
	 */
	private volatile SmartCardOut[] companyCards = new SmartCardOut[0];
	private boolean readerPlugged = false;
	
	private long scrInterval;

	/**
	 * Last status received from the server; starting at -1 makes the first reply refresh the icon
	 * unless that reply is also -1.
	 */
	private int cardStatus = -1;
	
	private volatile boolean running = false;
	/**
	 * Set by the engine's card callbacks and consumed in run(), so a change that arrives during a
	 * pass is handled on the next one.
	 */
	private final AtomicBoolean cardAvailabilityChanged = new AtomicBoolean(false);


	public SCRAgent(String user) throws ProcessingException {
		// Defaults to 10000 ms and is clamped to at least 10000, e.g. 5000 becomes 10000.
		scrInterval = Settings.getLong(CARDREADER_INTERVAL, 10000);
		if (scrInterval < SCR_INTERVAL_MIN) {
			scrInterval = SCR_INTERVAL_MIN;
		}
		
	}


	public void open() {
		try {
			readerPlugged = engine.open();
			scrIcon.setOwnReaderPlugged(readerPlugged);
			if (readerPlugged) {
				engine.addCardEventListener(new SCREventListener() {
					@Override
					public void cardRemoved() {
						cardAvailabilityChanged.set(true);
						// The interrupt cuts the wait in run() short, so the change is handled
						// without waiting out scrInterval.
						interrupt();
					}
	
					@Override
					public void cardInserted() {
						cardAvailabilityChanged.set(true);
						interrupt();
					}
				});
				// running must be true before start(), otherwise the loop would end at once.
				running = true;
				engine.startCardMonitoring();
				start();
			} else {
				refreshIcon();
			}
		} catch (Exception e) {
			log.error("adding card reader failed", e);
			// Any failure while opening shows the reader-error icon without reloading the card
			// list.
			refreshIcon(SCR_READER_ERROR);
		}
	}

	public void close() {
		if (readerPlugged) {
			// Clearing running and interrupting ends the loop after its current pass; join waits
			// for that, so the thread no longer uses the engine when it is closed below.
			running = false;
			interrupt();
			try {
				join();
			} catch (InterruptedException e) {
				// not expected
			}
			try {
				// A card still inserted at shutdown is reported to the server as removed.
				if (engine.isCardAvailable()) {
					log.info("card Id: " + engine.getCardId() + " is removed from card reader at " + engine.getName());
					setCardReaderStatus(SCR_CARD_REMOVED);
				}
				engine.close();
			} catch (Exception e) {
				log.error("close SCR engine failed", e);
			} finally {
				readerPlugged = false;
			}
		}
	}

	public SmartCardOut[] getCompanyCards() {
		return companyCards;
	}
	
	private void handleCardInserted() {
		try {
			log.info("card inserted into card reader at " + engine.getName());
			// The card is opened before the server is told it is available; if that fails, the
			// status and icon updates are skipped.
			engine.openCard();
			setCardReaderStatus(SCR_CARD_AVAILABLE);
			refreshIcon(SCR_CARD_AVAILABLE, true);
		} catch (Exception e) {
			log.error("open card failed", e);
		}
	}
	
	private void handleCardRemoved() {
		try {
			// Only a known card id is reported and closed; the icon switches to please-insert even
			// without an id, unless closeCard throws.
			if (engine.getCardId() != null) {
				log.info("card Id: " + engine.getCardId() + " is removed from card reader at " + engine.getName());
				setCardReaderStatus(SCR_CARD_REMOVED);
				engine.closeCard();
			}
			refreshIcon(SCR_CARD_REMOVED, true);
		} catch (Exception e) {
			log.error("close card failed", e);
		}
	}
	
	
	public void run() {
		while(running) {
			boolean shouldWait = true;
			try {
				// Reads and clears the flag in one step, then asks the reader for its current
				// state rather than relying on which callback fired.
				if (cardAvailabilityChanged.getAndSet(false)) {
					if (engine.isCardAvailable()) {
						handleCardInserted();
					} else {
						handleCardRemoved();
					}
				}
				// After a forwarded request the next pass starts at once; otherwise the loop
				// waits.
				shouldWait = ! processRequest();
			} catch (Timeout e) {
			} catch (ApiException e) {
				log.error("smart card API error: " + e);
				
			} catch (Exception e) {
				// Other failures reset the engine by closing and reopening it; if that also fails
				// the thread ends.
				log.error("smart card communication error: " + e);
				try {
					engine.close();
					engine.open();
				} catch (Throwable e1) {
					log.error("could not reset smart card, give up on: " + e1);
					return;
				}
			}
			// Also reached after a Timeout or an API error, because shouldWait stays true when
			// processRequest throws.
			if (shouldWait) {
				synchronized (this) {
					try {
						// Holds this monitor as wait requires; it returns after scrInterval ms
						// (10000 by default) or earlier on interrupt.
						wait(scrInterval);
					} catch (InterruptedException e1) {
						// do nothing
					}
				}
			}
		}
					
	}

	private boolean processRequest() throws ProcessingException, Timeout, ApiException {
		// Without a plugged reader the card counts as absent and no server call is made.
		boolean cardAvailable = readerPlugged ? engine.isCardAvailable() : false;
		if (readerPlugged && engine.getCardId() != null) {
			// Each poll reports the card's presence and gets the server's pending request: type 0
			// means nothing to do, 1 opens the card and returns its ATR, any other type carries
			// bytes for the card.
			SCRRequest req = scApi.getSCRequestExt(engine.getCardId(), cardAvailable ? SCR_CARD_AVAILABLE : SCR_CARD_REMOVED, true);
			int type = req.getDataType();
			int status = req.getStatus();
			log.debug("req type: " + type + " status: " + status);
			// The icon, and with it the company card list, is refreshed only when the server
			// status changes.
			if (cardStatus != status) {
				cardStatus = status;
				refreshIcon(status, true);
			}
			
			if (type != 0 && cardAvailable) {
				SCRResponse res = new SCRResponse();
				if (type == 1) {
					byte[] atr = engine.openCard();
					int protocol = engine.getProtocol();
					// An ATR over 13 bytes is copied with one byte added, a shorter one becomes
					// two bytes: a 20-byte ATR gives 21 bytes ending in the protocol, a 10-byte
					// ATR gives [0xff, protocol].
					byte[] data = new byte[atr.length > 13 ? atr.length + 1 : 2];
					if (atr.length > 13) {
						System.arraycopy(atr, 0, data, 0, atr.length);
					} else {
						data[0] = (byte) 0xff; // marks a short ATR
					}
					data[data.length - 1] = (byte) protocol;
					res.setDataType(1);
					res.setData(data);
					res.setStatus(AUTH_START);
				} else {
					// The server's payload goes to the card unchanged under the 3 s timeout, and
					// the card's reply is sent back.
					byte[] resData = engine.cardRequest(req.getData(), ISCREngine.TIMEOUT_NORM);
					res.setDataType(2);
					res.setData(resData);
					res.setStatus(AUTH_PROXY);
				}
				res.setScrId(engine.getCardId());
				scApi.setSCRResponse(res);
				return true;
			}
		}
		return false;
	}
	
	public void showIconIn(Container c) {
		log.info("enableSCRSymbol");
		scrIcon.showIn(c);
	}

	public void hideIcon() {
		log.info("disableSCRSymbol");
		scrIcon.hide();
	}
	
	private void setCardReaderStatus(final int status) {
		try {
			log.debug("set card status: " + status + ", card Id: " + engine.getCardId());
			if (engine.getCardId() != null) {
				scApi.setCardStatus(engine.getCardId(), status, true);
			}
		} catch (ApiException e) {
			log.error("Setting card reader status failed", e);
		}
	}


	public void refreshIcon() {
		refreshIcon(-1, true);
	}
	
	public void refreshIcon(final int status) {
		refreshIcon(status, false);
	}

	/**
	 * A status of -1 names no status, so the icon is redrawn only when forceUpdate is set;
	 * forceUpdate reloads the company cards in doInBackground before done() updates the icon on
	 * the event thread.
	 */
	public void refreshIcon(final int status, final boolean forceUpdate) {
		new SwingWorker<Boolean,Boolean>(){
			protected Boolean doInBackground() throws Exception {
				if (forceUpdate) {
					updateCompanyCards();									
				}
				return null;
			}
			protected void done() {
				if (status != -1) {
					scrIcon.setStatus(mapToIconStatus(status), getOwnCardName(), 
							getOtherCardNamesWithStatus(), forceUpdate);
				} else if (forceUpdate) {
					scrIcon.setStatus(getOwnCardName(), 
							getOtherCardNamesWithStatus());					
				}
				// Listeners are notified after every refresh, even when the icon was left
				// unchanged.
				notifyListeners();
			}
		}.execute();		
	}


	private String getOwnCardName() {
		String ownCardId = engine.getCardId();
		String ownCardName = null;
		if (ownCardId != null) {
			for (SmartCardOut card : companyCards) {
				// Ids match ignoring case; a matching card with an empty number still ends the
				// search and gives null.
				if (ownCardId.equalsIgnoreCase(card.getCompanyCardId())) {
					if (card.getCompanyCardNumber() != null && card.getCompanyCardNumber().length() > 0) {
						ownCardName = card.getCompanyCardNumber();
					}
					break;
				}
			}
		}
		return ownCardName;
	}
	
	private Object[][] getOtherCardNamesWithStatus() {
		ArrayList<Object[]> cardList = new ArrayList<Object[]>();
		
		String ownCardId = engine.getCardId();
		for (SmartCardOut card : companyCards) {
			// Lists other cards whose status is needed, not needed or available as [number, icon
			// status] pairs, and drops cards without a number.
			if (ownCardId != null && ownCardId.equalsIgnoreCase(card.getCompanyCardId())) {
				continue;
			} else if (card.getStatus() == SmartCardConstants.STATUS_CARD_NEEDED
					|| card.getStatus() == CARD_NOT_NEEDED
					|| card.getStatus() == SCR_CARD_AVAILABLE) {
				String cardNumber = card.getCompanyCardNumber();
				if (cardNumber != null && cardNumber.length() > 0) {
					cardList.add(new Object[] {cardNumber, mapToIconStatus(card.getStatus())});
				}
			}
		}
		
		// Sorted by card number, e.g. "A12" before "B03", so the same cards always come in the
		// same order.
		Collections.sort(cardList, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] o1, Object[] o2) {
				return ((String)o1[0]).compareTo((String)o2[0]);
			}
		});
		
		return cardList.toArray(new Object[0][]);
	}

	
	private void updateCompanyCards() {
		try {
			// On an API error the previous array is kept, so the icon shows the last known cards.
			companyCards = scApi.getSmartCard(new SmartCardFilter());
			log.debug("Number of company cards: " + companyCards.length);
		} catch (ApiException e) {
			log.error("update company cards failed", e);
		}
	}


	private static int mapToIconStatus(int cardStatus) {
		// Codes not listed fall back to reader-closed; available and not-needed share one icon
		// state.
		int iconStatus = SCRIcon.STATUS_READER_CLOSED;
		switch (cardStatus) {
		case SCR_READER_ERROR:
			iconStatus = SCRIcon.STATUS_READER_ERROR;
			break;
		case SCR_CARD_AVAILABLE:
			iconStatus = SCRIcon.STATUS_CARD_NOT_NEEDED;
			break;
		case CARD_NOT_NEEDED:
			iconStatus = SCRIcon.STATUS_CARD_NOT_NEEDED;
			break;
		case SCR_CARD_REMOVED:
			iconStatus = SCRIcon.STATUS_PLEASE_INSERT_CARD;
			break;
		case SmartCardConstants.STATUS_CARD_NEEDED:
			iconStatus = SCRIcon.STATUS_CARD_NEEDED;
			break;

		default:
			break;
		}
		return iconStatus;
	}

	/**
	 * The Vector and the synchronized methods guard the list, which notifyListeners reads on the
	 * event thread while other threads may add or remove listeners.
	 */
	private final Vector<SCRAgentListener> listeners = new Vector<SCRAgentListener>();

	public synchronized void addListener(SCRAgentListener l) {
		listeners.add(l);
	}

	public synchronized void removeCardEventListener(SCRAgentListener l) {
		listeners.remove(l);
	}

	private synchronized void notifyListeners() {
		for (SCRAgentListener l : listeners) {
			l.updateUI();
		}
	}

}
