/*
 * Holds one smart-card record as six indexed properties inside the GenericParameter base, each
 * created empty by the constructor and then read through getPropertyValue and written through
 * changeProperty by index. Getters for numbers and strings never return null: an empty Integer
 * reads as 0 and an empty String as "". The Date getter and the *Obj getters hand back the stored
 * value unchanged, null included. checkNames confirms that each index still carries the name the
 * accessors expect, and toString can dump every field in the same order.
 */
package com.zenriro.logiweb.api.smartcard;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

class SmartCardOutImpl extends GenericParameter implements Cloneable, SmartCardOut {
    SmartCardOutImpl() {
        // Registers six slots in the base; the index passed to each setXProperty call is the one
        // every getter, setter and checkNames below relies on, so reordering here shifts all of
        // them.
        super("SmartCardOut", 6);
        setIntegerProperty(0, "Id", null);
        setStringProperty(1, "CompanyCardId", null);
        setIntegerProperty(2, "Status", null);
        setDateProperty(3, "LastMSDL", null);
        setIntegerProperty(4, "NumberWaitingMSDL", null);
        setStringProperty(5, "CompanyCardNumber", null);
    }
    
    public int getId() {
        Integer i = (Integer) getPropertyValue(0);
        // An empty slot reads as 0, so a caller that must tell "unset" from a real 0 uses getIdObj
        // instead.
        return (i == null) ? 0 : i.intValue();
    }
    
    public Integer getIdObj() {
        return (Integer) getPropertyValue(0);
    }
    
    public String getCompanyCardId() {
        String r = (String) getPropertyValue(1);
        // An empty slot reads as "" rather than null.
        return (r == null) ? "" : r;
    }
    
    public int getStatus() {
        Integer i = (Integer) getPropertyValue(2);
        return (i == null) ? 0 : i.intValue();
    }
    
    public Integer getStatusObj() {
        return (Integer) getPropertyValue(2);
    }
    
    public Date getLastMSDL() {
        // Unlike the number and string getters there is no default here: an empty slot returns
        // null.
        return (Date) getPropertyValue(3);
    }
    
    public int getNumberWaitingMSDL() {
        Integer i = (Integer) getPropertyValue(4);
        return (i == null) ? 0 : i.intValue();
    }
    
    public Integer getNumberWaitingMSDLObj() {
        return (Integer) getPropertyValue(4);
    }
    
    public String getCompanyCardNumber() {
        String r = (String) getPropertyValue(5);
        return (r == null) ? "" : r;
    }
    
    public void setId(Integer par) {
        changeProperty(0, par);
    }
    
    public void setId(int value) {
        // The int overloads box the value and so can never store null; only the Integer overloads
        // can clear a slot.
        changeProperty(0, new Integer(value));
    }
    
    public void setCompanyCardId(String par) {
        changeProperty(1, par);
    }
    
    public void setStatus(Integer par) {
        changeProperty(2, par);
    }
    
    public void setStatus(int value) {
        changeProperty(2, new Integer(value));
    }
    
    public void setLastMSDL(Date par) {
        changeProperty(3, par);
    }
    
    public void setNumberWaitingMSDL(Integer par) {
        changeProperty(4, par);
    }
    
    public void setNumberWaitingMSDL(int value) {
        changeProperty(4, new Integer(value));
    }
    
    public void setCompanyCardNumber(String par) {
        changeProperty(5, par);
    }
    
    protected boolean checkNames() {
        // Compares names in index order and returns false at the first mismatch, e.g. if slot 2
        // held any name other than "Status".
        if (!getPropertyName(0).equals("Id")) {
            return(false); 
        }
        if (!getPropertyName(1).equals("CompanyCardId")) {
            return(false); 
        }
        if (!getPropertyName(2).equals("Status")) {
            return(false); 
        }
        if (!getPropertyName(3).equals("LastMSDL")) {
            return(false); 
        }
        if (!getPropertyName(4).equals("NumberWaitingMSDL")) {
            return(false); 
        }
        if (!getPropertyName(5).equals("CompanyCardNumber")) {
            return(false); 
        }
        return(true);
    }
    
    public Object clone() throws CloneNotSupportedException{
        return super.clone();
    }
    
    public String toString() {
        // Boolean.getBoolean is true only when the system property equals "true" ignoring case;
        // otherwise the base class's text is used. In the dump an empty number shows as 0, an
        // empty string as nothing, and an empty date as "null".
        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
            StringBuilder sb = new StringBuilder(300);
            sb.append("/Id=");
            sb.append(getId());
            sb.append("/CompanyCardId=");
            sb.append(getCompanyCardId());
            sb.append("/Status=");
            sb.append(getStatus());
            sb.append("/LastMSDL=");
            sb.append(getLastMSDL());
            sb.append("/NumberWaitingMSDL=");
            sb.append(getNumberWaitingMSDL());
            sb.append("/CompanyCardNumber=");
            sb.append(getCompanyCardNumber());
            return sb.toString();
        } else {
            return super.toString();
        }
    }
};
