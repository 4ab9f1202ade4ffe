package com.caltelix.customeradmin;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.WTable;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.customeradministration.ApiCustomerAdministration;
import com.zenriro.logiweb.api.customeradministration.CustomerUserFilter;
import com.caltelix.common.styled.StyledTable;
import com.caltelix.common.styled.StyledTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.TooManyListenersException;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

/**
 * Kontroller für die Anzeige der Benutzer eines Spediteurs.
 * Zwei Modi sind möglich:
 *  <ul>
 *  <li>lesen</li>
 *  <li>editieren</li>
 *  </ul>
 *
 */
public class JUserAdminListControl extends JListControl 
		implements AbstractListbasedTableModel.TableCellRendererProvider {

  private static final long serialVersionUID = 1L;

  /**
   * Background for boolean cells in a selected row; other cells keep the renderer's own selection
   * colours.
   */
  private static final Color SELECTION_COLOR = new Color (0xDB, 0xEA, 0xF6);
  
  /** Maximal anzahl der Benutzer, die angezeigt werden */
  public static int MAX_USERS = 10;
  /** Anzahl der Spalten, die immer links stehen sollen */
  private static final int FIXED_COLUMN_NUMBER = 2;
  
  /**
   * Serves both as the control id passed to super and as the id of the table model.
   */
  private static final String id = "useradmin";

  /** Icons für boolesche Werte im Edit- und Anzeigemodus */
  private static Icon checkedBoolean = SwingBuilder.getIcon ("checked", null, Resource.get ());
  private static Icon uncheckedBoolean = SwingBuilder.getIcon ("unchecked", null, Resource.get ());
  private static Icon noValue = SwingBuilder.getIcon ("no", null, Resource.get ());
  private static Icon yesValue = SwingBuilder.getIcon ("yes", null, Resource.get ());
  
  
  /** Referenz auf das Masterkontrolle dieses Kontrollers. */
  private final JUserAdminControl mainControl;
  /** Flag, ob sich die Tabelle im editierbaren Modus befindet. */
  private boolean editMode = false; 

  /**
   * Konstruktor.
   */
  public JUserAdminListControl () {
    // Eager initialization with no main control, so initialize keeps the existing list component
    // and only clears its filter.
    this (null, null, false);
  }

  /**
   * Konstruktor.
   */
  public JUserAdminListControl (final boolean lazy) {
    this (null, null, lazy);
  }

  /**
   * Konstuktor.
   * @param filter   Filterkomponente
   */
  public JUserAdminListControl (final JFilterComponent filter) {
    this (null, filter, false);
  }

  /**
   * Konstruktor.
   * @param filterComp         Filterkomponente
   * @param lazy               Flag, ob lazy-loading verwendet werden soll
   */
  public JUserAdminListControl (
      final JFilterComponent filterComp, 
      final boolean lazy) {
    
    this (null, filterComp, lazy);
    
  }

  /**
   * Konstruktor.
   * @param userAdminControl    Kontroller für die Anzeige der übergeordneten Liste.
   * @param filterComp          Filterkomponente
   */
  public JUserAdminListControl (
      final JUserAdminControl userAdminControl,
      final JFilterComponent filterComp) {
    
    this (userAdminControl, filterComp, false);
    
  }
  
  /**
   * Konstruktor.
   * @param userAdminControl    Kontroller für die Anzeige der übergeordneten Liste.
   * @param filterComp          Filterkomponente
   * @param lazy                Flag, ob lazy-loading verwendet werden soll
   */
  public JUserAdminListControl (
      final JUserAdminControl userAdminControl,
      final JFilterComponent filterComp, 
      final boolean lazy) {
    super (id, true);
    mainControl = userAdminControl;
    // When lazy, initialization is left to a later call. Until then the actions that
    // selectionChanged and setEditMode look up are not installed by this class.
    if (!lazy) {
      doInitialize ();
    }
  }

  /**
   * Initialisierung
   */
  public void initialize () {
    
    // With a main control, the list component is replaced by one that only holds a filter
    // reference.
    if (mainControl != null) {
      setListComponent (new JListComponent () {

        private JFilterComponent filter;
    
        public void setFilterComponent (JFilterComponent value) {
          filter = value;
        }
        public JFilterComponent getFilterComponent () {
          return filter;
        }
      });
    } else {
      getListComponent ().setFilterComponent (null);
    }

    // FIXED_COLUMN_NUMBER is passed both here and to setFixedColumns below, so the model and the
    // table agree on how many columns stay on the left.
    UserAdminTableModel tableModel = new UserAdminTableModel (
        id, 
        (ListModel) getItemList (),
        new int []{999, 0, 1, 2, 3},    // todo config
        FIXED_COLUMN_NUMBER); 
    // This class supplies the renderer for every column through getCellRenderer.
    tableModel.setCellRendererProvider (this);
    tableModel.initTable (getTable ());
    tableModel.setOrderable (this);
    final boolean isRowMarkable = true;
    setFixedColumns (FIXED_COLUMN_NUMBER, isRowMarkable);

    // A TooManyListenersException skips the remaining installs in this block, but initialization
    // continues after the catch.
    try {
      // read
      setReadCallable (new CustomerUserAdminListCallable (this));

      // create
      installVetoableControlListener (new VCLShCustUserDialog (this), 
          new ParameterControlAction ("createAction", this, true));
      // Only create starts enabled. Edit, save, cancel and delete are switched later by
      // selectionChanged and setEditMode.
      getAction ("createAction").setEnabled (true);
      
      // edit
      installVetoableControlListener (new VCLCaller (new DefaultCallable () {
        public Object call (Object parameter) throws CallException {
          return doEdit ();
        }
      }), new ParameterControlAction ("editAction", this, true));
      getAction ("editAction").setEnabled (false);

      // save
      installVetoableControlListener (new VCLCaller (new DefaultCallable () {
        public Object call (Object parameter) throws CallException {
          return doSave ();
        }
      }), new ParameterControlAction ("saveAction", this, true));
      getAction ("saveAction").setEnabled (false);
      
      // cancel
      installVetoableControlListener (new VCLCaller (new DefaultCallable () {
        public Object call (Object parameter) throws CallException {
          return doCancel ();
        }
      }), new ParameterControlAction ("cancelAction", this, true));
      getAction ("cancelAction").setEnabled (false);
      
      // delete 
      installVetoableControlListener (new VCLShDeleteCustUserDialog (this), 
          new ParameterControlAction ("deleteAction", this, true));
      getAction ("deleteAction").setEnabled (false);

      // help
      installVetoableControlListener ("helpAction", new HelpListener ("benutzeradmin"));

      
    } catch (final TooManyListenersException exc) {
      exc.printStackTrace ();
    }

    installPopupActions (getId (), Resource.get ());    
    
    
    // Null removes the inherited double-click command.
    setDoubleClickCommand (null);   // Übersteuern des Default

    
    // doSave and doCancel both refresh the list, so the selection survives a save or cancel.
    setRetainSelectionWhenRefresh (true);
    setPreferredSize (new Dimension (400, 150));
     
  }
  
  /**
   * @see com.zenriro.common.swingx.JListControl#selectionChanged(javax.swing.event.ListSelectionEvent)
   */
  public void selectionChanged (final ListSelectionEvent evt) {

    // Edit and delete require exactly one selected user. Delete also stays disabled while the
    // table is in edit mode.
    final DOCustUser[] arCustUserOut = (DOCustUser[]) getSelectedItems ();
  
    // edit
    if (canEdit (arCustUserOut)) {
      getAction ("editAction").setEnabled (true);
    } else {
      getAction ("editAction").setEnabled (false);
    }

    // delete
    if (!editMode && canDelete (arCustUserOut)) {
      // With one row selected, the anchor item becomes the parameter of the delete dialog.
      applyParameter (getAction ("deleteAction"), (DOCustUser) getAnchorSelectedItem ());
      getAction ("deleteAction").setEnabled (true);
    } else {
      getAction ("deleteAction").setEnabled (false);
    }

    // notify mainControl (if defined)
    if (mainControl != null 
        && !evt.getValueIsAdjusting ()
        && getSelectionMode () != SELECTION_RESTORE_SORT
        && (!(isRestoringSelection ()) || isRestoringSelectionAnchor ())
        ) {
      final JTable table = getTable ();
      mainControl.setSelectedCustomerUser (arCustUserOut, 
          (DOCustUser) getAnchorSelectedItem (), 
          getSelectionMode () == SELECTION_RESTORE_REFRESH, 
          table instanceof WTable && ((WTable) table).isMouseSelection ());
    }
    
  }

  /**
   * Methode dient der Überprüfung gelöscht werden darf.
   * Derzeit kann von allen Selektionen nur EIN Benutzer gelöscht werden.
   * @param arCustUserOut
   * @return true ?
   */
  private boolean canDelete(DOCustUser[] arCustUserOut) {
    // Null, empty or multiple selections give false.
    return arCustUserOut != null && arCustUserOut.length == 1; // FIXME: keine hardcodierten zahlen 
  }

  /**
   * Methode dient der Überprüfung bearbeitet werden darf.
   * Derzeit kann von allen Selektionen nur EIN Benutzer bearbeitet werden.
   * @param arCustUserOut
   * @return true ?
   */
  private boolean canEdit(DOCustUser[] arCustUserOut) {
    return arCustUserOut != null && arCustUserOut.length == 1;  // FIXME: keine hardcodierten zahlen 
  }



  /**
   * Innere Klasse, die den Web-Aufruf zum Lesen uebernimmt.
   */
  static class CustomerUserAdminListCallable extends ApiListCaller {

    private static final long serialVersionUID = 1L;

    /**
     * The API is taken from CommonContext under the key "API" when the callable is constructed.
     */
    private final ApiCustomerAdministration api = ((Api)CommonContext.get("API")).getCustomerAdministrationApi ();

    public CustomerUserAdminListCallable (final JListControl listControl) {
      super (listControl);
    }

    /**
     * @see com.zenriro.common.swingx.call.ApiListCaller#apiCall(java.lang.Object, com.zenriro.logiweb.api.common.Page, com.zenriro.logiweb.api.common.Ordering)
     */
    public Object apiCall (final Object filter, final Page page, final Ordering ordering) throws ApiException {
    
      // Any filter that is not a CustomerUserFilter, including null, is replaced by an empty
      // CustomerUserFilter.
      return DOCustUser.getArrayDOCustAdmin 
          (api.getUser (filter instanceof CustomerUserFilter 
                ? (CustomerUserFilter) filter : new CustomerUserFilter (), 
              page, ordering));
     
    }
  }
  
  /* (non-Javadoc)
   * @see com.zenriro.common.swingx.AbstractListbasedTableModel.TableCellRendererProvider#getCellRenderer(int)
   */
  public TableCellRenderer getCellRenderer (int column) {
    return new StyledTableCellRenderer () {
      public Component getTableCellRendererComponent (final JTable table, 
          final Object value, final boolean isSelected, final boolean hasFocus,
          final int row, final int column) {
        JLabel l = (JLabel)super.getTableCellRendererComponent (
                table, value, isSelected, hasFocus, row, column);
        // Cells in the fixed-column table are returned exactly as the base renderer produced them.
        if (((StyledTable) table).isFixedColumnTable ()) {
          return l;
        }
        // Icon values are shown centred, without text.
        if (value instanceof Icon) {
          l.setText (null);
          l.setIcon ((Icon) value);
          l.setHorizontalAlignment (SwingConstants.CENTER);
        } else if (value instanceof Boolean) {
          l.setText (null);
          final AbstractListbasedTableModel model = 
                (AbstractListbasedTableModel) table.getModel ();
          // The view column is mapped back to the model's original index, so the column test in
          // getBoolIcon still holds after columns are moved or hidden.
          int visibleIndex = model.getVisibleColumn (table, column);
          final int _oIndex = model.getOriginalColumn (visibleIndex);
          l.setIcon (getBoolIcon ((Boolean) value, _oIndex));
          l.setHorizontalAlignment (SwingConstants.CENTER);
          if (isSelected) {
            l.setBackground (SELECTION_COLOR);
          } else {
            // Uses this control's background, not the table's.
            l.setBackground (getBackground ());
          }
        }
        return l;
      }
    }; 
  }

  /**
   * Liefert das Icon für einen booleschen Zellwert.
   * Im Editmodus werden (außer für Spalte 1) Checkbox-Icons geliefert.
   * @param boolValue   Zellwert
   * @param _oIndex     ursprünglicher Spaltenindex
   * @return Icon für den Wert
   */
  private Icon getBoolIcon  (final Boolean boolValue, final int _oIndex) {
    // Null is treated as false. Original column 1 always shows yes/no icons; all other columns
    // show checkboxes while editing.
    if (boolValue != null) {
      if (editMode && _oIndex != 1) {
        return boolValue.booleanValue () ? checkedBoolean : uncheckedBoolean;
      } else {
        return boolValue.booleanValue () ? yesValue : noValue;
      }
    } else {
      if (editMode && _oIndex != 1) {
        return uncheckedBoolean;
      } else {
        return noValue;
      }
    }
  }


  /**
   * Methode handelt das Editieren der Benutzer.
   */
  private Object doEdit () {
    setEditMode (true);
    return null;
  }

  /**
   * Methode handelt das Speichern der editierten Tabelle.
   * @return null ?
   */
  private Object doSave () throws CallException {
    // Cancel is disabled while saving. After an ApiException it is re-enabled, since edit mode is
    // still on.
    getAction ("cancelAction").setEnabled (false);

    final Object[] arAll = ((UserAdminTableModel) getTable ().getModel ()).getItems ();
    
    // Collects the edited users from all rows of the model, not just the selected ones.
    final CustUserIn arChangedUser = DOCustUser.getEditableUser (arAll);
    
    final ApiCustomerAdministration api = ((Api)CommonContext.get("API")).getCustomerAdministrationApi (); 
    
    try {
      
      // The update call and the refresh happen only when there are changed keys. Edit mode ends in
      // either case once no exception occurs.
      if (arChangedUser.getArCustUserKeys () != null
          && arChangedUser.getArCustUserKeys ().length > 0) {
        api.updateUser (arChangedUser.getArCustUserKeys (), arChangedUser.getArCustUserIns ());
        doCommand ("refreshAction");
      } 
      setEditMode (false);
      return null;
    } catch (final ApiException e) {
      // editMode is still true here, so the user can retry the save or cancel.
      getAction ("cancelAction").setEnabled (editMode);
      throw new CallException (e);
    }
    
  }

  /**
   * Methode behandelt das Cancel-Event für das Editieren der Benutzer.
   * Die Spalten werden neu gesetzt.
   * @return null ?
   */
  private Object doCancel () {
    setEditMode (false);
    // Removes child components of the table, such as an active cell editor. The refresh then
    // reloads the rows and drops unsaved edits.
    getTable ().removeAll ();
    doCommand ("refreshAction");
    return null;
  }
  
  
  /**
   * Methode setzt dne gewünschten Edit-Modus und führt das Setzen der 
   * Actions entsprechend durch.
   * @param _editMode
   */
  private void setEditMode (boolean _editMode) {
    // Editability of the model follows editMode. Create and edit are the inverse of save and
    // cancel, and delete also needs a single selection.
    this.editMode = _editMode;
    ((UserAdminTableModel) getTable ().getModel ()).setEditable (editMode);
    
    // create
    getAction ("createAction").setEnabled (!editMode);
    // delete
    getAction ("deleteAction").setEnabled (!editMode && canDelete ((DOCustUser[]) getSelectedItems ()));
    // edit
    getAction ("editAction").setEnabled (!editMode);
    // save
    getAction ("saveAction").setEnabled (editMode);
    // cancel
    getAction ("cancelAction").setEnabled (editMode);
  }

}
