/*
 * Holds one log book entry value as five indexed slots of a GenericParameter. The constructor
 * names slots 0 to 4 with null values, typed getters read a slot by index and cast it, and setters
 * write it through changeProperty. checkNames verifies that each index still carries its
 * constructor name. toString lists all five values only when the logiwebAPI.toStringDump system
 * property is true.
 */
package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class LogBookEntryValueOutImpl extends GenericParameter 
        implements Cloneable,
                   LogBookEntryValueOut{

    /** Creates a new instance of LogBookEntryValueOutImpl */
    LogBookEntryValueOutImpl() {
        // The count 5 matches slots 0 to 4 filled below, and every accessor relies on these
        // indexes, so reordering these calls breaks them.
        super("LogBookEntryValueOut",5);
        setIntegerProperty(0,"LogBookEntryId",null);
        setIntegerProperty(1,"LogBookEntryParameterId",null);
        setStringProperty(2,"LogBookEntryParameterCode",null);
        setStringProperty(3,"LogBookEntryParameterDescription",null);
        setStringProperty(4,"Value",null);
    }            

    // Get
    public int getLogBookEntryId(){
        Integer p = (Integer) getPropertyValue(0);
        // A null id reads as 0, so this cannot tell an unset id from zero; getLogBookEntryIdObj
        // keeps the null.
        if( p == null ) return 0;
        return p.intValue();
    }

    public Integer getLogBookEntryIdObj(){
        return (Integer) getPropertyValue(0);
    }

    public int getLogBookEntryParameterId(){
        Integer p = (Integer) getPropertyValue(1);
        if( p == null ) return 0;
        return p.intValue();
    }

    public Integer getLogBookEntryParameterIdObj(){
        return (Integer) getPropertyValue(1);
    }

    public String getLogBookEntryParameterCode(){
        String p = (String) getPropertyValue(2);
        // The String getters turn null into an empty string, so callers never receive null from
        // them.
        if( p == null ) return "";
        return p;
    }

    public String getLogBookEntryParameterDescription(){
        String p = (String) getPropertyValue(3);
        if( p == null ) return "";
        return p;
    }

    public String getValue(){
        String p = (String) getPropertyValue(4);
        if( p == null ) return "";
        return p;
    }

    // Set
    public void setLogBookEntryId(Integer v){
        changeProperty(0,v);
    }

    public void setLogBookEntryId(int v){
        // The value is boxed so the slot holds an Integer either way, e.g. 7 comes back as Integer
        // 7 from getLogBookEntryIdObj.
        changeProperty(0,new Integer(v));
    }

    public void setLogBookEntryParameterId(Integer v){
        changeProperty(1,v);
    }

    public void setLogBookEntryParameterId(int v){
        changeProperty(1,new Integer(v));
    }

    public void setLogBookEntryParameterCode(String v){
        changeProperty(2,v);
    }

    public void setLogBookEntryParameterDescription(String v){
        changeProperty(3,v);
    }

    public void setValue(String v){
        changeProperty(4,v);
    }

    // Check names
    protected boolean checkNames(){
        // Any slot whose name differs from the constructor's name at that index makes the check
        // fail.
        if( ! getPropertyName(0).equals("LogBookEntryId") ) return false;
        if( ! getPropertyName(1).equals("LogBookEntryParameterId") ) return false;
        if( ! getPropertyName(2).equals("LogBookEntryParameterCode") ) return false;
        if( ! getPropertyName(3).equals("LogBookEntryParameterDescription") ) return false;
        if( ! getPropertyName(4).equals("Value") ) return false;
        return true;
   }

    // Other
    public Object clone() throws CloneNotSupportedException{
        return super.clone();
    }
    
    public String toString(){
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
        if( Boolean.getBoolean("logiwebAPI.toStringDump") ){
            StringBuilder b = new StringBuilder(250);
            b.append("/LogBookEntryId=");
            // Unset values print through the getters, e.g. /LogBookEntryId=0.
            b.append(getLogBookEntryId());
            b.append("/LogBookEntryParameterId=");
            b.append(getLogBookEntryParameterId());
            b.append("/LogBookEntryParameterCode=");
            b.append(getLogBookEntryParameterCode());
            b.append("/LogBookEntryParameterDescription=");
            b.append(getLogBookEntryParameterDescription());
            b.append("/Value=");
            b.append(getValue());
            return b.toString();
        }
        return super.toString();
    }

}
