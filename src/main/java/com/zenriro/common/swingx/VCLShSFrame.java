/*
 * Shows the shared control in one frame that is made on the first request and reused afterwards.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TFrame;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class VCLShSFrame extends VCLShSControl {
	private static final long serialVersionUID = 1L;
	
	public VCLShSFrame() { this(null, null, null); }
	public VCLShSFrame(final JControl control) { this(control, null, null); }
	public VCLShSFrame(final String key, final ResourceBundle resource) { this(null, key, resource); }
	public VCLShSFrame(final JControl control, final String key, final ResourceBundle resource) { 
		super(control, key, resource);
	}
	
	protected Component showComponent() {
		JFrame frame = (JFrame)getWindow();
		
		if(frame == null) {
			frame = JControl.showFrame(getParent(), getControl(), getTitleKey(), getKey(), getBarComponent());
			// Hiding on close, rather than disposing, keeps the stored frame usable for the next
			// request.
			frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			// The icon is looked up under the key plus "Application" and is applied only if it is
			// an ImageIcon.
			final Icon img = SwingBuilder.getIcon(getKey() + "Application", getResource());
			if(img instanceof ImageIcon) frame.setIconImage(((ImageIcon)img).getImage());
			setWindow(frame);
		} else {	
			// On reuse the control gets openingAction and showingAction, is repacked on request
			// and is retitled before the frame is shown again.
			getControl().doCommand("openingAction");
			getControl().doCommand("showingAction");
			
			if(getControl().doDiscardSize()) frame.pack();
			if(frame instanceof TFrame) ((TFrame)frame).setKey(getTitleKey());
			else frame.setTitle(SwingBuilder.getTitle(getTitleKey()));
			
			frame.show();
		}
	
		return frame;
	}
}
