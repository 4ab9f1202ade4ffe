package com.zenriro.common.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * A table that tells whether its selection was changed by the mouse and notifies "user selection"
 * listeners (property "userSelection") when the user changes it with mouse or keyboard. A click on a
 * clickable header sorts a {@link TableSorter} model by that column.
 */
public class WTable extends JTable {

	private static final long serialVersionUID = 1L;
	public static final String USER_SELECTION = "userSelection";

	private boolean mouseSelection;
	private boolean userAction;

	public WTable() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				mouseSelection = true;
				userAction = true;
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				userAction = false;
			}
		});
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				mouseSelection = false;
				userAction = true;
			}

			@Override
			public void keyReleased(KeyEvent e) {
				userAction = false;
			}
		});
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new WTableHeader(columnModel);
	}

	/** Whether the last selection change came from the mouse. */
	public boolean isMouseSelection() {
		return mouseSelection;
	}

	public void addUserSelectionListener(PropertyChangeListener l) {
		addPropertyChangeListener(USER_SELECTION, l);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		if (userAction && !e.getValueIsAdjusting())
			firePropertyChange(USER_SELECTION, null, Integer.valueOf(getSelectedRow()));
	}

	/** A header whose clicks sort the model (if it is a TableSorter) while clickable. */
	public class WTableHeader extends JTableHeader {

		private static final long serialVersionUID = 1L;

		private boolean clickable = true;

		public WTableHeader(TableColumnModel model) {
			super(model);
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					int column = columnAtPoint(e.getPoint());
					if (clickable && column >= 0 && e.getClickCount() == 1 && getModel() instanceof TableSorter)
						((TableSorter) getModel()).sort(convertColumnIndexToModel(column));
				}
			});
		}

		public void setClickable(boolean clickable) {
			this.clickable = clickable;
		}

		public boolean isClickable() {
			return clickable;
		}
	}
}
