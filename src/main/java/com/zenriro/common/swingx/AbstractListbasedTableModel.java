/*
 * Adapts a Swing ListModel into a JTable model: each list element is one row, and subclasses
 * supply cell values through getValue with original column numbers. Column keys, widths and
 * visibility come from SwingBuilder for a table id and resource bundle, and from Settings.
 * initModel reduces these to the visible columns, and getOriginalColumn maps a view column back
 * through the visibility map and the partial array. initTable or reinitTable then binds a JTable,
 * applies widths and renderers, and persists width and order changes under "table.<id>.column..."
 * keys. List edits and sorts go through BoundList or Sortable, wrapped by Selection, which saves
 * the selected elements and reselects them afterwards.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TableSorter;
import com.zenriro.common.swing.TranslationProvider;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.common.Ordering;

import java.awt.Component;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Tablemodel auf der Basis eines ListModel (vorzugsweise BoundList)
 * 
 */
public abstract class AbstractListbasedTableModel extends AbstractTableModel implements TableSorter, TranslationProvider, Cloneable {
    private static final long serialVersionUID = 1L;
    /** Logging */
    private static final Logger logger = Logger.getLogger(AbstractListbasedTableModel.class);

    /** Das zugrundeliegende ListModel (vorzugsweise BoundList) */
    private ListModel<?> listModel;

    /** Der Listener doppelt Änderungen des ListModels an dieses Tablemodel weiter */
    private final ListDataListener listener;

    /**
     * Die zu verwendende Resourcebundle für die Ermittlung der Spaltenbezeichnungsschlüssel
     */
    private final ResourceBundle resource;

    /**
     * Array der Spaltenschlüssel
     */
    private String[] columnNameKeys = null;

    /**
     * Array der Spaltenschlüssel aller Spalten
     */
    private String[] allColumnNameKeys = null;

    /**
     * Array der initial zu verwendenden Spaltenbreiten
     */
    private int[] columnWidths = null;

    /**
     * Array der initial zu verwendenden Spaltensichtbarkeiten
     */
    private int[] columnVisible = null;

    /**
     * Id der Tabelle für die Zuordnung von Spaltenbezeichner, Breite und Reihenfolge
     */
    private String id = null;

    /**
     * Array der Positionen der Spalten
     */
    private int[] columnPositions = new int[0];

    /**
     * Array der Spalten (für diie Speicherung von minimalen und Prefferedbreiten)
     */
    private TableColumn[] columns = new TableColumn[0];

    /**
     * Zuordnung der Spalten zu den Originalspalten
     */
    private int[] partial = null;

    /**
     * Die zugehörige Tabelle
     */
    private JTable table = null;

    /**
     * Optionale Comparatoren für die Spalten
     */
    private Comparator<?>[] comparators;

    /**
     * Die zuletzt sortierte Spalte
     */
    private int lastSortColumn = -1;
    /**
     * Die zuletzt sortierte Spalte inkl. Verschiebungen
     */
    private int lastSortOrderColumn = -1;
    /**
     * Sortierungsrichtung
     */
    boolean commonAscending = true;

    /**
     * Number of leading columns that reinitTable strips from the JTable's column model; only the
     * five-argument constructor sets it. Other methods derive the offset as model column count
     * minus column model count instead of reading this field.
     */
    private int fixedSize = 0;

    /**
     * Objekt, das den Table sortieren kann
     */
    private Orderable orderable = null;

    /**
     * Optional per-column renderer sources; setRenderers asks them with all-column indices, and a
     * null renderer leaves that column's current renderer in place.
     */
    private TableHeaderRendererProvider headerRendererProvider = null;
    private TableCellRendererProvider cellRendererProvider = null;

    /**
     * Settings key of the persisted visibility array; it is built even when id is null, in which
     * case the key contains the text null.
     */
    private final String columnVisibilityMapKey;

    /**
     * Hülle für einen Wert
     */
    public class ValueWrapper {
        private final Object value;

        public ValueWrapper(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }

    /**
     * Without an id or resource, initModel is skipped, so the model reports zero columns until
     * column data is loaded.
     */
    public AbstractListbasedTableModel() {
        this(null);
    }

    /**
     * @param listModel
     */
    public AbstractListbasedTableModel(ListModel<?> listModel) {
        this(null, null, listModel);
    }

    /**
     * @param id
     * @param resource
     * @param listModel
     */
    public AbstractListbasedTableModel(String id, ResourceBundle resource, ListModel<?> listModel) {
        this(id, resource, listModel, null);
    }

    /**
     * @param id
     * @param resource
     * @param listModel
     * @param partial
     * @param fixedColumns
     */
    public AbstractListbasedTableModel(String id, ResourceBundle resource, ListModel<?> listModel, int[] partial, int fixedColumns) {
        // fixedSize is assigned after the delegated constructor has already run initModel;
        // initModel does not read it, so the order has no effect there.
        this(id, resource, listModel, partial);
        this.fixedSize = fixedColumns;
    }

    /**
     * @param id
     * @param resource
     * @param listModel
     * @param partial
     */
    public AbstractListbasedTableModel(String id, ResourceBundle resource, ListModel<?> listModel, int[] partial) {
        this.columnVisibilityMapKey = "table." + id + ".column.visibility.last";

        // The listener must exist before setListModel, which reports the list's current contents
        // through it as an insert event.
        listener = new Listener();
        setListModel(listModel);
        this.id = id;
        this.resource = resource;
        this.partial = partial;
        // Both id and resource are needed to look up header keys; without them the column arrays
        // stay null.
        if (id == null || resource == null) {
            return;
        }
        initModel();
    }

    public void setHeaderRendererProvider(TableHeaderRendererProvider provider) {
        this.headerRendererProvider = provider;
    }

    public void setCellRendererProvider(TableCellRendererProvider provider) {
        this.cellRendererProvider = provider;
    }

    /**
     * Persists the map first because initModel reads visibility back from Settings rather than
     * from the argument. Only the model's arrays are rebuilt; a bound JTable keeps its columns
     * until reinitTable is called.
     */
    public void setColumnVisibility(int[] visibilityMap) {
        Settings.set(columnVisibilityMapKey, SwingBuilder.arrayToString(visibilityMap));
        if (id == null || resource == null) {
            return;
        }
        initModel();
    }

