package com.zenriro.common.swing;

import com.caltelix.common.styled.StyledCheckBox;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Supports the standard model (deselected and selected/enabled) and the mixed
 * model (indeterminate).
 */
public class JTriStateCheckBox extends StyledCheckBox
{

	private static final long serialVersionUID = 1L;

	// Constants for the 3 states
	public static final int DESELECTED = 0;
	public static final int SELECTED = 1;
	public static final int MIXED = 2;

	// flag to indicate if all states are homogeneous
	private boolean homogen;
	// list of boolean states
	private boolean[] states;
	// the current state
	private int currentState;
	// the initial state
	private int initialState;

	// the icons for selected and mixed
	private Icon selectedIcon = null;
	private Icon mixedIcon = null;

	/**
	 * Constructs a tristate check box with no text or icon, and defaulted to
	 * the mixed state.
	 */
	public JTriStateCheckBox()
	{
		this(MIXED);
	}

	/**
	 * Constructs a tristate check box with no text or icons, and a specified
	 * state.
	 * 
	 * @param selection
	 *            the state, either SELECTED, DESELECTED, or MIXED.
	 */
	public JTriStateCheckBox(int selection)
	{
		init(null, selection);
	}

	/**
	 * Constructs a tristate check box with no text or icons, and a group of
	 * state booleans.
	 * 
	 * @param states
	 *            an array of booleans representing all states of a homogeneous
	 *            or heterogeneous grouping.
	 */
	public JTriStateCheckBox(boolean[] states)
	{
		init(states, -1);
	}

	/**
	 * Constructs a tristate check box with text and an initial states.
	 * 
	 * @param text
	 *            used to set value
	 * @param states
	 *            an array of booleans representing all states of a homogeneous
	 *            or heterogeneous grouping.
	 */
	public JTriStateCheckBox(String text, boolean[] states)
	{
		super(text);
		init(states, -1);
	}

	/**
	 * Initializes the model and check states.
	 * 
	 * @param b
	 *            the group of states
	 * @param selection
	 *            if outside 0..2, the state is derived from the group of states
	 */
	private void init(boolean[] b, int selection)
	{
		setModel(new TriStateButtonModel());

		super.setIcon(UIManager.getIcon("TriStateCheckBox.icon"));

		// Any selection outside 0..2, such as the -1 from the array constructors, means the state
		// is derived from the group.
		if ((selection < 0) || (selection > 2))
		{
			states = b;

			if (states == null)
			{
				// A null group counts as one deselected entry, giving DESELECTED. The group needs
				// at least one entry, as states[0] is read first.
				states = new boolean[]
				{false};
			}

			// determine if all were homogeneous
			homogen = true;
			boolean s = states[0];

			// For example, {true, true} gives SELECTED, and {true, false} gives MIXED with homogen
			// false.
			for (int i = 1; i < states.length; i++)
			{
				if (states[i] != s)
				{
					homogen = false;
					break;
				}
			}

			// if all were homogeneous, then set the state
			// otherwise, set the default state to MIXED
			initialState = homogen ? (s ? SELECTED : DESELECTED) : MIXED;
		}
		else
		{
			// No group is kept here, so getStates returns null.
			states = null;
			// only a MIXED selection allows the mixed state
			homogen = selection != MIXED;
			// set the initial state
			initialState = selection;
		}
		setSelection(initialState);

	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		// Reapplied after every look-and-feel change so the current UIManager value for this key
		// is used.
		super.setIcon(UIManager.getIcon("TriStateCheckBox.icon"));
	}

	/*
	 * Get the size of the selection icon
	 * 
	 */
	@Override
	public Dimension getPreferredSize()
	{
		// get normal size
		Dimension d = super.getPreferredSize();

		// now get size of current icon
		Icon icon = getIcon();

		// Only the icon size counts here; the text does not widen the preferred size.
		if (icon != null)
		{
			// icon size plus one pixel
			d.width = icon.getIconWidth() + 1;
			d.height = icon.getIconHeight() + 1;
		}
		else
		{
			// setting to default size
			d.width = 16;
			d.height = 16;
		}

		return d;
	}

	/**
	 * set icon for selected state, no matter whether, this state is enabled
	 * (SELECTED) or mixed (MIXED)
	 */
	@Override
	public void setSelectedIcon(Icon selected)
	{
		// The icon is filed under the current state. Any state other than MIXED, including
		// DESELECTED, files it as the selected icon.
		setSelectedIcon(selected, currentState);
	}

	@Override
	public Icon getSelectedIcon()
	{
		return getSelectedIcon(currentState);
	}

	/**
	 * set icon for given state, can be SELECTED or MIXED icon
	 */
	public void setSelectedIcon(Icon icon, int selection)
	{
		if (selection == MIXED)
		{
			mixedIcon = icon;
		}
		else
		{
			selectedIcon = icon;
		}
		super.setSelectedIcon(icon);
	}

