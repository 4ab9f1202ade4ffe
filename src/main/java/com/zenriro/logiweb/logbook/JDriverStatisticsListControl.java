/*
 * Shows daily driver statistics in a table whose first two columns stay fixed, with rows loaded
 * through the LogBook2 API. The constructors store an optional logbook control and filter, then
 * initialize at once unless lazy is set. Initialization builds the table model, the cell
 * renderers, the read callable and the action listeners for filter, help and column configuration.
 * When a logbook control is present it supplies the filter and handles the filter action. The
 * callable queries the API only when the filter is a DailyStatisticsConfigIn.
 */
package com.zenriro.logiweb.logbook;

import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.logbook2.ApiLogBook2;
import com.zenriro.logiweb.api.logbook2.DailyStatisticsConfigIn;
import com.caltelix.common.styled.StyledTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListModel;

/**
 * List control for statistics data table
 *
 */
public class JDriverStatisticsListControl extends JListControl {

    private static final long serialVersionUID = 1L;

    /**
     * Passed to the superclass as the command prefix and reused as the help key for helpAction.
     */
    private static final String COMMAND_PREFIX = "driverStatistics";

    /**
     * Null for the constructors that take no logbook control; this decides which list component is
     * used, where the filter comes from and whether filterAction is installed.
     */
    private final JLogBookControl mainControl;
    private final JFilterComponent filterComponent;

    /**
     * One constant shared by the table model, setFixedColumns and the column config dialog, so all
     * three treat the same leading two columns as fixed.
     */
    private static final int FIXED_COLUMN_NUMBER = 2;

    /**
     * Assigned only inside initialize, so it stays null until then; updateTranslations checks for
     * that.
     */
    private VCLShTableColumnConfigDialog configDialog;

    public JDriverStatisticsListControl() {
        this(null, null, false);
    }

    /**
     * With lazy set to true the constructor skips doInitialize, so setup is left to a later call.
     */
    public JDriverStatisticsListControl(boolean lazy) {
        this(null, null, lazy);
    }

    public JDriverStatisticsListControl(JFilterComponent filterComponent) {
        this(null, filterComponent, false);
    }

    public JDriverStatisticsListControl(JFilterComponent filterComponent, boolean lazy) {
        this(null, filterComponent, lazy);
    }

    public JDriverStatisticsListControl(JLogBookControl control, JFilterComponent filter) {
        this(control, filter, false);
    }

    public JDriverStatisticsListControl(JLogBookControl control, JFilterComponent filter, boolean lazy) {
        super(COMMAND_PREFIX, true);

        this.mainControl = control;
        this.filterComponent = filter;

        // Both fields are assigned before this call, so setup run from here sees the control and
        // filter already set.
        if (!lazy)
            doInitialize();
    }

