/*
 * Shows an array of FEAData rows as a styled Swing table and decorates individual cells by their
 * original model column index. The constructor stores the header size and partial array before
 * calling lazyInitialize, which builds a VOATableModel over the control's BoundList and registers
 * this control as its header and cell renderer provider. refresh replaces the list contents, and
 * the bound model then supplies the new rows to the table. lazyInitialize also creates a column
 * configuration dialog whose callback turns the chosen column indices into a 0/1 visibility map.
 * export writes the current table to a timestamped UTF-8 CSV file.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.common.chart.Value;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TableToClip;
import com.zenriro.common.swing.WTable;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.BoundList;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.analysis.AuxVehicleData;
import com.zenriro.logiweb.analysis.FEAData;
import com.zenriro.logiweb.analysis.VOAType;
import com.zenriro.logiweb.analysis2.VOATableModel;
import com.zenriro.logiweb.analysis3.profiles.VehicleTranslator;
import com.zenriro.logiweb.export.DataExport;
import com.caltelix.common.styled.StyledTable;
import com.caltelix.common.styled.StyledTableCellRenderer;
import com.caltelix.common.styled.StyledTableHeaderRenderer;
import com.caltelix.common.styled.StyledTableModel;
import com.caltelix.common.styled.stateborder.StateBorder;
import com.caltelix.help.ToolTipHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * List control that also acts as the table model's renderer provider, so every header and cell
 * renderer of the model is created by the two getters below.
 */