    public int[] getColumnVisibilityMap() {
        return columnVisible;
    }

    /**
     * Subclass hook for the initial visibility map; null, or an array whose length differs from
     * the key count, makes initModel fall back to all columns visible.
     */
    public int[] getDefaultColumnVisibilityMap() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int col) {
        // The view column is translated through visibility and partial before the subclass sees
        // it; the row is passed unchanged, so table row index and list index must match.
        return getValue(row, getOriginalColumn(col));
    }

    /**
     * Liefert den Wert der Spalte colNumber des Elementes itemNumber im ListModel
     *
     * @param itemNumber
     * @param colNumber
     * @return Wert
     */
    public abstract Object getValue(int itemNumber, int colNumber);

    /**
     * Initialisieren (Übersetzungen etc.)
     */
    public void initModel() {
        // allColumnNameKeys keeps the full key list for the *FromAll lookups, while columnNameKeys
        // is later replaced by only the visible keys.
        columnNameKeys = SwingBuilder.getTableHeader(id, resource);
        allColumnNameKeys =  SwingBuilder.getTableHeader(id, resource);
        columnWidths = SwingBuilder.getTableWidths(id, resource);
        // Stored entries are 1 for visible, 0 for hidden, and -1 for entries written by the
        // authorization step below.
        columnVisible = Settings.getIntArray(columnVisibilityMapKey);

        // Without header keys, initialization stops with partial, widths and visibility as
        // fetched.
        if (columnNameKeys == null) {
            return;
        }
        // A missing partial becomes the identity mapping, e.g. four keys give {0,1,2,3}.
        if (partial == null) {
            partial = new int[columnNameKeys.length];
            for (int i = 0; i < partial.length; i++) {
                partial[i] = i;
            }
        }

        // On a mismatch the method stops early, so columnNameKeys still holds every key,
        // unfiltered.
        if (partial.length != columnNameKeys.length) {
            logger.error("Column name keys and partial columns do not match for table id=" + id);
            return;
        }

        // Missing width settings become zero for every column.
        if (columnWidths == null) {
            columnWidths = new int[columnNameKeys.length];
        }
        // A shorter width array is padded with zeros, e.g. three widths for five keys give
        // {w0,w1,w2,0,0}; a longer one is only logged and kept.
        if (columnWidths.length != columnNameKeys.length) {
            if (logger.isInfoEnabled()) {
                logger.info("Correcting columncount (" + id + ": " + columnWidths.length + " != " + columnNameKeys.length + ")...");
            }
            if (columnWidths.length < columnNameKeys.length) {
                int[] widths = new int[columnNameKeys.length];
                System.arraycopy(columnWidths, 0, widths, 0, columnWidths.length);
                columnWidths = widths;
            }
        }

        // A stored map that is missing or has the wrong length is replaced by the subclass default
        // or, failing that, all ones, and written back so the next load finds a matching length.
        if (columnVisible == null || columnVisible.length != columnNameKeys.length) {
            columnVisible = getDefaultColumnVisibilityMap();
            if (columnVisible == null || columnVisible.length != columnNameKeys.length) {
                columnVisible = new int[columnNameKeys.length];
                for (int i = 0; i < columnVisible.length; i++) {
                    columnVisible[i] = 1;
                }
            }
            Settings.set(columnVisibilityMapKey, SwingBuilder.arrayToString(columnVisible));
        }

        // columnAuth must be at least as long as columnVisible. A -1 there forces the column to -1
        // whatever the user chose, while a user -1 on a column whose entry is not -1 is reset to
        // the default or 1. Example: columnAuth[1] == -1, stored {1,1,-1}, no default map: the
        // result is {1,-1,1}, and it is saved.
        int[] columnAuth = SwingBuilder.getHeaderVisibilityRight(id, resource);
        int[] newArInt = new int[columnVisible.length];
        boolean saveVisibleInt = false;
        for (int i = 0; i < columnVisible.length; i++) {
            if (columnAuth[i] == -1) {
                newArInt[i] = -1;
                saveVisibleInt = true;
            } else if (columnVisible[i] == -1) {
                newArInt[i] = getDefaultColumnVisibilityMap() != null && getDefaultColumnVisibilityMap().length == newArInt.length ? getDefaultColumnVisibilityMap()[i] : 1;
                saveVisibleInt = true;
            } else {
                newArInt[i] = columnVisible[i];
            }
        }

        if (saveVisibleInt) {
            Settings.set(columnVisibilityMapKey, SwingBuilder.arrayToString(newArInt));
        }
        columnVisible = newArInt;

        // A positive stored width overrides the resource width; the key uses getOriginalColumn,
        // the same mapping ColumnWidthListener uses when it writes widths. Missing settings come
        // back as -1 and are ignored.
        for (int i = 0; i < columnNameKeys.length; i++) {
            int j = getOriginalColumn(i);
            int width = Settings.getInt("table." + id + ".column.width." + j, -1);
            if (width > 0) {
                columnWidths[i] = width;
            }
        }

        // Every entry above zero counts as visible, so -1 and 0 columns are left out.
        int visibleColumnCount = 0;
        for (int i = 0; i < columnVisible.length; i++) {
            visibleColumnCount += columnVisible[i] > 0 ? 1 : 0;
        }
        String[] nameKeys = new String[visibleColumnCount];
        int[] widths = new int[visibleColumnCount];
        int j = 0;

        for (int i = 0; i < visibleColumnCount; i++) {
            widths[i] = columnWidths[i];
        }

        // Keeps the keys whose entry is exactly 1, in their original order, e.g. {1,0,1} keeps
        // keys 0 and 2.
        for (int i = 0; i < columnVisible.length; i++) {
            if (columnVisible[i] == 1) {
                nameKeys[j] = columnNameKeys[i];
                j++;
            }
        }

        // From here on, columnNameKeys and columnWidths are indexed by visible column, and
        // getColumnCount returns the visible count.
        columnNameKeys = nameKeys;
        columnWidths = widths;
    }

