/*
 * Shows the shared control in one dialog that is made on the first request, reused on later ones
 * and centred on the parent each time.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TDialog;
import com.zenriro.common.swing.Utilities;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JDialog;

public class VCLShSDialog extends VCLShSControl {
	private static final long serialVersionUID = 1L;

	private boolean	relativeToParent = false;
	
	public VCLShSDialog() { this(null, null, null); }
	public VCLShSDialog(final JControl control) { this(control, null, null); }
	public VCLShSDialog(final String key, final ResourceBundle resource) { this(null, key, resource); }
	public VCLShSDialog(final JControl control, final String key, final ResourceBundle resource) { 
		super(control, key, resource);
	}
	
	protected Component showComponent() {
		// Unless the dialog is placed relative to its parent, the desktop is dimmed while it shows
		// and undimmed in the finally block, even if showing throws.
		if(!relativeToParent) Utilities.setDesktopDimmed(true);

		JDialog dialog = (JDialog)getWindow();
		
		try {
			if(dialog == null) {
				dialog = JControl.showDialog(getParent(), getControl(), getTitleKey(), null, relativeToParent);
				setWindow(dialog);
			} else {
				// On reuse the control gets openingAction and showingAction again so it can
				// refresh, is repacked only if it asks to discard its size, and the title follows
				// the current title key.
				JControl.setDialogCenter(getParent(), dialog, relativeToParent);
				
				getControl().doCommand("openingAction");
				getControl().doCommand("showingAction");
				
				if(getControl().doDiscardSize()) dialog.pack();
				if(dialog instanceof TDialog) ((TDialog)dialog).setKey(getTitleKey());
				else dialog.setTitle(SwingBuilder.getTitle(getTitleKey()));
				
				dialog.setVisible(true);
			}
		} finally {	
			if(!relativeToParent) Utilities.setDesktopDimmed(false);
		}
	
		return dialog;
	}
	
	public void setRelativeToParent(final boolean relative) { relativeToParent = relative; }
	
	 /** Returns the chooser of this dialog; none by default */
    public ChooseOpener getChooser() {
    	return null;
    }
}