public class DataGroupListControl extends JListControl
        implements AbstractListbasedTableModel.TableHeaderRendererProvider,
        AbstractListbasedTableModel.TableCellRendererProvider {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(DataGroupListControl.class);

    public static final String CONTROL_PREFIX = "analysis2";
    protected static final String ACTION_DETAILS = "detailsAction";
    /**
     * Extra pixels added in getMinimumSize to leave room for the border.
     */
    private static final int HEIGHT_ADDEND = 2;

    // Start/End
    Date from = null;
    /**
     * Range and aux data kept by refresh; refresh itself only uses voaData to fill the table.
     */
    Date to = null;
    private VCLShTableColumnConfigDialog configDialog;
    private final int headerSize;
    /**
     * Handed unchanged to the VOATableModel constructor in lazyInitialize.
     */
    private final int[] partial;
    /**
     * Original column indices that show an efficiency class icon instead of text. The array must
     * stay in ascending order, because the cell renderer looks indices up with
     * Arrays.binarySearch.
     */
    public static final int[] asArrow = {8, 15, 22, 23, 31, 39, 45, 47, 55, 57};

    AuxVehicleData auxData;

    /**
     * True while the current row holds old data; drives the foreground colour of some columns
     */
    private boolean isOldData = false;

    /**
     * Kept so the anonymous table model can look up this control's default profile in
     * standardProfiles.
     */
    private String id;

    // Default column visibility per profile id
    private static final Map<String, int[]> standardProfiles = new HashMap<>();

    //Efficiency class icons
    public static final Map<String, Icon> efficiencyClasseIcons = new HashMap<>();

    private StyledTableModel tableModel;

    static {
        // Ids without an entry get null as their default visibility map from the table model.
        standardProfiles.put("Management Report",
                new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 1, 1,
                        0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1,
                        0, 0, 1, 1, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 1, 1, 0,
                        0, 0, 0, 0, 0, 1, 1, 1, 1, 1});
        standardProfiles.put("allDataOperatingEfficiency", new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0});
        standardProfiles.put("operatingEfficiency", new int[]{1, 1, 1, 1, 1, 1, 0, 0});
        standardProfiles.put("engineSpeed", new int[]{1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        standardProfiles.put("engineSpeed", new int[]{1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});

        // Keys are the class letters returned by VOAReportUtils.getClassificationByFactor; a
        // letter with no entry yields a null icon, so the cell stays without an icon.
        efficiencyClasseIcons.put("a", SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/voa/effizienzklasse_a.png"));
        efficiencyClasseIcons.put("b", SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/voa/effizienzklasse_b.png"));
        efficiencyClasseIcons.put("c", SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/voa/effizienzklasse_c.png"));
        efficiencyClasseIcons.put("d", SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/voa/effizienzklasse_d.png"));
        efficiencyClasseIcons.put("e", SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/voa/effizienzklasse_e.png"));
        efficiencyClasseIcons.put("f", SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/voa/effizienzklasse_f.png"));
        efficiencyClasseIcons.put("g", SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/voa/effizienzklasse_g.png"));
    }

    /**
     * Creates a list control.
     *
     * @param id the unique id of the control.
     * @param partial
     * @param headerSize
     */
    public DataGroupListControl(String id, int headerSize, int[] partial) {
        super(id, CONTROL_PREFIX, new BoundList(), new JListComponent(), true);
        this.id = id;

        // With this false, getMinimumSize keeps the width from super instead of stretching to the
        // maximum width.
        hasMaxTableWidth = false;

        setOpaque(false);

        // Rows never scroll vertically inside this control; getMinimumSize instead asks for enough
        // height to show the header and every row.
        getListComponent().getScrollPane().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        getListComponent().getScrollPane().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        getListComponent().getScrollPane().getHorizontalScrollBar().setUnitIncrement(50);

        //Disable scrolling with wheel
        removeMouseWheelFromTable();

        this.headerSize = headerSize;
        this.partial = partial;

        // Runs after headerSize and partial are assigned, because it reads both while building the
        // table model.
        lazyInitialize();
    }

    /**
     * Removes at most one listener, the first one the scroll pane reports, so every call strips
     * one more wheel listener if any remain.
     */
    private void removeMouseWheelFromTable() {
        JScrollPane scroll = getListComponent().getScrollPane();
        if(scroll.getMouseWheelListeners().length > 0) {
            scroll.removeMouseWheelListener(scroll.getMouseWheelListeners()[0]);
        }
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize();

        // if we have 0 rows, ensure some fixed height, otherwise the cell "-" sign looks weired
        int tableHeight = getTable().getPreferredScrollableViewportSize().height;
        // Header height plus all rows, or plus one row height when the table is empty. Example: a
        // 24 px header, no rows and 20 px rows give 24 + 20 + 2 = 46 px.
        size.height = getTable().getTableHeader().getPreferredSize().height + (tableHeight > 0 ? tableHeight : getTable().getRowHeight());
        size.height += HEIGHT_ADDEND; // space for border

        // Add space for horizontal scroll bar if present
        if (getListComponent().getScrollPane().getHorizontalScrollBar().isVisible()) {
            size.height += getListComponent().getScrollPane().getHorizontalScrollBar().getHeight();
        }
        // Allow the table to expand to fill the allocated space
        if (hasMaxTableWidth) {
            size.width = getMaximumSize().width;
        }

        return size;
    }

    /**
     * Refresh the table from entries currently in the data set.
     * This also turns off the mouse wheel for the JTable
     * @param voaType type
     * @param from from date
     * @param to to date
     * @param voaData data
     * @param auxData aux data
     */
    public void refresh(final VOAType voaType, final Date from, final Date to,
                        final FEAData[] voaData, final AuxVehicleData auxData) {
        this.from = from;
        this.to = to;
        this.auxData = auxData;

        BoundList items = (BoundList) getItemList();
        // Clearing first makes this a replacement rather than an append; the table model is bound
        // to this list and shows whatever it holds.
        items.clear();

        items.addAll(voaData);
	    removeMouseWheelFromTable();
    }

    @Override
    protected void lazyInitialize() {
        super.lazyInitialize();

        JTable table = getTable();

        // Anonymous subclass so default visibility comes from standardProfiles under this
        // control's id.
        tableModel = new VOATableModel(this.getId(), partial) {
            private static final long serialVersionUID = 1L;

            @Override
            public int[] getDefaultColumnVisibilityMap() {
                return standardProfiles.get(DataGroupListControl.this.id);
            }
        };
        // The BoundList doubles as the ListModel the table model reads its rows from.
        tableModel.setListModel((ListModel) getItemList());
        tableModel.setHeaderRendererProvider(this);
        tableModel.setCellRendererProvider(this);
        ((StyledTable) getTable()).setHeaderSize(headerSize);
        tableModel.initTable(table);
        // Ordering of the model is delegated to this control.
        tableModel.setOrderable(this);
        table.setFocusable(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // expanding columns to fill the panel would leave no horizontal scroll bar
        table.setCellSelectionEnabled(false);
        table.getTableHeader().setResizingAllowed(true);
        table.getTableHeader().setReorderingAllowed(true);
        ((WTable.WTableHeader) table.getTableHeader()).setClickable(false);

        installPopupActions(getId(), Resource.get());
        // A double-click on a row runs the detailsAction command.
        setDoubleClickCommand(ACTION_DETAILS);

        try {
            final String[] columns = tableModel.getColumnNames();
            // Column names are captured once here; the callback receives an Object[] of Integer
            // column indices that should be visible. Example: 5 columns and a selection of {0, 3}
            // give the map {1, 0, 0, 1, 0}. Indices outside the range are ignored and duplicates
            // do no harm. The callback applies the map, rebuilds the table and returns the map the
            // model now holds.
            configDialog = new VCLShTableColumnConfigDialog(tableModel.getId(),
                    columns, standardProfiles, new DefaultCallable() {
                        private static final long serialVersionUID = 1L;

                        @Override
                        public Object call(Object p) {
                            int[] visibilityMap = new int[columns.length];
                            Object[] visible = (Object[]) p;
                            for (int i = 0; i < visibilityMap.length; i++) {
                                visibilityMap[i] = 0;
                                for (int j = 0; j < visible.length; j++) {
                                    if (i == ((Integer) visible[j])) {
                                        visibilityMap[i] = 1;
                                        break;
                                    }
                                }
                            }
                            tableModel.setColumnVisibility(visibilityMap);
                            tableModel.initTable(getTable());
                            return tableModel.getColumnVisibilityMap();
                        }
                    }, null, false);

            // If this throws TooManyListenersException, the next line is skipped, so the config
            // action stays in whatever enabled state it had.
            installVetoableControlListener(configDialog, new ParameterControlAction("configColumnsAction", Resource.get(), this));
            getAction("configColumnsAction").setEnabled(true);
        } catch (TooManyListenersException exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Target 0 gets no popup actions; every other target uses the inherited ones.
     */
    @Override
    public Action[] getDefaultPopupActions(int target) {
        // No default popup for target 0
        if (target == 0)
            return null;
        return super.getDefaultPopupActions(target);
    }

    @Override
    public TableCellRenderer getHeaderRenderer(final int column) {
        // A new renderer per column that centers the header text with 6 px padding on the left and
        // right.
        return new StyledTableHeaderRenderer() {
            private static final long serialVersionUID = 1L;

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                           boolean hasFocus, int row, int column) {
                JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                        row, column);
                l.setBorder(new EmptyBorder(0, 6, 0, 6));
                l.setHorizontalAlignment(JLabel.CENTER);
                return l;
            }
        };
    }

    @Override
    public TableCellRenderer getCellRenderer(final int column) {

        // Each decision below is keyed on the original model column index, so it keeps applying
        // after the user reorders columns.
        return new StyledTableCellRenderer() {
            private static final long serialVersionUID = 1L;

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                           boolean hasFocus, int row, int column) {

                JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                        row, column);
                l.setHorizontalAlignment(JLabel.CENTER);

                AbstractListbasedTableModel model = (AbstractListbasedTableModel) table.getModel();

                // Converts the view column to the model's visible index and then to the original
                // index that the checks below use.
                int visibleIndex = model.getVisibleColumn(table, column);
                int originalIndex = model.getOriginalColumn(visibleIndex);

                String arrowClass = "";

                // Matching columns lose their text and show only the icon for the classification
                // of the cell value.
                if (Arrays.binarySearch(asArrow, originalIndex) >= 0) {
                    arrowClass = VOAReportUtils.getClassificationByFactor(value);
                    l.setIcon(efficiencyClasseIcons.get(arrowClass));
                    l.setHorizontalTextPosition(JLabel.LEFT);
                    l.setText("");
                }

                // A row holds old data when its column 141 has no value, read from the row itself
                // so that it does not depend on the order in which cells are painted.
                isOldData = "-".equals(model.getValue(row, 141));

                // Columns 106 to 110 get a tooltip with the engine speed fractions
                if((originalIndex >= 106) && originalIndex <= 110 && (value instanceof AbstractListbasedTableModel.ValueWrapper)) {
                    // For these columns the wrapped value is an Object[] of vehicle name, weight
                    // line, int[][] speed ranges and double[] percentages. The tooltip is only
                    // built when both arrays are present.
                    Object[] v = (Object[]) ((AbstractListbasedTableModel.ValueWrapper) value).getValue();
                    if(v[2] != null && v[3] != null) {
                        l.setToolTipText(getToolTip((String) v[0], (Integer) v[1], (int[][]) v[2], (double[]) v[3]));
                    }
                }

                /*
                 *  Not really optimal with hardcoded colors and hardcoded wiring,
                 *  are there any functionally similar already? Better to do something more declarative
                 *  here - maybe IconColumns should be extended and allow multiple  columns/internations to solve this
                 *
                 */
                if (originalIndex == 75 || originalIndex == 140 || originalIndex == 141) {
                    // Columns 75, 140 and 141 share a border colour, but only column 75 switches
                    // its foreground with isOldData. Both branches set the foreground explicitly,
                    // so the result never depends on what an earlier cell left on the label.
                    l.setBorder(new StateBorder(new Color(0xff6e7e8d)));

                    if(originalIndex == 75 && isOldData ){
                        l.setForeground(new Color(0xff6e7e8d));
                    }else{
                        l.setForeground(new Color(0x00,0x00,0x00));
                    }
                }

                // Same pattern as above for columns 74, 118 and 119, where only column 74 follows
                // isOldData.
                if (originalIndex == 74 || originalIndex == 118 || originalIndex == 119) {
                    l.setBorder(new StateBorder(new Color(0xff97bf0d)));

                    if(originalIndex == 74 && isOldData  ){
                        l.setForeground(new Color(0xff97bf0d));
                    }else{
                        l.setForeground(new Color(0x00,0x00,0x00));
                    }

                }

                // Column 73 takes its border colour as foreground whenever the row holds old data.
                if (originalIndex == 73) {
                    l.setBorder(new StateBorder(new Color(0xff008035)));

                    if(isOldData ){
                        l.setForeground(new Color(0xff008035));
                    }else{
                        l.setForeground(new Color(0x00,0x00,0x00));
                    }
                }

                // Column 76 follows isOldData in the same way as column 73, with its own colour.
                if (originalIndex == 76) {
                    l.setBorder(new StateBorder(new Color(0xffd3031c)));

                    if(isOldData ){
                        l.setForeground(new Color(0xffd3031c));
                    }else{
                        l.setForeground(new Color(0x00,0x00,0x00));
                    }

                }

                // A cell rendered as exactly "-" in these columns gets the no-value tooltip.
                if(originalIndex == 140 || originalIndex == 141 || originalIndex == 118 || originalIndex == 119) {
                    if(l.getText().equals("-")) {
                        l.setToolTipText(ToolTipHelper.getValue("analysis.details.economicalEnginRange.noValue"));
                    }
                }

                // Keep one digit after the last comma
                if(originalIndex > 120 && originalIndex < 140 ) {
                    // Applies to columns 121 to 139 and cuts the text without rounding. Example:
                    // "12,345" has its comma at 2, and 2 + 2 < 6, so it becomes "12,3". Text
                    // without a comma, or already at one digit such as "12,3", stays unchanged.
                    int comma = l.getText().lastIndexOf(",");
                    if (comma >= 0 && comma + 2 < l.getText().length()) {
                        String tmp = l.getText().substring(0, comma + 2);
                        l.setText(tmp);
                    }
                }

                return l;
            }

            // Builds an HTML tooltip with a bold header line, then one line per speed range: its
            // percentage with one decimal, followed by its lower and upper bound. The percentages
            // array must be at least as long as fractions.
            private String getToolTip(String vehicle, int vehicleWeightLine, int[][] fractions, double[] percentages) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < fractions.length; i++) {
                    sb.append(Value.printDecimal(percentages[i], 1) + "%&nbsp;&nbsp; - " +
                            "&nbsp;&nbsp;" + fractions[i][0] + " - " + fractions[i][1] + " U/min<p>");
                }

                return "<html><b>" + vehicle + " - " + VehicleTranslator.getWeightLineTranslated(vehicleWeightLine) + "</b>" +
                        "<p>" + sb + "</html>";
            }
        };

    }

    @Override
    public void export() {
        // Every export from this control uses the file name prefix FEA.
        export("FEA");
    }

    private void export(String prefix) {
        // export the table to csv
        String msgListKey = "msgList";
        // The target directory comes from settings; when none is stored, dir stays null and
        // createFile receives null.
        String fname = Settings.getFileName("dataExport." + msgListKey + "Filter.dir");
        File dir = (fname != null) ? new File(fname) : null;
        StringBuffer sb = new StringBuffer();
        // A null prefix leaves the name as just the timestamp.
        if (prefix != null)
            sb.append(prefix).append('_');
        sb.append(DataExport.getCoreDateTimeFormat().format(new Date()));
        File file = DataExport.createFile(dir, sb.toString(), "csv");
        if (dir != null)
            dir.mkdirs();
        // Opens the file in append mode with UTF-8; try-with-resources closes the writer and the
        // stream even when writing fails.
        try (OutputStream fileStream = new FileOutputStream(file, true);
             Writer writer = new OutputStreamWriter(fileStream, StandardCharsets.UTF_8)) {
            TableToClip.tableToWriter(getTable(), writer);
        } catch (IOException e) {
            // A write failure is logged and printed, not rethrown, so the caller gets no signal
            // that the export failed.
            e.printStackTrace();
            logger.error("error writing CSV: " + e);
        }
    }

    public void updateUI() {
        // Translations of the config dialog are refreshed before the inherited UI update.
        updateTranslations();
        super.updateUI();
    }

    /**
     * Enable render of titles of tables after language selection or switching
     */
    public void updateTranslations() {
        // The dialog is null until lazyInitialize has created it, so calls made before that are
        // skipped.
        if (configDialog != null)
            configDialog.updateTranslations();
    }
}
