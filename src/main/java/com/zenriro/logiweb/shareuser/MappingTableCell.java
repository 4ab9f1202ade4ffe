/*
 * A table cell that shows one MappingData row as a centered tri-state checkbox and writes every
 * checkbox change straight into that row. It remembers the state the row had when the cell was
 * built, or when apply last ran. It compares the row's state with that value to mark or unmark the
 * row as changed in the owning JMappingListControl. reset puts the checkbox back to that value,
 * and apply accepts the current state. The cell also paints its own border, with an extra bottom
 * line while its row is selected.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.swing.JTriStateCheckBox;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.util.Translator;
import com.caltelix.common.styled.StyledConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MappingTableCell extends JPanel
{

	private static final long serialVersionUID = 1L;
	private MappingData data;
	private JInvertableTriStateCheckBox checkbox;
	/**
	 * The state taken as unchanged; isDirty, reset and apply all work against this value rather
	 * than the row's own initial state.
	 */
	private int initialValue;
	private JMappingListControl control;
	private boolean cellSelected;

	protected boolean isCellSelected ()
	{
		return cellSelected;
	}
	
	public MappingTableCell (final MappingData mappingData, final JMappingListControl listControl)
	{
		super (new GridBagLayout ());

		data = mappingData;
		initialValue = data.getState ();
		
		control = listControl;
		
		// The checkbox starts in the row's current state.
		checkbox = new JInvertableTriStateCheckBox (initialValue);
		checkbox.addItemListener
		(
			new ItemListener ()
			{
				public void itemStateChanged (ItemEvent evt)
				{
					// The row's state is set before the dirty check, so isDirty compares the new
					// state.
					data.setState (((JTriStateCheckBox)evt.getSource ()).getSelection ());
					if (control != null)
					{
						// Changing a state back to its starting value unmarks the row again, so
						// only real changes stay marked.
						if (isDirty ())
						{
							control.markItemChanged (data);
						}
						else
						{
							control.unmarkItemChanged (data);
						}
					}
					
				}
			}
		);
		checkbox.setHorizontalAlignment (SwingConstants.CENTER);
		checkbox.setOpaque (false);
		
		add (checkbox, new GridBagConstraints ());
	}
	
	public void setColors (final Color foreground, final Color background, final boolean inverted)
	{
		setForeground (foreground);
		setBackground (background);
		setInverted (inverted);
	}

	public void setInverted (final boolean inverted)
	{
		checkbox.setInverted (inverted);
	}
	
	public MappingData getData ()
	{
		return data;
	}

	public boolean isDirty ()
	{
		return initialValue != data.getState ();
	}

	public int getState ()
	{
		return data.getState ();
	}
	
	public void reset ()
	{
		if (isDirty ())
		{
			// Nothing happens when the cell is not dirty.
			checkbox.setSelection (initialValue);
		}
	}
	
	public void apply ()
	{
		// Once applied, the current state counts as unchanged and isDirty returns false.
		initialValue = data.getState ();
	}

	public void toggleSelection ()
	{
		// Steps the selection forward through its three states and wraps around; for example 2
		// becomes (2 + 1) % 3 = 0.
		checkbox.setSelection ((checkbox.getSelection () + 1) % 3);
	}
	
	/**
	 * @return the translated text of the current check box state
	 */
	public String toString ()
	{
		return checkbox.getPrintText ();
	}

	static class JInvertableTriStateCheckBox extends JTriStateCheckBox
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Static icons, loaded once from the resource bundle and shared by every checkbox.
		 */
		private static Icon checked = SwingBuilder.getIcon ("checked", null, Resource.get ());
		private static Icon unchecked = SwingBuilder.getIcon ("unchecked", null, Resource.get ());
		private static Icon mixed = SwingBuilder.getIcon ("mixchecked", null, Resource.get ());
		private static Icon checkedInverted = SwingBuilder.getInvertedIcon ("checked", null, Resource.get ());
		private static Icon uncheckedInverted = SwingBuilder.getInvertedIcon ("unchecked", null, Resource.get ());
		private static Icon mixedInverted = SwingBuilder.getInvertedIcon ("mixchecked", null, Resource.get ());

		public JInvertableTriStateCheckBox (int state)
		{
			super (state);
			setInverted (false);
		}

		/**
		 * Only the icons are swapped; the selection itself is left as it is.
		 */
		public void setInverted (final boolean invert)
		{
			setSelectedIcon (invert ? checkedInverted : checked, SELECTED);
			setSelectedIcon (invert ? mixedInverted : mixed, MIXED);
			setUnselectedIcon (invert ? uncheckedInverted : unchecked);
		}

		public String getPrintText ()
		{
			switch (getSelection ())
			{
				case DESELECTED:
					return Translator.get ("no");
					
				case SELECTED:
					return Translator.get ("yes");

				// Any state other than deselected or selected prints both words joined with "/".
				default:
					return Translator.get ("yes") + "/" + Translator.get ("no");

			}
		}
	}

	protected void paintBorder (Graphics g)
	{
		Dimension d = getSize ();
		
		g.setColor (Color.white);
        g.drawLine (0, 0, d.width - 1, 0);

        g.setColor (StyledConstants.MAN_BORDER_COLOR);
        // The rectangle starts at y = -1, so its top edge falls outside the cell and the white
        // line stays visible; its bottom edge is at height - 1.
        g.drawRect (0, -1, d.width - 1, d.height);

		// While the row is selected, the bottom edge is painted over in a light blue.
		if (isCellSelected ())
		{
        	g.setColor (new Color (186, 203, 217));
			g.drawLine (0, d.height - 1, d.width - 1, d.height - 1);
		}
    }

	public void setCellSelected (final boolean selected)
	{
		cellSelected = selected;
	}
}
