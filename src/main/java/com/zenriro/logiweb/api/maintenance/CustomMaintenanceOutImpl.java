/*
 * Holds one custom maintenance record as 23 indexed property slots in the GenericParameter base,
 * read through the CustomMaintenanceOut interface and written through the setters here. The
 * constructor registers each slot's index, name and type. Every getter and setter then addresses
 * its slot by the same literal index, and checkNames and toString walk the slots in that order.
 * Identity rests on slot 0 alone: equals and hashCode compare only the MaintenanceKey. Primitive
 * getters turn an unset slot into 0, false or an empty string, while the Obj getters and the Date
 * and key getters return null.
 */
package com.zenriro.logiweb.api.maintenance;

/**
 * Package-private, so code outside the package sees instances only through the
 * CustomMaintenanceOut type.
 */
class CustomMaintenanceOutImpl
extends com.zenriro.logiweb.api_internal.main.GenericParameter
implements Cloneable, CustomMaintenanceOut
{
    /**
     * The count 23 passed to super must equal the number of slots registered below, and each index
     * here is hard-coded again in its getter, setter, checkNames and toString. A new property
     * therefore needs index 23, a count of 24 and entries in all four places. Every slot starts as
     * null, so a fresh instance reports 0, false or an empty string from the primitive getters.
     */
    CustomMaintenanceOutImpl() {
        super("CustomMaintenanceOut", 23);
        // Slot 0 is the only slot holding an object type rather than a scalar, and it is the one
        // that equals and hashCode read.
        this.setGPProperty(0, "Key", null, MaintenanceKey.class);
        this.setIntegerProperty(1, "VehicleId", null);
        this.setStringProperty(2, "Title", null);
        this.setIntegerProperty(3, "Type", null);
        this.setBooleanProperty(4, "IsRecurrence", null);
        this.setBooleanProperty(5, "Done", null);
        this.setDateProperty(6, "RecBeginDate", null);
        this.setDateProperty(7, "RecEndDate", null);
        this.setIntegerProperty(8, "RecIntervalSeconds", null);
        // SoonDate, DueDate and OverdueDate are string slots, unlike the Date-typed RecBeginDate,
        // RecEndDate and DoneDate, so their getters yield an empty string when unset rather than
        // null.
        this.setStringProperty(9, "SoonDate", null);
        this.setStringProperty(10, "DueDate", null);
        this.setStringProperty(11, "OverdueDate", null);
        this.setIntegerProperty(12, "RecBeginKm", null);
        this.setIntegerProperty(13, "RecEndKm", null);
        this.setIntegerProperty(14, "RecIntervalKm", null);
        this.setIntegerProperty(15, "SoonKm", null);
        this.setIntegerProperty(16, "DueKm", null);
        this.setIntegerProperty(17, "OverdueKm", null);
        this.setStringProperty(18, "DueOther", null);
        this.setIntegerProperty(19, "CompanyId", null);
        this.setStringProperty(20, "DoneComment", null);
        this.setDateProperty(21, "DoneDate", null);
        this.setIntegerProperty(22, "DoneKm", null);
    }

    @Override
    public MaintenanceKey getKey() {
        return (MaintenanceKey)this.getPropertyValue(0);
    }

    @Override
    public int getVehicleId() {
        // The cast matches the Integer type registered for slot 1 in the constructor. An unset
        // slot unboxes to 0, so a vehicle id of 0 and a missing one look the same here.
        Integer ret_ = (Integer)this.getPropertyValue(1);
        return ret_ == null ? 0 : ret_;
    }

    /**
     * Returns the raw slot value, null when unset, for callers that must tell a missing value from
     * a real 0; the other Obj getters below follow the same rule for their slots.
     */
    public Integer getVehicleIdObj() {
        return (Integer)this.getPropertyValue(1);
    }

    @Override
    public String getTitle() {
        String ret_ = (String)this.getPropertyValue(2);
        return ret_ == null ? "" : ret_;
    }

    @Override
    public int getType() {
        Integer ret_ = (Integer)this.getPropertyValue(3);
        return ret_ == null ? 0 : ret_;
    }

    public Integer getTypeObj() {
        return (Integer)this.getPropertyValue(3);
    }

    public Boolean getIsRecurrenceObj() {
        return (Boolean)this.getPropertyValue(4);
    }

    @Override
    public boolean isIsRecurrence() {
        Boolean ret_ = (Boolean)this.getPropertyValue(4);
        // Unset and false both read as false here; getIsRecurrenceObj keeps the two apart.
        return ret_ == null ? false : ret_;
    }

    public Boolean getDoneObj() {
        return (Boolean)this.getPropertyValue(5);
    }

    @Override
    public boolean isDone() {
        Boolean ret_ = (Boolean)this.getPropertyValue(5);
        return ret_ == null ? false : ret_;
    }

    @Override
    public java.util.Date getRecBeginDate() {
        return (java.util.Date)this.getPropertyValue(6);
    }

    @Override
    public java.util.Date getRecEndDate() {
        return (java.util.Date)this.getPropertyValue(7);
    }

    @Override
    public int getRecIntervalSeconds() {
        Integer ret_ = (Integer)this.getPropertyValue(8);
        return ret_ == null ? 0 : ret_;
    }

    public Integer getRecIntervalSecondsObj() {
        return (Integer)this.getPropertyValue(8);
    }

    @Override
    public String getSoonDate() {
        // String slots have no Obj getter, so an unset value and a stored empty string both come
        // back as an empty string.
        String ret_ = (String)this.getPropertyValue(9);
        return ret_ == null ? "" : ret_;
    }

    @Override
    public String getDueDate() {
        String ret_ = (String)this.getPropertyValue(10);
        return ret_ == null ? "" : ret_;
    }

    @Override
    public String getOverdueDate() {
        String ret_ = (String)this.getPropertyValue(11);
        return ret_ == null ? "" : ret_;
    }

    @Override
    public int getRecBeginKm() {
        Integer ret_ = (Integer)this.getPropertyValue(12);
        return ret_ == null ? 0 : ret_;
    }

    public Integer getRecBeginKmObj() {
        return (Integer)this.getPropertyValue(12);
    }

    @Override
    public int getRecEndKm() {
        Integer ret_ = (Integer)this.getPropertyValue(13);
        return ret_ == null ? 0 : ret_;
    }

    public Integer getRecEndKmObj() {
        return (Integer)this.getPropertyValue(13);
    }

    @Override
    public int getRecIntervalKm() {
        Integer ret_ = (Integer)this.getPropertyValue(14);
        return ret_ == null ? 0 : ret_;
    }

    public Integer getRecIntervalKmObj() {
        return (Integer)this.getPropertyValue(14);
    }

    @Override
    public int getSoonKm() {
        Integer ret_ = (Integer)this.getPropertyValue(15);
        return ret_ == null ? 0 : ret_;
    }

    public Integer getSoonKmObj() {
        return (Integer)this.getPropertyValue(15);
    }

    @Override
    public int getDueKm() {
        Integer ret_ = (Integer)this.getPropertyValue(16);
        return ret_ == null ? 0 : ret_;
    }

    public Integer getDueKmObj() {
        return (Integer)this.getPropertyValue(16);
    }

    @Override
    public int getOverdueKm() {
        Integer ret_ = (Integer)this.getPropertyValue(17);
        return ret_ == null ? 0 : ret_;
    }

    public Integer getOverdueKmObj() {
        return (Integer)this.getPropertyValue(17);
    }

    @Override
    public String getDueOther() {
        String ret_ = (String)this.getPropertyValue(18);
        return ret_ == null ? "" : ret_;
    }

    @Override
    public int getCompanyId() {
        Integer ret_ = (Integer)this.getPropertyValue(19);
        return ret_ == null ? 0 : ret_;
    }

    public Integer getCompanyIdObj() {
        return (Integer)this.getPropertyValue(19);
    }

    @Override
    public String getDoneComment() {
        String ret_ = (String)this.getPropertyValue(20);
        return ret_ == null ? "" : ret_;
    }

    @Override
    public java.util.Date getDoneDate() {
        return (java.util.Date)this.getPropertyValue(21);
    }

    @Override
    public int getDoneKm() {
        Integer ret_ = (Integer)this.getPropertyValue(22);
        return ret_ == null ? 0 : ret_;
    }

    public Integer getDoneKmObj() {
        return (Integer)this.getPropertyValue(22);
    }

    public void setKey(MaintenanceKey val) {
        // Each setter passes its value to changeProperty under the same index that the matching
        // getter reads, so the two must change together if slots are renumbered.
        this.changeProperty(0, val);
    }

    public void setVehicleId(Integer val) {
        this.changeProperty(1, val);
    }

    public void setVehicleId(int val) {
        // The primitive overload boxes the int and writes the same slot 1 as
        // setVehicleId(Integer); only the Integer overload can take null.
        this.changeProperty(1, new Integer(val));
    }

    public void setTitle(String val) {
        this.changeProperty(2, val);
    }

    public void setType(Integer val) {
        this.changeProperty(3, val);
    }

    public void setType(int val) {
        this.changeProperty(3, new Integer(val));
    }

    public void setIsRecurrence(Boolean val) {
        // Boolean slots have only the boxed setter; a primitive argument autoboxes into this
        // overload.
        this.changeProperty(4, val);
    }

    public void setDone(Boolean val) {
        this.changeProperty(5, val);
    }

    public void setRecBeginDate(java.util.Date val) {
        this.changeProperty(6, val);
    }

    public void setRecEndDate(java.util.Date val) {
        this.changeProperty(7, val);
    }

    public void setRecIntervalSeconds(Integer val) {
        this.changeProperty(8, val);
    }

    public void setRecIntervalSeconds(int val) {
        this.changeProperty(8, new Integer(val));
    }

    public void setSoonDate(String val) {
        this.changeProperty(9, val);
    }

    public void setDueDate(String val) {
        this.changeProperty(10, val);
    }

    public void setOverdueDate(String val) {
        this.changeProperty(11, val);
    }

    public void setRecBeginKm(Integer val) {
        this.changeProperty(12, val);
    }

    public void setRecBeginKm(int val) {
        this.changeProperty(12, new Integer(val));
    }

    public void setRecEndKm(Integer val) {
        this.changeProperty(13, val);
    }

    public void setRecEndKm(int val) {
        this.changeProperty(13, new Integer(val));
    }

    public void setRecIntervalKm(Integer val) {
        this.changeProperty(14, val);
    }

    public void setRecIntervalKm(int val) {
        this.changeProperty(14, new Integer(val));
    }

    public void setSoonKm(Integer val) {
        this.changeProperty(15, val);
    }

    public void setSoonKm(int val) {
        this.changeProperty(15, new Integer(val));
    }

    public void setDueKm(Integer val) {
        this.changeProperty(16, val);
    }

    public void setDueKm(int val) {
        this.changeProperty(16, new Integer(val));
    }

    public void setOverdueKm(Integer val) {
        this.changeProperty(17, val);
    }

    public void setOverdueKm(int val) {
        this.changeProperty(17, new Integer(val));
    }

    public void setDueOther(String val) {
        this.changeProperty(18, val);
    }

    public void setCompanyId(Integer val) {
        this.changeProperty(19, val);
    }

    public void setCompanyId(int val) {
        this.changeProperty(19, new Integer(val));
    }

    public void setDoneComment(String val) {
        this.changeProperty(20, val);
    }

    public void setDoneDate(java.util.Date val) {
        this.changeProperty(21, val);
    }

    public void setDoneKm(Integer val) {
        this.changeProperty(22, val);
    }

    public void setDoneKm(int val) {
        this.changeProperty(22, new Integer(val));
    }

    // Verifies that every property slot still carries its expected name.
    protected boolean checkNames() {
        // Each check compares the name stored for a slot with the literal used in the constructor
        // and returns false at the first mismatch. Order and spelling must stay in step with the
        // constructor, so renaming a property in only one place makes this return false.
        if(!this.getPropertyName(0).equals("Key")) {
            return false;
        }

        if(!this.getPropertyName(1).equals("VehicleId")) {
            return false;
        }

        if(!this.getPropertyName(2).equals("Title")) {
            return false;
        }

        if(!this.getPropertyName(3).equals("Type")) {
            return false;
        }

        if(!this.getPropertyName(4).equals("IsRecurrence")) {
            return false;
        }

        if(!this.getPropertyName(5).equals("Done")) {
            return false;
        }

        if(!this.getPropertyName(6).equals("RecBeginDate")) {
            return false;
        }

        if(!this.getPropertyName(7).equals("RecEndDate")) {
            return false;
        }

        if(!this.getPropertyName(8).equals("RecIntervalSeconds")) {
            return false;
        }

        if(!this.getPropertyName(9).equals("SoonDate")) {
            return false;
        }

        if(!this.getPropertyName(10).equals("DueDate")) {
            return false;
        }

        if(!this.getPropertyName(11).equals("OverdueDate")) {
            return false;
        }

        if(!this.getPropertyName(12).equals("RecBeginKm")) {
            return false;
        }

        if(!this.getPropertyName(13).equals("RecEndKm")) {
            return false;
        }

        if(!this.getPropertyName(14).equals("RecIntervalKm")) {
            return false;
        }

        if(!this.getPropertyName(15).equals("SoonKm")) {
            return false;
        }

        if(!this.getPropertyName(16).equals("DueKm")) {
            return false;
        }

        if(!this.getPropertyName(17).equals("OverdueKm")) {
            return false;
        }

        if(!this.getPropertyName(18).equals("DueOther")) {
            return false;
        }

        if(!this.getPropertyName(19).equals("CompanyId")) {
            return false;
        }

        if(!this.getPropertyName(20).equals("DoneComment")) {
            return false;
        }

        if(!this.getPropertyName(21).equals("DoneDate")) {
            return false;
        }

        if(!this.getPropertyName(22).equals("DoneKm")) {
            return false;
        }

        // Reached only when all 23 slot names matched.
        return true;
    }

    @Override
    public boolean equals(Object other_) {
        // Equality uses the key alone: two records with the same MaintenanceKey are equal even if
        // their titles or dates differ, and any object that is not a CustomMaintenanceOutImpl is
        // unequal.
        if(other_ instanceof CustomMaintenanceOutImpl) {
            MaintenanceKey key_ = this.getKey();
            MaintenanceKey otherKey_ = ((CustomMaintenanceOutImpl)other_).getKey();
            // Two records with no key set are equal to each other, and a null key never equals a
            // set one; when this key is set, the comparison is left to MaintenanceKey.equals.
            return key_ == null ? otherKey_ == null : key_.equals(otherKey_);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same key that equals compares, so equal records share a hash; a null key
        // hashes to 0 through Objects.hashCode.
        return java.util.Objects.hashCode(this.getKey());
    }

    // Returns a copy with the same values.
    @Override
    public Object clone()
    throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        // Full property dump only when the system property is set.
        boolean full_ = Boolean.getBoolean("logiwebAPI.toStringDump");

        // Boolean.getBoolean yields true only when the system property exists and its value is
        // true, ignoring case; a missing property or any other text falls through to the
        // superclass string.
        if(full_) {
            // 1150 is only the starting capacity; the builder grows if the values make the text
            // longer.
            StringBuilder ret_ = new StringBuilder(1150);
            // For a fresh instance the text begins
            // /Key=null/VehicleId=0/Title=/Type=0/IsRecurrence=false, because the primitive
            // getters print their defaults while a null key prints as null.
            ret_.append("/Key=");
            ret_.append(this.getKey());

            ret_.append("/VehicleId=");
            ret_.append(this.getVehicleId());

            ret_.append("/Title=");
            ret_.append(this.getTitle());

            ret_.append("/Type=");
            ret_.append(this.getType());

            ret_.append("/IsRecurrence=");
            ret_.append(this.isIsRecurrence());

            ret_.append("/Done=");
            ret_.append(this.isDone());

            ret_.append("/RecBeginDate=");
            // Date slots go through append(Object), printing the Date's own string form, or null
            // when unset.
            ret_.append(this.getRecBeginDate());

            ret_.append("/RecEndDate=");
            ret_.append(this.getRecEndDate());

            ret_.append("/RecIntervalSeconds=");
            ret_.append(this.getRecIntervalSeconds());

            ret_.append("/SoonDate=");
            ret_.append(this.getSoonDate());

            ret_.append("/DueDate=");
            ret_.append(this.getDueDate());

            ret_.append("/OverdueDate=");
            ret_.append(this.getOverdueDate());

            ret_.append("/RecBeginKm=");
            ret_.append(this.getRecBeginKm());

            ret_.append("/RecEndKm=");
            ret_.append(this.getRecEndKm());

            ret_.append("/RecIntervalKm=");
            ret_.append(this.getRecIntervalKm());

            ret_.append("/SoonKm=");
            ret_.append(this.getSoonKm());

            ret_.append("/DueKm=");
            ret_.append(this.getDueKm());

            ret_.append("/OverdueKm=");
            ret_.append(this.getOverdueKm());

            ret_.append("/DueOther=");
            ret_.append(this.getDueOther());

            ret_.append("/CompanyId=");
            ret_.append(this.getCompanyId());

            ret_.append("/DoneComment=");
            ret_.append(this.getDoneComment());

            ret_.append("/DoneDate=");
            ret_.append(this.getDoneDate());

            ret_.append("/DoneKm=");
            ret_.append(this.getDoneKm());

            // The result carries no class name, only the slash-separated name=value pairs in slot
            // order.
            return ret_.toString();
        } else {
            return super.toString();
        }
    }
}
