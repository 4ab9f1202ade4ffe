/*
 * Holds one control and the single window that shows it, and reuses both across command requests;
 * subclasses decide in showComponent how to display them. The first request creates the bar
 * component and sets the title key to the key. Later requests only refresh the context and the
 * control. A static table lets instances be registered and looked up by any key.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

import java.awt.Component;
import java.util.Hashtable;
import java.util.ResourceBundle;

/** Vetoable  ControlListener Shared Control  */
public abstract class VCLShSControl extends VCLShControl {
	private static final long serialVersionUID = 1L;

	private	JControl		control;
	private Component		window;
	
	private JBarComponent 	barComponent;
	
	private String 			titleKey;
	
	/**
	 * Hashtable rejects null keys and values, so putShared and getShared throw
	 * NullPointerException on null.
	 */
	public final static Hashtable<Object, VCLShSControl> shared = new Hashtable<Object, VCLShSControl>();
	
	public VCLShSControl() { this(null, null, null); }
	public VCLShSControl(final JControl control) { this(control, null, null); }
	public VCLShSControl(final String key, final ResourceBundle resource) { this(null, key, resource); }
	public VCLShSControl(final JControl control, final String key, final ResourceBundle resource) { 
		super(key, resource);
		setControl(control);
	}
	
	protected abstract Component showComponent();
	
	public Object commandRequest(final ControlEvent evt) throws ControlVetoException	{
		
		// The missing bar marks the first request; a subclass that sets a bar beforehand, as
		// VCLShSDataDialog does, keeps its own title key.
		if(getBarComponent() == null) {
			setBarComponent(createBarComponent()); 
			setTitleKey(getKey());
		}
		
		if(getParent() == null) setParent((Component)(evt == null ? null : evt.getControlEventSource())); 
		
		initContext(evt);
		getControl().setContext(getContext());
		
		initControl(getControl(), evt);
		
		return showComponent();
	}

	/*=====================================================================================*/
	/*                                               getValue()  getValue()                */
	/*=====================================================================================*/	
	
	public Object getValue(final String key) {
		// "CONTROL" returns the control, creating it if needed, and "WINDOW" returns the window,
		// which is null before the first show; any other key goes to the superclass.
		if(key.equals("CONTROL")) return getControl();
		if(key.equals("WINDOW")) return getWindow();
		
		return super.getValue(key);
	}
		
	/*=====================================================================================*/
	/*                                               putValue()  putValue()                */
	/*=====================================================================================*/	
		
	public void putValue(final String key, final Object value) {
		// The value must be a JControl or the cast fails, and setControl throws once a window
		// exists.
		if(key.equals("CONTROL")) setControl((JControl)value); 
		else super.putValue(key, value);
	}
	
	/*=====================================================================================*/
	/*                                               Host access                           */
	/*=====================================================================================*/
	
	public JControl getControl() {
		// Built lazily; while createControl returns null the field stays null and every call tries
		// again.
		if(control == null) setControl(createControl());
		return control;
	}
		
	protected JControl createControl() {
		return null;
	}
	
	public void setControl(final JControl _control) { 
		if(window != null) throw new IllegalStateException("window != null");
		control = _control;
	}
	
	public Component getWindow() { return window; }
	
	protected void setWindow(final Component _window) { window = _window; }
	
	public JBarComponent getBarComponent() { return barComponent; }
	
	public void setBarComponent(final JBarComponent _barComponent) { barComponent = _barComponent; }
	
	public String getTitleKey() { return titleKey; }
	
	public void setTitleKey(final String _titleKey) { titleKey = _titleKey; }	
	
	public static void putShared(final Object key, final VCLShSControl value) {
		shared.put(key, value);
	}
	
	public static VCLShSControl getShared(final Object key) {
		return shared.get(key);
	}
}
