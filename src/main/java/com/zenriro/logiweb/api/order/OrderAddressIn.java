/*
 * Input record for one order address in 19 fixed slots: an int id, fourteen strings from Name to
 * CellularPhone, a nested PositionIn, a scheduled time window and a navigation flag. The
 * constructor registers each slot with its name, type and a null value. Each setter then
 * overwrites its slot by index through changeProperty, so the indexes in the constructor and the
 * setters must stay matched.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

public class OrderAddressIn extends GenericParameter {
    public OrderAddressIn() {
        // 19 is the slot count for indexes 0 through 18 below.
        super("OrderAddressIn", 19);
        setIntegerProperty(0, "Id", null);
        setStringProperty(1, "Name", null);
        setStringProperty(2, "Abridgement", null);
        setStringProperty(3, "Street", null);
        setStringProperty(4, "StreetNumber", null);
        setStringProperty(5, "CountryCode", null);
        setStringProperty(6, "ZipCode", null);
        setStringProperty(7, "City", null);
        setStringProperty(8, "District", null);
        setStringProperty(9, "Detail", null);
        setStringProperty(10, "Remark", null);
        setStringProperty(11, "Contact", null);
        setStringProperty(12, "Phone", null);
        setStringProperty(13, "Fax", null);
        setStringProperty(14, "CellularPhone", null);
        // Position is a nested parameter registered with its class, PositionIn from the locate
        // package, not a plain value.
        setGPProperty(15, "Position", null, com.zenriro.logiweb.api.locate.PositionIn.class);
        // Begin and end of the scheduled window sit in separate Date slots, 16 and 17, and each is
        // set on its own.
        setDateProperty(16, "ScheduledTimeBegin", null);
        setDateProperty(17, "ScheduledTimeEnd", null);
        setBooleanProperty(18, "WithNavigation", null);
    }

    public void setId(int id) {
        // Boxes the primitive so the slot holds an Integer, as registered with setIntegerProperty;
        // if this setter is never called, the id stays null.
        changeProperty(0, new Integer(id));
    }

    public void setName(String name) {
        changeProperty(1, name);
    }

    public void setAbridgement(String abridgement) {
        changeProperty(2, abridgement);
    }

    public void setStreet(String street) {
        changeProperty(3, street);
    }

    public void setStreetNumber(String streetNumber) {
        changeProperty(4, streetNumber);
    }

    public void setCountryCode(String countryCode) {
        changeProperty(5, countryCode);
    }

    public void setZipCode(String zipCode) {
        changeProperty(6, zipCode);
    }

    public void setCity(String city) {
        changeProperty(7, city);
    }

    public void setDistrict(String district) {
        changeProperty(8, district);
    }

    public void setDetail(String detail) {
        changeProperty(9, detail);
    }

    public void setRemark(String remark) {
        changeProperty(10, remark);
    }

    public void setContact(String contact) {
        changeProperty(11, contact);
    }

    public void setPhone(String phone) {
        changeProperty(12, phone);
    }

    public void setFax(String fax) {
        changeProperty(13, fax);
    }

    public void setCellularPhone(String cellularPhone) {
        changeProperty(14, cellularPhone);
    }

    public void setPosition(com.zenriro.logiweb.api.locate.PositionIn position) {
        // Slot 15 takes the nested position object, matching the PositionIn class it was
        // registered with.
        changeProperty(15, position);
    }

    public void setScheduledTimeBegin(Date scheduledTimeBegin) {
        changeProperty(16, scheduledTimeBegin);
    }

    public void setScheduledTimeEnd(Date scheduledTimeEnd) {
        changeProperty(17, scheduledTimeEnd);
    }

    public void setWithNavigation(boolean withNavigation) {
        // Boxed like the id; because the parameter is primitive, this setter cannot bring back the
        // null the constructor registered.
        changeProperty(18, new Boolean(withNavigation));
    }
}
