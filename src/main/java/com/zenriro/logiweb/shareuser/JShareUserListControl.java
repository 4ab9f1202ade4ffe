/*
 * Shows share users in a table with two fixed columns and loads its rows through
 * ShareUserListCallable, which queries the share-user API with the list's current filter, page and
 * ordering. When a JShareUserControl is passed in, the create, edit, info and delete actions are
 * wired to call back into it. Delete asks for confirmation, deletes each selected share user
 * through the API and removes it from the table model. Each selection change passes the selected
 * items to the actions and, unless a selection is being restored, to the main control. Passing
 * lazy as true skips the setup call in the constructor, so setup must be triggered later.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.swing.WTable;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.shareuser.ApiShareUser;
import com.zenriro.logiweb.api.shareuser.ShareUserFilter;
import com.zenriro.logiweb.api.shareuser.ShareUserOut;
import com.caltelix.common.styled.StyledTable;
import com.caltelix.common.styled.StyledTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.TooManyListenersException;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

/**
 * Acts as the cell renderer provider for its own table model, so every column's renderer comes
 * from getCellRenderer below.
 */
public class JShareUserListControl extends JListControl implements AbstractListbasedTableModel.TableCellRendererProvider {

    private final JShareUserControl mainControl;
    private final JFilterComponent filterComponent;

    private VCLShTableColumnConfigDialog configDialog;
    /**
     * The same count is given to the table model, to setFixedColumns and to the column config
     * dialog, so these three stay in step.
     */
    private static final int FIXED_COLUMN_NUMBER = 2;
    /**
     * The control id passed to the superclass; the table model below is built with the same
     * literal "shareUser".
     */
    private static final String id = "shareUser";

    /**
     * Each convenience constructor delegates to the three-argument one. A null control means none
     * of the create, edit, info or delete listeners are installed.
     */
    public JShareUserListControl() {
        this(null, null, false);
    }

    public JShareUserListControl(boolean lazy) {
        this(null, null, lazy);
    }

    public JShareUserListControl(JFilterComponent filter) {
        this(null, filter, false);
    }

    public JShareUserListControl(JFilterComponent filter, boolean lazy) {
        this(null, filter, lazy);
    }

    public JShareUserListControl(JShareUserControl control, JFilterComponent filter) {
        this(control, filter, false);
    }

    public JShareUserListControl(JShareUserControl control, JFilterComponent filter, boolean lazy) {
        super(id, true);

        mainControl = control;
        filterComponent = filter;

        // With lazy set, the constructor skips doInitialize, so the table, listeners and actions
        // do not exist yet; configDialog stays null until setup runs.
        if (!lazy) {
            doInitialize();
        }
    }

