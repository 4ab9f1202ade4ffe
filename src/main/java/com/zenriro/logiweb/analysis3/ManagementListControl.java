/*
 * Swing list control that shows vehicle analysis rows as a table, with header and cell renderers
 * that center and embolden the value columns and draw an efficiency-class icon next to wrapped
 * values. The table model asks this class for a renderer per column through the two provider
 * interfaces. Each renderer maps the view column back to the model's original column index, so
 * styling follows the column's identity after columns are hidden or moved. Column configuration
 * changes rebuild the model's visibility map and are passed on to the overview control, if one has
 * been linked through setOverviewControl.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis.VOAType;
import com.caltelix.common.styled.StyledTable;
import com.caltelix.common.styled.StyledTableCellRenderer;
import com.caltelix.common.styled.StyledTableHeaderRenderer;

import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Control containing the eco-effective data for analysis.
 *
 */
@SuppressWarnings("serial")
public class ManagementListControl extends VOAListControl implements AbstractListbasedTableModel.TableHeaderRendererProvider, AbstractListbasedTableModel.TableCellRendererProvider {
  /**
   * Icons are keyed by lowercase class letters "a" to "g". The cell renderer looks up element 2 of
   * a wrapped value here, so any other key shows no icon.
   */
  private static final Map<String, Icon> efficiencyClasseIcons = new HashMap<String, Icon>();

  static {
    efficiencyClasseIcons.put("a", SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/voa/effizienzklasse_a.png"));
    efficiencyClasseIcons.put("b", SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/voa/effizienzklasse_b.png"));
    efficiencyClasseIcons.put("c", SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/voa/effizienzklasse_c.png"));
    efficiencyClasseIcons.put("d", SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/voa/effizienzklasse_d.png"));
    efficiencyClasseIcons.put("e", SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/voa/effizienzklasse_e.png"));
    efficiencyClasseIcons.put("f", SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/voa/effizienzklasse_f.png"));
    efficiencyClasseIcons.put("g", SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/voa/effizienzklasse_g.png"));
  }

  private ManagementOverviewControl overviewControl = null;

  /**
   * CTOR
   *
   * @param id
   * @param partial
   * @param fixedColumnNumber
   */
  public ManagementListControl(String id, int[] partial, int fixedColumnNumber) {
    super(id, 3, partial, fixedColumnNumber);
  }

  @Override
  public TableCellRenderer getHeaderRenderer(final int column) {
    return new StyledTableHeaderRenderer() {
      @Override
      protected void initRenderer(JLabel renderer, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.initRenderer(renderer, table, value, isSelected, hasFocus, row, column);
        // The fixed-column part of the table keeps the plain styled header.
        if (((StyledTable) table).isFixedColumnTable()) {
          return;
        }
        AbstractListbasedTableModel model = (AbstractListbasedTableModel) table.getModel();
        // Converts the view column to the model's original index so that hidden or moved columns
        // do not shift the styling. Original columns from 3 on are centered with 6 px side
        // padding, and column 3 is bold, matching the cell renderer.
        int visibleIndex = model.getVisibleColumn(table, column);
        int originalIndex = model.getOriginalColumn(visibleIndex);
        if (3 <= originalIndex) {
          renderer.setBorder(new EmptyBorder(0, 6, 0, 6));
          renderer.setHorizontalAlignment(SwingConstants.CENTER);
          if (originalIndex == 3) {
            renderer.setFont(renderer.getFont().deriveFont(Font.BOLD));
          }
        }
      }
    };
  }

  @Override
  public TableCellRenderer getCellRenderer(final int column) {
    return new StyledTableCellRenderer() {
      @SuppressWarnings("unchecked")
      @Override
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        AbstractListbasedTableModel model = (AbstractListbasedTableModel) table.getModel();
        int visibleIndex = model.getVisibleColumn(table, column);
        int originalIndex = model.getOriginalColumn(visibleIndex);
        // In the driver view, an empty name in original column 1 is shown as the translated
        // "UNKNOWN" text instead of a blank cell.
        if (voaType == VOAType.ESWF_DRIVER && originalIndex == 1 && l.getText().equals("")) {
          l.setText(Translator.get("UNKNOWN"));
        } else if (2 <= originalIndex) {
          l.setHorizontalAlignment(SwingConstants.CENTER);
          // A wrapped value holds an Object[] whose element 1 is the displayed text and element 2
          // the efficiency-class key. A null payload clears both icon and text. The text is placed
          // to the left of the icon, and column 2 is centered here although its header is not.
          if (value instanceof AbstractListbasedTableModel.ValueWrapper) {
            Object v = ((AbstractListbasedTableModel.ValueWrapper) value).getValue();
            l.setIcon(v != null && ((Object[]) v)[2] != null ? efficiencyClasseIcons.get(((Object[]) v)[2]) : null);
            l.setText(v != null ? ((Object[]) v)[1].toString() : "");
            l.setHorizontalTextPosition(SwingConstants.LEFT);
            if (originalIndex == 3) {
              l.setFont(l.getFont().deriveFont(Font.BOLD));
            }
          }
        }
        return l;
      }
    };
  }

  @Override
  protected Object doUpdateForColumnConfig(String[] columns, Object parameter) {
    // Turns the selected column indices into a 0/1 flag per column. For example, 5 columns with
    // the parameter {0, 3} give [1, 0, 0, 1, 0], and indices outside the range are ignored. Each
    // element of the parameter must be an Integer.
    int[] visibilityMap = new int[columns.length];
    Object[] visible = (Object[]) parameter;
    for (int i = 0; i < visibilityMap.length; i++) {
      visibilityMap[i] = 0;
      for (int j = 0; j < visible.length; j++) {
        if (i == ((Integer) visible[j])) {
          visibilityMap[i] = 1;
          break;
        }
      }
    }
    // The visibility map is set before reinitTable so the rebuilt table uses it. The overview
    // control, if present, is notified only after the table is rebuilt.
    getTableModel().setColumnVisibility(visibilityMap);
    getTableModel().reinitTable(getTable());
    if (getOverviewControl() != null) {
      getOverviewControl().doUpdateForColumnConfig();
    }
    // Returns the map as held by the model rather than the local array built above.
    return getTableModel().getColumnVisibilityMap();
  }

  protected ManagementOverviewControl getOverviewControl() {
    return overviewControl;
  }

  protected void setOverviewControl(ManagementOverviewControl overviewControl) {
    this.overviewControl = overviewControl;
  }
}
