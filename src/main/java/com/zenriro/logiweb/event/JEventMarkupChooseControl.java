/*
 * Swing control for editing an event markup integer held by the preview label, which is the only
 * state the controls share. Sixteen foreground buttons write bits 0 to 3, and sixteen background
 * buttons write bits 4 to 7. Bits 0x100 and 0x200 hold the bold and italic check boxes.
 * setParameter loads a value into the preview and syncs the check boxes, and getParameter reads it
 * back. The ok action receives this control as its parameter whenever an "openingAction" command
 * arrives. The window button component is connected and disconnected together with this control.
 */
package com.zenriro.logiweb.event;

import com.zenriro.common.swing.ZenriroIconFactory;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TButton;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.Parametrizable;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JEventMarkupChooseControl extends JControl implements Parametrizable 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Every color button and style check box reads and rewrites this label's markup, so it is the
	 * single source getParameter reports.
	 */
	private TEventMarkupLabel preview;
	private JCheckBox bold, italic;
	
	// Button Rechts
	private final JWindowButtonComponent windowButtonComponent;

	public JEventMarkupChooseControl(final JWindowButtonComponent _windowButtonComponent)
	{
		super();
		
		// Kept so connect and deconnect can pass this control on to the buttons shown at the
		// bottom right.
		this.windowButtonComponent = _windowButtonComponent;
		
		// Rechte Buttons
		this.windowButtonComponent.setGradientEnabled(true);
		this.windowButtonComponent.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, StyledConstants.MAN_DIVIDER_COLOR));
		
		this.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, StyledConstants.MAN_DIVIDER_COLOR));
		
		// Layout
		Layouter l = new Layouter(this);
		l.setInsets(new Insets(10, 4, 10, 4));
		l.add(preview = new TEventMarkupLabel("preview", SwingConstants.CENTER));
		l.newLine();
		l.setInsets(new Insets(2, 2, 2, 2));
		l.bothFill();
		l.add(createForegroundPanel());
		l.newLine();
		l.add(createBackgroundPanel());
		l.newLine();
		l.horizontalFill();
		l.setWeight(1d, 0);
		l.add(createFontPanel());
		l.newLine();
		l.setInsets(new Insets(10, 0, 0, 0));
		l.setAnchor(GridBagConstraints.EAST);
		l.add(this.windowButtonComponent);

		try
		{
			// A TooManyListenersException is only printed, and construction carries on without the
			// help listener.
			this.installVetoableControlListener("helpAction", new HelpListener("anzeigeausw"));
		}
		catch (TooManyListenersException exc)
		{
			exc.printStackTrace();
		}
		
		this.putAction(new ParameterControlAction("okAction", this));
		// Each "openingAction" command resets the ok action's parameter to this control, so the
		// action sees the current markup through getParameter.
		this.addControlListener(new ControlListener()
		{
			public void commandPerformed(ControlEvent evt)
			{
				if (evt.getCommand().equals("openingAction"))
					((ParameterControlAction)JEventMarkupChooseControl.this.getAction("okAction")).setParameter(JEventMarkupChooseControl.this);
			}
		});
		this.setDiscardSize(true);
	}
	
	private JPanel createForegroundPanel()
	{
		// Two rows of eight cells; the first button uses index 0 with the "default" tooltip, and
		// the panel covers the indexes 0 to 15 once each.
		JPanel p = new JPanel(new GridLayout(2, 8, 3, 3));
		p.add(new ColorChooseButton("default", 0, true));
		p.add(new ColorChooseButton(null, 2, true));
		p.add(new ColorChooseButton(null, 4, true));
		p.add(new ColorChooseButton(null, 7, true));
		p.add(new ColorChooseButton(null, 9, true));
		p.add(new ColorChooseButton(null, 11, true));
		p.add(new ColorChooseButton(null, 14, true));
		p.add(new ColorChooseButton(null, 13, true));
		p.add(new ColorChooseButton(null, 1, true));
		p.add(new ColorChooseButton(null, 3, true));
		p.add(new ColorChooseButton(null, 5, true));
		p.add(new ColorChooseButton(null, 8, true));
		p.add(new ColorChooseButton(null, 10, true));
		p.add(new ColorChooseButton(null, 12, true));
		p.add(new ColorChooseButton(null, 6, true));
		p.add(new ColorChooseButton(null, 15, true));
		p.setBorder(new TranslatedBorder("foreground"));
		return p;
	}
	
	private JPanel createBackgroundPanel()
	{
		// Uses the same 0 to 15 indexes as the foreground panel in a different order, writing them
		// into bits 4 to 7 instead.
		JPanel p = new JPanel(new GridLayout(2, 8, 3, 3));
		p.add(new ColorChooseButton("default", 0, false));
		p.add(new ColorChooseButton(null, 15, false));
		p.add(new ColorChooseButton(null, 6, false));
		p.add(new ColorChooseButton(null, 12, false));
		p.add(new ColorChooseButton(null, 10, false));
		p.add(new ColorChooseButton(null, 8, false));
		p.add(new ColorChooseButton(null, 5, false));
		p.add(new ColorChooseButton(null, 1, false));
		p.add(new ColorChooseButton(null, 3, false));
		p.add(new ColorChooseButton(null, 13, false));
		p.add(new ColorChooseButton(null, 14, false));
		p.add(new ColorChooseButton(null, 11, false));
		p.add(new ColorChooseButton(null, 9, false));
		p.add(new ColorChooseButton(null, 7, false));
		p.add(new ColorChooseButton(null, 4, false));
		p.add(new ColorChooseButton(null, 2, false));
		p.setBorder(new TranslatedBorder("background"));
		return p;
	}
	
	private JPanel createFontPanel()
	{
		JPanel p = new JPanel(new GridLayout(1, 2));
		p.add(bold = new JCheckBox("bold"));
		p.add(italic = new JCheckBox("italic"));
		
		// Bit 0x100: bold font style
		bold.addChangeListener(new ChangeListener<Boolean>()
		{

			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
			{
				// Only bit 0x100 changes; for example 0x80000013 becomes 0x80000113 when checked
				// and returns to 0x80000013 when unchecked.
				int markup = preview.getMarkup();
				preview.setMarkup(bold.isSelected() ? (markup | 0x100) : (markup & ~0x100));
				
			}
		});
		
		// Bit 0x200: italic font style
		italic.addChangeListener(new ChangeListener<Boolean>()
		{
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
			{
				int markup = preview.getMarkup();
				preview.setMarkup(italic.isSelected() ? (markup | 0x200) : (markup & ~0x200));
			}
		});
		
		p.setBorder(new TranslatedBorder("fontStyle"));
		return p;
	}
	
	public Object getParameter()
	{
		int markup = preview.getMarkup();
		// Masking with Integer.MAX_VALUE ignores the sign bit that setParameter always adds. After
		// setParameter(null) the markup is 0x80000000 and the result is null; any other bit yields
		// the full value, sign bit included.
		return (markup & Integer.MAX_VALUE) == 0 ? null : new Integer(markup);
	}
	
	public void setParameter(Object parameter)
	{
		preview.setMarkupEnabled(true);
		
		// Nested Parametrizable wrappers are unwrapped until a plain value remains. A non-Integer
		// value, null included, then counts as 0.
		while (parameter instanceof Parametrizable)
			parameter = ((Parametrizable)parameter).getParameter();

		int markup = parameter instanceof Integer ? ((Integer)parameter).intValue() : 0;
		// The sign bit is set on every loaded value, and both check boxes are then set from the
		// preview's stored markup rather than from the raw parameter.
		preview.setMarkup(markup | Integer.MIN_VALUE);
		bold.setSelected(TEventMarkupLabel.isBoldFontStyle(preview.getMarkup()));
		italic.setSelected(TEventMarkupLabel.isItalicFontStyle(preview.getMarkup()));
	}

	public void connect(Component component)
	{
		// The window buttons are connected with this control as argument, not with the component
		// passed in.
		super.connect(component);
		if (windowButtonComponent != null)
			windowButtonComponent.connect(this);
	}

	public void deconnect(Component component)
	{
		super.deconnect(component);
		if (windowButtonComponent != null)
			windowButtonComponent.deconnect(this);
	}

	private static Color getMarkupColor(int index, boolean foreground)
	{
		// An index for which TEventMarkupLabel has no color falls back to the default foreground
		// or background, depending on the panel.
		Color c = TEventMarkupLabel.getMarkupColor(index);
		if (c != null)
			return c;
		else if (foreground)
			return TEventMarkupLabel.getDefaultForeground();
		else
			return TEventMarkupLabel.getDefaultBackground();
	}
	
	class ColorChooseButton extends TButton
	{
		
		private static final long serialVersionUID = 1L;

		public ColorChooseButton(String toolTipKey, final int colorIndex, final boolean foreground)
		{
			super(toolTipKey, ZenriroIconFactory.createColoredBoxIcon(JEventMarkupChooseControl.getMarkupColor(colorIndex, foreground), 16, false), true);
			// Foreground color uses bits 0-3, background color bits 4-7
			final int clear_mask = foreground ? ~0x0F : ~0xF0;
			final int set_mask = foreground ? (colorIndex & 0x0F) : ((colorIndex & 0x0F) << 4);
			this.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					preview.setMarkup((preview.getMarkup() & clear_mask) | set_mask);
				}
			});
		}
	}
}
