/*
 * Table model for mapping lists that returns a cached MappingTableCell for the mapping column and
 * leaves the other columns to subclasses. Cells are cached by row data and the cache is cleared
 * whenever the table changes. Because of that, reset and apply reach only the cells built since
 * the last change. The comparators are built lazily, with a state-based comparator placed in the
 * mapping column.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.DefaultComparator;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.ListModel;
import javax.swing.event.TableModelEvent;

public abstract class MappingTableModel extends AbstractListbasedTableModel
{

	private static final long serialVersionUID = 1L;
	/**
	 * Cells keyed by row data; MappingData equality and hashCode both use the id.
	 */
	private Hashtable<MappingData, MappingTableCell> shareUserCells = new Hashtable<MappingData, MappingTableCell> ();
	protected JMappingListControl control = null;
	protected int mappingColumnIndex = -1;
	protected Comparator[] comparators = null;
	
	public MappingTableModel (String id,  ResourceBundle resource, final JMappingListControl mappingControl, final ListModel<?> listModel)
	{
		super (id, resource, listModel);
		control = mappingControl;
	}

	public void setMappingColumnIndex (final int index)
	{
		mappingColumnIndex = index;
		comparators = null;
	}

	public Object getValue (int row, int col)
	{
		// Rows past the end of the list model give null.
		if (getListModel ().getSize () <= row)
		{
			return null;
		}
		
		final MappingData data = (MappingData)getListModel ().getElementAt (row);
		if (col == mappingColumnIndex)
		{
			MappingTableCell cell = shareUserCells.get (data);
			if (cell == null)
			{
				cell = new MappingTableCell (data, control);
				shareUserCells.put (data, cell);
			}
			// The cell's selected flag is refreshed on every lookup from the table's current row
			// selection.
			cell.setCellSelected (control.getTable ().isRowSelected (row));
			return cell;
		}
		
		return getValue (data, col);
	}

	protected abstract Object getValue (MappingData data, int column);
	
	/**
	 * Calls reset on every cached cell.
	 */
	public void reset ()
	{
		Enumeration<MappingTableCell> en = shareUserCells.elements ();
		while (en.hasMoreElements ())
		{
			en.nextElement ().reset ();
		}
	}
	
	public void apply ()
	{
		Enumeration<MappingTableCell> en = shareUserCells.elements ();
		while (en.hasMoreElements ())
		{
			en.nextElement ().apply ();
		}
	}

	public boolean isCellEditable (int row, int col)
	{
		return col == mappingColumnIndex;
	}

	public void fireTableChanged (TableModelEvent evt)
	{
		// Clearing the cache means the next lookup builds new cells, which take the current row
		// state as their starting value.
		if (shareUserCells != null)
		{
			shareUserCells.clear ();
		}
		super.fireTableChanged (evt);
	}

	/**
	 * Returns null when the subclass has no default comparators; the result is cached until
	 * setMappingColumnIndex changes the column.
	 */
	public Comparator[] getComparators ()
	{
		if (comparators == null)
		{
			Comparator[] defaults = getDefaultComparators ();
			if (defaults == null)
			{
				return null;
			}

			if (mappingColumnIndex >= 0)
			{
				// The array is grown when needed, for example from 3 to 4 entries for mapping
				// column 3, leaving the new slot for the mapping comparator.
				if (mappingColumnIndex >= defaults.length)
				{
					Comparator[] resized = new Comparator [mappingColumnIndex + 1];
					System.arraycopy (defaults, 0, resized, 0, defaults.length);
					defaults = resized;
				}
				defaults[mappingColumnIndex] = new MappingComparator ();
			}
			comparators = defaults;
		}
		return comparators;
	}
	
	protected class MappingComparator extends DefaultComparator
	{

		/**
		 * Rank used for sorting by state: unmapped 0, mixed 1, mapped 2, so mixed rows sort
		 * between the other two.
		 */
		private Integer resultBoth = new Integer (1);
		private Integer resultTrue = new Integer (2);
		private Integer resultFalse = new Integer (0);

		public MappingComparator ()
		{
			super (String.class);
		}

		protected Object getValue (final Object o)
		{
			// Only MappingData rows are ranked by state. Other values are compared
			// as they are.
			if (!(o instanceof MappingData))
			{
				return o;
			}

			switch (((MappingData)o).getState ())
			{
				case MappingData.FALSE:
					return resultFalse;
				case MappingData.TRUE:
					return resultTrue;
				case MappingData.BOTH:
					return resultBoth;
			}
			return null;
		}
	}
}
