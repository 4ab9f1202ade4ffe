/*
 * Holds one address record as 24 indexed properties stored in GenericParameter: a key, seventeen
 * text fields, a position, a POI flag, four integers and the POI group data. The constructor
 * registers each slot by index and name, and each accessor reads or changes its slot by that
 * index, so the constructor, checkNames and the accessors must use the same numbering. Text
 * getters turn an unset slot into "", integer getters into 0 and the POI flag into false. The Key
 * and Position getters return null when unset. Identity rests on the key alone: equals, hashCode
 * and getId all go through getKey.
 */
package com.zenriro.logiweb.api.address;

import com.zenriro.logiweb.api.locate.PositionOut;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
* Instances of this class hold the information about an address including its position.
*/
class AddressOutImpl
    extends GenericParameter implements Cloneable, AddressOut {

    /**
    * Default constructor
    */
    AddressOutImpl() {
        // The count 24 must match the slots registered below, indices 0 through 23; adding a
        // property means raising it, registering the new slot and extending checkNames.
        super("AddressOut", 24);

        // Key and Position are nested objects whose slots are registered with their class; getKey
        // and getPosition cast the stored value back to that class.
        setGPProperty(0, "Key", null, AddressKey.class);
        setStringProperty(1, "Name", null);
        setStringProperty(2, "Abridgement", null);
        setStringProperty(3, "ExternalNumber", null);
        setStringProperty(4, "Street", null);
        setStringProperty(5, "StreetNumber", null);
        setStringProperty(6, "CountryCode", null);
        setStringProperty(7, "ZipCode", null);
        setStringProperty(8, "City", null);
        setStringProperty(9, "District", null);
        setStringProperty(10, "Detail", null);
        setStringProperty(11, "Remark", null);
        setStringProperty(12, "Contact", null);
        setStringProperty(13, "Phone", null);
        setStringProperty(14, "Fax", null);
        setStringProperty(15, "CellularPhone", null);
        setGPProperty(16, "Position", null, PositionOut.class);
        setBooleanProperty(17, "ShownAsPOI", null);
        setIntegerProperty(18, "ReverseLocateCatchRadius", null);
        setIntegerProperty(19, "POIGroupId", null);
        setStringProperty(20, "POIGroupDenotation", null);
        setStringProperty(21, "POIGroupIconResource", null);
        setIntegerProperty(22, "MapPositionX", null);
        setIntegerProperty(23, "MapPositionY", null);
    }


    /* (non-Javadoc)
     * @see AddressOut#getKey()
     */
    @Override
    public AddressKey getKey() {
        // No default is substituted: an unset key comes back as null, which equals, hashCode and
        // getId each have to deal with.
        return (AddressKey) getPropertyValue(0);
    }


    /* (non-Javadoc)
     * @see AddressOut#getName()
     */
    @Override
    public String getName() {
        // Null is turned into "", so callers never get null but also cannot tell an unset name
        // from an empty one. Every String getter in this class follows the same rule.
        String s = (String) getPropertyValue(1);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getAbridgement()
     */
    @Override
    public String getAbridgement() {
        String s = (String) getPropertyValue(2);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getExternalNumber()
     */
    @Override
    public String getExternalNumber() {
        String s = (String) getPropertyValue(3);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getStreet()
     */
    @Override
    public String getStreet() {
        String s = (String) getPropertyValue(4);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getStreetNumber()
     */
    @Override
    public String getStreetNumber() {
        String s = (String) getPropertyValue(5);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getCountryCode()
     */
    @Override
    public String getCountryCode() {
        String s = (String) getPropertyValue(6);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getZipCode()
     */
    @Override
    public String getZipCode() {
        String s = (String) getPropertyValue(7);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getCity()
     */
    @Override
    public String getCity() {
        String s = (String) getPropertyValue(8);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getDistrict()
     */
    @Override
    public String getDistrict() {
        String s = (String) getPropertyValue(9);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getDetail()
     */
    @Override
    public String getDetail() {
        String s = (String) getPropertyValue(10);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getRemark()
     */
    @Override
    public String getRemark() {
        String s = (String) getPropertyValue(11);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getContact()
     */
    @Override
    public String getContact() {
        String s = (String) getPropertyValue(12);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getPhone()
     */
    @Override
    public String getPhone() {
        String s = (String) getPropertyValue(13);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getFax()
     */
    @Override
    public String getFax() {
        String s = (String) getPropertyValue(14);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getCellularPhone()
     */
    @Override
    public String getCellularPhone() {
        String s = (String) getPropertyValue(15);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getPosition()
     */
    @Override
    public PositionOut getPosition() {
        // Unlike the text getters, an unset position returns null; isPositionSet is the check to
        // make first.
        return (PositionOut) getPropertyValue(16);
    }


    /* (non-Javadoc)
     * @see AddressOut#isPositionSet()
     */
    @Override
    public boolean isPositionSet() {
        // "Set" only means the slot holds a non-null PositionOut; nothing inside that object is
        // checked.
        return (getPropertyValue(16) != null);
    }


    public Boolean getShownAsPOIObj() {
        return (Boolean) getPropertyValue(17);
    }


    /* (non-Javadoc)
     * @see AddressOut#isShownAsPOI()
     */
    @Override
    public boolean isShownAsPOI() {
        Boolean b = (Boolean) getPropertyValue(17);
        // An unset ShownAsPOI slot reads as false; getShownAsPOIObj returns the null instead.
        return (b == null ? false : b.booleanValue());
    }


    /* (non-Javadoc)
     * @see AddressOut#getReverseLocateCatchRadius()
     */
    @Override
    public int getReverseLocateCatchRadius() {
        // An unset radius reads as 0; isReverseLocateCatchRadiusSet or
        // getReverseLocateCatchRadiusObj tells it apart from an explicit 0.
        Integer i = (Integer) getPropertyValue(18);
        if (i == null) {
            return 0;
        }
        return i.intValue();
    }


    public Integer getReverseLocateCatchRadiusObj() {
        return (Integer) getPropertyValue(18);
    }


    /* (non-Javadoc)
     * @see AddressOut#isReverseLocateCatchRadiusSet()
     */
    @Override
    public boolean isReverseLocateCatchRadiusSet() {
        return (getPropertyValue(18) != null);
    }


    /* (non-Javadoc)
     * @see AddressOut#getPOIGroupId()
     */
    @Override
    public int getPOIGroupId() {
        // POIGroupId has no isSet method, so here an unset id and 0 look the same; only
        // getPOIGroupIdObj returns null for the unset case.
        Integer i = (Integer) getPropertyValue(19);
        if (i == null) {
            return 0;
        }
        return i.intValue();
    }


    public Integer getPOIGroupIdObj() {
        return (Integer) getPropertyValue(19);
    }


    /* (non-Javadoc)
     * @see AddressOut#getPOIGroupDenotation()
     */
    @Override
    public String getPOIGroupDenotation() {
        String s = (String) getPropertyValue(20);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getPOIGroupIconResource()
     */
    @Override
    public String getPOIGroupIconResource() {
        String s = (String) getPropertyValue(21);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see AddressOut#getMapPositionX()
     */
    @Override
    public int getMapPositionX() {
        // An unset map position reads as 0, which is also a valid coordinate; getMapPositionXObj
        // and getMapPositionYObj expose the null.
        Integer i = (Integer) getPropertyValue(22);
        if (i == null) {
            return 0;
        }
        return i.intValue();
    }


    public Integer getMapPositionXObj() {
        return (Integer) getPropertyValue(22);
    }


    /* (non-Javadoc)
     * @see AddressOut#getMapPositionY()
     */
    @Override
    public int getMapPositionY() {
        Integer i = (Integer) getPropertyValue(23);
        if (i == null) {
            return 0;
        }
        return i.intValue();
    }


    public Integer getMapPositionYObj() {
        return (Integer) getPropertyValue(23);
    }


    /* (non-Javadoc)
     * @see AddressOut#getId()
     */
    @Override
    public int getId() {
        // Requires Key to be set: with no key, getKey() returns null and this call throws
        // NullPointerException.
        return getKey().getId();
    }


    /**
     * Sets the value of property 'Key'
     */
    public void setKey(AddressKey key) {
        // Changing the key changes equals and hashCode, so an instance held in a hash-based
        // collection should be removed before this call and added back after it.
        changeProperty(0, key);
    }


    /**
     * Sets the value of property 'Name'
     */
    public void setName(String name) {
        changeProperty(1, name);
    }


    /**
     * Sets the value of property 'Abridgement'
     */
    public void setAbridgement(String abridgement) {
        changeProperty(2, abridgement);
    }


    /**
     * Sets the value of property 'ExternalNumber'
     */
    public void setExternalNumber(String externalNumber) {
        changeProperty(3, externalNumber);
    }


    /**
     * Sets the value of property 'Street'
     */
    public void setStreet(String street) {
        changeProperty(4, street);
    }


    /**
     * Sets the value of property 'StreetNumber'
     */
    public void setStreetNumber(String streetNumber) {
        changeProperty(5, streetNumber);
    }


    /**
     * Sets the value of property 'CountryCode'
     */
    public void setCountryCode(String countryCode) {
        changeProperty(6, countryCode);
    }


    /**
     * Sets the value of property 'ZipCode'
     */
    public void setZipCode(String zipCode) {
        changeProperty(7, zipCode);
    }


    /**
     * Sets the value of property 'City'
     */
    public void setCity(String city) {
        changeProperty(8, city);
    }


    /**
     * Sets the value of property 'District'
     */
    public void setDistrict(String district) {
        changeProperty(9, district);
    }


    /**
     * Sets the value of property 'Detail'
     */
    public void setDetail(String detail) {
        changeProperty(10, detail);
    }


    /**
     * Sets the value of property 'Remark'
     */
    public void setRemark(String remark) {
        changeProperty(11, remark);
    }


    /**
     * Sets the value of property 'Contact'
     */
    public void setContact(String contact) {
        changeProperty(12, contact);
    }


    /**
     * Sets the value of property 'Phone'
     */
    public void setPhone(String phone) {
        changeProperty(13, phone);
    }


    /**
     * Sets the value of property 'Fax'
     */
    public void setFax(String fax) {
        changeProperty(14, fax);
    }


    /**
     * Sets the value of property 'CellularPhone'
     */
    public void setCellularPhone(String cellularPhone) {
        changeProperty(15, cellularPhone);
    }


    /**
     * Sets the value of property 'Position'
     */
    public void setPosition(PositionOut position) {
        // Passing null clears the position, and isPositionSet then returns false.
        changeProperty(16, position);
    }


    /**
     * Sets the value of property 'ShownAsPOI'
     */
    public void setShownAsPOI(Boolean shownAsPOI) {
        changeProperty(17, shownAsPOI);
    }


    /**
     * Sets the value of property 'ReverseLocateCatchRadius'
     */
    public void setReverseLocateCatchRadius(Integer reverseLocateCatchRadius) {
        changeProperty(18, reverseLocateCatchRadius);
    }


    /**
     * Sets the value of property 'ReverseLocateCatchRadius'
     */
    public void setReverseLocateCatchRadius(int reverseLocateCatchRadius) {
        // The primitive overload always stores a boxed value, so the radius counts as set
        // afterwards. Only the Integer overload with null makes isReverseLocateCatchRadiusSet
        // return false again.
        changeProperty(18, new Integer(reverseLocateCatchRadius));
    }


    /**
     * Sets the value of property 'POIGroupId'
     */
    public void setPOIGroupId(Integer poiGroupId) {
        changeProperty(19, poiGroupId);
    }


    /**
     * Sets the value of property 'POIGroupId'
     */
    public void setPOIGroupId(int poiGroupId) {
        changeProperty(19, new Integer(poiGroupId));
    }


    /**
     * Sets the value of property 'POIGroupDenotation'
     */
    public void setPOIGroupDenotation(String poiGroupDenotation) {
        changeProperty(20, poiGroupDenotation);
    }


    /**
     * Sets the value of property 'POIGroupIconResource'
     */
    public void setPOIGroupIconResource(String poiGroupIconResource) {
        changeProperty(21, poiGroupIconResource);
    }


    /**
     * Sets the value of property 'MapPositionX'
     */
    public void setMapPositionX(Integer mapPositionX) {
        changeProperty(22, mapPositionX);
    }


    /**
     * Sets the value of property 'MapPositionX'
     */
    public void setMapPositionX(int mapPositionX) {
        changeProperty(22, new Integer(mapPositionX));
    }


    /**
     * Sets the value of property 'MapPositionY'
     */
    public void setMapPositionY(Integer mapPositionY) {
        changeProperty(23, mapPositionY);
    }


    /**
     * Sets the value of property 'MapPositionY'
     */
    public void setMapPositionY(int mapPositionY) {
        changeProperty(23, new Integer(mapPositionY));
    }


    /**
     * Confirms that all 24 slots still carry the names the constructor gave them, returning false
     * at the first mismatch, e.g. if slot 16 were renamed in the constructor but not here.
     */
    protected boolean checkNames() {
        if (!getPropertyName(0).equals("Key")) {
            return false;
        }
        if (!getPropertyName(1).equals("Name")) {
            return false;
        }
        if (!getPropertyName(2).equals("Abridgement")) {
            return false;
        }
        if (!getPropertyName(3).equals("ExternalNumber")) {
            return false;
        }
        if (!getPropertyName(4).equals("Street")) {
            return false;
        }
        if (!getPropertyName(5).equals("StreetNumber")) {
            return false;
        }
        if (!getPropertyName(6).equals("CountryCode")) {
            return false;
        }
        if (!getPropertyName(7).equals("ZipCode")) {
            return false;
        }
        if (!getPropertyName(8).equals("City")) {
            return false;
        }
        if (!getPropertyName(9).equals("District")) {
            return false;
        }
        if (!getPropertyName(10).equals("Detail")) {
            return false;
        }
        if (!getPropertyName(11).equals("Remark")) {
            return false;
        }
        if (!getPropertyName(12).equals("Contact")) {
            return false;
        }
        if (!getPropertyName(13).equals("Phone")) {
            return false;
        }
        if (!getPropertyName(14).equals("Fax")) {
            return false;
        }
        if (!getPropertyName(15).equals("CellularPhone")) {
            return false;
        }
        if (!getPropertyName(16).equals("Position")) {
            return false;
        }
        if (!getPropertyName(17).equals("ShownAsPOI")) {
            return false;
        }
        if (!getPropertyName(18).equals("ReverseLocateCatchRadius")) {
            return false;
        }
        if (!getPropertyName(19).equals("POIGroupId")) {
            return false;
        }
        if (!getPropertyName(20).equals("POIGroupDenotation")) {
            return false;
        }
        if (!getPropertyName(21).equals("POIGroupIconResource")) {
            return false;
        }
        if (!getPropertyName(22).equals("MapPositionX")) {
            return false;
        }
        if (!getPropertyName(23).equals("MapPositionY")) {
            return false;
        }
        return true;
    }


    @Override
    public boolean equals(Object obj) {
        // Two addresses are equal when their keys are equal. Name, Position and every other
        // property are ignored. A null argument or one of another class gives false.
        if (obj instanceof AddressOutImpl) {
            AddressKey key = getKey();
            AddressKey other = ((AddressOutImpl) obj).getKey();
            // When this key is null, the result is true only if the other key is null too, so two
            // keyless addresses are equal; otherwise AddressKey.equals decides.
            return key == null ? other == null : key.equals(other);
        }
        return false;
    }


    @Override
    public int hashCode() {
        AddressKey key = getKey();
        // This matches equals: equal keys give equal hash codes, and every keyless instance hashes
        // to 0.
        return (null == key) ? 0 : key.hashCode();
    }


    @Override
    public Object clone()
    throws CloneNotSupportedException {
        return super.clone();
    }


    @Override
    public String toString() {
        if (!Boolean.getBoolean("logiwebAPI.toStringDump")) {
            // Without the logiwebAPI.toStringDump system property set to "true", the string is
            // just the name, or "" when the name is unset.
            return getName();
        }

        // The dump lists all 24 properties in slot order. Unset text, numbers and the flag print
        // as the getters' defaults ("", 0, false). Key and Position print "null" when unset, since
        // StringBuilder.append(Object) writes "null" for a null reference.
        StringBuilder sb = new StringBuilder(1200);
        sb.append("/Key=").append(getKey());
        sb.append("/Name=").append(getName());
        sb.append("/Abridgement=").append(getAbridgement());
        sb.append("/ExternalNumber=").append(getExternalNumber());
        sb.append("/Street=").append(getStreet());
        sb.append("/StreetNumber=").append(getStreetNumber());
        sb.append("/CountryCode=").append(getCountryCode());
        sb.append("/ZipCode=").append(getZipCode());
        sb.append("/City=").append(getCity());
        sb.append("/District=").append(getDistrict());
        sb.append("/Detail=").append(getDetail());
        sb.append("/Remark=").append(getRemark());
        sb.append("/Contact=").append(getContact());
        sb.append("/Phone=").append(getPhone());
        sb.append("/Fax=").append(getFax());
        sb.append("/CellularPhone=").append(getCellularPhone());
        sb.append("/Position=").append(getPosition());
        sb.append("/ShownAsPOI=").append(isShownAsPOI());
        sb.append("/ReverseLocateCatchRadius=").append(getReverseLocateCatchRadius());
        sb.append("/POIGroupId=").append(getPOIGroupId());
        sb.append("/POIGroupDenotation=").append(getPOIGroupDenotation());
        sb.append("/POIGroupIconResource=").append(getPOIGroupIconResource());
        sb.append("/MapPositionX=").append(getMapPositionX());
        sb.append("/MapPositionY=").append(getMapPositionY());

        return sb.toString();
    }

}
