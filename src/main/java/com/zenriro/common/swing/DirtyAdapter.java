package com.zenriro.common.swing;

/**
 * Marks a data component dirty on any change.
 */
public class DirtyAdapter extends DirtyListener {

	private static final long serialVersionUID = 1L;

	private final DataComponent component;

	public DirtyAdapter(DataComponent component) {
		this.component = component;
	}

	@Override
	public void onChange() {
		component.setDirty(true);
	}
}
