/*
 * Input record for a driver, with nine string slots that are all null at first: ident and card
 * number, last and first name, language, country, phone, email and remark. Each setter replaces
 * exactly one slot by its fixed index. The index used in a setter must therefore equal the index
 * given to that name in the constructor.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class DriverIn extends GenericParameter {
    public DriverIn() {
        // The count 9 covers slots 0 to 8 below.
        super("DriverIn", 9);
        setStringProperty(0, "IdentNumber", null);
        setStringProperty(1, "CardNumber", null);
        setStringProperty(2, "LastName", null);
        setStringProperty(3, "FirstName", null);
        setStringProperty(4, "Language", null);
        setStringProperty(5, "Country", null);
        setStringProperty(6, "Phone", null);
        setStringProperty(7, "Email", null);
        setStringProperty(8, "Remark", null);
    }

    public void setIdentNumber(String identNumber) {
        // Index 0 is IdentNumber; a wrong index here would silently overwrite a different field.
        changeProperty(0, identNumber);
    }

    public void setCardNumber(String cardNumber) {
        changeProperty(1, cardNumber);
    }

    public void setLastName(String lastName) {
        changeProperty(2, lastName);
    }

    public void setFirstName(String firstName) {
        changeProperty(3, firstName);
    }

    public void setLanguage(String language) {
        changeProperty(4, language);
    }

    public void setCountry(String country) {
        changeProperty(5, country);
    }

    public void setPhone(String phone) {
        changeProperty(6, phone);
    }

    public void setEmail(String email) {
        changeProperty(7, email);
    }

    public void setRemark(String remark) {
        changeProperty(8, remark);
    }
}
