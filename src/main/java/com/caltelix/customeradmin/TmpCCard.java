/*
 * Wraps a card's id, status and display text so it can be passed anywhere a SmartCardOut is
 * expected and shown directly in Swing lists. The display text denot also serves as the company
 * card id and number. A card is built either from raw values, where denot may be flagged as a
 * translation key, or by copying another SmartCardOut, which appends a localized suffix when the
 * status is 7. Equality depends only on denot, and the suffix text is static, so every instance
 * shares it.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swing.TranslatableComponent;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.smartcard.SmartCardOut;

import java.util.Date;

public class TmpCCard implements SmartCardOut, TranslatableComponent {

	int id;
	String denot;
	int state;
	/**
	 * When true, denot holds a translation key, and toString shows its translation instead of the
	 * raw text.
	 */
	boolean isKey = false;
	/**
	 * Built when the class loads and rebuilt only by updateTranslations. Cards built earlier keep
	 * the old suffix inside their denot.
	 */
	static String cCardInserted = 
		" (" + Translator.get("vehicleadmin.ccard.inserted") + ")";
	
	
	public TmpCCard(int _id, int _state, String _denot) {
		super();
		this.id = _id;
		this.state = _state;
		this.denot = _denot;		
	}
	
	
	
	/**
	 * Unlike the three-argument constructor, this one lets the caller mark denot as a translation
	 * key.
	 */
	public TmpCCard(int _id, int _state, String _denot, boolean _isKey) {
		this.id = _id;
		this.state = _state;
		this.denot = _denot;
		this.isKey = _isKey;
	}



	/**
	 * A null source leaves id and state at 0 and denot null, and such a card equals nothing.
	 */
	public TmpCCard(SmartCardOut cCout) {
		super();
		if ( cCout != null ) {
			this.id = cCout.getId();
			this.state = cCout.getStatus();
			// status 7: card is inserted, mark it in the denotation
			if (state == 7) {
				this.denot = cCout.getCompanyCardNumber() + cCardInserted;
			}
			else {
				this.denot = cCout.getCompanyCardNumber();			
			}
		}
	}
	
	public String getDenot() {
		return denot;
	}
		
	public int getId() {
		return id;
	}

	public int getStatus() {
		return state;
	}

	/**
	 * Returns the same text as getDenot and getCompanyCardNumber, including any inserted suffix.
	 */
	public String getCompanyCardId() {
		return denot;
	}

	/**
	 * No MSDL data is kept, so this gives null and the count below gives 0.
	 */
	public Date getLastMSDL() {
		return null;
	}

	public int getNumberWaitingMSDL() {
		return 0;
	}
	public String toString(){
		return isKey ? Translator.get(denot) : denot;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenriro.common.swing.TranslatableComponent#setKey(java.lang.String)
	 */
	public void setKey(String key) {
		
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenriro.common.swing.TranslatableComponent#getKey()
	 */
	public String getKey() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenriro.common.swing.TranslatableComponent#updateTranslations()
	 */
	public void updateTranslations() {
		// Only cards constructed afterwards pick up the new suffix, because the existing denot
		// strings are not rewritten.
		cCardInserted = " (" + Translator.get("vehicleadmin.ccard.inserted") + ")";	
	}
	
	/**
	 * Only denot is compared, not id or state. "123" equals another "123", but not "123" with the
	 * inserted suffix.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof TmpCCard) {
			if (denot != null)
				return denot.equals(((TmpCCard)obj).getDenot());
			else
				return false;
		}
		return false;
	}



	public String getCompanyCardNumber() {		
		return this.denot;
	}
}
