/*
 * Internal frame for user administration, keyed "useradmin" by default, with a bar component and a
 * title. getValue answers "useradmin" for both MODUL and SETTINGSLABEL and Boolean.TRUE for
 * PERMISSION, and leaves every other key to the superclass.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JBarComponent;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;

/**
 * The <code>VCLShUserAdmin</code> class
 *
 */
public class VCLShUserAdmin extends VCLShSInternalFrame
{
	
	/**
	 * The serialVersionUID 
	 */
	private static final long serialVersionUID = 1L;

	public VCLShUserAdmin()
	{
		this("useradmin");
	}
	
	public VCLShUserAdmin(String key) 
	{
		super(key, Resource.get());
		setBarComponent(new JBarComponent("useradmin", getResource()));
		setTitleKey("useradmin");//$NON-NLS-1$
		createControl();
	}

	protected JControl createControl() 
	{
		return new JUserAdminControl();
	}

	@Override
	public Object getValue(String key) 
	{
		// A null key throws NullPointerException here, before the superclass is asked.
		if (key.equals("MODUL")) //$NON-NLS-1$
		{
			return "useradmin";
		}
		if (key.equals("SETTINGSLABEL")) //$NON-NLS-1$
		{
			return "useradmin";
		}
		if (key.equals("PERMISSION")) //$NON-NLS-1$
		{
			return Boolean.TRUE;
		}
		return super.getValue(key);
	}
}
