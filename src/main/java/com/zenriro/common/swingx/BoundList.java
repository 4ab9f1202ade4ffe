/*
 * An ArrayList that doubles as a Swing ListModel. Each mutating override calls the superclass and
 * then fires a ListDataEvent for the touched index range to every registered listener. Once sort
 * has stored a non-null comparator, a single add ignores the given index and inserts at the sorted
 * position. addAll re-sorts the whole list and reports all of it as changed.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.Sortable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import javax.swing.ListModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A list that is also the ListModel of a table: every change is told to its ListDataListeners.
 * A comparator set by sort keeps the list sorted on later inserts.
 */
public class BoundList extends ArrayList<Object> implements ListModel<Object>, Sortable {
	private static final long serialVersionUID = 1L;

	private final EventListenerList listeners = new EventListenerList();
	private Comparator<Object> comparator;

	public BoundList() {
	}

	public BoundList(Collection<?> c) {
		super(c);
	}

	@Override
	public int getSize() {
		return size();
	}

	@Override
	public Object getElementAt(int index) {
		return get(index);
	}

	@Override
	public void addListDataListener(ListDataListener l) {
		listeners.add(ListDataListener.class, l);
	}

	@Override
	public void removeListDataListener(ListDataListener l) {
		listeners.remove(ListDataListener.class, l);
	}

	public Comparator<?> getComparator() {
		return comparator;
	}

	/**
	 * Sorts by the comparator and keeps it; null only forgets the comparator. The raw parameter
	 * serves both List.sort and Sortable.sort.
	 */
	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void sort(Comparator _comparator) {
		// The comparator is kept even for lists of zero or one element, so later inserts are
		// sorted. No event is fired in that case.
		comparator = (Comparator<Object>) _comparator;
		if (comparator != null && size() > 1) {
			super.sort(comparator);
			fire(ListDataEvent.CONTENTS_CHANGED, 0, size() - 1);
		}
	}

	@Override
	public boolean add(Object o) {
		// Routed through add(int, Object) so the element gets the sorted position and the event.
		add(size(), o);
		return true;
	}

	@Override
	public void add(int index, Object o) {
		if (comparator != null) {
			// The scan stops after the last element that compares less than or equal to o, so
			// equal elements keep their insertion order. For example, adding 3 to [1,3,3,5] gives
			// index 3.
			index = 0;
			while (index < size() && comparator.compare(get(index), o) <= 0) {
				index++;
			}
		}
		super.add(index, o);
		fire(ListDataEvent.INTERVAL_ADDED, index, index);
	}

	@Override
	public boolean addAll(Collection<? extends Object> c) {
		// a read that found nothing to ask for (e.g. no filter yet) hands null
		if (c == null || c.isEmpty()) {
			return false;
		}
		// The first appended index. For example, a size of 4 plus 2 items reports INTERVAL_ADDED
		// 4..5 when no comparator is set.
		int first = size();
		super.addAll(c);
		if (comparator != null) {
			// After re-sorting, the new items may sit anywhere, so the whole range is reported as
			// changed.
			super.sort(comparator);
			fire(ListDataEvent.CONTENTS_CHANGED, 0, size() - 1);
		} else {
			fire(ListDataEvent.INTERVAL_ADDED, first, size() - 1);
		}
		return true;
	}

	public boolean addAll(Object[] items) {
		// Arrays.asList throws NullPointerException for a null array.
		return addAll(Arrays.asList(items));
	}

	@Override
	public Object set(int index, Object o) {
		Object old = super.set(index, o);
		fire(ListDataEvent.CONTENTS_CHANGED, index, index);
		return old;
	}

	@Override
	public Object remove(int index) {
		Object old = super.remove(index);
		fire(ListDataEvent.INTERVAL_REMOVED, index, index);
		return old;
	}

	@Override
	public boolean remove(Object o) {
		// Only the first equal element goes. It is routed through remove(int) so the removal event
		// fires.
		int index = indexOf(o);
		if (index < 0) {
			return false;
		}
		remove(index);
		return true;
	}

	@Override
	public void clear() {
		// The size is taken before clearing to give the removed range. An empty list fires
		// nothing.
		int size = size();
		super.clear();
		if (size > 0) {
			fire(ListDataEvent.INTERVAL_REMOVED, 0, size - 1);
		}
	}

	private void fire(int type, int index0, int index1) {
		ListDataEvent evt = new ListDataEvent(this, type, index0, index1);
		Object[] l = listeners.getListenerList();
		// EventListenerList stores (class, listener) pairs. Stepping back by two from the end
		// reaches the listeners from the last registered to the first. Only ListDataListeners are
		// ever added, so the cast holds.
		for (int i = l.length - 2; i >= 0; i -= 2) {
			ListDataListener listener = (ListDataListener) l[i + 1];
			if (type == ListDataEvent.INTERVAL_ADDED) {
				listener.intervalAdded(evt);
			} else if (type == ListDataEvent.INTERVAL_REMOVED) {
				listener.intervalRemoved(evt);
			} else {
				listener.contentsChanged(evt);
			}
		}
	}
}