    @Override
    public void initialize() {

        if (mainControl != null) {
            // With a logbook control, the list component is replaced by one that keeps its filter
            // in its own field; getFilterComponent then returns only what setFilterComponent last
            // stored on that instance.
            setListComponent(new JListComponent(filterComponent) {
                private static final long serialVersionUID = 1L;
                private JFilterComponent filter;

                // The parameter name hides the outer filterComponent field, which this annotation
                // silences.
                @SuppressWarnings("hiding")
                @Override
                public void setFilterComponent(JFilterComponent filterComponent) {
                    filter = filterComponent;
                }

                @Override
                public JFilterComponent getFilterComponent() {
                    return filter;
                }
            });
        } else {
            // Without a logbook control, the existing list component takes the filter directly.
            getListComponent().setFilterComponent(filterComponent);
        }

        // The model wraps the item list as a ListModel; the int array gives the column order, 999
        // first and then 0 to 19.
        DriverStatisticsTableModel tableModel = new DriverStatisticsTableModel((ListModel) getItemList(), new int[] {999,
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 }, FIXED_COLUMN_NUMBER);
        // The model is bound to the table before any getColumn call below assigns a renderer.
        tableModel.initTable(getTable());

        // Column ordering requests from the model are routed back to this control.
        tableModel.setOrderable(this);

        boolean isRowMarkable = true;

        setFixedColumns(FIXED_COLUMN_NUMBER, isRowMarkable);

        StyledTableCellRenderer centerRenderer = new StyledTableCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // Only the alignment changes; the cast assumes the styled renderer returns a
                // JLabel.
                l.setHorizontalAlignment(JLabel.CENTER);
                return l;
            }
        };
        // Column 3 is centered.
        tableModel.getColumn(3).setCellRenderer(centerRenderer);

        StyledTableCellRenderer rightRenderer = new StyledTableCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                l.setHorizontalAlignment(JLabel.RIGHT);
                return l;
            }
        };

        // Columns 8 to 16 share one right-aligned renderer instance.
        tableModel.getColumn(8).setCellRenderer(rightRenderer);
        tableModel.getColumn(9).setCellRenderer(rightRenderer);

        tableModel.getColumn(10).setCellRenderer(rightRenderer);
        tableModel.getColumn(11).setCellRenderer(rightRenderer);

        tableModel.getColumn(12).setCellRenderer(rightRenderer);
        tableModel.getColumn(13).setCellRenderer(rightRenderer);
        tableModel.getColumn(14).setCellRenderer(rightRenderer);

        tableModel.getColumn(15).setCellRenderer(rightRenderer);
        tableModel.getColumn(16).setCellRenderer(rightRenderer);

        // creates custom symbol renderer
        StyledTableCellRenderer flagRenderer = new StyledTableCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                if (isSelected) {
                    // Identity comparison, so only these exact shared yes/no objects are swapped
                    // for their inverted variants on selected rows.
                    if (value == DriverStatisticsTableModel.yesValue)
                        value = DriverStatisticsTableModel.yesValueInverted;
                    else if (value == DriverStatisticsTableModel.noValue)
                        value = DriverStatisticsTableModel.noValueInverted;
                }
                JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // Icons show centered with no text. Other values show as text, with null as an
                // empty string, and the icon is cleared because one label is reused for every
                // cell.
                if (value instanceof Icon) {
                    l.setText(null);
                    l.setIcon((Icon) value);
                    l.setHorizontalAlignment(JLabel.CENTER);
                } else {
                    l.setText(value == null ? "" : value.toString());
                    l.setIcon(null);
                }
                return l;
            }
        };
        // Columns 17 and 18 show yes/no flags.
        tableModel.getColumn(17).setCellRenderer(flagRenderer);
        tableModel.getColumn(18).setCellRenderer(flagRenderer);

        try {
            // The read callable fetches rows using the current filter and ordering.
            setReadCallable(new DriverStatisticsListCallable(this));
            if (mainControl != null) {
                // The filter action simply opens the logbook control's filter and returns null.
                installVetoableControlListener("filterAction", new VetoableControlListener() {
                            @Override
                            public Object commandRequest(ControlEvent evt) throws ControlVetoException {
                                if (mainControl == null)
                                    return null;
                                mainControl.showFilter();
                                return null;
                            }
                        });
            }
            installVetoableControlListener("helpAction", new HelpListener(COMMAND_PREFIX));

            String[] columns = tableModel.getColumnNames();
            // The dialog gets the model id, the column names, a refresher that applies visibility
            // changes to this table, and the fixed column count.
            this.configDialog = new VCLShTableColumnConfigDialog(tableModel.getId(), columns, null,
                    tableModel.new DefaultColumnVisibilityRefresher(getTable()), null, FIXED_COLUMN_NUMBER);

            // The dialog is installed as the listener for configColumnsAction.
            installVetoableControlListener(this.configDialog, new ParameterControlAction("configColumnsAction",
                    Resource.get(), this));

        } catch (TooManyListenersException exc) {
            // If a listener cannot be installed, the trace is printed and the rest of initialize
            // still runs.
            exc.printStackTrace(); // should not occur
        }

        installPopupActions(getId(), Resource.get());

        // configColumnsAction is looked up after the popup actions are installed, then enabled
        // explicitly.
        getAction("configColumnsAction").setEnabled(true);

        setDoubleClickCommand(null); // nothing happens in case of double click
        setRetainSelectionWhenRefresh(true); // select current record when
                                             // refreshing the table
        setPreferredSize(new Dimension(400, 150));
    }

    @Override
    public Action[] getDefaultPopupActions(int target) {
        // Returning null gives this control no default popup actions for any target.
        return null;
    }

    @Override
    public Object getFilter() {
        // With a logbook control, the filter comes from it rather than from the superclass.
        if (mainControl != null) {
            return mainControl.getAndDisplayStatisticsFilter();
        } else {
            return super.getFilter();
        }
    }

    /**
     * Extends <i>ApiListCaller</i> to call the LogBook2 API.
     *
     */
    static class DriverStatisticsListCallable extends ApiListCaller {

        private static final long serialVersionUID = 1L;
        /**
         * Each callable reads the API from CommonContext under the key "API" when it is created;
         * the cast fails if that entry is not an Api.
         */
        private final ApiLogBook2 api = ((Api) CommonContext.get("API")).getLogBook2Api();

        public DriverStatisticsListCallable(JListControl table) {
            super(table);
        }

        @Override
        public Object apiCall(Object filter, Page p, Ordering orderings) throws ApiException {
            // A null filter, or a filter of any other type, yields null instead of an API call.
            if (filter instanceof DailyStatisticsConfigIn)
                return api.getDailyDriverStatistics((DailyStatisticsConfigIn) filter, orderings);
            else
                return null;
        }

    }

    @Override
    public void updateUI() {
        // Dialog texts are refreshed before the superclass UI update. The dialog may not exist
        // yet, for example on a lazy control that has not been initialized.
        updateTranslations();
        super.updateUI();
    }
    
    /**
     * Public, so callers can refresh the column dialog texts without a full UI update; it does
     * nothing before initialize.
     */
    public void updateTranslations() {
        if (this.configDialog != null)
            this.configDialog.updateTranslations();
    }

}
