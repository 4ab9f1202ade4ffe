package com.caltelix.common.styled;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

import com.zenriro.common.swingx.JLazyControl;
import com.zenriro.common.util.Settings;

/**
 * A lazily built screen whose content is split: an optional left component beside the main area, and the
 * main area's center above an optional bottom row (bottom left beside bottom right). Divider positions are
 * kept in the settings.
 */
public abstract class ContentPane extends JLazyControl {
	private static final long serialVersionUID = 1L;

	public ContentPane() {
		super();
	}

	public ContentPane(String commandPrefix) {
		super(commandPrefix);
	}

	public void setSplits(Component left, Component center) {
		setSplits(left, center, null, null);
	}

	public void setSplits(Component left, Component center, Component bottomLeft, Component bottomRight) {
		Component bottom = bottomLeft != null && bottomRight != null
				? split(JSplitPane.HORIZONTAL_SPLIT, bottomLeft, bottomRight, 0.5, "bottom")
				: bottomLeft != null ? bottomLeft : bottomRight;
		Component main = bottom != null ? split(JSplitPane.VERTICAL_SPLIT, center, bottom, 0.6, "main") : center;
		Component content = left != null ? split(JSplitPane.HORIZONTAL_SPLIT, left, main, 0.0, "left") : main;
		removeAll();
		setLayout(new BorderLayout());
		add(content, BorderLayout.CENTER);
		revalidate();
	}

	private JSplitPane split(int orientation, Component a, Component b, double weight, String name) {
		final String key = "split." + getClass().getName() + "." + name;
		// stored less the weight's share of the pane's size, which the layout's moves (also the late ones as the
		// screen opens) leave as it is
		final int stored = Settings.getInt(key, Integer.MIN_VALUE);
		final var pane = new JSplitPane(orientation, a, b) {
			private boolean placed = stored == Integer.MIN_VALUE && weight != 0;
			// set while the layout moves the divider (also as the screen opens): only other moves are stored
			private boolean laying;

			@Override
			public void doLayout() {
				// the stored place from the first layout shown at the pane's size on (the split pane keeps a place set
				// before its first paint at any later size), else a first side that takes no extra space at its preferred
				// size, also where both don't fit, from the first layout at the pane's size on, shown or not (once shown,
				// geofencing's form asks for more and left its map a sliver; set before that size, the second side got no width)
				if (!placed && getWidth() > 0 && getHeight() > 0 && (isShowing() || stored == Integer.MIN_VALUE)) {
					placed = true;
					setDividerLocation(stored != Integer.MIN_VALUE ? stored + share()
							: orientation == JSplitPane.HORIZONTAL_SPLIT ? a.getPreferredSize().width : a.getPreferredSize().height);
				}
				laying = true;
				super.doLayout();
				laying = false;
			}

			int share() {
				return (int) Math.round(weight * (orientation == JSplitPane.HORIZONTAL_SPLIT ? getWidth() : getHeight()));
			}
		};
		pane.setOpaque(false);
		pane.setBorder(null);
		pane.setOneTouchExpandable(true);
		pane.setResizeWeight(weight);
		// the first side's minimum size does not hold the divider (a JavaFX field in it may ask for any width)
		a.setMinimumSize(new Dimension());
		pane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, e -> {
			if (!pane.laying) {
				Settings.setInt(key, pane.getDividerLocation() - pane.share());
			}
		});
		return pane;
	}

	/**
	 * Gives the component of a multi split leaf its stored size and stores it again when it changes.
	 */
	protected void initSizeComponent(Component component, String leafName, String layoutId) {
		final String key = "multisplit." + layoutId + "." + leafName;
		int[] size = Settings.getIntArray(key);
		if (size != null && size.length == 2 && component instanceof JComponent) {
			((JComponent) component).setPreferredSize(new Dimension(size[0], size[1]));
		}
		component.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				Dimension d = e.getComponent().getSize();
				Settings.set(key, d.width + "," + d.height);
			}
		});
	}
}
