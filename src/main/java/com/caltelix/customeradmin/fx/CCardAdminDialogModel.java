/*
 * Holds the list of selectable cards and the currently selected card for the card-assignment
 * dialog. The selection is a JavaFX object property, so the controller and other listeners can
 * observe changes. The item list must be set before either lookup method is used, because both
 * iterate over it.
 */
package com.caltelix.customeradmin.fx;

import com.zenriro.logiweb.api.smartcard.SmartCardOut;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;

public class CCardAdminDialogModel
{		
	private ObservableList<SmartCardOut> ccardSelectionItems;	

	protected ObservableList<SmartCardOut> getccardSelectionItems() {
		return ccardSelectionItems;
	}	
	
	public void setccardSelectionItems(ObservableList<SmartCardOut> ccardSelectionItems) {
		this.ccardSelectionItems = ccardSelectionItems;			
	}

	/**
	 * Does a linear search that returns the first item with the given id, or null if none matches.
	 */
	public SmartCardOut getccardSelectionItem(int iD) {
		
		for (SmartCardOut item : this.ccardSelectionItems) {
			if (item.getId() == iD) {
				return item;
			}
		}
		return null;
		
	}		
	
	private final ObjectProperty<SmartCardOut> ccardSelection = new SimpleObjectProperty<SmartCardOut>();

	public ObjectProperty<SmartCardOut> ccardSelectionProperty() {
		return ccardSelection;
	}

	public final SmartCardOut getccardSelection() {
		return ccardSelection.get();
	}

	public final void setccardSelection(SmartCardOut value) {
		ccardSelection.set(value);
	}
	
	public final void setccardSelectionByNumber(String cardNumber) {
		// The selection is cleared first, so a number that matches no item leaves it null. The
		// first item whose card number equals the argument is selected.
		setccardSelection(null);
		for (SmartCardOut item : ccardSelectionItems) {
			if (item.getCompanyCardNumber().equals(cardNumber)) {
				setccardSelection(item);
				break;
			}
		}
	}
}