    @Override
    public void initialize() {
        // Setup list component
        if (mainControl != null) {
            // With a main control, the list component is replaced by one that keeps the filter
            // passed to setFilterComponent in its own field and returns it from
            // getFilterComponent.
            setListComponent(new JListComponent(filterComponent) {

                private JFilterComponent filter;

                @Override
                public void setFilterComponent(JFilterComponent _filterComponent) {
                    filter = _filterComponent;
                }

                @Override
                public JFilterComponent getFilterComponent() {
                    return filter;
                }
            });
        } else {
            // Without a main control, the existing list component is kept and only receives the
            // filter.
            getListComponent().setFilterComponent(filterComponent);
        }

        // Setup table
        ShareUserTableModel tableModel = new ShareUserTableModel("shareUser" /* Id */, (ListModel) getItemList(),
                new int[] { 999, 0, 1, 2, 3 } /* Visible columns*/, FIXED_COLUMN_NUMBER);

        // Set before initTable so that the table is built with the renderers from getCellRenderer.
        tableModel.setCellRendererProvider(this);
        tableModel.initTable(getTable());
        tableModel.setOrderable(this);

        final boolean isRowMarkable = true;
        // Marks the first FIXED_COLUMN_NUMBER columns as fixed, with row marking enabled.
        setFixedColumns(FIXED_COLUMN_NUMBER, isRowMarkable);

        try {
            // Rows are read through the API-backed callable. It takes the API from CommonContext
            // when it is built, so "API" must already be registered at this point.
            setReadCallable(new ShareUserListCallable(this));

            if (mainControl != null) {
                installVetoableControlListener("createAction", new VetoableControlListener() {

                    public Object commandRequest(ControlEvent evt) throws ControlVetoException {
                        if (mainControl == null) {
                            return null;
                        }
                        // Delete is disabled before the create form opens, so a selected row
                        // cannot be deleted while a new share user is being created.
                        getAction("deleteAction").setEnabled(false);
                        mainControl.doCreate();
                        return null;
                    }
                });

                installVetoableControlListener("editAction", new VetoableControlListener() {

                    public Object commandRequest(ControlEvent evt) throws ControlVetoException {
                        if (mainControl == null) {
                            return null;
                        }
                        mainControl.showShareUser(true);
                        return null;
                    }
                });

                // Binds infoAction to the mappings view. selectionChanged gives this action a
                // single share user, or null when zero or several rows are selected.
                installVetoableControlListener(new VCLShShareUserMappings(), new ParameterControlAction("infoAction", this, true));

                installVetoableControlListener(new VCLCaller(new DefaultCallable() {

                    @Override
                    public Object call(Object parameter) throws CallException {
                        // The parameter is the ShareUserOut array that selectionChanged gave to
                        // deleteAction.
                        ShareUserOut[] shareUsers = (ShareUserOut[]) parameter;
                        String[] options = new String[] { Translator.get("ok"), Translator.get("cancel") };
                        // showOptionDialog returns the index of the chosen option, and "ok" is
                        // index 0, which equals OK_OPTION. Cancel returns 1 and closing the dialog
                        // returns CLOSED_OPTION, so both leave without deleting. The question key
                        // depends on the count: two selected users use the plural text, one uses
                        // the singular.
                        if (JOptionPane.showOptionDialog(JShareUserListControl.this, Translator.get(shareUsers.length > 1
                                ? "deleteSelectedShareUsersQuestion"
                                : "deleteShareUserQuestion"), Translator.get("delete"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) != JOptionPane.OK_OPTION) {
                            return null;
                        }
                        // The detail view is hidden before anything is deleted, so it never shows
                        // a user that has already been removed.
                        mainControl.hideShareUserDetails();
                        try {
                            final ApiShareUser api = ((Api) CommonContext.get("API")).getShareUserApi();
                            // Users are deleted one at a time. If the third of five fails, the
                            // first two are already deleted and removed from the table, the rest
                            // stay, and the ApiException goes up wrapped in a CallException.
                            for (int i = 0, c = shareUsers.length; i < c; i++) {
                                api.deleteShareUser(shareUsers[i].getKey());
                                tableModel.removeItem(shareUsers[i]);
                            }
                        } catch (ApiException e) {
                            throw new CallException(e);
                        }
                        return null;
                    }
                }), new ParameterControlAction("deleteAction", this));

            }

            final String[] columns = tableModel.getColumnNames();
            configDialog = new VCLShTableColumnConfigDialog(tableModel.getId(), columns, null, new DefaultCallable() {

                @Override
                public Object call(Object parameter) {
                    // Turns the chosen column indices into a 0/1 map over all columns. For
                    // example, five columns with a parameter of [0, 2] give [1, 0, 1, 0, 0]. Each
                    // element of the parameter must be an Integer.
                    int[] visibilityMap = new int[columns.length];
                    Object[] visible = (Object[]) parameter;
                    for (int i = 0, c = visibilityMap.length; i < c; i++) {
                        visibilityMap[i] = 0;
                        for (int j = 0, d = visible.length; j < d; j++) {
                            if (i == ((Integer) visible[j]).intValue()) {
                                visibilityMap[i] = 1;
                                break;
                            }
                        }
                    }
                    tableModel.setColumnVisibility(visibilityMap);
                    // The table is rebuilt so that the new visibility takes effect. The dialog
                    // then receives the model's own map, not the local array.
                    tableModel.reinitTable(getTable());
                    return tableModel.getColumnVisibilityMap();
                }
            }, null, FIXED_COLUMN_NUMBER);
            installVetoableControlListener(configDialog, new ParameterControlAction("configColumnsAction", Resource.get(), this));

            installVetoableControlListener("helpAction", new HelpListener("kundenverwaltung"));
        } catch (TooManyListenersException exc) {
            // Any listener after the one that failed is not installed, and initialize goes on with
            // the popup and table setup.
            exc.printStackTrace();
        }

        // Install popup menu
        installPopupActions(getId(), Resource.get());
        // Column configuration is enabled right away because it does not depend on a selection.
        getAction("configColumnsAction").setEnabled(true);

        // Override double click command
        setDoubleClickCommand("infoAction");

        // Only one row can be selected at a time, so the delete callable normally receives a
        // one-element array.
        getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // After a refresh the previous selection is restored. The resulting events are filtered in
        // selectionChanged.
        setRetainSelectionWhenRefresh(true);
        setPreferredSize(new Dimension(400, 150));
    }

    @Override
    public void selectionChanged(ListSelectionEvent evt) {
        // Enable actions
        ShareUserOut[] shareUsers = (ShareUserOut[]) getSelectedItems();
        applyParameter(getAction("okAction"), shareUsers);
        applyParameter(getAction("deleteAction"), shareUsers);
        applyParameter(getAction("infoAction"), shareUsers != null && shareUsers.length == 1 ? shareUsers[0] : null);
        // Set selected shareUser details
        if (mainControl != null && !evt.getValueIsAdjusting()) {
            if (getSelectionMode() == SELECTION_RESTORE_SORT) {
                return;
            }
            if (isRestoringSelection() && !isRestoringSelectionAnchor()) {
                return;
            }
            JTable table = getTable();
            // Passes the anchor item, whether this is a refresh restore, and whether a WTable
            // reports that the mouse made the selection. A table that is not a WTable always
            // counts as a non-mouse selection.
            mainControl.setSelectedShareUsers(shareUsers,
                    (ShareUserOut) getAnchorSelectedItem(),
                    getSelectionMode() == SELECTION_RESTORE_REFRESH,
                    table instanceof WTable && ((WTable) table).isMouseSelection());
        }
    }

    /**
     * Static, so it does not hold the list control except through ApiListCaller. It fetches the
     * share-user API once, when it is built.
     */
    static class ShareUserListCallable extends ApiListCaller {

        private final ApiShareUser api = ((Api) CommonContext.get("API")).getShareUserApi();

        public ShareUserListCallable(JListControl listControl) {
            super(listControl);
        }

        @Override
        public Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException {
            // Any filter that is not a ShareUserFilter, including null, is replaced by a new empty
            // ShareUserFilter.
            return api.getShareUser(filter instanceof ShareUserFilter
                    ? (ShareUserFilter) filter
                    : new ShareUserFilter(), page, ordering);
        }
    }

    /**
     * Builds a new renderer on each call. The column argument is ignored, so every column renders
     * the same way.
     */
    public TableCellRenderer getCellRenderer(int column) {

        return new StyledTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // Fixed-column cells keep the superclass's rendering unchanged.
                if (((StyledTable) table).isFixedColumnTable()) {
                    return l;
                }
                // Icon values are shown centered with no text. Any other value is shown as its
                // toString text, null as an empty string, and any icon is cleared.
                if (value instanceof Icon) {
                    l.setText(null);
                    l.setIcon((Icon) value);
                    l.setHorizontalAlignment(SwingConstants.CENTER);
                } else {
                    l.setText(value == null
                            ? ""
                            : value.toString());
                    l.setIcon(null);
                }
                return l;
            }
        };
    }

    @Override
    public void updateUI() {
        // Translations are refreshed before the superclass updates the component tree.
        updateTranslations();
        super.updateUI();
    }

    public void updateTranslations() {
        // configDialog is null until initialize has run, for example on a lazy control.
        if (configDialog != null) {
            configDialog.updateTranslations();
        }
    }
}
