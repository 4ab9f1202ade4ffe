/*
 * Builds a printable copy of a JTable out of plain labels and hands it to PrintUtilities for
 * printing or preview. Both public entry points refill one shared static panel laid out by
 * PageLayout. It holds a header panel of column titles, then an info line with module name and
 * current date when PrintUtilities.doDefaultFitToPage() is true, then one row panel per model row.
 * Header and row panels size their labels by the same column-width rules, so cells line up, and
 * each draws its grid through a GridPainter after normal painting. Each call discards what the
 * previous one built.
 */
package com.zenriro.common.swing.print;

import com.zenriro.common.swing.MultipleRowsComponent;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis3.profiles.RatingProfileTableModel;
import com.caltelix.common.styled.StyledTable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class TablePrinter {
	/**
	 * Shared by every print and preview call; resetPanel empties and refills it, so it only ever
	 * holds the most recently requested table.
	 */
	private static JPanel itsPanel = new JPanel(new PageLayout(false));

	static {
		// Not opaque, so the panel itself paints no background.
		itsPanel.setOpaque(false);
	}

	public static void printTable(JTable table) {
		resetPanel(table);
		PrintUtilities.print(null, itsPanel, Utilities.findFrame(table));
	}

	public static void previewTable(JTable table) {
		resetPanel(table);
		PrintUtilities.preview(null, itsPanel, Utilities.findFrame(table));
	}

	/**
	 * The column header is added first under the "HEADER" constraint, then the optional info line
	 * under "PAGEHEADER", then one row per model row without constraint. Row indices go straight
	 * to the model, so rows appear in model order regardless of any sorting in the view.
	 */
	private static void resetPanel(JTable table) {
		itsPanel.removeAll();
		itsPanel.add(new TableHeader(table), "HEADER");
		if (PrintUtilities.doDefaultFitToPage()) {
			ModulInfoPanel modul = new ModulInfoPanel();
			itsPanel.add(modul, "PAGEHEADER");
		}
		int rowCount = table.getModel().getRowCount();
		for (int row = 0; row < rowCount; row++) {
			itsPanel.add(new TableRow(table, row));
		}
	}

	static class ModulInfoPanel extends JPanel {
		private final GridPainter painter = new GridPainter(this, false) {

			public void paint(Graphics g) {
				Color color = g.getColor();
				g.setColor(Color.black);
				Graphics2D g2 = (Graphics2D) g;
				g2.setStroke(new BasicStroke(0.3f));
				container.getSize();
				Component[] children = container.getComponents();
				for (int i = 0; i < children.length; i++) {
					Rectangle r = getGrid(container, children[i]);
					if (isShiftTop()) {
						r.y--;
					}
				}
				g.setColor(color);
			}

		};

		/**
		 * Static, so every new ModulInfoPanel replaces it and getInfoLabel on any instance returns
		 * the label of the panel built last.
		 */
		public static JLabel infoLabel;

		public ModulInfoPanel() {
			this(true);
		}

		/**
		 * With showText false the label holds a single space, keeping a text line's height without
		 * content. The panel's preferred size is copied from the label, so the line is exactly as
		 * large as its text.
		 */
		public ModulInfoPanel(boolean showText) {
			super(new FlowLayout(FlowLayout.LEFT, 0, 0));
			painter.setBorder(false);
			painter.setShiftTop(true);
			infoLabel = new JLabel(showText ? getModulInfoLabel() : " ");
			infoLabel.setBorder(null);
			infoLabel.setBackground(new Color(255, 255, 255));

			setPreferredSize(infoLabel.getPreferredSize());
			add(infoLabel);
			setBorder(null);
			setBackground(new Color(255, 255, 255));
		}

		/**
		 * Always reports no border, whatever setBorder was given.
		 */
		public Border getBorder() {
			return null;
		}

		/**
		 * Produces "<translated module>, <date and time>". A module setting ending in "map" in any
		 * letter case, e.g. "RouteMap", is reduced to "map" before translation; if the translation
		 * is empty only the date remains, without a leading comma.
		 */
		private static String getModulInfoLabel() {
			String lastActiveModule = Settings.get("module.active");
			if (lastActiveModule != null
					&& lastActiveModule.toLowerCase().endsWith("map")) {
				lastActiveModule = "map";
			}

			String actualDate = DateUtilities.getDateTimeString(new Date());

			String retString = !"".equals(lastActiveModule) ? Translator
					.get(lastActiveModule) : "";
			retString = !"".equals(retString) ? retString.concat(", ") : retString;
			retString = retString.concat(actualDate);
			return retString;
		}

		public JLabel getInfoLabel() {
			return infoLabel;
		}

		public void paint(Graphics g) {
			super.paint(g);
			painter.paint(g);
		}
	}

	static class TableHeader extends JPanel {
		private final GridPainter painter = new GridPainter(this, true);

		public TableHeader(JTable table) {
			super(new FlowLayout(FlowLayout.LEFT, 0, 0));
			int height = 0;
			int width = 0;

			TableModel tm = table.getModel();
			// Zahl der Spalten, die nicht zu den echten Spalten des Models
			// gehören (ggf. 0)
			int columnCountAfterConfig = table.getModel().getColumnCount()
					- (tm instanceof AbstractListbasedTableModel ? ((AbstractListbasedTableModel) tm)
							.getRealColumnCount()
							: table.getColumnModel().getColumnCount());

			for (int i = 0; i < table.getModel().getColumnCount(); i++) {
				// List-based models get translated titles, and the first column of a row-markable
				// StyledTable is titled "#"; other models use the table's column names unchanged.
				String name = tm instanceof AbstractListbasedTableModel ?
						(i == 0 && table instanceof StyledTable && ((StyledTable) table)
								.isRowMarkable()) ? "#"
						: Translator.get(tm.getColumnName(i))
						: table.getColumnName(i);
				JLabel l = new JLabel(name, JLabel.CENTER);
				int w;
				if (i >= columnCountAfterConfig) {
					// Spaltenbreite aus der TableColumn
					TableColumn tc = tm instanceof AbstractListbasedTableModel ? ((AbstractListbasedTableModel) tm)
							.getColumn(i - columnCountAfterConfig)
							: table.getColumnModel().getColumn(
									i - columnCountAfterConfig);
					w = tc.getWidth();
				} else {
					// Spaltenbreite aus Model gesetzt
					w = tm instanceof AbstractListbasedTableModel ? ((AbstractListbasedTableModel) tm)
							.getColumnWidths()[i]
							: 100;
				}
				// height is a running maximum, so each label gets the tallest height seen so far;
				// only the panel's own size uses the final maximum.
				height = Math.max(height, l.getPreferredSize().height);
				width += w;
				Dimension size = new Dimension(w, height);
				l.setPreferredSize(size);
				l.setMinimumSize(size);
				add(l);
			}
			Dimension size = new Dimension(width, height);
			setPreferredSize(size);
			setMinimumSize(size);
		}

		/**
		 * Built from ready-made cells: the panel is as wide as the sum of their preferred widths
		 * and as tall as the tallest one.
		 */
		public TableHeader(ArrayList<Component> cells) {
			super(new FlowLayout(FlowLayout.LEFT, 0, 0));
			int height = 0;
			int width = 0;
			for (int i = 0; i < cells.size(); i++) {
				add(cells.get(i));
				height = Math.max(height, cells.get(i).getPreferredSize().height);
				width += cells.get(i).getPreferredSize().width;
			}
			Dimension size = new Dimension(width, height);
			setPreferredSize(size);
			setMinimumSize(size);
		}

		/**
		 * The grid is drawn after the children are painted, so its lines lie on top of them.
		 */
		public void paint(Graphics g) {
			super.paint(g);
			painter.paint(g);
		}
	}

	static class TableRow extends JPanel {
		private final GridPainter painter = new GridPainter(this, true);

		/**
		 * Converts each model cell of one row into a label sized by the same width rules as the
		 * header, then evens out the heights in a second pass.
		 */
		public TableRow(JTable table, int row) {
			super(new FlowLayout(FlowLayout.LEFT, 0, 0));
			setOpaque(false);
			int max_height = 0;
			Vector<JComponent> cells = new Vector<JComponent>();
			for (int i = 0; i < table.getModel().getColumnCount(); i++) {
				Object value = table.getModel().getValueAt(row, i);
				JComponent l;
				if (isSpecialCaseForRatingProfileTableModel(table, row, i)) {
					JLabel label = new JLabel("-");
					label.setHorizontalAlignment(JLabel.CENTER);
					l = label;
				} else {
					// Null values print as a blank, except in column 0 of a row-markable
					// StyledTable, which shows the 1-based row number, e.g. row 0 prints "1".
					if (value == null) {
						if (i == 0 && table instanceof StyledTable
								&& ((StyledTable) table).isRowMarkable()) {
							// Zeilennummer einsetzen
							l = new JLabel(Integer.toString(row + 1));
						} else {
							l = new JLabel(" ");
						}
					} else {
						if (value instanceof MultipleRowsComponent) {
							String str = ((MultipleRowsComponent) value)
									.toString(row);
							// Empty text becomes a single space so the label keeps the height of a
							// text line.
							if (str == null || str.length() == 0) {
								str = " ";
							}
							l = new JLabel(str);
						} else if (value instanceof ImageIcon) {
							// ImageIcon is tested before Icon because it is an Icon too; its
							// description is printed instead of the image.
							String str = ((ImageIcon) value).getDescription();
							if (str == null || str.length() == 0) {
								str = " ";
							}
							l = new JLabel(str);
						} else if (value instanceof Icon) {
							l = new JLabel((Icon) value);
						} else {
							String str = value.toString();
							if (str == null || str.length() == 0) {
								str = " ";
							}
							// Plain values get one space on each side, padding the text away from
							// the cell edges.
							l = new JLabel(" " + str + " ");
						}
					}
				}
				TableModel tm = table.getModel();
				// Zahl der Spalten, die nicht zu den echten Spalten des
				// Models gehören (ggf. 0)
				int columnCountAfterConfig = table.getModel().getColumnCount()
						- (tm instanceof AbstractListbasedTableModel ? ((AbstractListbasedTableModel) tm)
								.getRealColumnCount()
								: table.getColumnModel().getColumnCount());

				// max_height grows as cells are added, so earlier cells may get a lower height
				// here; the loop after this one raises every cell to the final maximum.
				max_height = Math.max(max_height, l.getPreferredSize().height);
				Dimension size;
				if (i >= columnCountAfterConfig) {
					// Spaltenbreite und Ausrichtung aus der TableColumn
					TableColumn tc = tm instanceof AbstractListbasedTableModel ? ((AbstractListbasedTableModel) tm)
							.getColumn(i - columnCountAfterConfig)
							: table.getColumnModel().getColumn(
									i - columnCountAfterConfig);
					// Difference between model and view column counts, used to turn the model
					// index into the view column index passed to the renderer.
					int fixedSize = table.getModel().getColumnCount()
							- table.getColumnModel().getColumnCount();

					if (l instanceof JLabel) {
						if (tc.getCellRenderer() != null) {
							// The renderer is asked for a component only to copy its horizontal
							// alignment; the value "dummy" is never printed. The returned
							// component is cast to JLabel.
							JLabel cell = (JLabel) tc.getCellRenderer()
									.getTableCellRendererComponent(table,
											"dummy", false, false, row,
											i - fixedSize);
							((JLabel) l).setHorizontalAlignment(cell
									.getHorizontalAlignment());
						}
					}

					size = new Dimension(tc.getWidth(), max_height);
				} else {
					// Spaltenbreite aus Model gesetzt
					int w = tm instanceof AbstractListbasedTableModel ? ((AbstractListbasedTableModel) tm)
							.getColumnWidths()[i]
							: 100;
					size = new Dimension(w, max_height);
				}
				l.setPreferredSize(size);
				l.setMinimumSize(size);
				cells.addElement(l);
				add(l);
			}
			// Second pass: every cell gets the row's final height so the cells of a row share one
			// height.
			Enumeration<JComponent> en = cells.elements();
			while (en.hasMoreElements()) {
				JComponent c = en.nextElement();
				Dimension size = c.getPreferredSize();
				if (size.height != max_height) {
					size.height = max_height;
					c.setPreferredSize(size);
					c.setMinimumSize(size);
				}
			}
		}

		/**
		 * Since the TablePrinter prints everything with labels instead of the
		 * CheckboxRenderer, the second column of a RatingProfileTableModel is
		 * printed as "-" when the row's VOAProfile is read only.
		 */
		private boolean isSpecialCaseForRatingProfileTableModel(JTable table,
				int row, int column) {
			// Only column 1 of a RatingProfileTableModel can hit the special case; every other
			// table and column returns false.
			if (column == 1) {
				if (table.getModel() instanceof RatingProfileTableModel) {
					RatingProfileTableModel model = (RatingProfileTableModel) table
							.getModel();
					return model.getVOAProfile(row).isVOAProfileIsReadOnly();
				}
			}
			return false;
		}

		public TableRow(ArrayList<Component> cells) {
			super(new FlowLayout(FlowLayout.LEFT, 0, 0));
			setOpaque(false);
			int height = 0;
			int width = 0;
			for (int i = 0; i < cells.size(); i++) {
				add(cells.get(i));
				height = Math.max(height, cells.get(i).getPreferredSize().height);
				width += cells.get(i).getPreferredSize().width;
			}
			Dimension size = new Dimension(width, height);
			setPreferredSize(size);
			setMinimumSize(size);
		}

		public void paint(Graphics g) {
			super.paint(g);
			painter.paint(g);
		}
	}
}
