/*
 * Abstract list control for editing on/off mappings through a checkbox column, committed in one
 * batch on OK. The mapping column holds MappingTableCell components, which the renderer and editor
 * return directly. A change is recorded through markItemChanged or unmarkItemChanged. okAction is
 * enabled exactly while changedItems is non-empty. On OK, the changes are split by state into
 * insert and delete id arrays for the subclass hooks, then the model is applied and the pending
 * set and the data cache are cleared. Subclasses supply the column index, the model and the two
 * persistence calls.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.swing.JTriStateCheckBox;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.DefaultCallable;
import com.caltelix.utils.SerializableDataCache;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public abstract class JMappingListControl extends JListControl
{
	private static final long serialVersionUID = 1L;
	private static final Color SELECTION_COLOR = new Color(219, 234, 246);
	/**
	 * Acts as a set, because markItemChanged skips duplicates; its emptiness alone decides
	 * isDirty.
	 */
	private Vector<MappingData> changedItems;
	
	
	/**
	 * The model must return MappingTableCell instances in this column. The cell's selected flag
	 * follows the table's row selection, and its colours follow isSelected.
	 */
	public static class MappingCellRenderer implements TableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			((MappingTableCell)value).setCellSelected(table.isRowSelected(row));
			((MappingTableCell)value).setColors((isSelected ? table.getSelectionForeground() : table.getForeground()), (isSelected ? SELECTION_COLOR : table.getBackground()), isSelected);
			return (Component)value;
		}
	}
	
	
	public static class MappingCellEditor extends DefaultCellEditor
	{
		private static final long serialVersionUID = 1L;
		
		
		public MappingCellEditor()
		{
			super(new JTriStateCheckBox());
		}
		
		
		/**
		 * An edited cell is always painted with selection colours.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			((MappingTableCell)value).setCellSelected(table.isRowSelected(row));
			((MappingTableCell)value).setColors(table.getSelectionForeground(), SELECTION_COLOR, true);
			return (Component)value;
		}
	}
	
	
	public JMappingListControl(String id, String commandPrefix, JListComponent listComponent)
	{
		super(id, commandPrefix, listComponent);
		changedItems = new Vector<MappingData>();
		
		// Both abstract hooks run inside this constructor, before any subclass field initializer,
		// so implementations must not depend on subclass fields.
		MappingTableModel tableModel = createMappingTableModel(this, (ListModel<?>)getItemList());
		tableModel.setMappingColumnIndex(getMappingColumnIndex());
		tableModel.initTable(getTable());
		tableModel.setOrderable(null);
		TableColumn tableColumn = tableModel.getColumn(getMappingColumnIndex());
		tableColumn.setCellRenderer(new MappingCellRenderer());
		tableColumn.setCellEditor(new MappingCellEditor());
		
		// Any model change cancels an open mapping editor, so it never keeps a cell from old data.
		tableModel.addTableModelListener(
			new TableModelListener() {
				public void tableChanged(TableModelEvent e)
				{
					TableCellEditor ce = getTable().getCellEditor();
					if (ce instanceof MappingCellEditor) {
						((MappingCellEditor)ce).cancelCellEditing();
					}
				}
		});
		
		getTable().addKeyListener(
			new KeyAdapter() {
				public void keyTyped(KeyEvent evt)
				{
					// The space key toggles every selected row's mapping cell at once. The event
					// is consumed so the table does not also handle the key itself.
					if (evt.getKeyChar() == ' ')
					{
						JTable table = getTable();
						int[] rows = table.getSelectedRows();
						for (int i = 0, count = rows.length; i < count; i++) {
							((MappingTableCell)table.getModel().getValueAt(rows[i], getMappingColumnIndex())).toggleSelection();
						}
						evt.consume();
						table.repaint();
					}
				}
		});

		try
		{
			VCLCaller changeCaller = new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;
				
				public Object call(Object parameter) throws CallException
				{
					// Changes are split by final state; a state other than TRUE or FALSE matches
					// neither case and is sent nowhere.
					Vector<MappingData>
						ins = new Vector<MappingData>(),
						del = new Vector<MappingData>();
					
					Iterator<MappingData> i = changedItems.iterator();
					while (i.hasNext())
					{
						MappingData data = i.next();
						// state 1 means newly mapped, state 0 means unmapped
						switch (data.getState())
						{
							case MappingData.TRUE: ins.add(data); break;
							case MappingData.FALSE: del.add(data); break;
						}
					}
					
					int[] insIDs = new int[ins.size()], delIDs = new int[del.size()];
					
					for (int i2 = 0, count = insIDs.length; i2 < count; i2++) {
						insIDs[i2] = ins.get(i2).getId();
					}
					for (int i2 = 0, count = delIDs.length; i2 < count; i2++) {
						delIDs[i2] = del.get(i2).getId();
					}
					
					// Each call is skipped when its list is empty. Inserts run before deletes. A
					// CallException from either call stops the remaining steps, so apply and reset
					// do not run and the changes stay pending.
					if (insIDs.length > 0) {
						insertMappings(insIDs);
					}
					if (delIDs.length > 0) {
						deleteMappings(delIDs);
					}
					((MappingTableModel)getTable().getModel()).apply();
					resetChangedItems();
					SerializableDataCache.clear();
					return null;
				}
			});
			// The caller is tied to okAction, so it runs when that action fires.
			installVetoableControlListener("okAction", changeCaller);
		} catch (TooManyListenersException exc)
		{
			exc.printStackTrace();
		}
		
		addControlListener(
			new ControlListener()
			{
				public void commandPerformed(ControlEvent evt)
				{
					if (evt.getCommand().equals("openingAction")) {
						// only refresh!
						doCommand("refreshAction");
					}
				}
		});
		
		// Disabled until the first recorded change enables it through updateDirty.
		getAction("okAction").setEnabled(false);
		
		setPreferredSize(new Dimension(470, 400));
	}
	
	
	public abstract int getMappingColumnIndex();
	protected abstract MappingTableModel createMappingTableModel(JMappingListControl listControl, ListModel<?> itemList);
	protected abstract void insertMappings(int[] ids) throws CallException;
	protected abstract void deleteMappings(int[] ids) throws CallException;
	
	/**
	 * Duplicates are detected with equals, so one logical item is recorded once.
	 */
	public void markItemChanged(MappingData data)
	{
		if (changedItems.contains(data)) return;
		changedItems.addElement(data);
		updateDirty();
	}
	
	public void unmarkItemChanged(MappingData data)
	{
		// The OK state is only recomputed when something was actually removed.
		if (changedItems.removeElement(data)) {
			updateDirty();
		}
	}
	
	public void resetChangedItems()
	{
		changedItems.removeAllElements();
		updateDirty();
	}
	
	private void updateDirty()
	{
		boolean dirty = isDirty();
		getAction("okAction").setEnabled(dirty);
	}
	
	public boolean isDirty()
	{
		return changedItems.size() > 0;
	}
}
