/*
 * Holds a vehicle status number and its name as two numbered slots in the GenericParameter base,
 * read and written by index. An unset number reads as 0 and an unset name as an empty string.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class SupportedVehicleStatusOutImpl extends GenericParameter implements Cloneable, SupportedVehicleStatusOut
  {
    SupportedVehicleStatusOutImpl()
      {
        super("SupportedVehicleStatusOut",2);
        setIntegerProperty (0,"Number",null );
        setStringProperty  (1,"Name",null );
      }

    /**
     * An unset slot reads as 0; getNumberObj returns null instead.
     */
    public int getNumber()
      {
        Integer v = (Integer)getPropertyValue(0);
        return v==null ? 0 : v.intValue();
      }
    public Integer getNumberObj() { return (Integer)getPropertyValue(0); }

    public String getName()
      {
        String v = (String)getPropertyValue(1);
        return v==null ? "" : v;
      }

    public void setNumber(Integer Number)
      {
        changeProperty(0,Number);
      }
   
    public void setNumber(int Number)
      {
        changeProperty(0, new Integer(Number));
      }
   
    public void setName(String Name)
      {
        changeProperty(1,Name);
      }

    protected boolean checkNames()
      {
        if (!getPropertyName(0).equals("Number")) return false;
        if (!getPropertyName(1).equals("Name")) return false;
        return true;
      }

    public Object clone() throws CloneNotSupportedException
      {
        return super.clone();
      }

    /**
     * Without the dump property this returns only the name, or an empty string when no name is
     * set, rather than the base toString.
     */
    public String toString()
      {
        if (Boolean.getBoolean("logiwebAPI.toStringDump"))
          {
            StringBuilder sb= new StringBuilder(100);
            sb.append("/Number=");
            sb.append(getNumber());
            sb.append("/Name=");
            sb.append(getName());
            return sb.toString();
          }
        else
            return getName();
      }
  }
