/*
 * Stacks a container's children top to bottom in child order, each at its preferred height,
 * starting at the left and top margin. The child array is cached in itsParts and dropped whenever
 * a component is added or removed or the layout is invalidated, so the next size or layout call
 * reads the children again. Minimum, preferred and maximum size are the same value: the summed
 * heights and the widest width, plus margins.
 */
package com.zenriro.common.swing.print;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * Ordnet Komponenten vertikal an. <br>
 * <br>
 * <b>Über den Stretchgrad einstellen</b>:<br>
 * &nbsp;&nbsp;<code>setHorizontalFill(false)</code><br>
 * <b>optimale Breite</b> wird verwendet.<br> 
 * <br>
 * &nbsp;&nbsp;<code>setHorizontalFill(true)</code><br>
 * <b>full horizontal stretch</b> wird verwendet.<br> 
 * <br>
 * <b>Defaultwert ist <code>false</code>.</b>
 */
public class VerticalLayout implements LayoutManager2 {
	/**
	 * Cached copy of the children; null means getParts must rebuild it.
	 */
	private Component[] itsParts;

	private boolean itsHorizontalFill = false;
	private Insets itsMargin;

	/**
	 * Uses the preferred width of each component.
	 */
	public VerticalLayout() {
		this(false);
	}

	public VerticalLayout(boolean horizontalFill) {
		setHorizontalFill(horizontalFill);
	}

	public void addLayoutComponent(String name, Component comp) {
		itsParts = null;
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		itsParts = null;
	}

	public void removeLayoutComponent(Component comp) {
		itsParts = null;
	}

	/**
	 * Example: a margin of 5 on every side and children of 100x20 and 80x30 give 110 by 60, the
	 * widest 100 plus 10 and the heights 50 plus 10.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		Component[] parts = getParts(parent);

		int h = 0;
		int w = 0;
		for (int i = 0; i < parts.length; i++) {
			Dimension s = parts[i].getPreferredSize();
			h += s.height;
			w = Math.max(w, s.width);
		}

		// A null margin adds nothing.
		Insets m = getMargin();
		if (m != null) {
			w += m.left + m.right;
			h += m.top + m.bottom;
		}
		return new Dimension(w, h);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}

	public void layoutContainer(Container parent) {
		Dimension parentSize = parent.getSize();

		int mx = 0, my = 0, mw = 0;
		Insets m = getMargin();
		if (m != null) {
			mx = m.left;
			my = m.top;
			mw = m.left + m.right;
		}

		Component[] parts = getParts(parent);
		Component part = null;
		Dimension partSize = null;
		int partBegin = my;
		for (int i = 0; i < parts.length; i++) {
			part = parts[i];
			partSize = part.getPreferredSize();
			// With horizontal fill each child spans the parent's width less the left and right
			// margins; otherwise it keeps its preferred width. Heights are never stretched, so a
			// taller parent leaves empty space below the last child.
			part.setBounds(mx, partBegin,
					isHorizontalFill() ? parentSize.width - mw : partSize.width,
					partSize.height);
			partBegin += partSize.height;
		}
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
		itsParts = null;
	}

	public void setHorizontalFill(boolean fill) {
		itsHorizontalFill = fill;
	}

	/**
	 * Are all components horizontally stretched to fill the whole width of the
	 * container?
	 */
	public boolean isHorizontalFill() {
		return itsHorizontalFill;
	}

	public void setMargin(Insets margin) {
		itsMargin = margin;
	}

	/**
	 * Liefert die zu berücksichtigenden "Ränder".
	 */
	public Insets getMargin() {
		return itsMargin;
	}

	
	/**
	 * Rebuilds the cache only when it is null; the copy keeps the children's order as it was at
	 * that moment.
	 */
	private Component[] getParts(Container parent) {
		if (itsParts == null) {
			Component[] child = parent.getComponents();
			int partCount = child.length;
			
			itsParts = new Component[partCount];
			int pos = 0;
			for (int i = 0; i < child.length; i++) {
				itsParts[pos++] = child[i];
			}
		}
		return itsParts;
	}
}
