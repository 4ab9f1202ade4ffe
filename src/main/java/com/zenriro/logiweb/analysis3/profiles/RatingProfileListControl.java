/*
 * Lists the vehicle analysis rating profiles in a single-selection table and offers edit, copy,
 * rename and delete actions on the selected profile. Every read and every successful mutating API
 * call invalidates RatingProfileCache, and each mutation hands the server's answer to the table
 * model rather than reloading the list. The visible flag, set by the showing and hiding actions,
 * and the current selection together decide which action parameters are set in evaluateSelection.
 * Renaming starts an in-place edit of column 0, and RatingProfileTableModel.setValueAt sends the
 * result to the server when the edit is committed.
 */
package com.zenriro.logiweb.analysis3.profiles;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.MessageFormat;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis3.Resource;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.vehiclemasterdata.ApiVehicleMasterData;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileIn;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileOut;
import com.caltelix.common.styled.StyledTableCellRenderer;
import com.caltelix.logiweb.common.ui.fx.JTextBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

/**
 * Implements TableCellRendererProvider so the table model asks this control for each column's
 * renderer.
 */
public class RatingProfileListControl extends JListControl implements AbstractListbasedTableModel.TableCellRendererProvider
{

  private static final long serialVersionUID = 1L;

  protected final static String ACTION_COPY = "copyAction";
  protected final static String ACTION_EDIT = "editAction";
  protected final static String ACTION_DELETE = "deleteAction";
  protected final static String ACTION_RENAME = "renameAction";

  /**
   * Upper bound for generated copy names; longer names are cut to their first 70 characters.
   */
  private final static int MAX_LEN_PROFILE_DENOTATION = 70;

  private final ApiVehicleMasterData api;
  private final RatingProfileTableModel tableModel;

  /**
   * True only between the showing and hiding actions; while false, evaluateSelection passes null
   * to all four actions.
   */
  private boolean visible = false;

  public RatingProfileListControl(String id)
  {
    super(id, id);
    // Assumes an Api instance is registered in CommonContext under "API" before the control is
    // built; the cast fails otherwise.
    this.api = ((Api) CommonContext.get("API")).getVehicleMasterDataApi();
    this.tableModel = new RatingProfileTableModel(id);
    // The model is bound to the control's item list before initTable, so the table is set up over
    // the same items the read callable fills.
    tableModel.setListModel((ListModel) getItemList());
    tableModel.setCellRendererProvider(this);
    tableModel.initTable(getTable());
    tableModel.setOrderable(this);
    getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Column 0 gets an editor whose component is a JTextBox; renameSelectedProfile casts
    // getComponent() to JTextBox, so the two must stay in step.
    getTable().getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JTextField())
    {

      private static final long serialVersionUID = 1L;
      private final JTextBox editor = new JTextBox();

      @Override
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
          int column)
      {
        this.editor.setText((String) value);
        // Deferred so the whole name is selected once the editor is shown, and typing replaces it.
        SwingUtilities.invokeLater(new Runnable()
        {

          public void run()
          {
            editor.selectAll();
          }
        });
        return this.editor;
      }

      @Override
      public Component getComponent()
      {
        return this.editor;
      }