    /**
     * Tabelle mit neuem ColumnModel neue Initialisieren
     *
     * @param _table JTable
     */
    public void reinitTable(JTable _table) {
        // Auto-creation is on only while columns are rebuilt from getColumnCount; switching it off
        // afterwards keeps later structure events from recreating the columns removed below.
        _table.setAutoCreateColumnsFromModel(true);
        _table.setModel(this);
        _table.createDefaultColumnsFromModel(); // setModel does nothing when the table has this model already
        TableColumnModel columnModel = _table.getColumnModel();
        _table.setAutoCreateColumnsFromModel(false);
        // Always removes view column 0, so the first fixedSize columns go. The model still reports
        // them, e.g. six model columns with fixedSize 2 leave four in the column model, and an
        // offset of 2 elsewhere.
        for (int i = 0; i < fixedSize; i++) {
            TableColumn column = columnModel.getColumn(0);
            columnModel.removeColumn(column);
        }

        // table must be assigned before initColumnModel and setRenderers, which read this.table to
        // compute the fixed offset.
        table = _table;
        initColumnModel(table.getColumnModel());

        // Positions are reset to the identity over all columns, fixed ones included; unlike
        // initTable, no ColumnMoveListener is added and the saved order is not reapplied.
        int colCount = table.getColumnModel().getColumnCount() + fixedSize;
        columnPositions = new int[colCount];
        for (int i = 0; i < colCount; i++) {
            columnPositions[i] = i;
        }

        // The viewport size follows the preferred size computed from the widths just set.
        table.setPreferredScrollableViewportSize(table.getPreferredSize());

        this.setRenderers();
    }

    /**
     * Tabelle initialisieren
     *
     * @param _table JTable
     */
    public void initTable(JTable _table) {
        _table.setModel(this);
        // setModel does nothing when the table already uses this model; a HEADER_ROW event makes a
        // JTable with auto-created columns rebuild them from the model.
        fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
        table = _table;
        initColumnModel(table.getColumnModel());
        TableColumnModel columnModel = table.getColumnModel();
        // The listener's constructor resets columnPositions to the identity for the current column
        // count, which reorderColumns then compares against.
        columnModel.addColumnModelListener(new ColumnMoveListener(columnModel.getColumnCount()));
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        this.setRenderers();
        // Reordering runs after the move listener is registered, so each restoring move also
        // updates columnPositions and the stored order.
        this.reorderColumns(table);
    }

    /**
     * Walks the all-column visibility from the fixed offset onward and assigns renderers to
     * consecutive entries of columns. Example: visibility {1,0,1,1}, offset 0: providers are asked
     * for 0, 2 and 3 and their renderers go to columns 0, 1 and 2. The columns array must hold one
     * entry per visible column.
     */
    private void setRenderers() {
        int fixedSize = this.table.getModel().getColumnCount() - this.table.getColumnModel().getColumnCount();
        if (this.headerRendererProvider != null) {
            int j = 0;
            for (int i = fixedSize; i < this.columnVisible.length; i++) {
                if (this.columnVisible[i] > 0) {
                    TableCellRenderer r = this.headerRendererProvider.getHeaderRenderer(i);
                    if (r != null) {
                        this.getColumn(j).setHeaderRenderer(r);
                    }
                    j++;
                }
            }
        }
        if (this.cellRendererProvider != null) {
            int j = 0;
            for (int i = fixedSize; i < this.columnVisible.length; i++) {
                if (this.columnVisible[i] > 0) {
                    TableCellRenderer r = this.cellRendererProvider.getCellRenderer(i);
                    if (r != null) {
                        this.getColumn(j).setCellRenderer(r);
                    }
                    j++;
                }
            }
        }
    }

    /**
     * Setzt ein Objekt, das die eigentliche Sortierung ausführt
     *
     * @param _orderable Orderable
     */
    public void setOrderable(Orderable _orderable) {
        // When set and it does not sort on the client, sort builds an Ordering and hands it to
        // this object instead of sorting the list.
        this.orderable = _orderable;
    }

