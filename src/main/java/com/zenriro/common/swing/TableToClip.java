/*
 * Exports a JTable's cells as text. write builds tab separated lines ending in CRLF, header first;
 * tableToClip sends the result to the system clipboard and tableToWriter to a given writer.
 * tableToHTML builds an HTML table with the same cells, escaped. Rows and columns follow the view
 * order, and every cell goes through text.
 */
package com.zenriro.common.swing;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Copies a table (header and rows as shown) as tab separated text to the clipboard or a writer, or
 * writes it as an HTML table.
 */
public class TableToClip {

	public static void tableToClip(JTable table, boolean selectedOnly) {
		StringWriter w = new StringWriter();
		try {
			// A StringWriter does not throw IOException, so this wrapping only satisfies the
			// checked signature of write.
			write(table, w, selectedOnly);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		StringSelection s = new StringSelection(w.toString());
		// The selection also acts as its own clipboard owner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, s);
	}

	public static void tableToWriter(JTable table, Writer writer) throws IOException {
		write(table, writer, false);
	}

	private static void write(JTable table, Writer w, boolean selectedOnly) throws IOException {
		for (int c = 0; c < table.getColumnCount(); c++)
			w.write((c > 0 ? "\t" : "") + clean(table.getColumnName(c)));
		w.write("\r\n");
		for (int r = 0; r < table.getRowCount(); r++) {
			// Only body rows are filtered; the header line is written in every case.
			if (selectedOnly && !table.isRowSelected(r))
				continue;
			for (int c = 0; c < table.getColumnCount(); c++)
				w.write((c > 0 ? "\t" : "") + clean(text(table, r, c)));
			w.write("\r\n");
		}
		w.flush();
	}

	public static String tableToHTML(JTable table) {
		StringBuilder sb = new StringBuilder("<table>\n<tr>");
		for (int c = 0; c < table.getColumnCount(); c++)
			sb.append("<th>").append(StringEscapeUtils.escapeHtml(table.getColumnName(c))).append("</th>");
		sb.append("</tr>\n");
		for (int r = 0; r < table.getRowCount(); r++) {
			sb.append("<tr>");
			for (int c = 0; c < table.getColumnCount(); c++)
				sb.append("<td>").append(StringEscapeUtils.escapeHtml(text(table, r, c))).append("</td>");
			sb.append("</tr>\n");
		}
		return sb.append("</table>").toString();
	}

	/** The cell as text: an icon gives its description. */
	private static String text(JTable table, int row, int column) {
		TableModel m = table.getModel();
		// View indices are mapped to the model, so the right cell is read after sorting, filtering
		// or moving columns.
		Object v = m.getValueAt(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
		if (v instanceof Icon)
			v = v instanceof javax.swing.ImageIcon ? ((javax.swing.ImageIcon) v).getDescription() : null;
		else if (v instanceof MultipleRowsComponent)
			v = ((MultipleRowsComponent) v).toString(row);
		// A null value, or an icon that is not an ImageIcon, becomes an empty string.
		return v != null ? v.toString() : "";
	}

	private static String clean(String s) {
		// Tabs and line breaks turn into spaces so a cell cannot split a column or a row. For
		// example, "a\tb" becomes "a b".
		return s == null ? "" : s.replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
	}
}
