/*
 * Holds one card reader request as four indexed properties of a GenericParameter: reader id, data
 * type, data bytes and status. Every getter and setter reaches its slot by the index the
 * constructor assigned, so indexes and names must stay in step, which checkNames verifies.
 * Primitive getters turn an unset value into 0 or an empty id, while the Obj variants return null.
 */
package com.zenriro.logiweb.api.smartcard;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class SCRRequestImpl extends GenericParameter
	implements Cloneable, SCRRequest
{
	/**
	 * The 4 passed to super is the slot count and must match the four slots registered below; all
	 * start null.
	 */
	SCRRequestImpl()
	{
		super("SCRRequest", 4);
		setStringProperty(0,"ScrId", null);
		setIntegerProperty(1,"DataType", null);
		setByteArrayProperty(2,"Data", null);
		setIntegerProperty(3,"Status", null);
	}

	public  String getScrId()
	{
		String rc = (String)getPropertyValue(0);
		if( rc == null )
			return "";
		else
			return rc;
	}

	public  int getDataType()
	{
		Integer rc = (Integer)getPropertyValue(1);
		if( rc == null )
			return 0;
		else
			return rc.intValue();
	}
	public  Integer getDataTypeObj()
	{
		return (Integer) getPropertyValue(1);
	}

	public  byte[] getData()
	{
		// Unlike getScrId, there is no default here: null comes back when no data is set.
		return (byte[])getPropertyValue(2);
	}

	public  int getStatus()
	{
		Integer rc = (Integer)getPropertyValue(3);
		if( rc == null )
			return 0;
		else
			return rc.intValue();
	}
	public  Integer getStatusObj()
	{
		return (Integer) getPropertyValue(3);
	}


	public  void setScrId(String _val)
	{
		changeProperty(0, _val);
	}
	
	public  void setDataType(Integer _val)
	{
		changeProperty(1, _val);
	}
	public  void setDataType(int _val)
	{
		changeProperty(1, new Integer(_val));
	}
	
	public  void setData(byte[] _val)
	{
		changeProperty(2, _val);
	}
	
	public  void setStatus(Integer _val)
	{
		changeProperty(3, _val);
	}
	public  void setStatus(int _val)
	{
		changeProperty(3, new Integer(_val));
	}
	

	/**
	 * Returns false as soon as any slot carries a different name than the constructor gave it.
	 */
	protected boolean checkNames()
	{
		if( ! getPropertyName(0).equals("ScrId") )
			return false;
		if( ! getPropertyName(1).equals("DataType") )
			return false;
		if( ! getPropertyName(2).equals("Data") )
			return false;
		if( ! getPropertyName(3).equals("Status") )
			return false;
		return true;
	}


	/**
	 * Returns a copy of the request with the same field values.
	 */
	public  Object clone() throws java.lang.CloneNotSupportedException
	{
		return super.clone();
	}

	
	public String toString()
	{
		// The detailed dump appears only when the JVM system property logiwebAPI.toStringDump is
		// true; each data byte prints as a signed decimal, so 0xFF shows as /Data[0]=-1.
		if( Boolean.getBoolean("logiwebAPI.toStringDump"))
		{
			StringBuilder rc = new StringBuilder(200);
			rc.append("/ScrId="); rc.append(getScrId());
			rc.append("/DataType="); rc.append(getDataType());
			for( int i = 0; getData() != null && i < getData().length; i++ ) { rc.append("/Data["); rc.append(i); rc.append("]="); rc.append(getData()[i]); }
			rc.append("/");
			rc.append("/Status="); rc.append(getStatus());
			return rc.toString();
		}else
			return super.toString();
	}
}