      @Override
      public Object getCellEditorValue()
      {
        return this.editor.getText();
      }
    });
    // Standard Swing client property; with it off, typing on a selected row does not start a
    // rename, so editing begins only through editCellAt in renameSelectedProfile.
    getTable().putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);

    try
    {
      setReadCallable(new ApiListCaller(this)
      {

        private static final long serialVersionUID = 1L;

        @Override
        protected Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException
        {
          // Invalidating first makes every refresh fetch the profiles from the server instead of
          // reusing the cached array.
          RatingProfileCache.invalidate();
          VOAProfileOut[] profiles = RatingProfileCache.getProfiles();
          // The cache returns null when the profiles could not be loaded.
          if (profiles == null) throw new ApiException("error loading vehicle analysis profiles");
          Vector<VOAProfileOut> ret = new Vector<VOAProfileOut>();
          for (VOAProfileOut p : profiles)
          {
            // Profiles whose vehicle class or traffic mode is 0 are skipped, e.g. class 3 with
            // mode 0 is not listed.
            if (p.getVOAProfileVehicleClass() == 0
                || p.getVOAProfileTrafficMode() == 0) continue;
          	ret.add(p);
          }
          return ret.toArray();
        }
      });
      // The edit dialog receives { profile, all items } as its parameter from evaluateSelection
      // and calls this callable with the VOAProfileIn it builds.
      installVetoableControlListener(new EditRatingProfileDialog(new DefaultCallable()
      {

        private static final long serialVersionUID = 1L;

        @Override
        public Object call(Object parameter) throws CallException
        {
          try
          {
            // The profile is taken from the table's selected row at commit time, not from the
            // action parameter.
            VOAProfileOut profile = tableModel.getVOAProfile(getTable().getSelectedRow());
            VOAProfileOut updatedProfile = api.updateVOAProfile(profile.getKey(), (VOAProfileIn) parameter);
            RatingProfileCache.invalidate();
            tableModel.setItem(updatedProfile, true);
            return null;
          }
          catch (ApiException e)
          {
            throw new CallException(e);
          }
        }
      }), new ParameterControlAction(ACTION_EDIT, id + ".edit", Resource.get(), this));
      installVetoableControlListener(new VCLCaller(new DefaultCallable()
      {

        private static final long serialVersionUID = 1L;

        @Override
        public Object call(Object parameter) throws CallException
        {
          // The parameter is the selection array set by evaluateSelection; only its first element
          // is copied.
          VOAProfileOut profile = ((VOAProfileOut[]) parameter)[0];
          String profileName = MessageFormat.format(Translator.get("copyOf"),
              new String[] { profile.getVOAProfileDenotation() });
          if (profileName.length() > MAX_LEN_PROFILE_DENOTATION)
            profileName = new String(profileName.substring(0, MAX_LEN_PROFILE_DENOTATION));
          // Each pass scans all items; on a match the name is wrapped in the copyOf text again and
          // cut to 70 characters, and the scan repeats until a pass finds no equal denotation,
          // e.g. a copy of "A" whose first name is taken gets the copyOf text applied twice.
          boolean dupProfileName;
          do
          {
            dupProfileName = false;
            Object[] profiles = tableModel.getItems();
            for (Object p : profiles)
            {
              if (((VOAProfileOut) p).getVOAProfileDenotation().equals(profileName))
              {
                dupProfileName = true;
                profileName = MessageFormat.format(Translator.get("copyOf"),
                    new String[] { profileName });
                if (profileName.length() > MAX_LEN_PROFILE_DENOTATION)
                  profileName = new String(profileName.substring(0, MAX_LEN_PROFILE_DENOTATION));                
              }
            }
          } while (dupProfileName);
          
          try
          {
            VOAProfileOut dup = api.duplicateVOAProfile(profile.getKey(), profileName);
            RatingProfileCache.invalidate();
            // After the sort, renameSelectedProfile opens the editor on whichever row is selected,
            // so the new copy can be named at once.
            tableModel.setItem(dup, true, true);
            tableModel.sort();
            renameSelectedProfile();
            return null;
          }
          catch (ApiException e)
          {
            throw new CallException(e);
          }
        }
      }), new ParameterControlAction(ACTION_COPY, id + ".copy", Resource.get(), this));
      // Rename only opens the cell editor; the server call happens when the edit is committed
      // through the model's setValueAt.
      installVetoableControlListener(new VCLCaller(new DefaultCallable()
      {

        private static final long serialVersionUID = 1L;

        @Override
        public Object call(Object parameter)
        {
          renameSelectedProfile();
          return null;
        }
      }), new ParameterControlAction(ACTION_RENAME, id + ".rename", Resource.get(), this));
      installVetoableControlListener(new VCLCaller(new DefaultCallable()
      {

        private static final long serialVersionUID = 1L;

        @Override
        public Object call(Object parameter) throws CallException
        {
          VOAProfileOut profile = ((VOAProfileOut[]) parameter)[0];
          try
          {
            // The row is removed only after the server call succeeds; an ApiException leaves the
            // table unchanged and is rethrown as CallException.
            api.deleteVOAProfile(profile.getKey());
            RatingProfileCache.invalidate();
            tableModel.removeItem(profile);
            return null;
          }
          catch (ApiException e)
          {
            throw new CallException(e);
          }
        }
      }), new ParameterControlAction(ACTION_DELETE, id + ".delete", Resource.get(), this));
      // Showing and hiding toggle visible and recompute the action parameters for the current
      // selection.
      installVetoableControlListener("showingAction", new VetoableControlListener()
      {
        public Object commandRequest(ControlEvent evt)
        {
          visible = true;
          evaluateSelection(getSelectedItems());
          return null;
        }
      });
      installVetoableControlListener("hidingAction", new VetoableControlListener()
      {
        public Object commandRequest(ControlEvent evt)
        {
          visible = false;
          evaluateSelection(getSelectedItems());
          return null;
        }
      });
    }
    catch (TooManyListenersException exc)
    {
      // The stack trace is printed and construction goes on, so popup actions, selection retention
      // and the double-click command are still installed.
      exc.printStackTrace();
    }

    installPopupActions(getCommandPrefix(), Resource.get());
    setRetainSelectionWhenRefresh(true);
    // Double-clicking a row runs the rename action, which has a parameter only for editable
    // profiles.
    setDoubleClickCommand(ACTION_RENAME);
  }

  /**
   * A new renderer is built per call; read-only rows are drawn italic and gray and show "-"
   * centred in column 1, while other rows are reset to plain black because the renderer's label is
   * reused across rows.
   */
  public TableCellRenderer getCellRenderer(int column)
  {
    return new StyledTableCellRenderer()
    {

      private static final long serialVersionUID = 1L;

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
          int row, int column)
      {
        JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Font f = l.getFont();
        VOAProfileOut profile = tableModel.getVOAProfile(row);
        if (profile.isVOAProfileIsReadOnly())
        {
          if (column == 1)
          {
            l.setText("-");
            l.setHorizontalAlignment(SwingConstants.CENTER);
          }
          l.setFont(f.deriveFont(Font.ITALIC));
          l.setForeground(Color.GRAY);
        }
        else
        {
          l.setFont(f.deriveFont(Font.PLAIN));
          l.setForeground(Color.BLACK);
        }
        return l;
      }
    };
  }

  /**
   * Recomputes the action parameters after the base class has handled the selection change.
   */
  public void selectionChanged(ListSelectionEvent evt)
  {
    super.selectionChanged(evt);
    evaluateSelection(getSelectedItems());
  }

  /**
   * Example: visible with a read-only profile selected gives copy the selection and rename, edit
   * and delete null; not visible or no selection gives all four null.
   */
  private void evaluateSelection(Object[] selection)
  {
    VOAProfileOut profile = selection != null ? (VOAProfileOut) selection[0] : null;
    boolean isEditable = visible && selection != null && !profile.isVOAProfileIsReadOnly();
    applyParameter(getAction(ACTION_COPY), visible && selection != null ? selection : null);
    applyParameter(getAction(ACTION_RENAME), isEditable ? selection : null);
    applyParameter(getAction(ACTION_EDIT), isEditable ? new Object[] { profile, tableModel.getItems() } : null);
    applyParameter(getAction(ACTION_DELETE), isEditable ? selection : null);
  }

  /**
   * editCellAt returns false for read-only rows, since the model allows editing only column 0 of
   * writable profiles.
   */
  private void renameSelectedProfile()
  {
    JTable table = getTable();
    int row = table.getSelectedRow();
    if (table.editCellAt(row, 0))
    {
      DefaultCellEditor dce = (DefaultCellEditor) table.getCellEditor(row, 0);
      final JTextBox tf = (JTextBox) dce.getComponent();
      // Focus moves to the text box so typing goes into the name; selection is deferred until the
      // editor is in place.
      tf.requestFocus();
      SwingUtilities.invokeLater(new Runnable()
      {

        public void run()
        {
          tf.selectAll();
        }
      });
    }
  }
}
