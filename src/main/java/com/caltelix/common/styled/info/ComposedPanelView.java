package com.caltelix.common.styled.info;

import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel of a header row (components from the left, tail components at the right) above a main
 * area whose components are stacked from top to bottom.
 */
@SuppressWarnings("serial")
public class ComposedPanelView extends TransparentPanel {

	protected final JPanel headerPanel = new TransparentPanel();
	protected final JPanel mainPanel = new TransparentPanel();
	/** what the content area shows; mainPanel unless a subclass chooses another */
	protected JPanel viewPanel = mainPanel;

	private final JPanel contentPanel = new TransparentPanel(new BorderLayout());
	private final Box headerTail = Box.createHorizontalBox();
	private final JScrollPane mainScroll;

	public ComposedPanelView() {
		this(false);
	}

	/**
	 * @param fillMain true: the main components fill the area; false: they keep their height and
	 *            the area scrolls
	 */
	public ComposedPanelView(boolean fillMain) {
		super(new BorderLayout());
		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
		headerPanel.add(Box.createHorizontalGlue());
		headerPanel.add(headerTail);
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		if (fillMain) {
			mainScroll = null;
		} else {
			JPanel top = new TransparentPanel(new BorderLayout());
			top.add(mainPanel, BorderLayout.NORTH);
			mainScroll = new JScrollPane(top, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			mainScroll.setOpaque(false);
			mainScroll.getViewport().setOpaque(false);
			mainScroll.setBorder(BorderFactory.createEmptyBorder());
		}
		add(headerPanel, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
		showView();
	}

	public void addHeaderComponent(JComponent c) {
		addHeaderComponent(c, 0);
	}

	/**
	 * @param gap space left of the component
	 */
	public void addHeaderComponent(JComponent c, int gap) {
		// header components stay left of the glue
		int index = headerPanel.getComponentCount() - 2;
		if (gap > 0) {
			headerPanel.add(Box.createHorizontalStrut(gap), index++);
		}
		headerPanel.add(c, index);
	}

	public void addHeaderTailComponent(JComponent c) {
		headerTail.add(c);
		headerTail.add(Box.createHorizontalStrut(StyledConstants.INFOFRAME_H_GAP));
	}

	public void addMainComponent(JComponent c) {
		c.setAlignmentX(Component.LEFT_ALIGNMENT);
		mainPanel.add(c);
		mainPanel.revalidate();
	}

	public void removeAllMainComponents() {
		mainPanel.removeAll();
		mainPanel.revalidate();
		mainPanel.repaint();
	}

	/**
	 * Puts the new component at the place of the old one (at the end if the old one is not there).
	 */
	public JComponent replaceMainComponent(JComponent oldComponent, JComponent newComponent) {
		int index = -1;
		for (int i = 0; i < mainPanel.getComponentCount(); i++) {
			if (mainPanel.getComponent(i) == oldComponent) {
				index = i;
			}
		}
		if (index >= 0) {
			mainPanel.remove(index);
		}
		newComponent.setAlignmentX(Component.LEFT_ALIGNMENT);
		mainPanel.add(newComponent, index);
		mainPanel.revalidate();
		mainPanel.repaint();
		return newComponent;
	}

	/** Shows viewPanel in the content area. */
	protected void showView() {
		contentPanel.removeAll();
		contentPanel.add(viewPanel == mainPanel && mainScroll != null ? mainScroll : viewPanel, BorderLayout.CENTER);
		contentPanel.revalidate();
		contentPanel.repaint();
	}
}
