/*
 * Reuses one dialog for three modes, create, edit and info, chosen by the command of the
 * triggering ControlAction. Each mode has its own menu bar, tool bar and title key, all built from
 * the resource bundle on the first request. The mode is also stored in the context under "MODE".
 * After the bars are swapped the control is reconnected, then the shared dialog path shows the
 * window.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

import java.util.ResourceBundle;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/** Vetoable  ControlListener Shared Data Dialog  */
public class VCLShSDataDialog extends VCLShSDialog {
	private static final long serialVersionUID = 1L;
	
	public final static String ITEM_MODE = "MODE";
	
	public final static String CREATE_MODE = "Create";
	public final static String EDIT_MODE = "Edit";
	public final static String INFO_MODE = "Info";
	
	private JMenuBar createMenu;
	private JMenuBar editMenu;
	private JMenuBar infoMenu;
	
	private JToolBar createTool;
	private JToolBar editTool;
	private JToolBar infoTool;
	
	public VCLShSDataDialog() { this(null, null, null); }
	public VCLShSDataDialog(final JControl control) { this(control, null, null); }
	public VCLShSDataDialog(final String key, final ResourceBundle resource) { this(null, key, resource); }
	public VCLShSDataDialog(final JControl control, final String key, final ResourceBundle resource) { 
		super(control, key, resource);
	}
	
	public Object commandRequest(final ControlEvent evt) throws ControlVetoException	{
		// The event's source must be a ControlAction; its command, for example "editAction", picks
		// the mode.
		String mode = ((ControlAction)evt.getSource()).getCommand();
		
		// Setting the bar here makes the parent class skip its first-request setup, so the mode
		// title set below is not replaced by the plain key.
		if(getBarComponent() == null) {
			setBarComponent(createBarComponent());
			initBars();
		}
		
		JBarComponent bc = getBarComponent();
		
		if(mode.equals("createAction")) 		{
		
			bc.setMenuBar(createMenu); bc.setToolBar(createTool);
			// Example: key "order" gives title key "orderCreate", the same name the create bars
			// were built from.
			setTitleKey(getKey() + CREATE_MODE);
			getContext().putValue(ITEM_MODE, CREATE_MODE);
		} else if(mode.equals("editAction")) {
			bc.setMenuBar(editMenu); 	bc.setToolBar(editTool);
			setTitleKey(getKey() + EDIT_MODE); 
			getContext().putValue(ITEM_MODE, EDIT_MODE);			
		} else if(mode.equals("infoAction")) {
			bc.setMenuBar(infoMenu);  bc.setToolBar(infoTool);
			setTitleKey(getKey() + INFO_MODE);
			getContext().putValue(ITEM_MODE, INFO_MODE);
		}
		
		// Any other command keeps the previous bars, title key and mode.
		bc.initBars();
	
		if(getControl() != null) { // reconnect so the control picks up the new bars
			getControl().deconnect(bc);
			getControl().connect(bc);
		}
		
		
		
		return super.commandRequest(evt);
	}
	
	private void initBars() {
		createMenu = SwingBuilder.getMenuBar(getKey() + CREATE_MODE, getResource());
		editMenu = SwingBuilder.getMenuBar(getKey() + EDIT_MODE, getResource());
		infoMenu = SwingBuilder.getMenuBar(getKey() + INFO_MODE, getResource());
		createTool = SwingBuilder.getToolBar(getKey() + CREATE_MODE, getResource());
		editTool = SwingBuilder.getToolBar(getKey() + EDIT_MODE, getResource());
		infoTool = SwingBuilder.getToolBar(getKey() + INFO_MODE, getResource());		
	}

}
