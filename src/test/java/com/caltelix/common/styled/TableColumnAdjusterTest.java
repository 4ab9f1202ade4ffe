package com.caltelix.common.styled;

import static org.junit.Assert.assertTrue;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TableColumnAdjusterTest {

	@Test
	public void columnFittedBeforeTheFirstLayoutLeavesTheOthersReadable() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// a list whose data comes while its screen is still hidden (vehicle admin), then laid out at its width
			JTable table = new JTable(1, 3);
			new TableColumnAdjuster(table).adjustColumn(2, false);
			table.setSize(900, 20);
			table.doLayout();
			assertTrue(table.getColumnModel().getColumn(0).getWidth() > 100);
		});
	}
}
