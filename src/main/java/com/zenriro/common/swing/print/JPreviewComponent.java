/*
 * Builds a print preview panel: a white page panel laid out by PreviewLayout from format,
 * orientation and margin, centred on a gray background inside a scroll pane, with print and close
 * buttons below. setPrintComponent swaps the shown component and sizes the page to the layout's
 * preferred size. The format, orientation and margin setters pass straight through to that same
 * layout. The print button hides the enclosing window and then prints the current component
 * through PrintUtilities, using the job from setPrinterJob and the layout's page settings.
 */
package com.zenriro.common.swing.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.zenriro.common.swing.TButton;

/**
 * The print preview: the component to print laid out on a page of the format, orientation and margin,
 * with buttons to print it and to close the preview.
 */
public class JPreviewComponent extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by the preview page and the print button, so printing uses the format, orientation
	 * and margin the preview shows.
	 */
	private final PreviewLayout layout;
	private final JPanel page = new JPanel();
	private PrinterJob job;
	private JComponent printComponent;

	public JPreviewComponent(Dimension format, int orientation, Insets margin) {
		super(new BorderLayout());
		layout = new PreviewLayout(format, orientation, margin);
		page.setLayout(layout);
		page.setBackground(Color.white);
		// FlowLayout keeps the page at its preferred size instead of stretching it to the
		// viewport, so the gray area frames the page.
		JPanel center = new JPanel(new FlowLayout(FlowLayout.CENTER));
		center.setBackground(Color.gray);
		center.add(page);
		add(new JScrollPane(center), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		TButton print = new TButton("print");
		print.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The window is hidden first. Printing happens only once a component has been set.
				close();
				if (printComponent != null)
					PrintUtilities.print(job, printComponent, layout.getFormat(), layout.getOrientation(), layout.getMargin(), null);
			}
		});
		TButton close = new TButton("close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		buttons.add(print);
		buttons.add(close);
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Hides rather than disposes the window, so the preview can be shown again. It does nothing
	 * while the panel sits in no window.
	 */
	private void close() {
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null)
			w.setVisible(false);
	}

	public void setPrinterJob(PrinterJob job) {
		this.job = job;
	}

	/**
	 * Only the layout changes here. The page's preferred size is recomputed from the layout in
	 * setPrintComponent.
	 */
	public void setFormat(Dimension format) {
		layout.setFormat(format);
	}

	public void setOrientation(int orientation) {
		layout.setOrientation(orientation);
	}

	public void setMargin(Insets margin) {
		layout.setMargin(margin);
	}

	public void setPrintComponent(JComponent c) {
		// Clearing first keeps at most one child on the page. Passing null leaves an empty page.
		page.removeAll();
		printComponent = c;
		if (c != null)
			page.add(c);
		// The centring FlowLayout and the scroll pane size the page from its preferred size, so it
		// is taken from the layout for the new content.
		page.setPreferredSize(layout.preferredLayoutSize(page));
		page.revalidate();
		page.repaint();
	}
}
