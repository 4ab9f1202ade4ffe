package com.caltelix.logiweb.common.ui.fx;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.Parent;

/**
 * Swing panel hosting a JavaFX scene. init names the node that takes over the Swing focus.
 */
public abstract class AbstractJFXPanel extends JFXPanel {
	private static final long serialVersionUID = 1L;
	private Node focusNode;
	private boolean askingSize;

	public AbstractJFXPanel() {
		super();
		FXRunnable.startToolkit();
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				final Node node = focusNode;
				if (node != null) {
					Platform.runLater(new Runnable() {
						public void run() {
							if (!node.isFocusWithin()) { // a click has focused the node under the mouse already: keep it
								node.requestFocus();
							}
						}
					});
				}
			}
		});
	}

	/** JavaFX hands over the scene's preferred width rounded down, which cuts a label off ("predefin..."). */
	@Override
	public Dimension getPreferredSize() {
		if (askingSize) {
			// without its scene JFXPanel asks the minimum size, which asks this again: no size yet
			return new Dimension();
		}
		askingSize = true;
		try {
			Dimension size = super.getPreferredSize();
			if (!isPreferredSizeSet() && size.width > 0) {
				size.width++;
			}
			return size;
		} finally {
			askingSize = false;
		}
	}

	/** The scene's preferred size, so that a tight layout does not squeeze the widget away. */
	@Override
	public Dimension getMinimumSize() {
		return isMinimumSizeSet() ? super.getMinimumSize() : getPreferredSize();
	}

	/**
	 * Names the node that takes the focus when this panel gets the Swing focus.
	 */
	protected void init(Parent root) {
		focusNode = root;
	}
}
