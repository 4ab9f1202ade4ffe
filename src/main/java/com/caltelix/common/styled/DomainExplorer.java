/*
 * Builds a side panel with a search box above a card that holds a painted icon header and a
 * scrollable tree. Text typed in the search box is passed straight to the tree's filter. When the
 * tree expands or collapses, the panel is laid out again, because the scroll pane's height is tied
 * to the tree's preferred size. The public methods that take a key all act on the one tree given
 * to the constructor.
 */
package com.caltelix.common.styled;

import com.zenriro.common.swing.SwingBuilder;
import com.caltelix.common.styled.tree.StyledAbstractTree;
import com.caltelix.common.styled.tree.TreeSelectionChangedListener;
import com.caltelix.logiweb.common.ui.fx.JSearchTextBox;
import com.caltelix.logiweb.common.ui.fx.SearchTextFieldEvent;
import com.caltelix.logiweb.common.ui.fx.SearchTextFieldEventListener;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

import org.jdesktop.swingx.border.DropShadowBorder;

@SuppressWarnings("serial")
public class DomainExplorer extends TransparentPanel {

	private final Icon treeSelectedIcon;
	private final StyledAbstractTree treeSelected;

	public DomainExplorer(String key, StyledAbstractTree tree, ResourceBundle resource) {

		// Outer padding is 10 px at the top and left and 6 px at the bottom and right, so the drop
		// shadow on the right and bottom of the card stays inside the panel.
		setBorder(BorderFactory.createEmptyBorder(10, 10, 6, 6));
		setLayout(new GridBagLayout());

		// The header checks this icon for null before painting it, so a key with no icon in the
		// bundle leaves the header blank.
		treeSelectedIcon = SwingBuilder.getIcon(key, null, resource);

		treeSelected = tree;
		// When rows are added or removed, the tree's preferred height changes, and the scroll
		// pane's maximum height follows it. Revalidating makes the layout pick up the new height.
		treeSelected.addTreeExpansionListener(new TreeExpansionListener() {
			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				revalidate();
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				revalidate();
			}
		});

		JScrollPane treeScroll = new JScrollPane(treeSelected) {

			// The height is capped at the preferred height, so in the vertical BoxLayout the tree
			// area is only as tall as its content needs. A tree with 5 rows does not stretch to
			// fill the card.
			@Override
			public Dimension getMaximumSize() {

				Dimension maxSize = super.getMaximumSize();
				Dimension prefSize = getPreferredSize();
				maxSize.height = prefSize.height;
				return maxSize;
			}

			// The scroll pane reports the tree's visibility instead of its own, so hiding the tree
			// also hides its scroll area.
			@Override
			public boolean isVisible() {
				return DomainExplorer.this.treeSelected != null ? DomainExplorer.this.treeSelected.isVisible() : super.isVisible();
			}
		};

		treeScroll.setBorder(BorderFactory.createEmptyBorder());

		TransparentPanel panel = new TransparentPanel();
		panel.setOpaque(false);
		// The drop shadow is the outer border and StyledPanelBorder the inner one. The shadow is 4
		// px with 15% opacity and is drawn on the bottom and right edges only.
		panel.setBorder(BorderFactory.createCompoundBorder(new DropShadowBorder(
				StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false, true, true), new StyledPanelBorder(true, true, false, false)));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(createHeader());
		panel.add(treeScroll);

		// search box at top
		JSearchTextBox searchTextBox = new JSearchTextBox();
		searchTextBox.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 4));
		// The search box asks for the widest possible width and a fixed 23 px height. It fills its
		// grid cell horizontally.
		searchTextBox.setPreferredSize(new Dimension(Short.MAX_VALUE, 23));

		// Uses one grid column with three rows: the search box in row 0, a 10 px spacer in row 1
		// and the card in row 2. The same constraints object is reused, so the fill and anchor set
		// here also apply to the spacer.
		GridBagConstraints gdb = new GridBagConstraints();
		gdb.fill = GridBagConstraints.HORIZONTAL;
		gdb.gridx = 0;
		gdb.gridy = 0;
		gdb.anchor = GridBagConstraints.NORTHWEST;
		add(searchTextBox, gdb);

		gdb.gridy++;
		add(Box.createVerticalStrut(10), gdb);
		gdb.gridy++;
		// Only the card row gets weight, so all extra space goes to the card. The search box and
		// spacer keep their preferred heights.
		gdb.fill = GridBagConstraints.BOTH;
		gdb.weightx = 1;
		gdb.weighty = 1;
		add(panel, gdb);

		// listener to handle search text changed events
		searchTextBox.addSearchTextFieldEventListener(new SearchTextFieldEventListener() {

			// This runs for every search text event and replaces the tree's filter with the
			// current text.
			@Override
			public void handleSearchTextFieldEvent(SearchTextFieldEvent event) {
				// filter the tree by the new search text
				treeSelected.setFilterBySearchString(event.getText());
			}

		});

	}

	public StyledAbstractTree getTree(String key) {
		return treeSelected;
	}

	public void addSelectionChangedListener(String key, TreeSelectionChangedListener l) {
		treeSelected.addSelectionChangedListener(l);
	}

	public void removeSelectionChangedListener(String key, TreeSelectionChangedListener l) {
		treeSelected.removeSelectionChangedListener(l);
	}

	public void reset(String key) {
		treeSelected.reset();
	}

	/**
	 * The header has a fixed height of 30 px and a minimum width equal to its preferred width. Its
	 * maximum width is Short.MAX_VALUE, so the vertical BoxLayout stretches it across the card's
	 * width only.
	 */
	protected JPanel createHeader() {

		JPanel header = new JPanel() {

			public Dimension getMinimumSize() {
				return getPreferredSize();
			}

			public Dimension getMaximumSize() {
				Dimension size = getPreferredSize();
				size.width = Short.MAX_VALUE;
				return size;
			}

			public Dimension getPreferredSize() {
				Dimension size = super.getPreferredSize();
				size.height = 30;
				return size;
			}

			public void paintComponent(Graphics g) {

				super.paintComponent(g);

				Graphics2D g2 = (Graphics2D) g;

				// opaque background color
				g2.setPaint(StyledConstants.MAN_BACKGROUND_COLOR);
				// The background is filled first. Everything else is painted on top of it in this
				// order.
				g2.fillRect(0, 0, getWidth(), getHeight());

				// opaque border bottom
				g2.setPaint(new GradientPaint(0, getHeight() - 8,
						StyledConstants.MAN_BACKGROUND_COLOR,
						0, getHeight(),
						StyledConstants.MAN_BORDER_COLOR));
				// Fades from the background colour to the border colour over the bottom 8 px,
				// which draws a soft line under the header.
				g2.fillRect(0, getHeight() - 8, getWidth(), getHeight());

				// grey semi transparent background color, 10% opacity
				Composite c = g2.getComposite();
				// Lays a 10% gray tint over the area inside a 1 px margin. The old composite is
				// restored afterwards so that the icon is painted fully opaque.
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .1f));
				g2.setPaint(StyledConstants.MAN_GRAY);
				g2.fillRect(1, 1, getWidth() - 1, getHeight() - 1);
				g2.setComposite(c);

				// selected icon, 8px from the top
				Icon icon = treeSelectedIcon;
				if (icon != null) {
					// Centres the icon horizontally. For example, a 200 px wide header with a 16
					// px icon gives x = 92.
					int iconX = (getWidth() - icon.getIconWidth()) / 2;
					icon.paintIcon(this, g2, iconX, 8);
				}
			}
		};
		header.setBorder(null);
		return header;
	}

}
