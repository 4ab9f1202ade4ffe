/*
 * Internal frame that holds the map control, or a label reading ACCESS DENIED when
 * JAjaxMapControl.createMapControl returns null. The constructor builds the control, and later
 * createControl calls reuse the cached instance once it is non-null. getValue and putValue handle
 * a few string keys for permission, module name and settings and hand any other key to the
 * superclass. The permission flag is static, so setting it through one frame changes it for every
 * frame.
 */
package com.caltelix.map;

import com.zenriro.common.swingx.JBarComponent;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JPeriodicCallerSettingsTab;
import com.zenriro.common.swingx.JSettingsTabContainer;
import com.zenriro.common.swingx.VCLShSInternalFrame;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class VCLShAjaxMap extends VCLShSInternalFrame {
	
	private static final long serialVersionUID = 1L;
	
	/** if true then module permission is given */
	private static boolean modulePermission = false;
	
	/** reference to JControl */
	private volatile JAjaxMapControl ajaxMapControl;
	
	public VCLShAjaxMap() {
		this("ajaxmap");
	}
	
	public VCLShAjaxMap(String name) {
		super(name, Resource.get());
		setBarComponent(new JBarComponent("ajaxmap", getResource()));
		setTitleKey(name);

		// creates the JControl on startup
		createControl();
	}
	
	/**
	 * Creates the map control, or an "access denied" placeholder if no map control is available.
	 */
	@Override
	protected JControl createControl() {

		// create JAjaxMapControl
		if (ajaxMapControl == null) {
			// Tried only while nothing is cached, so a null result means it is tried again on the
			// next call.
			ajaxMapControl = JAjaxMapControl.createMapControl();
		}
		JControl control = null;
		if (ajaxMapControl == null) {
			control = new JControl();
			control.setLayout(new BorderLayout());
			JLabel label = new JLabel("ACCESS DENIED");
			label.setHorizontalAlignment(SwingConstants.CENTER);
			control.add(label, BorderLayout.CENTER);
		} else {
			control = ajaxMapControl;
		}
		return control;
	}
	
	@Override
	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
		
		if (ajaxMapControl != null) {
		}
		super.initControl(control, evt);
		// The opening command is sent only after super.initControl has returned.
		control.doCommand("openingAction");
	}
	
	@Override
	public Object getValue(String key) {
		
		// true if module has a permission
		if (key.equals("PERMISSION")) {
			return (modulePermission) ? Boolean.TRUE : Boolean.FALSE;
		} else if (key.equals("MODUL")) {
			return "map";
		}
		// Only a JAjaxMapControl supplies the update settings tab; with the placeholder control
		// this key falls through to super.getValue.
		if (key.equals("SETTINGS") && getControl() instanceof JAjaxMapControl) {
			JPeriodicCallerSettingsTab updateSettingsTab = ((JAjaxMapControl)getControl()).getUpdateSettingsTab();
			return new JSettingsTabContainer(
					new JPeriodicCallerSettingsTab[] { updateSettingsTab });
		}
		if (key.equals("SETTINGSLABEL")) {
			return "map";
		}
		
		return super.getValue(key);
	}

	@Override
	public void putValue(String key, Object value) {
		
		// true if module has a permission
		if (key.equals("PERMISSION")) {
			// Any value that is not a Boolean, null included, clears the permission, and this key
			// never reaches super.putValue.
			modulePermission = (value instanceof Boolean) ? ((Boolean)value).booleanValue() : false;
			return;
		}
		super.putValue(key, value);
	}

}
