/*
 * Builds a list view around a table that allows several selection intervals: a top panel holds the
 * header above the filter, a scroll pane holds the table, and a bottom panel holds the window
 * buttons. Once setListControl has been called, finished selection changes go to the list
 * control's selectionChanged. A left double click on a row runs the control's "doubleClick"
 * action. connect and deconnect bind only the filter and the window buttons to a control; the
 * header and the sort component take no part.
 */
package com.zenriro.common.swingx;

import com.caltelix.common.styled.StyledTable;
import com.zenriro.common.swing.WTable;
import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The view of a list control: filter and header on top, the table in the middle, window buttons
 * below. It tells the list control of selection changes and double clicks.
 */
public class JListComponent extends JPanel implements ControlConnectable {
	private static final long serialVersionUID = 1L;

	private final JTable table;
	private final JScrollPane scrollPane;
	private final JPanel topPanel;
	private final JPanel bottomPanel;
	private JFilterComponent filterComponent;
	private JSortComponent sortComponent;
	private JComponent headerComponent;
	private JWindowButtonComponent windowButtonComponent;
	/**
	 * Null until setListControl is called; the selection and mouse listeners do nothing while it
	 * is null.
	 */
	private JListControl listControl;
	private final MouseListener mouseListener;

	public JListComponent() {
		this(null, null, null);
	}

	public JListComponent(JFilterComponent filterComponent) {
		this(null, filterComponent, null);
	}

	public JListComponent(JComponent headerComponent) {
		this(null, null, headerComponent);
	}

	public JListComponent(JFilterComponent filterComponent, JComponent headerComponent) {
		this(null, filterComponent, headerComponent);
	}

	/** The flag asks for the filter above the table, which is where it always goes. */
	public JListComponent(JWindowButtonComponent buttons, JFilterComponent filterComponent, boolean filterOnTop) {
		this(buttons, filterComponent, null);
	}

	/**
	 * The panels are created before the setters run, so the setters can place the optional parts
	 * into topPanel and bottomPanel; each null part is skipped.
	 */
	private JListComponent(JWindowButtonComponent buttons, JFilterComponent _filterComponent, JComponent _headerComponent) {
		super(new BorderLayout());
		table = new StyledTable();
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		scrollPane = new JScrollPane(table);
		topPanel = new JPanel(new BorderLayout());
		topPanel.setOpaque(false);
		bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.setOpaque(false);
		add(topPanel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);
		setFilterComponent(_filterComponent);
		setHeaderComponent(_headerComponent);
		setWindowButtonComponent(buttons);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent evt) {
				// Events with getValueIsAdjusting true arrive during a drag, so only the last
				// event of a drag reaches the list control.
				if (listControl != null && !evt.getValueIsAdjusting()) {
					listControl.selectionChanged(evt);
				}
			}
		});
		mouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only the second click of a left-button pair counts; single clicks (click count
				// 1) and other buttons return here.
				if (listControl == null || e.getClickCount() != 2 || e.getButton() != MouseEvent.BUTTON1) {
					return;
				}
				// The action is looked up on each click, so a "doubleClick" action put on the
				// control after construction still applies.
				Action a = listControl.getAction("doubleClick");
				// rowAtPoint gives -1 for a point below the last row, so a double click on the
				// empty area runs nothing.
				if (a != null && table.rowAtPoint(e.getPoint()) >= 0) {
					a.actionPerformed(new java.awt.event.ActionEvent(table, 0, "doubleClick"));
				}
			}
		};
		table.addMouseListener(mouseListener);
	}

	public JTable getTable() {
		return table;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public JPanel getTopPanel() {
		return topPanel;
	}

	public JPanel getBottomPanel() {
		return bottomPanel;
	}

	public MouseListener getMouseListener() {
		return mouseListener;
	}

	public JListControl getListControl() {
		return listControl;
	}

	public void setListControl(JListControl _listControl) {
		listControl = _listControl;
	}

	public JFilterComponent getFilterComponent() {
		return filterComponent;
	}

	/**
	 * The old filter is removed first so that a replacement does not leave two filters in the
	 * panel, and passing null only removes it. The filter takes topPanel's center, below the
	 * header.
	 */
	public void setFilterComponent(JFilterComponent _filterComponent) {
		if (filterComponent != null) {
			topPanel.remove(filterComponent);
		}
		filterComponent = _filterComponent;
		if (filterComponent != null) {
			topPanel.add(filterComponent, BorderLayout.CENTER);
		}
		revalidate();
	}

	public JSortComponent getSortComponent() {
		return sortComponent;
	}

	/**
	 * Only keeps the reference; the sort component is not added to the layout here.
	 */
	public void setSortComponent(JSortComponent _sortComponent) {
		sortComponent = _sortComponent;
	}

	public JComponent getHeaderComponent() {
		return headerComponent;
	}

	public void setHeaderComponent(JComponent _headerComponent) {
		if (headerComponent != null) {
			topPanel.remove(headerComponent);
		}
		headerComponent = _headerComponent;
		if (headerComponent != null) {
			topPanel.add(headerComponent, BorderLayout.NORTH);
		}
		revalidate();
	}

	public JWindowButtonComponent getWindowButtonComponent() {
		return windowButtonComponent;
	}

	public void setWindowButtonComponent(JWindowButtonComponent buttons) {
		if (windowButtonComponent != null) {
			bottomPanel.remove(windowButtonComponent);
		}
		windowButtonComponent = buttons;
		if (buttons != null) {
			bottomPanel.add(buttons, BorderLayout.CENTER);
		}
		revalidate();
	}

	/**
	 * The header and the sort component are not bound; only the filter and the window buttons get
	 * the control's actions.
	 */
	@Override
	public void connect(JControl control) {
		if (filterComponent != null) {
			filterComponent.connect(control);
		}
		if (windowButtonComponent != null) {
			windowButtonComponent.connect(control);
		}
	}

	@Override
	public void deconnect(JControl control) {
		if (filterComponent != null) {
			filterComponent.deconnect(control);
		}
		if (windowButtonComponent != null) {
			windowButtonComponent.deconnect(control);
		}
	}
}
