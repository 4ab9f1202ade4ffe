/*
 * Reloads a shared list from a delegate callable. When a JListControl has been attached with
 * retainSelection, it keeps the table's selected rows and anchor on the same items across the
 * reload. Before clearing, it records the selected row objects and the anchor object; after
 * refilling, it finds them again by equality and reselects their new rows. Meanwhile the control
 * is switched into a restoring mode, which a finally block always resets to the default.
 */
package com.zenriro.common.swingx.call;

import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.CommonUtils;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Parametrizable;
import com.caltelix.common.styled.TableColumnAdjustmentAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class ListRefreshCaller extends DefaultCallable implements Parametrizable {

    private static final long serialVersionUID = 1l;

	private Callable callable;
	private Object parameter;
	private List<Object> list;
	private JListControl listControl;

/**
 * Creates new ListRefreshCaller...
 */
	public ListRefreshCaller() {
		this(null, null, null);
	}

	public ListRefreshCaller(Callable callable) {
		this(callable, null, null);
	}

	public ListRefreshCaller(Callable callable, Object parameter) {
		this(callable, parameter, null);
	}

	public ListRefreshCaller(Callable callable, List<Object> list) {
		this(callable, null, list);
	}

	public ListRefreshCaller(Callable callable, Object parameter, List<Object> list) {
		setCallable(callable);
		setParameter(parameter);
		setList(list);
	}

	/**
	 * Selection is kept only while a control is attached; discardSelection detaches it, so later
	 * calls just replace the list.
	 */
	public void retainSelection(JListControl c) {
		listControl = c;
	}

	public void discardSelection() {
		listControl = null;
	}

	@Override
	public Object call(Object _parameter) throws CallException {
		Object param = _parameter != null ? _parameter : getParameter();
		while (param instanceof Parametrizable) {
			param = ((Parametrizable) param).getParameter();
		}
		Object result = getCallable().call(param);
		// A null result returns early and leaves the list, the selection and the control's flags
		// unchanged.
		if (result == null) {
			return result;
		}
		ArrayList<Object> selected = null;
		Object anchor = null;
		JTable table = null;
		final JListControl control = listControl;
		try {
		if (control != null) {
			listControl.setSelectionMode(JListControl.SELECTION_RESTORE_REFRESH);
			listControl.setRestoringSelection(true);
			table = listControl.getTable();
			int[] rows = table.getSelectedRows();
			// This snapshot matches with CommonUtils.objectEquals instead of equals, and it is
			// only used for the lookup after the reload.
			selected = new ArrayList<Object>() {

                private static final long serialVersionUID = 1l;

                @Override
                public int indexOf(Object o) {
					for (int i = 0; i < size(); i++) {
						if (CommonUtils.objectEquals(o, get(i))) {
							return i;
						}
					}
					return -1;
				}
			};
			int anchorIndex = table.getSelectionModel().getAnchorSelectionIndex();
			// An anchor index outside the old list, such as -1 when nothing is anchored, gives no
			// anchor item.
			anchor = anchorIndex >= 0 && anchorIndex < list.size() ? list.get(anchorIndex)
					: null;

			for (int i = 0; i < rows.length; i++) {
				selected.add(list.get(rows[i]));
			}
		}
		list.clear();
		if (result instanceof Object[]) {
			Object[] array = (Object[]) result;
			ArrayList<Object> v = new ArrayList<Object>(array.length);
			for (int i = 0; i < array.length; i++) {
				v.add(array[i]);
			}
			list.addAll(v);
		} else {
			// Any result that is not an array must be a List, or the cast fails after the list has
			// already been cleared.
			list.addAll((List<?>) result);
		}

		if (table != null && selected != null) {
			int[] indices = new int[selected.size()];
			int indexCount = 0;
			int anchorIndex = -1;
			// The scan runs from the end and removes each match from the snapshot, so duplicate
			// items restore one row each, and it stops once every saved item is found; the
			// anchor's row is kept apart from the others.
			for (int i = list.size() - 1; selected.size() > 0 && i >= 0; i--)
			{
				Object item = list.get(i);
				int j = selected.indexOf(item);
				if (j >= 0) {
					if (CommonUtils.objectEquals(item, anchor)) {
						anchorIndex = i;
					} else {
						indices[indexCount++] = i;
					}
					selected.remove(j);
				}
			}

			// anchor item is gone: use the last restored row as anchor
			if (anchor != null && anchorIndex < 0 && indexCount > 0) {
				// Because the scan runs backwards, the last restored row has the smallest index:
				// selection A, B, C anchored on B with new list [C, A, X] gives indices [1, 0], so
				// row 0 (C) becomes the anchor and only row 1 is added below.
				indexCount--;
				anchorIndex = indices[indexCount];
			}

			for (int i = 0; i < indexCount; i++) {
				table.addRowSelectionInterval(indices[i], indices[i]);
			}

			// The anchor row is added after the others and then set as the anchor, so the
			// selection model ends anchored on it.
			if (anchorIndex >= 0) {
				listControl.setRestoringSelectionAnchor(true);

				table.addRowSelectionInterval(anchorIndex, anchorIndex);
				table.getSelectionModel().setAnchorSelectionIndex(anchorIndex);
			}

			// Resizing is queued with invokeLater, so it runs on the event thread after this call
			// returns; it reads the captured control because discardSelection may clear the field
			// before then.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					TableColumnAdjustmentAdapter.resizeLastColumn(control.getTable());
				}
			});
		}
		} finally {
			// Runs even when the refill or the restore throws, so the control is never left in
			// restore mode.
			if (control != null) {
				control.setRestoringSelectionAnchor(false);
				control.setRestoringSelection(false);
				control.setSelectionMode(JListControl.SELECTION_DEFAULT);
			}
		}
		return result;
	}

	public void setList(List<Object> _list) {
		list = _list;
	}

	public List<Object> getList() {
		return list;
	}

	public void setCallable(Callable _callable) {
		callable = _callable;
	}

	public Callable getCallable() {
		return callable;
	}

	public void setParameter(Object _parameter) {
		parameter = _parameter;
	}

	@Override
	public Object getParameter() {
		return parameter;
	}

}
