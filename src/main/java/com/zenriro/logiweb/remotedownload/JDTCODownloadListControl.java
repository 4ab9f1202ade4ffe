/*
 * Shows the remote download entries of one kind, chosen by the dcd flag, as a paged, sortable
 * table and wires up the actions that work on them. lazyInitialize builds the table and sets
 * renderers that gray out external rows. It also installs a read caller that always restricts
 * reads by the dcd flag and adds the filter component's filter. selectionChanged hands the current
 * selection to the save, archive, add-entry and delete-entry actions; each selection helper passes
 * the rows on only when it may accept them and passes null otherwise. Save and archive share one
 * callable shape, cached per archive flag, that writes each entry into a chosen directory. The
 * control expects its parent to be a JDTCODownloadOverviewControl, whose selected orders feed the
 * add-entry action.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.MessageFormat;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.dtcodownload.ApiDTCODownload;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilter;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterAND;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterByDCD;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoOut;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut;
import com.caltelix.common.styled.StyledTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;

public class JDTCODownloadListControl extends JListControl {

    private Api apiCommon = null;
    private ApiDTCODownload apiDTCODownload = null;
    /**
     * Count of leading columns handed to setFixedColumns in lazyInitialize.
     */
    private static final int FIXED_COLUMN_NUMBER = 2;

    /**
     * Kept so that refresh can ask whether a filter is applied; it is null until lazyInitialize
     * runs.
     */
    private ApiListCaller dtcoDownloadListCaller;

    /**
     * Fixed for the life of the control: it picks the column list, is sent with every read and is
     * sent with every entry fetch.
     */
    private final boolean dcd;

    private final AbstractListbasedTableModel tableModel;

    /**
     * Holds at most two callers, keyed by the archive flag, so save and archive each build their
     * callable only once.
     */
    private final HashMap<Boolean, VCLCaller> downloadSaveList = new HashMap<Boolean, VCLCaller>();

    /**
     * Shared by the save and archive callers and created on first use, so the directory chosen
     * last is offered again by the next dialog.
     */
    private JFileChooser fileChooser = null;

    private final JFilterComponent filterComponent;

    public JDTCODownloadListControl(boolean dcd, String id, JFilterComponent filterComponent) {
        super(id, true);
        this.filterComponent = filterComponent;
        this.dcd = dcd;
        // Each kind gets its own list of column indices, which DTCODownloadTableModel interprets.
        if (dcd)
            tableModel = new DTCODownloadTableModel(id, new int[] { 999, 3, 4, 1, 5, 6, 7, 8, });
        else
            tableModel = new DTCODownloadTableModel(id, new int[] { 999, 0, 2, 5, 6, 7, 8, });
        tableModel.setOrderable(this);
    }

    public void refresh(boolean force) {
        // Refreshes when forced, before the reader exists, or when the reader reports no filter
        // applied; a non-forced call while a filter is in place keeps the current rows.
        if (force || dtcoDownloadListCaller == null || !dtcoDownloadListCaller.isFilterApplied())
            doCommand("refreshAction");
    }

    @Override
    protected void lazyInitialize() {
        super.lazyInitialize();

        setListComponent(new JListComponent(filterComponent));

        // An Api must be registered under "API" in CommonContext before this runs, or the next
        // line throws a NullPointerException.
        apiCommon = (Api) CommonContext.get("API");
        apiDTCODownload = apiCommon.getDTCODownloadApi();

        // The table model reads its rows from this control's item list, so reloading the item list
        // updates the table.
        tableModel.setListModel((ListModel) getItemList());
        tableModel.initTable(getTable());
        tableModel.setOrderable(this);

        boolean isRowMarkable = true;
        this.setFixedColumns(FIXED_COLUMN_NUMBER, isRowMarkable);

        // set table cell renderer
        int columnCount = tableModel.getColumnCount();
        // Starts at 1, so column 0 keeps its default renderer.
        for (int i = 1; i < columnCount; i++) {
            tableModel.getColumn(i).setCellRenderer(new StyledTableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    // Colors are set only for rows the model still has, so isExternalData is never
                    // asked about a row index past the end.
                    if (row < table.getModel().getRowCount()) {
                        // External rows are gray unless selected, and every other row is black.
                        boolean tobeGray = !isSelected && ((DTCODownloadTableModel) table.getModel()).isExternalData(row);
                        l.setForeground(tobeGray ? Color.GRAY : Color.BLACK);
                    }
                    return l;
                }
            });
        }

        try {
            // The caller is also stored in the field so that refresh can query its filter state.
            setReadCallable(dtcoDownloadListCaller = new ApiListCaller(this) {
                @Override
                protected Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException {
                    // Every read is limited to the dcd kind; a DTCODownloadInfoFilter is ANDed on
                    // and any other value, null included, is ignored. Example: a driver filter
                    // from the overview becomes AND(ByDCD(dcd), driver filter).
                    DTCODownloadInfoFilter f = new DTCODownloadInfoFilterByDCD(dcd);
                    if (filter instanceof DTCODownloadInfoFilter)
                        f = new DTCODownloadInfoFilterAND(f, (DTCODownloadInfoFilter) filter);
                    return apiDTCODownload.getDTCODownloadInfo(f, page, ordering);
                }
            });
            // Save and archive get separate cached callers, and both receive the
            // DTCODownloadInfoOut[] that selectionChanged sets as the action parameter.
            installVetoableControlListener(getDownloadSaveList(dcd, this, false), new ParameterControlAction("dtco.data.saveAction", "dtco.data.save", Resource.get(), this));
            installVetoableControlListener(getDownloadSaveList(dcd, this, true), new ParameterControlAction("archiveDataAction", "dtco.data.archive", Resource.get(), this));

            installVetoableControlListener(new VCLShDTCOExternalDownload(dcd, new DefaultCallable() {
                @Override
                public Object call(Object parameter) {
                    // Forced, so a newly added entry shows up even while a filter is applied.
                    refresh(true);
                    return null;
                }
            }), new ParameterControlAction("addDownloadEntryAction", Resource.get(), this));

            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    // The parameter is the single external entry chosen by
                    // getDeleteDownloadEntryActionSelection.
                    DTCODownloadInfoOut info = (DTCODownloadInfoOut) parameter;
                    if (isDeleteEntryConfirmed()) {
                        try {
                            apiDTCODownload.deleteExternalData(info.getDTCODownloadId());
                            // Reached only after a successful delete; an ApiException is rethrown
                            // wrapped in a CallException without a refresh.
                            doCommand("refreshAction");
                        } catch (ApiException e) {
                            throw new CallException(e);
                        }
                    }
                    return null;
                }

            }), new ParameterControlAction("deleteDownloadEntryAction", Resource.get(), this));

        } catch (TooManyListenersException exc) {
            // A failure here skips every install that follows inside this try block, while the
            // popup actions and the lines below still run.
            exc.printStackTrace();
        }

        installPopupActions(getId(), Resource.get());

        setRetainSelectionWhenRefresh(true);

        // Double-click saving is enabled only when the context value is Boolean.TRUE.
        if (CommonContext.get("authorization.dtcoRemoteDownloadData") == Boolean.TRUE) {
            setDoubleClickCommand("dtco.data.saveAction");
        }
    }

    @Override
    public javax.swing.Action[] getDefaultPopupActions(int target) {
        // For target 0 the popup offers only the add-entry action, set to the parent's selected
        // order when exactly one is selected, else null.
        if (target == 0) {
            Action action = getAction("addDownloadEntryAction");
            DTCOOrderOut dtcoOrderOutAr[] = ((JDTCODownloadOverviewControl) getParent()).getSelDTCOOrderOutAr();
            applyParameter(action, dtcoOrderOutAr != null && dtcoOrderOutAr.length == 1 ? dtcoOrderOutAr[0] : null);
            return new Action[] { action };
        }
        return super.getDefaultPopupActions(target);
    }

    @Override
    public void selectionChanged(ListSelectionEvent evt) {
        super.selectionChanged(evt);
        // A null result means nothing is selected, and then every action below gets null except
        // add-entry.
        DTCODownloadInfoOut[] selected = (DTCODownloadInfoOut[]) getSelectedItems();
        applyParameter(getAction("dtco.data.saveAction"), selected == null ? null : getSaveDataActionSelection(selected));
        applyParameter(getAction("archiveDataAction"), selected == null ? null : getArchiveDataActionSelection(selected));

        DTCOOrderOut[] dtcoOrderOutAr = ((JDTCODownloadOverviewControl) getParent()).getSelDTCOOrderOutAr();

        // With no selection, add-entry falls back to the parent's single selected order; with a
        // selection it uses the row's order only when exactly one row is selected. Example: two
        // selected rows give null even if the parent has one order.
        applyParameter(getAction("addDownloadEntryAction"), selected == null ?
                dtcoOrderOutAr != null && dtcoOrderOutAr.length == 1 ? dtcoOrderOutAr[0] : null : getAddDownloadEntryActionSelection(selected));
        applyParameter(getAction("deleteDownloadEntryAction"), selected == null ? null : getDeleteDownloadEntryActionSelection(selected));
    }

    /**
     * Returns the whole array only when no entry is external, so one external row among five
     * rejects the whole selection.
     */
    private Object getSaveDataActionSelection(DTCODownloadInfoOut[] selected) {
        for (DTCODownloadInfoOut o : selected) {
            if (o.isExternal()) // no ext data may be selected
                return null;
        }
        return selected;
    }

    /**
     * Same rule as for saving, but an archived entry also rejects the whole selection.
     */
    private Object getArchiveDataActionSelection(DTCODownloadInfoOut[] selected) {
        for (DTCODownloadInfoOut o : selected) {
            if (o.isExternal() || o.isArchived()) // no ext or archived data may be selected
                return null;
        }
        return selected;
    }

    /**
     * Exactly one selected row yields that row's order; any other count yields null.
     */
    private Object getAddDownloadEntryActionSelection(DTCODownloadInfoOut[] selected) {
        if (selected.length == 1) {
            return selected[0].getOrder();
        }
        return null;
    }

    private Object getDeleteDownloadEntryActionSelection(DTCODownloadInfoOut[] selected) {
        // Only a single-row selection can be deleted.
        if (selected.length == 1) {
            DTCODownloadInfoOut dldInfo = selected[0];
            return dldInfo.isExternal() ? dldInfo : null; // only ext data may be selected
        }
        return null;
    }

    @Override
    public void updateUI() {
        // Translations are refreshed before super.updateUI so that the rebuilt UI picks them up.
        updateTranslations();
        super.updateUI();
    }

    public void updateTranslations() {
        // Does nothing until the list component and the table exist.
        if (this.getListComponent() != null && this.getTable() != null) {
            javax.swing.table.TableModel tableModel = this.getTable().getModel();
            if (tableModel != null && tableModel instanceof RemoteDownloadTableModel) {
                RemoteDownloadTableModel.updateTranslations();
            }
        }
    }

    /**
     * Builds one caller per archive flag on the first request and caches it; the dcd and parent of
     * that first call are captured, so later calls with other values get the cached caller.
     */
    private VCLCaller getDownloadSaveList(final boolean dcd, final Component parent, final boolean archive) {
        if (!downloadSaveList.containsKey(archive)) {
            downloadSaveList.put(archive, new VCLCaller(new DefaultCallable() {

                @Override
                public Object call(Object parameter) throws CallException {
                    // Archiving asks first; OK_OPTION has the same value as YES_OPTION, so only
                    // Yes continues, while No or closing the dialog returns.
                    if (archive) {
                        final String msg = Translator.get("dtco.data.archive.info");
                        final int opt = JOptionPane.showOptionDialog(com.zenriro.common.swing.Utilities.findWindow(parent, true), msg,
                                        Translator.get("dtco.data.archive"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);

                        if (opt != JOptionPane.OK_OPTION) {
                            return null;
                        }
                    }
                    JFileChooser fc = getDirChooser();
                    int result = fc.showSaveDialog(parent);
                    if (result == JFileChooser.APPROVE_OPTION) {
                        File dir = fc.getSelectedFile();
                        // Creates the chosen directory and any missing parents before files are
                        // written.
                        dir.mkdirs();
                        DTCODownloadInfoOut[] infos = (DTCODownloadInfoOut[]) parameter;
                        try {
                            for (DTCODownloadInfoOut i : infos) {
                                String fileName = i.getFileName();
                                // '?' and path separators are not usable in file names
                                fileName = fileName.replace('?', '_').replace('/', '_').replace('\\', '_');
                                File f = new File(dir.getAbsolutePath() + "/" + fileName);
                                // Example: the name ".." survives the replacements, but dir/..
                                // resolves above dir, so its parent differs and an IOException
                                // ends the loop.
                                if (!dir.getCanonicalFile().equals(f.getCanonicalFile().getParentFile())) {
                                    throw new IOException("Invalid file name: " + fileName);
                                }
                                // No skips only this file; Cancel returns at once and leaves the
                                // files already written in place.
                                if (f.exists()) {
                                    int res = JControl.showYesNoCancelDialog(parent, null, MessageFormat.format(Translator.get("fileExistsOverwriteQuestion"),
                                                    new String[] { f.getName() }), Translator.get("fileExistsOverwriteTitle"));
                                    if (res == JOptionPane.NO_OPTION) {
                                        continue;
                                    } else if (res == JOptionPane.CANCEL_OPTION) {
                                        return null;
                                    }
                                }
                                // The archive flag is passed to the fetch, and the whole content
                                // is held in memory and written in a single call.
                                FileOut fo = apiDTCODownload.getDTCODownloadEntry(dcd, i.getDTCODownloadId(), archive);
                                FileOutputStream fos = new FileOutputStream(f);
                                try {
                                    fos.write(fo.getContent());
                                } finally {
                                    fos.close();
                                }
                                // refresh after consume.
                                if (archive)
                                    doCommand("refreshAction");
                            }

                        } catch (Exception e) {
                            throw new CallException(e);
                        }
                    }
                    return null;
                }

                // A directory-only, single-selection chooser rooted at telematik/data under the
                // user's home, created once and kept in the outer field.
                private JFileChooser getDirChooser() {
                    if (fileChooser == null) {
                        fileChooser = new JFileChooser(System.getProperty("user.home") + "/telematik/data");
                        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                        fileChooser.setMultiSelectionEnabled(false);
                        fileChooser.rescanCurrentDirectory();
                    }
                    return fileChooser;
                }

            }));
        }
        return downloadSaveList.get(archive);
    }

    /**
     * The default choice is the "no" option; closing the dialog returns -1, which also counts as
     * no.
     */
    private boolean isDeleteEntryConfirmed() {
        Object[] options = { Translator.get("dtco.downloadEntry.delete.no"), Translator.get("dtco.downloadEntry.delete.yes") };
        String msg = Translator.get("dtco.downloadEntry.delete.info") + "\n" + Translator.get("dtco.downloadEntry.delete.confirm");
        int option = JOptionPane.showOptionDialog(com.zenriro.common.swing.Utilities.findWindow(this, true), msg, Translator.get("dtco.downloadEntry.delete"),
                        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

        // options[1] is the "yes" choice
        return option == 1;
    }

    @Override
    public boolean doClientSort() {
        // The list with id "remoteDownloadMsd" always sorts on the server.
        if (!"remoteDownloadMsd".equals(this.getId())) {
            // A missing page action counts as disabled.
            Action pgUp = getAction("pageUpAction");
            Action pgDn = getAction("pageDownAction");
            // sort on the client only when the whole list fits on one page
            return (pgUp == null || !pgUp.isEnabled()) && (pgDn == null || !pgDn.isEnabled());
        }
        return false;
    }
}