    /**
     * Restores the order that ColumnMoveListener stored; an empty array or one whose length
     * differs from columnPositions is ignored.
     */
    private void reorderColumns(JTable _table) {
        int[] sollPositions = Settings.getIntArray("table." + id + ".column.order");
        // Wenn keine Reihenfolge gespeichert wurde
        // wird die initiale genommen
        if (sollPositions.length == 0) {
            return;
        }

        // ACHTUNG! Spaltenzahl wurde geändert => alte Reihenfolge verwerfen
        if (sollPositions.length != columnPositions.length) {
            logger.warn("column count has changed (table " + id + ", " + sollPositions.length + " -> " + columnPositions.length + "), " + "old order: " + SwingBuilder.arrayToString(sollPositions));
            return;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("restore column order (table " + id + "): " + SwingBuilder.arrayToString(sollPositions));
        }
        // For each target slot, finds the view index currently holding the wanted column, starting
        // at the saved value when it lies beyond i and stopping at the last index, then moves it
        // there. Each move updates columnPositions through the listener. Example: saved {2,0,1},
        // current {0,1,2}: the column at 2 moves to 0, positions become {2,0,1}, and slot 1
        // already matches. The last slot needs no move.
        for (int i = 0; i < (sollPositions.length - 1); i++) {
            if (sollPositions[i] == columnPositions[i]) {
                continue;
            }
            int index = sollPositions[i] > i ? sollPositions[i] : i + 1;
            while ((index < (columnPositions.length - 1)) && (columnPositions[index] != sollPositions[i])) {
                index++;
            }
            if (logger.isDebugEnabled()) {
                int[] tmp = new int[columnPositions.length];
                for (int j = 0; j < tmp.length; j++) {
                    tmp[j] = _table.convertColumnIndexToModel(j);
                }
                logger.debug("columns (pre) : " + SwingBuilder.arrayToString(tmp));
                logger.debug("move column: " + index + " -> " + i);
            }
            _table.moveColumn(index, i);
            if (logger.isDebugEnabled()) {
                int[] tmp = new int[columnPositions.length];
                for (int j = 0; j < tmp.length; j++) {
                    tmp[j] = _table.convertColumnIndexToModel(j);
                }
                logger.debug("columns (post): " + SwingBuilder.arrayToString(tmp));
                logger.debug("columns (int.): " + SwingBuilder.arrayToString(columnPositions));
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("column order result (table " + id + "): " + SwingBuilder.arrayToString(columnPositions));
        }
    }

    /**
     * Hole alle Spaltenbretien von resource.properties und initialisiere das ColumnModel der gegebenen Tabelle
     *
     * @param cModel TableColumnModel
     */
    public void initColumnModel(TableColumnModel cModel) {
        // this.table must already be set. Widths are read at i plus the fixed offset because
        // columnWidths covers the fixed columns that are missing from the column model. When
        // counts differ, only the smaller number of columns is configured.
        int fixedSize = this.table.getModel().getColumnCount() - this.table.getColumnModel().getColumnCount();
        int[] w = getColumnWidths();
        if (w == null) {
            return;
        }

        int count = cModel.getColumnCount();
        if (count != w.length) {
            logger.warn("column count (" + w.length + " != " + count + ")" + ": " + id);
            if (w.length < count) {
                count = w.length;
            }
        }

        columns = new TableColumn[count];
        for (int i = 0; i < count; i++) {
            columns[i] = cModel.getColumn(i);
            columns[i].setPreferredWidth(columnWidths[i + fixedSize]);
            columns[i].setWidth(columnWidths[i + fixedSize]);
            // Each column gets a listener holding its view index at this moment;
            // ColumnWidthListener turns it into an original column for the settings key.
            columns[i].addPropertyChangeListener(new ColumnWidthListener(id, i));
        }
    }

    /**
     * @param col int
     * @return TableColumn
     */
    public TableColumn getColumn(int col) {
        // Returns the TableColumn captured by the last initColumnModel; the object stays the same
        // after the user moves columns, so the index does not follow moves.
        return columns[col];
    }

    /**
     * Counts the columns captured by initColumnModel, which excludes removed fixed columns.
     */
    public int getRealColumnCount() {
        return columns.length;
    }

    /**
     * @return String[]
     */
    public String[] getAllTranslations() {
        // Reads the keys again, so hidden columns are included, in all-column order.
        String[] columnNameKeys = SwingBuilder.getTableHeader(this.id, this.resource);
        if (columnNameKeys == null) {
            return null;
        }
        String[] columnNames = new String[columnNameKeys.length];
        for (int i = 0; i < columnNames.length; i++) {
            columnNames[i] = Translator.get(columnNameKeys[i]);
        }
        return columnNames;
    }

    /**
     * @return int[]
     */
    public int[] getColumnWidths() {
        return columnWidths;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        // Requires a list model; the row count is the list size.
        return listModel.getSize();
    }

    /**
     * Leert die Liste, wenn diese eine BoundList ist.
     *
     * @return boolean
     */
    public boolean clear() {
        // Other ListModel types are left unchanged and reported with false.
        if (!(listModel instanceof BoundList)) {
            return false;
        }
        ((BoundList) listModel).clear();
        return true;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int column) {
        // Returns the raw key, not translated text; out-of-range indices and null or empty keys
        // give null.
        if (columnNameKeys.length > column && columnNameKeys[column] != null && columnNameKeys[column].length() != 0) {
            return columnNameKeys[column];
        }
        return null;
    }

    /**
     * Same check against the full key list, so column is an all-column index.
     */
    public String getColumnNameFromAll(int column) {
        if (allColumnNameKeys.length > column && allColumnNameKeys[column] != null && allColumnNameKeys[column].length() != 0) {
            return allColumnNameKeys[column];
        }
        return null;
    }
    /**
     * @return array di stringhe
     */
    public String [] getColumnNames () {
        // Returns the field itself, so callers share the array with this model.
        return allColumnNameKeys;
    }
    /**
     * Friendly name (übersetzte Spaltenname)
     *
     * @param column int
     * @return String
     */
    public String getTranslation(int column) {
        // Columns without a key translate to an empty string.
        String columnNameKey = getColumnName(column);
        return columnNameKey != null ? Translator.get(columnNameKey) : "";
    }

    /**
     * Find column by friendly name (übersetzte Spaltenname)
     *
     * @param columnName String
     * @return int
     */
    public int findColumn(String columnName) {
        // Compares translated names over the visible columns only and returns the first match;
        // columnName must not be null.
        for (int i = 0; i < getColumnCount(); i++) {
            if (columnName.equals(getTranslation(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * findet die erste Spalte, die diesem Spaltenname (MUSS) hat
     * @param columnKey nome della colonna
     * @return int
     */
    public int findColumnByKey(String columnKey) {
        for (int i = 0; i < getColumnCount(); i++) {
            if (columnKey.equals(getColumnName(i))) {
                return i;
            }
        }
        return -1;
    }
    /**
     * find column key also in hidden col
     * @param columnKey nome della colonna
     * @return int
     */
    public int findColumnByKeyInAll(String columnKey) {
        // Searches hidden columns as well and returns an all-column index.
        for (int i = 0; i < getAllColumnCount(); i++) {
            if (columnKey.equals(getColumnNameFromAll(i))) {
                return i;
            }
        }
        return -1;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        // Zero until initModel has loaded header keys.
        if (columnNameKeys == null) {
            return 0;
        }
        return columnNameKeys.length;
    }
    public int getAllColumnCount() {
        if (allColumnNameKeys == null) {
            return 0;
        }
        return allColumnNameKeys.length;
    }
    /**
     * @param theListModel ListModel
     */
    public void setListModel(ListModel<?> theListModel) {
        // Detaching reports every old row as deleted, so a bound table drops them before the new
        // list is attached.
        if (listModel != null) {
            listModel.removeListDataListener(listener);
            listener.intervalRemoved(new ListDataEvent(listModel, ListDataEvent.INTERVAL_REMOVED, 0, listModel.getSize() - 1));
        }

        listModel = theListModel;

        if (listModel != null) {
            // Holds the new list's monitor while reporting its rows and registering, so code
            // synchronizing on the same list cannot change it between these two steps.
            synchronized (listModel) {
                if (listModel.getSize() > 0) {
                    listener.intervalAdded(new ListDataEvent(listModel, ListDataEvent.INTERVAL_ADDED, 0, listModel.getSize() - 1));
                }

                listModel.addListDataListener(listener);
            }
        }
    }

    /**
     * Verschiebt einen Item in der ListModel um eine relative Position
     *
     * @param item
     * @param relPosition
     * @return true, bei Erfolg, sonst false
     */
    @SuppressWarnings("unchecked")
    public boolean swap(Object item, int relPosition) {
        // Swaps the item with the element relPosition steps away, e.g. index 3 and relPosition -1
        // swap indices 3 and 2. Only BoundList is supported; a missing item or a target outside
        // 0..size-1 returns false with no change. The selection is restored by element, so a
        // selected item stays selected after the swap.
        if (!(listModel instanceof BoundList)) {
            return false;
        }
        BoundList list = (BoundList) listModel;

        int index = list.indexOf(item);
        int index2 = index + relPosition;
        int size = list.size();
        if (index < 0 || index2 < 0 || index2 >= size) {
            return false;
        }

        Selection selection = new Selection(table, listModel, JListControl.SELECTION_RESTORE_SORT);
        selection.save();
        selection.clear();

        Object other = list.get(index2);
        list.set(index2, item);
        list.set(index, other);
        selection.restore();

        return true;
    }

    /**
     * Set to false by sort() so that re-sorting the last column keeps its direction instead of
     * toggling it.
     */
    private boolean revert = true;

    /** Sort */
    public void sort() {
        // Does nothing once the last sort was toggled off, because that resets lastSortColumn to
        // -1.
        if (lastSortColumn != -1) {
            revert = false;
            sort(lastSortColumn);
            revert = true;
        }
    }

    /** Sort
     *
     * @param column int
     */
    @SuppressWarnings("unchecked")
    public void sort(int column) {
        // Server-side branch: the Orderable applies the ordering. The property is looked up by
        // original column, and a missing property, list or table only beeps.
        if (this.orderable != null && !this.orderable.doClientSort()) {
            String sortProperty = getOrderingProperty(getOriginalColumn(column));
            if (sortProperty == null || listModel == null || table == null) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            Ordering ordering = this.orderable.getOrdering();
            // The Orderable's own Ordering is reused but cleared, so exactly one property is sent.
            if (ordering == null) {
                ordering = new Ordering();
            } else {
                ordering.clear();
            }
            // 0 = aufsteigend, 1 = absteigend
            ordering.addProperty(sortProperty, column != lastSortColumn ? Ordering.ASCENDING : Ordering.DESCENDING);
            // Clicks on one column cycle: the first sorts ascending and stores the column, the
            // second sorts descending and resets lastSortColumn to -1, so a third sorts ascending
            // again.
            this.commonAscending = column != lastSortColumn;
            this.lastSortOrderColumn = getOriginalColumn(column);
            lastSortColumn = column != lastSortColumn ? column : -1;

            Selection selection = new Selection(table, listModel, JListControl.SELECTION_RESTORE_SORT);
            selection.save();
            selection.clear();;

            // The list's own sort is called with a null comparator before the server ordering is
            // applied.
            if (listModel instanceof com.zenriro.common.swing.Sortable) {
                ((com.zenriro.common.swing.Sortable) listModel).sort(null);
            }

            this.orderable.applyOrdering(ordering);
            selection.restore();
        } else {
            // Client-side branch: the comparator is taken by original column and the list itself
            // is sorted.
            Comparator<?> comparator = getComparator(column);

            if (comparator == null || listModel == null || !(listModel instanceof com.zenriro.common.swing.Sortable)) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            // A DefaultComparator on the same column flips direction when the user clicks again,
            // but keeps it when called from sort(). Example: click column 1: ascending, last 1;
            // click again: descending, last -1; click again: ascending. Other comparator types are
            // used as they are, and commonAscending is not changed for them.
            if (comparator instanceof DefaultComparator && column == lastSortColumn) {
                boolean ascending = ((DefaultComparator) comparator).isAscending();
                if (revert) {
                    ascending = !ascending;
                    this.commonAscending = !this.commonAscending;
                }
                ((DefaultComparator) comparator).setAscending(ascending);
            } else {
                if (comparator instanceof DefaultComparator) {
                    ((DefaultComparator) comparator).setAscending(true);
                    this.commonAscending = true;
                }
            }
            // Remembers the original column for getLastSortOrderColumn; unlike lastSortColumn, it
            // is not reset by a toggle.
            this.lastSortOrderColumn = getOriginalColumn(column);
            lastSortColumn = column != lastSortColumn ? column : -1;

            // Selection is kept by element across the reorder, so the same items stay selected at
            // their new rows.
            Selection selection = new Selection(table, listModel, JListControl.SELECTION_RESTORE_SORT);
            selection.save();
            selection.clear();
            ((com.zenriro.common.swing.Sortable) listModel).sort(comparator);
            selection.restore();
        }
    }

    /**
     * Ändert relevante Eigenschaften eines Item in der Liste oder ersetzt es durch das Neue, wenn dieses nicht
     * gefunden wurde.
     *
     * @param item Item
     * @param doSelect boolean
     * @return Item bei Erfolg, sonst null
     */
    public Object setItem(Object item, boolean doSelect) {
        // New items go to the top of the list.
        return setItem(item, doSelect, false);
    }

    /**
     * Ändert relevante Eigenschaften eines Item in der Liste oder ersetzt es durch das Neue, wenn dieses nicht
     * gefunden wurde.
     *
     * @param item Item
     * @param doSelect boolean
     * @param appendNew ist nur relevant falls der neue Item nicht gefunden wurde. Wenn true, wird der Item als
     *            letzter Element angehängt, sonst als erstes Element.
     * @return Item bei Erfolg, sonst null
     */
    @SuppressWarnings("unchecked")
    public Object setItem(Object item, boolean doSelect, boolean appendNew) {
        // Only BoundList supports editing; other list models return null unchanged.
        if (!(listModel instanceof BoundList)) {
            return null;
        }

        BoundList list = (BoundList) listModel;
        int index;

        // The restore mode is handed to the enclosing JListControl by save.
        Selection selection = new Selection(table, listModel, JListControl.SELECTION_RESTORE_INSERT);
        selection.save();
        selection.clear();

        // An element that indexOf finds is replaced in place; otherwise the item is appended or
        // inserted at index 0.
        if ((index = list.indexOf(item)) != -1) {
            list.set(index, item);
        } else if (appendNew) {
            list.add(item);
        } else {
            index = 0;
            list.add(index, item);
        }

        // Adds the item to the saved selection and makes it the anchor, so restore selects it
        // together with the earlier selection.
        if (doSelect) {
            selection.addItem(item, true);
        }

        selection.restore();

        return item;
    }

    /**
     * Ändert relevante Eigenschaften der Items in der Liste oder ersetzt es durch das Neue, wenn dieses nicht
     * gefunden wurde.
     *
     * @param items Item-Array
     * @param anchorItem Item, der selektiert werden darf
     * @param doSelect boolean
     * @return Item bei Erfolg, sonst null
     */
    public Object[] setItems(Object[] items, Object anchorItem, boolean doSelect) {
        // New items go to the top, each inserted at index 0 in turn, so the last new item ends up
        // first.
        return setItems(items, anchorItem, doSelect, false);
    }

    /**
     * Ändert relevante Eigenschaften der Items in der Liste oder ersetzt es durch das Neue, wenn dieses nicht
     * gefunden wurde.
     *
     * @param items Item-Array
     * @param anchorItem Item, der selektiert werden darf
     * @param doSelect boolean
     * @param appendNew ist nur relevant falls der neue Item nicht gefunden wurde. Wenn true, wird der Item als
     *            letzter Element angehängt, sonst als erstes Element.
     * @return Items bei Erfolg, sonst null
     */
    @SuppressWarnings("unchecked")
    public Object[] setItems(Object[] items, Object anchorItem, boolean doSelect, boolean appendNew) {
        if (!(listModel instanceof BoundList)) {
            return null;
        }

        BoundList list = (BoundList) listModel;
        int index;

        Selection selection = new Selection(table, listModel, JListControl.SELECTION_RESTORE_INSERT);
        selection.save();
        selection.clear();
        // Same per item as setItem. Only an item identical (==) to anchorItem becomes the anchor;
        // otherwise the anchor saved before the change is kept. items must not be null.
        for (int i = 0; i < items.length; i++) {
            if ((index = list.indexOf(items[i])) != -1) {
                list.set(index, items[i]);
            } else if (appendNew) {
                list.add(items[i]);
            } else {
                index = 0;
                list.add(index, items[i]);
            }

            if (doSelect) {
                selection.addItem(items[i], (items[i] == anchorItem));
            }
        }
        selection.restore();

        return items;
    }

    /**
     * Liefert den Item, falls dieser in der ListModel vorhanden ist, sonst null
     *
     * @param item Object
     * @return Object
     */
    @SuppressWarnings("unchecked")
    public Object getItem(Object item) {
        // Returns the list's stored element, which may be a different object from the argument.
        if (!(listModel instanceof BoundList)) {
            return null;
        }

        BoundList list = (BoundList) listModel;
        int index;

        if ((index = list.indexOf(item)) != -1) {
            return list.get(index);
        }

        return null;
    }

    /**
     * @return Object[]
     */
    public Object[] getItems() {
        if (!(listModel instanceof BoundList)) {
            return null;
        }
        return ((BoundList) listModel).toArray();
    }

    /**
     * @param a Object[]
     * @return Object[]
     */
    public Object[] getItems(Object[] a) {
        if (!(listModel instanceof BoundList)) {
            return null;
        }
        return ((BoundList) listModel).toArray(a);
    }

    /**
     * Entfernt einen Item aus der Liste
     *
     * @param item
     * @return Item, bei Erfolg, sonst null
     */
    @SuppressWarnings("unchecked")
    public Object removeItem(Object item) {
        if (!(listModel instanceof BoundList)) {
            return null;
        }
        BoundList list = (BoundList) listModel;

        // The item leaves the saved selection before it is removed, so restore does not look for
        // it; if it was the anchor, the first remaining saved element becomes the anchor.
        Selection selection = new Selection(table, listModel, 3);
        selection.save();
        selection.clear();
        selection.removeItem(item);
        list.remove(item);
        selection.restore();

        return item;
    }

    /**
     * Entfernt Items aus der Liste
     *
     * @param items Item-Array
     * @return Items, bei Erfolg, sonst null
     */
    @SuppressWarnings("unchecked")
    public Object[] removeItems(Object[] items) {
        if (!(listModel instanceof BoundList)) {
            return null;
        }
        BoundList list = (BoundList) listModel;

        Selection selection = new Selection(table, listModel, 3);
        selection.save();
        selection.clear();
        // Each item is dropped from the saved selection before its removal, as in removeItem.
        for (int i = 0; i < items.length; i++) {
            selection.removeItem(items[i]);
            list.remove(items[i]);
        }
        selection.restore();

        return items;
    }

    /**
     * Comparator for Sort
     *
     * @param column int
     * @return Comparator
     */
    public Comparator<?> getComparator(int column) {
        // Comparators are indexed by original column; missing comparators or an out-of-range
        // column give null, and sort then beeps.
        Comparator[] c = getComparators();
        int originalColumn = getOriginalColumn(column);
        return c != null && originalColumn >= 0 && originalColumn < c.length ? c[originalColumn] : null;
    }

    /**
     * @return Comparator[]
     */
    protected Comparator[] getComparators() {
        // Fetched once from getDefaultComparators and cached; a null result is requested again on
        // each call.
        if (comparators == null) {
            comparators = getDefaultComparators();
        }
        return comparators;
    }

    /**
     * @return Comparator[]
     */
    public Comparator[] getDefaultComparators() {
        // Subclass hook indexed by original column; null disables client-side sorting.
        return null;
    }

    /**
     * @param column erste column = 0
     * @return String
     */
    public String getOrderingProperty(int column) {
        // Subclass hook for server-side sorting; column is an original column, and null makes sort
        // beep.
        return null;
    }

    /**
     * @return ListModel
     */
    public ListModel<?> getListModel() {
        return listModel;
    }

    /**
     * @return String
     */
    public final String getId() {
        return id;
    }

    /**
     * Listener for Resizing columns
     */
    class ColumnWidthListener implements PropertyChangeListener {
        /**
         * Index into the columns array, not an original column.
         */
        private final int column;
        private final String key;

        /**
         * @param id
         * @param column
         */
        public ColumnWidthListener(String id, int column) {
            this.column = column;
            // The key is built from the original column, so a stored width stays with its column
            // when visibility changes the view indices. initModel reads the same key. column counts
            // without the fixed columns that reinitTable removed; the key counts them as well.
            this.key = "table." + id + ".column.width." + getOriginalColumn(column + table.getModel().getColumnCount() - table.getColumnModel().getColumnCount());
        }

        /* (non-Javadoc)
         * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
         */
        public void propertyChange(PropertyChangeEvent e) {
            // Saves the new width as text, except when it equals the column's minimum width, so a
            // column shrunk to its minimum keeps its stored width. Indices beyond the current
            // columns array are ignored.
            if ("width".equals(e.getPropertyName()) && column < columns.length && !e.getNewValue().toString().equals(String.valueOf(columns[column].getMinWidth()))) {
                Settings.set(key, e.getNewValue().toString());
            }
        }
    }

    /**
     * Listener for Drag and Drop of columnsModels
     */
    class ColumnMoveListener implements TableColumnModelListener {
        private final String key;

        /**
         * @param colCount
         */
        public ColumnMoveListener(int colCount) {
            // Resets the shared columnPositions of the enclosing model, which reorderColumns and
            // getVisibleColumn read.
            this.key = "table." + id + ".column.order";
            columnPositions = new int[colCount];
            for (int i = 0; i < colCount; i++) {
                columnPositions[i] = i;
            }
        }

        /**
         * Only moves matter; additions, removals, margin and selection changes are ignored.
         */
        public void columnAdded(TableColumnModelEvent e) {
        }

        public void columnMarginChanged(ChangeEvent e) {
        }

        public void columnRemoved(TableColumnModelEvent e) {
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.event.TableColumnModelListener#columnMoved(javax.swing.event.TableColumnModelEvent)
         */
        public void columnMoved(TableColumnModelEvent e) {
            if (e.getFromIndex() == e.getToIndex()) {
                return;
            }
            // View indices exclude the stripped fixed columns, so the offset is added to index
            // into columnPositions.
            int fixedSize = table.getModel().getColumnCount() - table.getColumnModel().getColumnCount();

            // Stores the whole array after every move, e.g. {0,1,2,3} dragging 0 to 2 gives
            // {1,2,0,3}.
            move(columnPositions, e.getFromIndex() + fixedSize, e.getToIndex() + fixedSize);
            Settings.set(key, SwingBuilder.arrayToString(columnPositions));
        }
    }

    /**
     * Rotates one entry into place: {a,b,c,d} with move(0,2) gives {b,c,a,d}, and move(3,1) gives
     * {a,d,b,c}. Equal indices leave the array unchanged.
     */
    private static void move(int[] array, int from, int to) {
        if (from < to) {
            int tmp = array[from];
            System.arraycopy(array, from + 1, array, from, to - from);
            array[to] = tmp;
        } else if (from > to) {
            int tmp = array[from];
            System.arraycopy(array, to, array, to + 1, from - to);
            array[to] = tmp;
        }
    }

    /**
     * Listener des ListModels, der die Änderungen an diesem Tablemodel transferiert.
     */
    class Listener implements ListDataListener {
        /*
         * (non-Javadoc)
         * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
         */
        public void intervalAdded(ListDataEvent e) {
            // List indices become row indices unchanged, which fits getRowCount and getValueAt
            // using list positions.
            AbstractListbasedTableModel.this.fireTableRowsInserted(e.getIndex0(), e.getIndex1());
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
         */
        public void intervalRemoved(ListDataEvent e) {
            AbstractListbasedTableModel.this.fireTableRowsDeleted(e.getIndex0(), e.getIndex1());
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
         */
        public void contentsChanged(ListDataEvent e) {
            AbstractListbasedTableModel.this.fireTableRowsUpdated(e.getIndex0(), e.getIndex1());
        }
    }

    /**
     * indexColumn is the all-column index that setRenderers passes.
     */
    public static interface TableHeaderRendererProvider {
        public TableCellRenderer getHeaderRenderer(int indexColumn);
    }

    /**
     * indexColumn is the all-column index that setRenderers passes.
     */
    public static interface TableCellRendererProvider {
        public TableCellRenderer getCellRenderer(int indexColumn);
    }

    /**
     * Sicherung und Wiederherstellung der Selektion des Tables
     */
    public static class Selection {
        private JTable table;
        private ListModel<?> listModel;
        private int restoreMode;

        /**
         * Nearest JListControl ancestor of the table, or null when there is none.
         */
        private JListControl listControl;

        /**
         * Stays null until save runs, which makes restore, addItem and removeItem do nothing.
         */
        private ArrayList<Object> selected = null;
        private Object anchor;

        /**
         * @param t
         * @param lm
         * @param mode
         */
        public Selection(JTable t, ListModel<?> lm, int mode) {
            // With a null table or list the object stays inert: save returns early and restore
            // finds nothing to do.
            table = t;
            listModel = lm;

            if (table == null ||  listModel == null) {
                return;
            }

            restoreMode = mode;

            // Walks up the parent chain until a JListControl or the top is reached.
            Component c = table.getParent();
            while (c != null && !(c instanceof JListControl)) {
                c = c.getParent();
            }
            listControl = (JListControl) c;
        }

        /**
         * Sicherung der Selektion
         */
        public void save() {
            // Switches the list control into the restore mode before reading the selection.
            // Elements rather than indices are kept, so they can be found again after rows move.
            if (table == null ||  listModel == null) {
                return;
            }
            if (listControl != null)
            {
                listControl.setSelectionMode(restoreMode);
                listControl.setRestoringSelection(true);
            }
            // Selected view rows are read as list indices, with no row sorter conversion.
            int[] rows = table.getSelectedRows();
            selected = new ArrayList<Object>();

            int size = listModel.getSize();
            int pos = table.getSelectionModel().getAnchorSelectionIndex();
            // The anchor is kept only when its index lies inside the list.
            anchor = (size > 0 && pos >= 0 && pos < size) ? listModel.getElementAt(pos) : null;
            for (int i = 0; i < rows.length; i++) {
                selected.add(listModel.getElementAt(rows[i]));
            }
        }

        /**
         * Löschung der Selektion
         */
        public void clear() {
            if (table == null) {
                return;
            }
            table.clearSelection();
        }

        /**
         * Wiederherstellung der Selektion
         */
        public void restore() {
            // Nothing to restore if save never ran or returned early.
            if (selected == null) {
                return;
            }

            int[] indices = new int[selected.size()];
            int j = 0;
            int anchorIndex = -1;

            // Scans from the last row up and removes each match from the saved list, stopping once
            // every saved element is found; the anchor row is kept apart. Example: saved [B, D]
            // with anchor D, list [A,B,C,D]: D gives anchorIndex 3, and B gives indices {1}.
            for (int i = listModel.getSize() - 1; selected.size() > 0 && i >= 0; i--) {
                Object item = listModel.getElementAt(i);
                int pos = selected.indexOf(item);

                if (pos >= 0) {
                    if (item.equals(anchor)) {
                        anchorIndex = i;
                    } else {
                        indices[j++] = i;
                    }
                    selected.remove(pos);
                }
            }

            // If the anchor is gone but other rows were found, the last collected row, which is
            // the lowest because of the backward scan, becomes the anchor.
            if (anchor != null && anchorIndex < 0 && j > 0) {
                j--;
                anchorIndex = indices[j];
            }

            // Adds to the table's current selection; callers clear it first.
            for (int i = 0; i < j; i++) {
                table.addRowSelectionInterval(indices[i], indices[i]);
            }

            // The anchor row is selected last so the selection model's anchor ends on it, with the
            // control told that this step restores the anchor.
            if (anchorIndex >= 0) {
                if (listControl != null) {
                    listControl.setRestoringSelectionAnchor(true);
                }
                table.addRowSelectionInterval(anchorIndex, anchorIndex);
                table.getSelectionModel().setAnchorSelectionIndex(anchorIndex);
            }

            if (listControl != null) {
                listControl.setRestoringSelectionAnchor(false);
                listControl.setRestoringSelection(false);
                // Restoring always leaves the list control in SELECTION_DEFAULT, whatever mode it
                // had before save.
                listControl.setSelectionMode(JListControl.SELECTION_DEFAULT);
            }
        }

        /**
         * Hinzufügung eines Items für die Wiederherstellung
         *
         * @param item
         * @param asAnchor
         */
        public void addItem(Object item, boolean asAnchor) {
            // Ignored before save; an item already saved is not added twice.
            if (selected == null) {
                return;
            }
            if (!selected.contains(item)) {
                selected.add(item);
            }
            if (asAnchor) {
                anchor = item;
            }
        }

        /**
         * Löschung eines Items für die Wiederherstellung
         *
         * @param item
         */
        public void removeItem(Object item) {
            // Removes the first equal element; when it was the anchor, the first remaining saved
            // element becomes the anchor, or none.
            if (selected == null || item == null) {
                return;
            }
            selected.remove(item);
            if (item.equals(anchor)) {
                anchor = selected.size() > 0 ? selected.get(0) : null;
            }
        }
    }

    /**
     * columnVisible must be loaded. The loop counts entries above zero until the count reaches
     * visibleColumn, then maps through partial. Example: visibility {1,0,1}, partial {4,5,6}:
     * visible column 1 stops at index 2 and gives 6. If the count is never reached, the result is
     * -1 when partial is set, or columnVisible.length when it is not.
     */
    public int getOriginalColumn(int visibleColumn) {
        int colCount = -1;
        int col = 0;
        while (col < this.columnVisible.length) {
            if (this.columnVisible[col] > 0) {
                colCount++;
            }
            if (colCount == visibleColumn) {
                break;
            }
            col++;
        }
        return partial == null ? col : col >= 0 && col < partial.length ? partial[col] : -1;
    }

    public int getOriginalColumnfromAll(int Column) {
        // Maps an all-column index directly through partial, giving -1 outside its range.
        return partial == null ? Column : Column >= 0 && Column < partial.length ? partial[Column] : -1;
    }

    /**
     * @param col int
     * @return int
     */
    @Deprecated
    public int getVisibleColumn(int col) {
        // Uses the table bound by initTable or reinitTable.
        return getVisibleColumn(table, col);
    }

    public int getVisibleColumn(JTable table, int col) {
        // The fixed offset applies only to the bound table. The result is the initial column index
        // now at that view slot, or -1 outside columnPositions.
        int fixedSize = table == this.table ? table.getModel().getColumnCount() - table.getColumnModel().getColumnCount() : 0;

        return fixedSize + col >= 0 && fixedSize + col < columnPositions.length ? columnPositions[fixedSize + col] : -1;
    }
    /**
     * @param col int
     * @return int
     */
    public int getVisibleColumnBy(int col) {
        // col is a full index including fixed columns; there is no bounds check.
        return columnPositions[col];
    }

    /**
     * Returns the constructor value, not the offset derived from the bound table.
     */
    public int getFixedColumnNumber () {
        return fixedSize;
    }
    /**
     * Original column of the last sort; it stays set after a toggle resets lastSortColumn.
     */
    public int getLastSortOrderColumn () {
        return lastSortOrderColumn;
    }
    /**
     * Direction of the last sort; after the second click on a server-sorted column it is false.
     */
    public boolean isAscending () {
        return commonAscending;
    }

    /**
     * Verschiebt die zweite Spalte direkt hinter die erste, wenn beide sichtbar sind.
     * 
     * @param table
     * @param col1 Model-Spaltenindex
     * @param col2 Model-Spaltenindex
     */
    public void reorderGroupedColumns(JTable table, int col1, int col2) {
        // Both columns must be visible according to the all-column map. If col2 lies right of col1
        // with a gap, it moves next to col1, e.g. view 1 and 4 moves 4 to 2. If it lies left, it
        // moves to col1's slot, e.g. view 3 and 0 moves 0 to 3, which shifts col1 to 2 and leaves
        // col2 right after it.
        if (!this.isColumnVisible(col1) || !this.isColumnVisible(col2)) {
            return;
        }
        int viewColumn1 = table.convertColumnIndexToView(col1);
        int viewColumn2 = table.convertColumnIndexToView(col2);

        if (viewColumn1 + 1 < viewColumn2) {
            table.moveColumn(viewColumn2, viewColumn1 + 1);
        } else if (viewColumn2 < viewColumn1) {
            table.moveColumn(viewColumn2, viewColumn1);
        }
    }

    public boolean isColumnVisible(int col) {
        // Only an entry of exactly 1 counts, so hidden (0) and unauthorized (-1) columns and
        // out-of-range indices give false.
        if (col < 0 || col >= columnVisible.length) {
            return false;
        }
        return columnVisible[col] == 1;
    }
}
