/*
 * Holds the tour dialog's external number in an observable property, which the controller binds to
 * its text field; it starts as an empty string.
 */
package com.zenriro.logiweb.order.fx;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class TourDialogModel {

    private final StringProperty externalNumber = new SimpleStringProperty(this, "externalNumber", "");

    public StringProperty externalNumberProperty() {
        return externalNumber;
    }

    public final String getExternalNumber() {
        return externalNumber.get();
    }

    public final void setExternalNumber(String text) {
        externalNumber.set(text);
    }
}
