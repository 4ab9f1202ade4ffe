/*
 * Internal frame for vehicle administration that creates a JCustVehicleAdminControl. getValue
 * answers MODUL with "vehicleadmin" and defers every other key to the superclass.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;

/**
 * Super control class of Vehicle Admin Panel
 */
public class VCLShVehicleAdmin extends VCLShSInternalFrame
{
	/**
	 * The serialVersionUID 
	 */
	private static final long serialVersionUID = 7355020331736752768L;

	public VCLShVehicleAdmin() 
	{
		super("vehicleadmin", Resource.get());
	}

	protected JControl createControl() 
	{
		return new JCustVehicleAdminControl();
	}

	@Override
	public Object getValue(String key) 
	{
		if (key.equals("MODUL")) //$NON-NLS-1$
		{
			return "vehicleadmin";
		}
		return super.getValue(key);
	}
}
