/*
 * Builds a print panel from TablePrinter's header and row components in a PageLayout. It checks
 * how many pages PrintableHelper splits the panel into, and that a header keeps its preferred
 * size.
 */
package com.zenriro.common.swing.print;

import static org.junit.Assert.assertEquals;

import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class TablePrinterTest {

	/** The pages a plain table is printed on, built the way TablePrinter builds its panel. */
	private static int pages(int rows) {
		JTable table = new JTable(new DefaultTableModel(rows, 3));
		PageLayout layout = new PageLayout(false);
		JPanel panel = new JPanel(layout);
		panel.add(new TablePrinter.TableHeader(table), PageLayout.HEADER);
		for (int row = 0; row < rows; row++) {
			panel.add(new TablePrinter.TableRow(table, row));
		}
		// The panel is sized 595 by 842 and init gets zero insets, so the page count comes from
		// the row heights alone.
		panel.setSize(595, 842);
		PrintUtilities.PrintableHelper helper = new PrintUtilities.PrintableHelper();
		helper.init(null, panel, layout, 1, new Insets(0, 0, 0, 0));
		return helper.getNumberOfPages();
	}

	@Test
	public void plainTablePrintsOnAllItsPages() {
		assertEquals(1, pages(3));
		int rowHeight = new TablePrinter.TableRow(new JTable(new DefaultTableModel(1, 3)), 0).getPreferredSize().height;
		// For example, with 16-pixel rows, 842 / 16 is 52, and less 2 that gives 50 rows a page;
		// 101 rows then fill two pages and put one row on a third.
		int perPage = 842 / rowHeight - 2;
		assertEquals(3, pages(2 * perPage + 1));
	}

	@Test
	public void headerIsLaidOutAtTheTop() {
		JPanel panel = new JPanel(new PageLayout(false));
		JLabel title = new JLabel("Vehicles");
		panel.add(title, PageLayout.HEADER);
		panel.add(new TablePrinter.TableRow(new JTable(new DefaultTableModel(1, 3)), 0));
		panel.setSize(595, 842);
		panel.doLayout();
		assertEquals(title.getPreferredSize(), title.getSize());
	}
}
