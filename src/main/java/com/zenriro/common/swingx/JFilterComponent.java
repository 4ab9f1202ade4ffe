package com.zenriro.common.swingx;

import com.zenriro.common.util.CallException;

/**
 * The filter part of a list; its data is the filter sent with a read.
 */
public class JFilterComponent extends JDataComponent {
	private static final long serialVersionUID = 1L;

	public JFilterComponent() {
		super();
	}

	public JFilterComponent(JWindowButtonComponent buttons) {
		super(buttons);
	}

	public Object getFilter() {
		return getData();
	}

	/** The objects the filter offers to choose from; none by default. */
	public void setFilterObjects(Object[] filterObjects) {
	}

	/** Writes the filter into the read parameter; reset returns a pageable to its first page. */
	public void writeFilter(Filterable filterable, boolean reset) throws CallException {
		if (filterable == null) {
			return;
		}
		filterable.setFilter(getFilter());
		if (reset && filterable instanceof Pageable) {
			((Pageable) filterable).reset();
		}
	}
}