	/**
	 * get icon for given selection state, SELECTED or MIXED
	 */
	public Icon getSelectedIcon(int selection)
	{
		return (selection == MIXED) ? mixedIcon : selectedIcon;
	}

	/**
	 * set unselected icon
	 */
	public void setUnselectedIcon(Icon unselected)
	{
		super.setIcon(unselected);
	}

	/**
	 * get unselected icon
	 */
	public Icon getUnselectedIcon()
	{
		return super.getIcon();
	}

	/**
	 * Sets the current selection state.
	 * 
	 * @param mode
	 *            DESELECTED, SELECTED, or MIXED
	 */
	public void setSelection(int mode)
	{
		// preset the preceding state so that the model's transition ends in mode
		currentState = (mode + 2) % 3;
		// For SELECTED, the preset state is DESELECTED and setSelected(true) moves it to SELECTED.
		// For MIXED on a heterogeneous box, the preset is SELECTED and true moves it to MIXED. For
		// DESELECTED, the preset is MIXED and false drops it to DESELECTED. On a homogeneous box,
		// MIXED ends as DESELECTED.
		super.setSelected(mode == SELECTED || (!homogen && mode == MIXED));
	}

	/**
	 * @return the current state of the tri-state check box. If homogen is
	 *         specified, then only states SELECTED and DESELECTED will be
	 *         returned, otherwise a heterogeneous MIXED state will also be
	 *         possible if the state is heterogeneous.
	 */
	public int getSelection()
	{
		return currentState;
	}

	/**
	 * Resets the current state of the tri-state back to the state determined
	 * during construction.
	 */
	public void resetSelection()
	{
		setSelection(initialState);
	}

	/**
	 * @return true if the current state is different than the initial state.
	 */
	public boolean isDirty()
	{
		return currentState != initialState;
	}

	/**
	 * @return the current set of states after a selection was made on the
	 *         tri-state check box. This enables the caller to know all the
	 *         individual states of the group.
	 */
	public boolean[] getStates()
	{
		if (states == null)
		{
			return null;
		}

		boolean[] s = new boolean[states.length];

		for (int i = 0; i < s.length; i++)
		{
			// MIXED returns the group as constructed. Otherwise every entry takes the current
			// state, so {true, false} becomes {true, true} after SELECTED.
			s[i] = currentState == MIXED ? states[i] : currentState == SELECTED;
		}

		return s;
	}

	/**
	 * This defines a ButtonModel that will support a heterogeneous mixed state.
	 * 
	 */
	public class TriStateButtonModel extends DefaultButtonModel
	{

		private static final long serialVersionUID = 1L;

		/**
		 * Indicates partial selection (not selected and not deselected). Only
		 * returns the value of the SELECTED flag rather than the tri-state
		 * 
		 * @return is either SELECTED or MIXED
		 */
		@Override
		public boolean isSelected()
		{
			// With a ButtonGroup, the group decides and currentState is left unchanged.
			if (getGroup() != null)
			{
				return getGroup().isSelected(this);
			}
			return (stateMask & SELECTED) != 0;
		}

		@Override
		public void setSelected(boolean b)
		{
			if (getGroup() != null)
			{
				getGroup().setSelected(this, b);
			}
			else
			{
				if (b)
				{
					// Inside this model, plain SELECTED is DefaultButtonModel's bit flag, so the
					// box state must be qualified.
					stateMask |= SELECTED;

					// allow the ability to handle a true mixed state
					if ((!homogen) && (currentState == JTriStateCheckBox.SELECTED))
					{
						currentState = MIXED;
					}
					else
					{
						currentState = JTriStateCheckBox.SELECTED;
					}
				}
				else
				{
					// Clicks therefore cycle DESELECTED to SELECTED to MIXED to DESELECTED on a
					// heterogeneous box, and just toggle on a homogeneous one. MIXED keeps the
					// selected bit set.
					if (homogen || (currentState == MIXED))
					{ // only (de)selected - drop
						// Selected flag
						stateMask &= ~SELECTED;
						currentState = DESELECTED;
					}
					else
					{ // mixed state - force
						// Selected flag
						stateMask |= SELECTED;
						currentState = MIXED;
					}
				}
			}

			fireStateChanged();
			// The event reflects only the bit, so a change from SELECTED to MIXED reports SELECTED
			// again.
			fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, isSelected() ? ItemEvent.SELECTED
					: ItemEvent.DESELECTED));
		}

		@Override
		public void setPressed(boolean b)
		{
			if ((isPressed() == b) || !isEnabled())
			{
				return;
			}

			// Releasing while armed toggles before PRESSED is cleared and before the action event
			// fires.
			if (b == false && isArmed())
			{
				setSelected(!isSelected());
			}

			if (b == true)
			{
				stateMask |= PRESSED;
			}
			else
			{
				stateMask &= ~PRESSED;
			}

			fireStateChanged();

			if (!isPressed() && isArmed())
			{
				fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
			}
		}
	}
}
