/*
 * Links one vehicle to one company as five numbered slots in the GenericParameter base: vehicle id
 * and denotation, then company id, abridgement and denotation. Getters read a slot by index and
 * default unset numbers to 0 and unset text to an empty string, while the Obj getters keep null.
 * Setters write by the same index through changeProperty. checkNames tests whether the
 * constructor's registration order matches the indices the accessors use, and toString prints all
 * five values only when the logiwebAPI.toStringDump system property is true.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class VehicleCompanyShareOutImpl extends GenericParameter implements Cloneable, VehicleCompanyShareOut
  {
    VehicleCompanyShareOutImpl()
      {
        // Registration order fixes the indices used below: vehicle fields take slots 0 and 1, and
        // company fields take slots 2 to 4.
        super("VehicleCompanyShareOut",5);
        setIntegerProperty (0,"VehicleId",null );
        setStringProperty  (1,"VehicleDenotation",null );
        setIntegerProperty (2,"CompanyId",null );
        setStringProperty  (3,"CompanyAbridgement",null );
        setStringProperty  (4,"CompanyDenotation",null );
      }

    public int getVehicleId()
      {
        Integer v = (Integer)getPropertyValue(0);
        return v==null ? 0 : v.intValue();
      }
    public Integer getVehicleIdObj() { return (Integer)getPropertyValue(0); }

    public String getVehicleDenotation()
      {
        String v = (String)getPropertyValue(1);
        return v==null ? "" : v;
      }

    /**
     * A missing company id and a stored 0 both read as 0; getCompanyIdObj keeps the null.
     */
    public int getCompanyId()
      {
        Integer v = (Integer)getPropertyValue(2);
        return v==null ? 0 : v.intValue();
      }
    public Integer getCompanyIdObj() { return (Integer)getPropertyValue(2); }

    public String getCompanyAbridgement()
      {
        String v = (String)getPropertyValue(3);
        return v==null ? "" : v;
      }

    public String getCompanyDenotation()
      {
        String v = (String)getPropertyValue(4);
        return v==null ? "" : v;
      }

    public void setVehicleId(Integer VehicleId)
      {
        changeProperty(0,VehicleId);
      }
   
    /**
     * Boxes the int before handing it to changeProperty, so this overload cannot pass null.
     */
    public void setVehicleId(int VehicleId)
      {
        changeProperty(0, new Integer(VehicleId));
      }
   
    public void setVehicleDenotation(String VehicleDenotation)
      {
        changeProperty(1,VehicleDenotation);
      }

    public void setCompanyId(Integer CompanyId)
      {
        changeProperty(2,CompanyId);
      }
   
    public void setCompanyId(int CompanyId)
      {
        changeProperty(2, new Integer(CompanyId));
      }
   
    public void setCompanyAbridgement(String CompanyAbridgement)
      {
        changeProperty(3,CompanyAbridgement);
      }

    public void setCompanyDenotation(String CompanyDenotation)
      {
        changeProperty(4,CompanyDenotation);
      }

    /**
     * Returns false at the first slot whose registered name differs from the one its accessors
     * expect. Each added slot needs a matching line.
     */
    protected boolean checkNames()
      {
        if (!getPropertyName(0).equals("VehicleId")) return false;
        if (!getPropertyName(1).equals("VehicleDenotation")) return false;
        if (!getPropertyName(2).equals("CompanyId")) return false;
        if (!getPropertyName(3).equals("CompanyAbridgement")) return false;
        if (!getPropertyName(4).equals("CompanyDenotation")) return false;
        return true;
      }

    public Object clone() throws CloneNotSupportedException
      {
        return super.clone();
      }

    public String toString()
      {
        // Boolean.getBoolean is true only when the property exists and equals "true", ignoring
        // case. Otherwise the base toString is used.
        if (Boolean.getBoolean("logiwebAPI.toStringDump"))
          {
            // 250 is only an initial capacity; the builder grows if the values are longer.
            StringBuilder sb= new StringBuilder(250);
            sb.append("/VehicleId=");
            sb.append(getVehicleId());
            sb.append("/VehicleDenotation=");
            sb.append(getVehicleDenotation());
            sb.append("/CompanyId=");
            sb.append(getCompanyId());
            sb.append("/CompanyAbridgement=");
            sb.append(getCompanyAbridgement());
            sb.append("/CompanyDenotation=");
            sb.append(getCompanyDenotation());
            return sb.toString();
          }
        else
            return super.toString();
      }
  }
