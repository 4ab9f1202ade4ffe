/*
 * Holds one log book record as 24 typed slots in GenericParameter, registered by index in the
 * constructor. Each getter reads its slot by index and casts it to the type the constructor
 * registered. Primitive and String getters turn an unset slot into 0 or "", while the key, dates
 * and arrays come back as null. Setters hand values to changeProperty at the same index.
 * checkNames compares the registered names against the expected order. equals and hashCode look
 * only at the nested key, and toString writes every field only when the dump system property is
 * on.
 */
package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

/**
 * Parameter object with 24 indexed properties. Each index is shared by the constructor, getters,
 * setters, checkNames and toString, so reordering needs all of them updated.
 */
class LogBookOutImpl extends GenericParameter 
        implements Cloneable,
                   LogBookOut{

    /** Creates a new instance of LogBookOutImpl */
    LogBookOutImpl() {
        // The count 24 must equal the number of properties declared below, which use indices 0 to
        // 23.
        super("LogBookOut",24);
        // Index 0 holds a nested LogBookKey. equals and getId both read it, so they need it to be
        // set.
        setGPProperty(0,"Key",null,LogBookKey.class);
        // The property kind chosen here fixes the cast used in the matching getter, so changing
        // one slot's type means changing its getter and setter casts too, or the getter fails with
        // a ClassCastException.
        setIntegerProperty(1,"LastProcessedMessageId",null);
        setStringProperty(2,"DriverNumber",null);
        setDateProperty(3,"StartDate",null);
        setDoubleProperty(4,"StartMileageKm",null);
        setDateProperty(5,"EndDate",null);
        setDoubleProperty(6,"EndMileageKm",null);
        setIntegerProperty(7,"VehicleId",null);
        setStringProperty(8,"VehicleDenotation",null);
        setIntegerProperty(9,"VehicleCompanyId",null);
        setStringProperty(10,"VehicleCompanyAbridgement",null);
        setStringProperty(11,"VehicleCompanyDenotation",null);
        setIntegerProperty(12,"VehicleGroupId",null);
        setStringProperty(13,"VehicleGroupDenotation",null);
        // Unlike the start and end mileage at indices 4 and 6, which are Double, the current
        // mileage is an Integer, so its getter returns int and its setter boxes an Integer.
        setIntegerProperty(14,"CurrentVehicleMileageKm",null);
        setDateProperty(15,"LastStatisticsUpdate",null);
        setIntegerProperty(16,"Status",null);
        setDateProperty(17,"LastDriveStart",null);
        setDateProperty(18,"LastRestStart",null);
        setIntegerProperty(19,"TotalDrivingTimeSeconds",null);
        setIntegerProperty(20,"TotalRestingTimeSeconds",null);
        // The three array properties start as null. The per-code lookups and toString treat an
        // unset array as empty.
        setGPArrayProperty(21,"StartVehicleDataValue",null,VehicleDataValueOfLogBookOut[].class);
        setGPArrayProperty(22,"EndVehicleDataValue",null,VehicleDataValueOfLogBookOut[].class);
        setGPArrayProperty(23,"CurrentVehicleDataValue",null,VehicleDataValueOfLogBookCurrentOut[].class);
    }            

    // Get
    public LogBookKey getKey(){
        // Unlike the string and number getters, the key and date getters return null when unset,
        // with no default.
        return (LogBookKey) getPropertyValue(0);
    }

    /**
     * Reads 0 both for an unset id and for a stored 0, so callers that must tell them apart use
     * the Obj variant below.
     */
    public int getLastProcessedMessageId(){
        Integer p = (Integer) getPropertyValue(1);
        if( p == null ) return 0;
        return p.intValue();
    }

    /**
     * Returns the boxed value or null, which is the only way to see that index 1 was never set.
     */
    public Integer getLastProcessedMessageIdObj(){
        return (Integer) getPropertyValue(1);
    }

    /**
     * Falls back to "" when unset, so the result is never null.
     */
    public String getDriverNumber(){
        String p = (String) getPropertyValue(2);
        if( p == null ) return "";
        return p;
    }

    /**
     * Returns null when no start date is stored, so callers must check before using the Date.
     */
    public Date getStartDate(){
        return (Date) getPropertyValue(3);
    }

    public double getStartMileageKm(){
        Double p = (Double) getPropertyValue(4);
        // The float literal 0.0f widens to 0.0. An unset mileage and a stored 0 look alike here,
        // so use isStartMileageKmSet or the Obj getter to tell them apart.
        if( p == null ) return 0.0f;
        return p.doubleValue();
    }

    public Double getStartMileageKmObj(){
        return (Double) getPropertyValue(4);
    }

    /**
     * True for any stored value, including 0.0.
     */
    public boolean isStartMileageKmSet(){
        // Tests only for a stored object, so any value, including a stored 0.0, counts as set.
        Object p = getPropertyValue(4);
        if( p == null ) return false;
        return true;
    }

    /**
     * Like the start date, an unset end date comes back as null, and isEndDateSet below gives the
     * same answer as a null check on this result.
     */
    public Date getEndDate(){
        return (Date) getPropertyValue(5);
    }

    public boolean isEndDateSet(){
        Object p = getPropertyValue(5);
        if( p == null ) return false;
        return true;
    }

    /**
     * Same fallback as the start mileage: an unset value reads 0.0, which looks the same as a
     * stored 0.0.
     */
    public double getEndMileageKm(){
        Double p = (Double) getPropertyValue(6);
        if( p == null ) return 0.0f;
        return p.doubleValue();
    }

    public Double getEndMileageKmObj(){
        return (Double) getPropertyValue(6);
    }

    public boolean isEndMileageKmSet(){
        Object p = getPropertyValue(6);
        if( p == null ) return false;
        return true;
    }

    /**
     * Unset reads 0. The Obj getter below returns null instead.
     */
    public int getVehicleId(){
        Integer p = (Integer) getPropertyValue(7);
        if( p == null ) return 0;
        return p.intValue();
    }

    public Integer getVehicleIdObj(){
        return (Integer) getPropertyValue(7);
    }

    public String getVehicleDenotation(){
        String p = (String) getPropertyValue(8);
        if( p == null ) return "";
        return p;
    }

    public int getVehicleCompanyId(){
        Integer p = (Integer) getPropertyValue(9);
        if( p == null ) return 0;
        return p.intValue();
    }

    public Integer getVehicleCompanyIdObj(){
        return (Integer) getPropertyValue(9);
    }

    public String getVehicleCompanyAbridgement(){
        String p = (String) getPropertyValue(10);
        if( p == null ) return "";
        return p;
    }

    public String getVehicleCompanyDenotation(){
        String p = (String) getPropertyValue(11);
        if( p == null ) return "";
        return p;
    }

    public int getVehicleGroupId(){
        Integer p = (Integer) getPropertyValue(12);
        if( p == null ) return 0;
        return p.intValue();
    }

    public Integer getVehicleGroupIdObj(){
        return (Integer) getPropertyValue(12);
    }

    public String getVehicleGroupDenotation(){
        String p = (String) getPropertyValue(13);
        if( p == null ) return "";
        return p;
    }

    /**
     * Whole kilometres only, because the slot is an Integer.
     */
    public int getCurrentVehicleMileageKm(){
        Integer p = (Integer) getPropertyValue(14);
        if( p == null ) return 0;
        return p.intValue();
    }

    public Integer getCurrentVehicleMileageKmObj(){
        return (Integer) getPropertyValue(14);
    }

    /**
     * True whenever index 14 holds an Integer, including 0, so this separates "not set" from a
     * zero reading.
     */
    public boolean isCurrentVehicleMileageKmSet(){
        Object p = getPropertyValue(14);
        if( p == null ) return false;
        return true;
    }

    /**
     * Null when unset. There is no default date.
     */
    public Date getLastStatisticsUpdate(){
        return (Date) getPropertyValue(15);
    }

/**
 * An unset status reads as 0, the same as a stored 0. Use getStatusObj to tell them apart.
 */
public int getStatus(){
    Integer p = (Integer) getPropertyValue(16);
    if( p == null ) return 0;
    return p.intValue();
}

    public Integer getStatusObj(){
        return (Integer) getPropertyValue(16);
    }

    /**
     * Null when no drive start is stored. isLastDriveStartSet below is the same check as a null
     * test on this result.
     */
    public Date getLastDriveStart(){
        return (Date) getPropertyValue(17);
    }

    public boolean isLastDriveStartSet(){
        Object p = getPropertyValue(17);
        if( p == null ) return false;
        return true;
    }

    public Date getLastRestStart(){
        return (Date) getPropertyValue(18);
    }

    public boolean isLastRestStartSet(){
        Object p = getPropertyValue(18);
        if( p == null ) return false;
        return true;
    }

    /**
     * Unset reads 0, so a zero total and a missing total look alike here.
     */
    public int getTotalDrivingTimeSeconds(){
        Integer p = (Integer) getPropertyValue(19);
        if( p == null ) return 0;
        return p.intValue();
    }

    public Integer getTotalDrivingTimeSecondsObj(){
        return (Integer) getPropertyValue(19);
    }

    public int getTotalRestingTimeSeconds(){
        Integer p = (Integer) getPropertyValue(20);
        if( p == null ) return 0;
        return p.intValue();
    }

    public Integer getTotalRestingTimeSecondsObj(){
        return (Integer) getPropertyValue(20);
    }

    /**
     * Linear search that returns the first element whose parameter code equals id, so a duplicate
     * code further on is never returned. Returns null when no code matches or the array is unset.
     * The elements must be non-null.
     */
    public VehicleDataValueOfLogBookOut getStartVehicleDataValue(int id){
        // Example: with stored parameter codes 3, 7 and 3 and id 3, the loop stops at i = 0 and
        // returns that element. With id 5 it runs to the end and returns null.
        VehicleDataValueOfLogBookOut[] a;
        a = (VehicleDataValueOfLogBookOut[]) getPropertyValue(21);
        // An unset array returns null here. An empty array also returns null, after the loop makes
        // no pass.
        if( a == null ) return null;
        for( int i=0; i<a.length; ++i ){
            if( a[i].getParameterCode() == id ) return a[i];
        }
        return null;
    }

    /**
     * Returns whatever index 21 holds, null when unset, so callers must check for null before
     * reading length or indexing.
     */
    public VehicleDataValueOfLogBookOut[] getStartVehicleDataValue(){
        VehicleDataValueOfLogBookOut[] a;
        a = (VehicleDataValueOfLogBookOut[]) getPropertyValue(21);
        return a;
    }

    /**
     * Same lookup as the start values, but over index 22.
     */
    public VehicleDataValueOfLogBookOut getEndVehicleDataValue(int id){
        VehicleDataValueOfLogBookOut[] a;
        a = (VehicleDataValueOfLogBookOut[]) getPropertyValue(22);
        // Unset and empty arrays both give null, as in the start lookup.
        if( a == null ) return null;
        for( int i=0; i<a.length; ++i ){
            if( a[i].getParameterCode() == id ) return a[i];
        }
        return null;
    }

    public VehicleDataValueOfLogBookOut[] getEndVehicleDataValue(){
        VehicleDataValueOfLogBookOut[] a;
        a = (VehicleDataValueOfLogBookOut[]) getPropertyValue(22);
        return a;
    }

    /**
     * Same lookup over index 23, with the current-value element type.
     */
    public VehicleDataValueOfLogBookCurrentOut getCurrentVehicleDataValue(int id){
        VehicleDataValueOfLogBookCurrentOut[] a;
        a = (VehicleDataValueOfLogBookCurrentOut[]) getPropertyValue(23);
        // Same null result for an unset array. Any null element in a set array throws a
        // NullPointerException at the getParameterCode call.
        if( a == null ) return null;
        for( int i=0; i<a.length; ++i ){
            if( a[i].getParameterCode() == id ) return a[i];
        }
        return null;
    }

    public VehicleDataValueOfLogBookCurrentOut[] getCurrentVehicleDataValue(){
        VehicleDataValueOfLogBookCurrentOut[] a;
        a = (VehicleDataValueOfLogBookCurrentOut[]) getPropertyValue(23);
        return a;
    }

    /**
     * Needs the key to be set, because getKey returns null when it is not.
     */
    public int getId(){
        // The id comes from the nested LogBookKey, so it is never stored in this object's own
        // slots.
        return getKey().getId();
    }

    // Set
    public void setKey(LogBookKey v){
        // Replacing the key changes what equals and hashCode return, so an instance should not get
        // a new key while it sits in a hash-based collection.
        changeProperty(0,v);
    }

    public void setLastProcessedMessageId(Integer v){
        changeProperty(1,v);
    }

    public void setLastProcessedMessageId(int v){
        // Boxes the primitive, so this overload can never store null. Only the Integer overload
        // above can pass null.
        changeProperty(1,new Integer(v));
    }

    public void setDriverNumber(String v){
        changeProperty(2,v);
    }

    public void setStartDate(Date v){
        changeProperty(3,v);
    }

    /**
     * The boxed overload passes its argument through as is, including null.
     */
    public void setStartMileageKm(Double v){
        changeProperty(4,v);
    }

    public void setStartMileageKm(double v){
        // Boxes the primitive so it can be stored. Passing a Double null through the other
        // overload clears the value instead.
        changeProperty(4,new Double(v));
    }

    public void setEndDate(Date v){
        changeProperty(5,v);
    }

    public void setEndMileageKm(Double v){
        changeProperty(6,v);
    }

    public void setEndMileageKm(double v){
        changeProperty(6,new Double(v));
    }

    public void setVehicleId(Integer v){
        changeProperty(7,v);
    }

    public void setVehicleId(int v){
        changeProperty(7,new Integer(v));
    }

    public void setVehicleDenotation(String v){
        changeProperty(8,v);
    }

    public void setVehicleCompanyId(Integer v){
        changeProperty(9,v);
    }

    public void setVehicleCompanyId(int v){
        changeProperty(9,new Integer(v));
    }

    public void setVehicleCompanyAbridgement(String v){
        changeProperty(10,v);
    }

    public void setVehicleCompanyDenotation(String v){
        changeProperty(11,v);
    }

    public void setVehicleGroupId(Integer v){
        changeProperty(12,v);
    }

    public void setVehicleGroupId(int v){
        changeProperty(12,new Integer(v));
    }

    public void setVehicleGroupDenotation(String v){
        changeProperty(13,v);
    }

    /**
     * Takes Integer, not Double, to match the Integer slot registered at index 14.
     */
    public void setCurrentVehicleMileageKm(Integer v){
        changeProperty(14,v);
    }

    public void setCurrentVehicleMileageKm(int v){
        changeProperty(14,new Integer(v));
    }

    public void setLastStatisticsUpdate(Date v){
        changeProperty(15,v);
    }

    public void setStatus(Integer v){
        changeProperty(16,v);
    }

    public void setStatus(int v){
        changeProperty(16,new Integer(v));
    }

    public void setLastDriveStart(Date v){
        changeProperty(17,v);
    }

    public void setLastRestStart(Date v){
        changeProperty(18,v);
    }

    public void setTotalDrivingTimeSeconds(Integer v){
        changeProperty(19,v);
    }

    public void setTotalDrivingTimeSeconds(int v){
        changeProperty(19,new Integer(v));
    }

    public void setTotalRestingTimeSeconds(Integer v){
        changeProperty(20,v);
    }

    public void setTotalRestingTimeSeconds(int v){
        changeProperty(20,new Integer(v));
    }

    /**
     * The per-code lookups call getParameterCode on every element they reach, so an array stored
     * here must not hold null elements.
     */
    public void setStartVehicleDataValue(VehicleDataValueOfLogBookOut[] v){
        changeProperty(21,v);
    }

    public void setEndVehicleDataValue(VehicleDataValueOfLogBookOut[] v){
        changeProperty(22,v);
    }

    public void setCurrentVehicleDataValue(VehicleDataValueOfLogBookCurrentOut[] v){
        changeProperty(23,v);
    }

    // Check names
    protected boolean checkNames(){
        // Names and positions must match the constructor exactly. One mismatch makes this return
        // false.
        if( ! getPropertyName(0).equals("Key") ) return false;
        // Each check compares the name stored at an index with the literal the constructor used
        // there. The first mismatch returns false, so later indices are not checked.
        if( ! getPropertyName(1).equals("LastProcessedMessageId") ) return false;
        if( ! getPropertyName(2).equals("DriverNumber") ) return false;
        if( ! getPropertyName(3).equals("StartDate") ) return false;
        if( ! getPropertyName(4).equals("StartMileageKm") ) return false;
        if( ! getPropertyName(5).equals("EndDate") ) return false;
        if( ! getPropertyName(6).equals("EndMileageKm") ) return false;
        if( ! getPropertyName(7).equals("VehicleId") ) return false;
        if( ! getPropertyName(8).equals("VehicleDenotation") ) return false;
        if( ! getPropertyName(9).equals("VehicleCompanyId") ) return false;
        if( ! getPropertyName(10).equals("VehicleCompanyAbridgement") ) return false;
        if( ! getPropertyName(11).equals("VehicleCompanyDenotation") ) return false;
        if( ! getPropertyName(12).equals("VehicleGroupId") ) return false;
        if( ! getPropertyName(13).equals("VehicleGroupDenotation") ) return false;
        if( ! getPropertyName(14).equals("CurrentVehicleMileageKm") ) return false;
        if( ! getPropertyName(15).equals("LastStatisticsUpdate") ) return false;
        if( ! getPropertyName(16).equals("Status") ) return false;
        if( ! getPropertyName(17).equals("LastDriveStart") ) return false;
        if( ! getPropertyName(18).equals("LastRestStart") ) return false;
        if( ! getPropertyName(19).equals("TotalDrivingTimeSeconds") ) return false;
        if( ! getPropertyName(20).equals("TotalRestingTimeSeconds") ) return false;
        if( ! getPropertyName(21).equals("StartVehicleDataValue") ) return false;
        if( ! getPropertyName(22).equals("EndVehicleDataValue") ) return false;
        if( ! getPropertyName(23).equals("CurrentVehicleDataValue") ) return false;
        return true;
   }

    // Other
    public boolean equals(Object o){
        // Equality depends only on the key, so two log books with different field values but equal
        // keys are equal; two unset keys are equal.
        if( o instanceof LogBookOutImpl ){
            // An argument that is null or of another class fails the instanceof test and gives
            // false. With this key null, the result is true only if the other key is also null.
            // Otherwise LogBookKey.equals decides.
            return getKey() == null ? ((LogBookOutImpl)o).getKey() == null : getKey().equals(((LogBookOutImpl)o).getKey());
        } else {
            return false;
        }
    }

    public int hashCode(){
        // Follows equals: a null key hashes to 0, the same as any other instance with a null key,
        // and equal keys give equal hashes as long as LogBookKey keeps its own equals and hashCode
        // in step.
        return getKey() == null ? 0 : getKey().hashCode();
    }

    public Object clone() throws CloneNotSupportedException{
        // Delegates to GenericParameter's clone. The override only makes the method public.
        return super.clone();
    }
    
    public String toString(){
        // Dumps the fields only when the system property is "true", ignoring case. Otherwise
        // GenericParameter's output is used.
        if( Boolean.getBoolean("logiwebAPI.toStringDump") ){
            // 1200 is only the starting capacity, and the builder grows past it.
            StringBuilder b = new StringBuilder(1200);
            b.append("/Key=");
            // StringBuilder.append(Object) writes "null" for an unset key, so dumping an object
            // without a key does not throw.
            b.append(getKey());
            b.append("/LastProcessedMessageId=");
            // Primitive getters print 0 or an empty string for unset fields, so the dump cannot
            // show whether such a field was set.
            b.append(getLastProcessedMessageId());
            b.append("/DriverNumber=");
            b.append(getDriverNumber());
            b.append("/StartDate=");
            // An unset date prints as "null". A set date prints in Date.toString's format.
            b.append(getStartDate());
            b.append("/StartMileageKm=");
            // The cast prints mileage with float precision. For example, 123456.789 is printed as
            // 123456.79.
            b.append((float)getStartMileageKm());
            b.append("/EndDate=");
            b.append(getEndDate());
            b.append("/EndMileageKm=");
            b.append((float)getEndMileageKm());
            b.append("/VehicleId=");
            b.append(getVehicleId());
            b.append("/VehicleDenotation=");
            b.append(getVehicleDenotation());
            b.append("/VehicleCompanyId=");
            b.append(getVehicleCompanyId());
            b.append("/VehicleCompanyAbridgement=");
            b.append(getVehicleCompanyAbridgement());
            b.append("/VehicleCompanyDenotation=");
            b.append(getVehicleCompanyDenotation());
            b.append("/VehicleGroupId=");
            b.append(getVehicleGroupId());
            b.append("/VehicleGroupDenotation=");
            b.append(getVehicleGroupDenotation());
            b.append("/CurrentVehicleMileageKm=");
            b.append(getCurrentVehicleMileageKm());
            b.append("/LastStatisticsUpdate=");
            b.append(getLastStatisticsUpdate());
            b.append("/Status=");
            b.append(getStatus());
            b.append("/LastDriveStart=");
            b.append(getLastDriveStart());
            b.append("/LastRestStart=");
            b.append(getLastRestStart());
            b.append("/TotalDrivingTimeSeconds=");
            b.append(getTotalDrivingTimeSeconds());
            b.append("/TotalRestingTimeSeconds=");
            b.append(getTotalRestingTimeSeconds());
            // An unset array prints no elements. Each element is printed by its
            // own toString. The "/" after each loop closes its group, so with all three arrays
            // empty the text ends "TotalRestingTimeSeconds=5///".
            for( int i=0; getStartVehicleDataValue() != null && i<getStartVehicleDataValue().length;++i ){
                b.append("/StartVehicleDataValue[");
                b.append(i);
                b.append("]=");
                // A null element prints as "null" here instead of throwing, unlike the per-code
                // lookups.
                b.append(getStartVehicleDataValue()[i]);
            }
            // Appended even when the loop added nothing, which keeps one separator per array
            // group.
            b.append("/");
            for( int i=0; getEndVehicleDataValue() != null && i<getEndVehicleDataValue().length;++i ){
                b.append("/EndVehicleDataValue[");
                b.append(i);
                b.append("]=");
                b.append(getEndVehicleDataValue()[i]);
            }
            b.append("/");
            for( int i=0; getCurrentVehicleDataValue() != null && i<getCurrentVehicleDataValue().length;++i ){
                b.append("/CurrentVehicleDataValue[");
                b.append(i);
                b.append("]=");
                b.append(getCurrentVehicleDataValue()[i]);
            }
            b.append("/");
            return b.toString();
        }

        // Used whenever the dump property is missing or not "true", so the field dump above is
        // written only on request.
        return super.toString();
    }

}
