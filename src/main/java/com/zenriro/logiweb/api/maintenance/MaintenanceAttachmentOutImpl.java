/*
 * Holds the description of one maintenance attachment (its key, file name, extension, content type
 * and size) in five indexed slots of the GenericParameter base, read through the
 * MaintenanceAttachmentOut interface. The constructor fixes each slot's index, name and type, and
 * the getters, setters, checkNames and toString all reuse those indexes. Equality and hashing
 * depend only on the key.
 */
package com.zenriro.logiweb.api.maintenance;

class MaintenanceAttachmentOutImpl
extends com.zenriro.logiweb.api_internal.main.GenericParameter
implements  Cloneable, MaintenanceAttachmentOut
{
    /**
     * The count 5 must match the slots registered below. All of them start as null, so a fresh
     * instance reads an empty string from getFileName and 0 from getFileSize.
     */
    MaintenanceAttachmentOutImpl() {
        super("MaintenanceAttachmentOut", 5);
        this.setGPProperty(0, "Key", null, MaintenanceAttachmentKey.class);
        this.setStringProperty(1, "FileName", null);
        this.setStringProperty(2, "FileExtension", null);
        this.setStringProperty(3, "ContentType", null);
        this.setIntegerProperty(4, "FileSize", null);
    }

    @Override
    public MaintenanceAttachmentKey getKey() {
        return (MaintenanceAttachmentKey)this.getPropertyValue(0);
    }

    @Override
    public String getFileName() {
        String ret_ = (String)this.getPropertyValue(1);
        return ret_ == null ? "" : ret_;
    }

    @Override
    public String getFileExtension() {
        String ret_ = (String)this.getPropertyValue(2);
        return ret_ == null ? "" : ret_;
    }

    @Override
    public String getContentType() {
        String ret_ = (String)this.getPropertyValue(3);
        return ret_ == null ? "" : ret_;
    }

    @Override
    public int getFileSize() {
        Integer ret_ = (Integer)this.getPropertyValue(4);
        // An unset size unboxes to 0, the same as an empty file; getFileSizeObj returns null in
        // that case instead.
        return ret_ == null ? 0 : ret_;
    }

    public Integer getFileSizeObj() {
        return (Integer)this.getPropertyValue(4);
    }

    public void setKey(MaintenanceAttachmentKey val) {
        this.changeProperty(0, val);
    }

    public void setFileName(String val) {
        this.changeProperty(1, val);
    }

    public void setFileExtension(String val) {
        this.changeProperty(2, val);
    }

    public void setContentType(String val) {
        this.changeProperty(3, val);
    }

    public void setFileSize(Integer val) {
        this.changeProperty(4, val);
    }

    public void setFileSize(int val) {
        // Boxes the int into slot 4; only the Integer overload accepts null.
        this.changeProperty(4, new Integer(val));
    }

    // Verifies that every property slot still carries its expected name.
    protected boolean checkNames() {
        // Returns false at the first slot whose stored name differs from the constructor's
        // literal, so the five names must stay in step with it.
        if(!this.getPropertyName(0).equals("Key")) {
            return false;
        }

        if(!this.getPropertyName(1).equals("FileName")) {
            return false;
        }

        if(!this.getPropertyName(2).equals("FileExtension")) {
            return false;
        }

        if(!this.getPropertyName(3).equals("ContentType")) {
            return false;
        }

        if(!this.getPropertyName(4).equals("FileSize")) {
            return false;
        }

        return true;
    }

    @Override
    public boolean equals(Object other_) {
        if(other_ instanceof MaintenanceAttachmentOutImpl) {
            // Objects.equals makes two records with no key equal and a null key unequal to a set
            // one; other fields such as the file name play no part.
            return java.util.Objects.equals(this.getKey(), ((MaintenanceAttachmentOutImpl)other_).getKey());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same key as equals, giving 0 when the key is unset.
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

        // The dump runs only when the logiwebAPI.toStringDump system property reads true, ignoring
        // case. For example, a fresh instance prints
        // /Key=null/FileName=/FileExtension=/ContentType=/FileSize=0.
        if(full_) {
            StringBuilder ret_ = new StringBuilder(250);
            ret_.append("/Key=");
            ret_.append(this.getKey());

            ret_.append("/FileName=");
            ret_.append(this.getFileName());

            ret_.append("/FileExtension=");
            ret_.append(this.getFileExtension());

            ret_.append("/ContentType=");
            ret_.append(this.getContentType());

            ret_.append("/FileSize=");
            ret_.append(this.getFileSize());

            return ret_.toString();
        } else {
            return super.toString();
        }
    }
}
