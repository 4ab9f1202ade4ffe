package com.caltelix.common.styled;

/**
 * SwingX's multi split layout with an id that names the layout, e.g. for the stored sizes of its leaves.
 */
public class MultiSplitLayout extends org.jdesktop.swingx.MultiSplitLayout {
	private static final long serialVersionUID = 1L;
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
