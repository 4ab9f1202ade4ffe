/*
 * Builds a dialog in which the user chooses which table columns are shown, picks or saves named
 * column profiles, and applies the result. The outer dialog reads the last applied visibility map
 * from Settings and uses all ones when the map is absent or the wrong length. createControl builds
 * the inner control, which reads the dialog's visibilityMap, fixedSize, columnHandler, refresher
 * and allColumns directly. The control fills a profile chooser with the last-used entry, matching
 * standard profiles and stored user profiles, shows the selected map as two ColumnList views, and
 * moves entries between them through moveColumns. Apply and OK turn the visible list back into
 * column numbers, pass them to the refresher, keep its returned map as the last-applied profile
 * and store it under the typed name.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.Translatable;
import com.zenriro.common.swing.TranslatableComponent;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.JTextBox;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringBinding;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TooManyListenersException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

/*
 * Show/Hide (SH) Column Dialog.
 */
public class VCLShTableColumnConfigDialog extends VCLShSDialog implements TranslatableComponent 
{	
	private static final long serialVersionUID = 1L;
	/**
	 * Builds the Settings keys, both for the last applied map and for the numbered user profile
	 * slots.
	 */
	private final String id;
	
	/**
	 * Column labels as given to the constructor; a visibility map or profile is used only if its
	 * length equals this array's length.
	 */
	private final Object[] allColumns;
	
	/**
	 * Built-in maps by name; only those with one entry per column reach the chooser, and the
	 * control neither moves columns in them nor deletes them.
	 */
	private final Map<String, int[]> standardProfiles;
	/**
	 * Called on Apply and OK with the visible column numbers as an Object array; its int[] result
	 * becomes the new visibilityMap.
	 */
	private final Callable refresher;
	
	// Visibility of each column: a value > 0 means visible, 0 means invisible.
	private int[] visibilityMap;
	
	/**
	 * This {@link Callable} will be called when column visibility is changed.
	 * It receives the direction and the selected column numbers and returns the column numbers to be moved.
	 * Can be <code>null</code>.
	 */
	private final Callable columnHandler;
	/**
	 * Only the String[] constructors set it; otherwise it stays 0. When it is non-zero, the first
	 * label is dropped from the lists and the first fixedSize - 1 rows of the visible list are
	 * coloured differently and cannot be hidden; it also sets how many visible rows Apply and OK
	 * need.
	 */
	private int fixedSize;
	/**
	 * Together with defaultProfile, filters the stored user profiles the control shows; see the
	 * eight-argument constructor.
	 */
	private final int[] authProfile; 
	private final int[] defaultProfile;
	
	/**
	 * Control for choosing column profiles and moving columns between the invisible and the visible list.
	 * Both lists hold the original column indices and are kept sorted by them.
	 */
	class TableColumnConfigControl extends JControl implements TranslatableComponent 
	{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Names of the two move buttons in buttons1; columnProfileSelected looks them up by these
		 * names to lock them for standard profiles.
		 */
		private static final String ACTION_SET_VISIBLE 		= "table.column.config.visible";
		private static final String ACTION_SET_INVISIBLE 	= "table.column.config.invisible";
		// constants for util Settings
		private static final String LAST_USED_PROFILE 		= "table.column.profile.last";

		
		/**
		 * The same map as the dialog's standardProfiles, used again when saving and deleting to
		 * recognise built-in names.
		 */
		final Map<String, int[]> standardProfiles;
		/**
		 * Prefix of the numbered Settings slots: slot i keeps its name under prefix + i + ".name"
		 * and its map under prefix + i + ".map", and slots are read from 0 up to the first missing
		 * name.
		 */
		private final String keyVisibilityProfile;
		/**
		 * Maps each chooser entry to its visibility map: "" for the first (last-used) entry, then
		 * the standard and user profile names.
		 */
		private final Map<Object, int[]> columnProfiles = new HashMap<>();
		/**
		 * Standard profiles follow the first entry in profileNames, so chooser indices 1 to this
		 * count are the standard ones.
		 */
		private int standardProfilesCount = 0;
		/**
		 * When true, the lists leave out column 0: list value i stands for column i + 1, and apply
		 * adds column 0 back as visible. The lists built in the constructor always use this
		 * mapping, because the field starts as true.
		 */
		private boolean markable = true;
		/**
		 * The name last passed to saveUserProfile; Cancel selects it again if it is non-empty.
		 */
		private Object lastSavedProfile = null;

		private final JComboBoxPane<Object> columnProfileChooser;
		/**
		 * The first chooser entry, labelled by the LAST_USED_PROFILE key, stands for the last
		 * applied map. When it is invalidated, it rebuilds the chooser from profileNames and
		 * selects index 0 again.
		 */
		public TranslatableStringBinding lastUsedProfil = new TranslatableStringBinding(LAST_USED_PROFILE) {
			@Override
			protected void afterInvalidate() {
				columnProfileChooser.doCreateScene(profileNames);
				columnProfileChooser.doConfigure();
				columnProfileChooser.setSelectedIndex(0);
			}
			@Override
			public String toString() {
				return Translator.get(this.key.toString());
			}
		};
		/**
		 * When ticked, the next Apply or OK first tries to delete the selected profile.
		 */
		private final JCheckBox deleteProfileCheckBox;
		private final ColumnList invisible;
		private final ColumnList visible;
		/**
		 * buttons1 holds the two move buttons and buttons2 holds OK, Apply and Cancel; connect and
		 * deconnect pass this control to both.
		 */
		private final JWindowButtonComponent buttons1;
		private final JWindowButtonComponent buttons2;
		
		/**
		 * Chooser entries in order: lastUsedProfil, the matching standard names, then the stored
		 * user names; newly saved names are added to the chooser.
		 */
		ArrayList<Object> profileNames = new ArrayList<>();
		
		/**
		 * The name under which Apply and OK store the applied map; selecting a profile fills in
		 * its name, and selecting the first entry clears it.
		 */
		private final JTextBox saveProfileAs;
		
		/**
		 * One side of the editor. Its model stores Integer column positions and shows them as
		 * labels.
		 */
		private class ColumnList extends JList<Object> implements Translatable 
		{
			private static final long serialVersionUID = 1L;
			
			/**
			 * True for the visible side; only that side colours its fixed rows.
			 */
			private final boolean visible;

			public ColumnList(final Object[] columns, int[] visibilityMap, boolean visible) 
			{
				super(new DefaultListModel<Object>() 
				{
					private static final long serialVersionUID = 1L;
					
					// getElementAt returns a label, so code that needs the column number must call
					// getContents().get(index) instead.
					@Override
					public Object getElementAt(int index) 
					{
						// the model holds Integer column indices
						int columnIndex = (int)get(index);
						String retString = Translator.get(columns[columnIndex].toString());
						// Each '|' becomes a space and runs of whitespace shrink to one, e.g.
						// "Net| |Weight" becomes "Net   Weight" and then "Net Weight".
						retString = retString.replaceAll("\\|", " ");
						return retString.replaceAll("\\s\\s+", " ");
					}
				});
				this.visible = visible;
				reset(visibilityMap, visible);
				
				setCellRenderer(new ListCellRenderer<Object>() 
				{
					private final DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
					
					@Override
					public Component getListCellRendererComponent(JList<?> list, Object value, int index,    
							                                      boolean isSelected, boolean cellHasFocus) 
					{
						JLabel l = (JLabel)defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
						// In the visible list the first fixedSize - 1 rows are the fixed columns
						// and get MAN_LIGHT_SHADOW, e.g. rows 0 and 1 when fixedSize is 3; when
						// fixedSize is 0 or 1, no row matches.
						if (ColumnList.this.visible && index < (fixedSize - 1)) 
						{
							l.setForeground(StyledConstants.MAN_LIGHT_SHADOW);
							return l;
						}
						l.setForeground(StyledConstants.MAN_GRAY);
						return l;
					}					  
				});
			}
			
			/**
			 * The model set in the constructor is a DefaultListModel, so the cast holds.
			 */
			public DefaultListModel<Object> getContents() 
			{				
				return (DefaultListModel<Object>)getModel();
			}
			
			/**
			 * Rebuilds the list in ascending column order: the visible side takes entries above 0
			 * and the invisible side takes entries equal to 0, so negative entries such as -1
			 * appear in neither list. A null map only clears the list.
			 */
			public void reset(int[] visibilityMap, boolean visible) 
			{
				getContents().clear();
				if (visibilityMap != null) 
				{
					if (markable)
					{
						// Markable: entry 0 is skipped and entry i is stored as i - 1, e.g. the
						// map {1,0,1,1} gives visible {1,2} and invisible {0}.
						for (int i = 1; i < visibilityMap.length; i++) 
						{
							if (visible && visibilityMap[i] > 0 || !visible && visibilityMap[i] == 0) 
							{
								getContents().addElement(i - 1);
							}
						}
					} 
					else 
					{
						// Non-markable: entry i is stored as i, so the same map gives visible
						// {0,2,3} and invisible {1}.
						for (int i = 0; i < visibilityMap.length; i++) 
						{
							if (visible && visibilityMap[i] > 0 || !visible && visibilityMap[i] == 0) 
							{
								getContents().addElement(i);
							}
						}
					}
					
					this.revalidate();
				}
			}			
		}

		/**
		 * Builds the profile data, the lists and the buttons, then installs the actions. The lists
		 * and the fixed-row handling read the dialog's visibilityMap and fixedSize as they are at
		 * this moment; the refresher parameter is not stored, and apply uses the dialog's field.
		 */
		public TableColumnConfigControl(String id, Object[] columns, Map<String, int[]> standardProfiles,
			     						int[]authProfile, int[]defaultProfile, Callable refresher) 
		{
			this.standardProfiles = standardProfiles;
			
			// Index 0 of the chooser is always this binding; columnProfileSelected maps index 0 to
			// the "" key.
			profileNames.add(lastUsedProfil);
			// The "" key stands for the last-used entry at chooser index 0. It holds the array
			// referenced when this line runs until an apply stores the new map under it.
			columnProfiles.put("", visibilityMap);
			
			// add standardProfiles if current length is the same as number of columns
			if (standardProfiles != null) 
			{                 
				// Standard profiles are added in the map's key order; a profile of the wrong
				// length is left out and not counted.
				Set<String> keys = standardProfiles.keySet();
				for (String name : keys) 
				{
					if (standardProfiles.get(name).length == columns.length) 
					{
						profileNames.add(name);
						columnProfiles.put(name, standardProfiles.get(name));
						standardProfilesCount++;
					}
				}
			}

			// add user profiles if current length is the same as number of columns and the profile is allowed by authProfile
			keyVisibilityProfile = "table." + id + ".column.visibility.profile.";
			
			// Reads user slots 0, 1, 2 and so on until a slot has no name. A name already in
			// columnProfiles, such as a standard name or an earlier duplicate, is skipped and
			// stays in Settings.
			for (int i = 0; ; i++) 
			{
				String name = Settings.get(keyVisibilityProfile + i + ".name");
				if (name == null) 
				{
					break;
				}
				if (!columnProfiles.containsKey(name)) 
				{
					int[] profile = Settings.getIntArray(keyVisibilityProfile + i + ".map");
					if (profile != null && profile.length == columns.length) 
					{
						// The check runs only when authProfile and defaultProfile both have one
						// entry per column. A profile is then hidden unless it holds -1 at exactly
						// the positions where authProfile does; e.g. authProfile {1,-1,1} accepts
						// {0,-1,1} but not {0,0,1} or {-1,-1,1}. A hidden profile stays in
						// Settings.
						boolean blnShowProfile = true;
						if ((authProfile != null) && (authProfile.length == columns.length))
						{
							if ((defaultProfile != null) && (defaultProfile.length == columns.length))
							{
								for (int j=0; j<profile.length; j++)
								{
									if ((authProfile[j] == -1) && (authProfile[j] != profile[j]))
									{
										blnShowProfile = false;
										break;
									}
									if ((profile[j] == -1) && (authProfile[j] != profile[j]))
									{
										blnShowProfile = false;
										break;
									}
								}
							}
						}
						if (blnShowProfile)
						{
							profileNames.add(name);
							columnProfiles.put(name, profile);
						}
					} 
					else 
					{
						// A missing or wrong-length map removes its slot: later slots move down by
						// one and the last slot is cleared, and i-- makes the loop read slot i
						// again. E.g. with slots 0 to 3 and slot 1 bad, slots 2 and 3 are copied
						// into 1 and 2, slot 3 is removed, and slot 1 is read again.
						int last = shiftProfileSlots(i); // if value is not compatible/allowed, then delete it 
						Settings.remove(keyVisibilityProfile + last + ".name");
						Settings.remove(keyVisibilityProfile + last + ".map");
						i--;
					}
				}
			}
			
			// GUI
			columnProfileChooser = new JComboBoxPane<Object>(profileNames);
			if (columnProfileChooser.getSelectionModel() != null && 
					columnProfileChooser.getSelectionModel().selectedItemProperty() != null) {
				// Each change of the chooser's selected item reloads both lists and the name box
				// through columnProfileSelected.
				columnProfileChooser.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>() {

					@Override
					public void changed(ObservableValue<?> observable, Object oldValue, Object newValue) {
						Object selectedItem = columnProfileChooser.getSelectedItem();
						int selectedIndex = columnProfileChooser.getSelectionModel().getSelectedIndex();
						columnProfileSelected(selectedIndex, selectedItem);
					}
				});
			}
			deleteProfileCheckBox = new JCheckBox("deleteProfileQuestion");
			buttons1 = new JWindowButtonComponent(new String[] { ACTION_SET_VISIBLE, ACTION_SET_INVISIBLE }, 0, FlowLayout.LEFT, BoxLayout.Y_AXIS);
			buttons2 = new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.APPLY_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);
			
			Layouter l = new Layouter(this);
			
			// first row
			l.setInsets(new Insets(10, 0, 10, 5));
			l.setWeight(0.0, 0.0);
			l.bothFill();

			l.add(columnProfileChooser);
			l.setInsets(new Insets(10, 0, 10, 10));
			l.add(deleteProfileCheckBox);
			l.newLine();
			
			// Profile configuration 
			if(fixedSize != 0) {
				// Drops columns[0], so list value i shows the label of columns[i + 1].
				Object[] col = new Object[columns.length-1];
				for(int k = 0; k < columns.length-1; k++) {
					col[k] = columns[k+1];
				}
				columns = col;
			}
			invisible = new ColumnList(columns, visibilityMap, false);
			visible = new ColumnList(columns, visibilityMap, true);
			invisible.setFont(StyledConstants.STANDARD_TEXT_FONT_11);
			visible.setFont(StyledConstants.STANDARD_TEXT_FONT_11);
			
			l.setInsets(new Insets(0, 8, 0, 8));
			l.add(createProfileConfigPanel(),2);
			
			
			// save new profile panel 
			l.newLine();
			l.setInsets(new Insets(6, 10, 3, 10));
			l.add(new StyledLabel("table.column.profile.saveAs", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
			l.newLine();
			
			saveProfileAs = new JTextBox(1, 30);
			l.setInsets(new Insets(0, 10, 10, 10));
			l.add(saveProfileAs);
			
			//button panel at the bottom of right frame
			l.newLine();
			l.setInsets(new Insets(0, 0, 0, 0));
			l.add(buttons2, 2);	
			buttons2.setGradientEnabled(true);
			buttons2.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, StyledConstants.MAN_DIVIDER_COLOR));

			// The first entry shows the last applied map.
			columnProfileChooser.setSelectedIndex(0);
			
			try {
				// First row of the center (visible/invisible) frame
				installVetoableControlListener(new VCLCaller(new DefaultCallable() 
				{
					private static final long serialVersionUID = 1L;

					@Override
					public Object call(Object parameter) throws CallException 
					{
						// Show action: moves the selected rows of the invisible list to the
						// visible one. Without a columnHandler, the selected positions are moved
						// as they are.
						int[] indices = invisible.getSelectedIndices();
						if (columnHandler != null) 
						{
							// first we fetch the corresponding value for each index
							Integer[] columnNumbers = new Integer[indices.length];
							for(int i = 0; i < indices.length; i++) 
							{
								// Turns each position into its stored column number; get is used
								// because getElementAt returns labels.
								columnNumbers[i] = (Integer)invisible.getContents().get(indices[i]);
							}
							// pass on the values to the columnHandler
							columnNumbers = (Integer[])columnHandler.call(new Object[] { true, columnNumbers });
							// afterwards we process the returned values and look for their index in the array
							int[] tmp = new int[columnNumbers.length];
							// The handler must return an Integer[], which may list other or extra
							// columns. Each number is turned back into a position with indexOf,
							// and a number that is not in the invisible list gives -1, which
							// moveColumns skips.
							for(int j = 0; j < columnNumbers.length; j++) 
							{
								tmp[j] = invisible.getContents().indexOf(columnNumbers[j]);
							}
							indices = tmp;
						}
						moveColumns(indices, invisible.getContents(), visible.getContents());
						setButtonsVisibility();
						return null;
					}
				}), new ControlAction("table.column.config.visibleAction", this));
				
				installVetoableControlListener(new VCLCaller(new DefaultCallable() 
				{
					private static final long serialVersionUID = 1L;

					@Override
					public Object call(Object parameter) throws CallException 
					{
						// Hide action: only rows at position fixedSize - 1 or later may move.
						// getSelectedIndices is ascending, so the movable rows are the last size
						// entries; e.g. with fixedSize 3 and selection {0, 2, 5}, size is 2 and
						// indices becomes {2, 5}.
						int[] allIndices = visible.getSelectedIndices();
						int size = 0;
						for (int i = 0; i < allIndices.length; i++) 
						{
							if (allIndices[i] > fixedSize-2) 
							{
								size++;
							}
						}
						int[] indices = new int[size];
						for (int i = 0; i < size; i++) 
						{
							indices[i] = allIndices[allIndices.length - size + i];
						}
						if (columnHandler != null) 
						{
							Integer[] columnNumbers = new Integer[indices.length];
							for(int i = 0; i < indices.length; i++) 
							{
								columnNumbers[i] = (Integer)visible.getContents().get(indices[i]);
							}
							// pass on the values to the columnHandler
							columnNumbers = (Integer[])columnHandler.call(new Object[] { false, columnNumbers });
							// afterwards we process the returned values and look for their index in the array
							int[] tmp = new int[columnNumbers.length];
							// The same mapping as in the show action; false tells the handler that
							// the columns are being hidden.
							for(int j = 0; j < columnNumbers.length; j++) 
							{
								tmp[j] = visible.getContents().indexOf(columnNumbers[j]);
							}
							indices = tmp;
						}
						moveColumns(indices, visible.getContents(), invisible.getContents());
						setButtonsVisibility();
						return null;
					}
				}), new ControlAction("table.column.config.invisibleAction", this));
				
				// buttons2
				installVetoableControlListener(new VCLCaller(new DefaultCallable() 
				{
					private static final long serialVersionUID = 1L;

					@Override
					public Object call(Object parameter) throws CallException 
					{
						// Apply and OK run the same steps; a CallException from them, such as the
						// refused deletion, propagates out of the callable.
						performApplyOkAction();
						return null;
					}
				}), new ControlAction("applyAction", this));
				
				installVetoableControlListener(new VCLCaller(new DefaultCallable() 
				{
					private static final long serialVersionUID = 1L;

					@Override
					public Object call(Object parameter) throws CallException 
					{
						performApplyOkAction();
						return null;
					}
				}), new ControlAction("okAction", this));
				
				installVetoableControlListener(new VCLCaller(new DefaultCallable() 
				{
					private static final long serialVersionUID = 1L;

					@Override
					public Object call(Object parameter) 
					{
						// Cancel drops unapplied moves: both lists return to the dialog's
						// visibilityMap, and the chooser returns to the last saved name, or to the
						// first entry when that name is null or empty.
						deleteProfileCheckBox.setSelected(false);
						invisible.reset(visibilityMap, false);
						visible.reset(visibilityMap, true);
						if((lastSavedProfile != null) && (lastSavedProfile.toString().length() > 0))
						{
							columnProfileChooser.setSelectedItem(lastSavedProfile);
						}
						else
						{
							columnProfileChooser.setSelectedItem(lastUsedProfil);							
						}
						return null;
					}
				}), new ControlAction("cancelAction", this));

			} catch (TooManyListenersException e) {
				// The exception is only printed; actions after the failing install are not
				// installed.
				e.printStackTrace();
			}
			
			// Set Button visibility
			setButtonsVisibility();
		}
		
		/**
		 * Convenience form with no authorisation filter, because authProfile and defaultProfile
		 * are null.
		 */
		public TableColumnConfigControl(String id, final Object[] columns, Map<String, int[]> standardProfiles, Callable refresher) 
		{
			this(id, columns, standardProfiles, null, null, refresher);
		}
		
		/**
		 * Enables Apply and OK from the number of visible rows: markable needs more than fixedSize
		 * - 1 rows and non-markable needs more than fixedSize. E.g. with fixedSize 3, markable
		 * needs at least 3 rows and non-markable needs at least 4.
		 */
		private void setButtonsVisibility() 
		{
			boolean buttonEnable = markable ? 
					visible.getContents().getSize() > (fixedSize-1) :
					visible.getContents().getSize() > fixedSize;
			buttons2.getApplyButton().setEnabled(buttonEnable);
			buttons2.getOkButton().setEnabled(buttonEnable);
		}
		
		/**
		 * Runs in this order: a pending profile deletion, which can throw and stop the rest, then
		 * the conversion of the visible list, the refresher call, and the save as last-used and
		 * under the typed name. A deletion clears the name box, so the following save gets an
		 * empty name.
		 */
		private void performApplyOkAction() throws CallException 
		{
			checkAndDeleteProfile();
			
			Object[] a = visible.getContents().toArray();
			// Add unmappable columns at the beginning of the visible array
			Object[] vis = new Object[markable ? a.length+1 : a.length];
			// Markable: column 0 is put first and each list value i becomes i + 1, e.g. the
			// visible list {0, 2} gives {0, 1, 3}; non-markable values are copied unchanged.
			if(markable) vis[0] = 0;
			for (int i = markable ? 1 : 0; i < (markable ? a.length + 1 : a.length); i++) 
			{
				if(markable) vis[i] = (int)a[i-1]+1;
				else vis[i]=(int)a[i];
			}
			// The refresher must return an int[]; it becomes the dialog's visibilityMap and the ""
			// profile, so Cancel and the first chooser entry show it from now on.
			visibilityMap = (int[])refresher.call(vis);
			columnProfiles.put("", visibilityMap);
			saveUserProfile(saveProfileAs.getText(), visibilityMap);
		}
		
		/**
		 * Connects both button components after this control; deconnect does the same in the same
		 * order.
		 */
		@Override
		public void connect(Component ancestor) 
		{
			super.connect(ancestor);
			if (buttons1 != null) 
			{
				buttons1.connect(this);
			}
			if (buttons2 != null) 
			{
				buttons2.connect(this);
			}	
		}
		
		@Override
		public void deconnect(Component ancestor) 
		{
			super.deconnect(ancestor);
			if (buttons1 != null) 
			{
				buttons1.deconnect(this);
			}
			if (buttons2 != null) 
			{
				buttons2.deconnect(this);
			}
		}
		
		private JComponent createProfileConfigPanel() 
		{
			// Both scroll panes use this as their preferred and minimum size, so the two lists are
			// the same size.
			Dimension columnListDimension = new Dimension(250, 350);
			
			JPanel p = new TransparentPanel();
			Layouter l = new Layouter(p);
			
			// first row of the center (invisible|visible) frame
			l.setLabelWeight(1.0, 0.0);
			l.setWeight(0.0, 0.0);
			l.noFill();
			l.setInsets(new Insets(2, 2, 2, 2));
			
			l.add(new StyledLabel("table.column.invisible", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
			
			// An empty cell above the move buttons keeps the three columns aligned.
			l.add(new JLabel(""));
			
			l.add(new StyledLabel("table.column.visible", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
			
			l.newLine();
			
			// 2nd row (invisible list / move buttons / visible list)
			invisible.setVisibleRowCount(15);
			JScrollPane sp = new JScrollPane(invisible);
			sp.setPreferredSize(columnListDimension);
			sp.setMinimumSize(columnListDimension);
			
			l.add(sp);
			
			l.add(buttons1);
			
			visible.setVisibleRowCount(15);
			sp = new JScrollPane(visible);
			sp.setPreferredSize(columnListDimension);
			sp.setMinimumSize(columnListDimension);
			
			l.add(sp);
			return p;
		}
		
		/**
		 * Moves one or more columns from one list model to the other.
		 * The target list is kept sorted by the Integer column indices it holds.
		 * 
		 * @param indices positions in modelFrom of the columns to move; negative entries are skipped
		 * @param modelFrom List Model to remove the columns from
		 * @param modelTo List Model to insert the columns into
		 */
		private void moveColumns(int[] indices, DefaultListModel<?> modelFrom, 
				DefaultListModel<Object> modelTo) 
		{
			// Positions are sorted and removed from the highest down, so each removal leaves the
			// lower positions valid; e.g. removing {1, 3} from {a, b, c, d} takes d first, then b.
			Arrays.sort(indices);
			for(int i = indices.length-1; i >= 0; i--) 
			{
				if(indices[i] >= 0) 
				{
					Object o = modelFrom.remove(indices[i]);
					// The insertion point is the number of leading target entries not greater than
					// the moved value, which keeps the target ascending; e.g. moving 5 into {1, 4,
					// 7} inserts it at position 2.
					int insertIndex = 0;
					for(int j = 0; j < modelTo.size(); j++) 
					{
						if((int)modelTo.get(j) <= (int)o) 
						{
							insertIndex++;
						}
						else 
						{
							break;						
						}
					}
					
					modelTo.add(insertIndex, o);
				}
			}
			
			// Enables the registered apply and OK actions when at least one column is visible;
			// setButtonsVisibility, which the callers run next, sets the buttons themselves.
			boolean hasVisibleColumns = visible.getContents().size() > 0;
			getAction("applyAction").setEnabled(hasVisibleColumns);
			getAction("okAction").setEnabled(hasVisibleColumns);
		}
		
		/**
		 * Loads the chosen profile into both lists. Index 0 is looked up under "", and a name with
		 * no map falls back to the dialog's visibilityMap.
		 */
		private void columnProfileSelected(int index, Object name) 
		{
			if (index == 0) 
			{
				name = "";
			}
			
			int[] _visibilityMap = columnProfiles.get(name);
			invisible.reset(_visibilityMap != null ? _visibilityMap : visibilityMap, false);
			visible.reset(_visibilityMap != null ? _visibilityMap : visibilityMap, true);
			
			// Moving is not allowed at std profiles
			boolean standardProfile = index>0 && index<standardProfilesCount+1;
			// Relies on standard profiles holding chooser indices 1 to standardProfilesCount; e.g.
			// with two standard profiles, indices 1 and 2 lock the move buttons.
			buttons1.getButton(ACTION_SET_VISIBLE).setEnabled(!standardProfile);
			buttons1.getButton(ACTION_SET_INVISIBLE).setEnabled(!standardProfile);
			
			// The name box gets the profile's name, so Apply writes to that profile's slot in
			// Settings; the first entry leaves the box empty.
			saveProfileAs.setText(index == 0 ? "" : name.toString());

		}

		/**
		 * Records the name for Cancel, writes the map to Settings, adds a new non-empty name to
		 * the chooser, and selects it, or selects the first entry for an empty name.
		 */
		private void saveUserProfile(Object name, int[] map) 
		{
			lastSavedProfile = name;
			// persist the profile unless it is an unnamed standard profile
			if((standardProfiles == null || !standardProfiles.containsKey(name))  || !name.toString().isEmpty())
			{
				int index = 0;
				String s;
				// Slot search: it stops at the first slot whose name is missing, empty or equal to
				// name, so an existing name is overwritten in place and a new name goes to the
				// first free slot; e.g. with names {A, B}, name C goes to slot 2.
				for(; (s = Settings.get(keyVisibilityProfile + index + ".name")) != null && s.length() > 0 && !s.equals(name); index++) ;
				Settings.set(keyVisibilityProfile + index + ".name", name.toString());
				// The map is stored as its entries joined by ';'.
				Settings.set(keyVisibilityProfile + index + ".map", arrayToString(map));
			}

			// An existing name keeps its current entry in columnProfiles and the chooser; only
			// names new to columnProfiles are added.
			boolean newItem = !(columnProfiles.containsKey(name)) && !name.toString().isEmpty();
			if(newItem) 
			{
				columnProfiles.put(name, map);
				columnProfileChooser.addItem(name);
			}
			columnProfileChooser.setSelectedItem(name.toString().isEmpty()? lastUsedProfil : name);
			columnProfileChooser.invalidate();
			this.invalidate();
			this.repaint();
		}
			
		/**
		 * True when the named profile holds the same values as the "" (last applied) map, compared
		 * over the length of the "" map; false when the name has no map.
		 */
		private boolean profileEqualsLA(String name) 
		{
			int[] arName = null;
			if(columnProfiles.containsKey(name))
				arName = columnProfiles.get(name);
			
			if(arName == null)
				return false;
			
			int[] arLN = columnProfiles.get("");
			
			for(int i = 0; i < arLN.length; i++)
			{
				if(arName[i] != arLN[i]) 
				{
					return false;
				}
			}
			return true;
		}
		
		/**
		 * Removes a user profile from Settings, the chooser and columnProfiles, shows the first
		 * entry's map, and resets the dialog's visibilityMap to all visible. It always reports
		 * E_DELETED.
		 */
		private E_DELETION_STATE deleteUserProfile(String name) 
		{
			// When only the "" entry and this profile are left and their maps match, the last
			// applied map is reset first.
			if(!name.toString().isEmpty() && columnProfiles.entrySet().size() <= 2) 
			{// last profile will be removed?
				if(profileEqualsLA(name))
				{// is last profile equals last_applied profile?
					resetLastUsedProfile();
				}
				
			}
			int index = 0;
			String s;
			// Same slot search as saving. Later slots move down by one, then the name key and the
			// map key of the last slot are removed.
			for (; (s = Settings.get(keyVisibilityProfile + index + ".name")) != null && s.length() > 0 && !s.equals(name); index++) ;
			index = shiftProfileSlots(index);
			
			s = keyVisibilityProfile + index + ".name";
			Settings.remove(s);
			s = keyVisibilityProfile + index + ".map";
			Settings.remove(s);
			columnProfileChooser.removeItem(name);
			
			columnProfiles.remove(name);
			columnProfileSelected(0, "");
			deleteProfileCheckBox.setSelected(false);
			saveProfileAs.setText("");
			
			resetLastUsedProfile();

			return E_DELETION_STATE.E_DELETED;
		}
		
		/**
		 * Example: with slots 0 to 3 and index 1, slots 2 and 3 are copied into 1 and 2, and 3 is
		 * returned for the caller to remove. If no slot follows index, nothing moves and index
		 * itself is returned.
		 */
		private int shiftProfileSlots(int index) 
		{
			// Moves every later slot down by one so no gap is left; returns the last slot, now unused.
			for (; Settings.get(keyVisibilityProfile + (index + 1) + ".name") != null; index++) 
			{
				Settings.set(keyVisibilityProfile + index + ".name", Settings.get(keyVisibilityProfile + (index + 1) + ".name"));
				Settings.set(keyVisibilityProfile + index + ".map", Settings.get(keyVisibilityProfile + (index + 1) + ".map"));
			}
			return index;
		}
		
		/**
		 * Acts only when the delete box is ticked. The last-used entry and standard profiles
		 * cannot be deleted: the box is unticked and a CallException marked as not internal is
		 * thrown, which stops the apply. Otherwise the option dialog returns the index of the
		 * chosen button; "ok" is at index 0, the value of JOptionPane.OK_OPTION, so choosing
		 * cancel or closing the dialog keeps the profile.
		 */
		private E_DELETION_STATE checkAndDeleteProfile() throws CallException 
		{
			if (deleteProfileCheckBox.isSelected()) 
			{
				Object selctedItem = columnProfileChooser.getSelectedItem();
				if( selctedItem instanceof TranslatableStringBinding || 
						standardProfiles != null && standardProfiles.containsKey(selctedItem))
				{
					deleteProfileCheckBox.setSelected(false);
					CallException ce = new CallException(Translator.get("deleteProfileError"));
					ce.setInternalError(false);
					throw ce;
				}
				String [] options = {Translator.get("ok"), Translator.get("cancel")};
				int deleteConfirmation = JOptionPane.showOptionDialog(this, Translator.get("deleteProfileConfirmation"), Translator.get("delete"), JOptionPane.OK_CANCEL_OPTION,
			              JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				if(deleteConfirmation == JOptionPane.OK_OPTION)
				{
					// deleteUserProfile unticks the box itself, so this path returns before the
					// untick below.
					return deleteUserProfile(selctedItem.toString());					
				}
			}
			deleteProfileCheckBox.setSelected(false);
			return E_DELETION_STATE.E_NOT_DELETED;
		}
		
		/**
		 * Only switches the mapping; the lists are not rebuilt here, so the new mapping takes
		 * effect at the next reset.
		 */
		public void setMarkable(boolean _markable) 
		{
			markable = _markable;
		}

		public boolean getMarkable() 
		{
			return markable;
		}
		
		@Override
		public void setKey(String key) {
			// nothing to do here
			
		}

		@Override
		public String getKey() {
			// nothing to do here
			return null;
		}

		/**
		 * Refreshes the translations of chooser entries that are TranslatableComponents.
		 */
		@Override
		public void updateTranslations() {
			for (int i = 0; i < columnProfileChooser.getItems().size(); i++) {
				if (columnProfileChooser.getItems().get(i) instanceof TranslatableComponent) {
					((TranslatableComponent) columnProfileChooser.getItems().get(i)).updateTranslations();
				}
			}
			
		}
		
		/**
		 * Makes every column visible in the dialog's visibilityMap and the visible list; the
		 * invisible list and the "" profile keep their contents.
		 */
		private void resetLastUsedProfile() 
		{
			// reset the last applied 
			int arVisible[] = new int[allColumns.length];
			for(int i = 0; i < arVisible.length; i++) 
			{
				arVisible[i] = 1;
			}
			visibilityMap = arVisible;
			visible.reset(arVisible, true);
		}
	}
		
	// Creates the dialog with a non-markable control, i.e. without the leading marker column.
	public VCLShTableColumnConfigDialog(String id, Object[] columns, Map<String, int[]> standardProfiles, 
			Callable refresher, Callable columnHandler, boolean _markable) 
	{
		this(id, columns, standardProfiles, refresher, columnHandler);
		((TableColumnConfigControl)getControl()).setMarkable(false);
	}
	
	/**
	 * Five-argument form: no authorisation filter, and fixedSize stays 0.
	 */
	public VCLShTableColumnConfigDialog(String id, Object[] columns, Map<String, int[]> standardProfiles, 
									 Callable refresher, Callable columnHandler) 
	{
		super("table.column.config", Resource.get());
		this.id = id;
		allColumns = columns;
		this.standardProfiles = standardProfiles;
		this.authProfile = null;
		this.defaultProfile = null;
		this.refresher = refresher;
		this.columnHandler = columnHandler;
		// The last applied map is replaced by all ones when it is absent or does not have one
		// entry per column.
		visibilityMap = Settings.getIntArray("table." + id + ".column.visibility.last");
		if (visibilityMap == null || visibilityMap.length != allColumns.length) 
		{
			visibilityMap = new int[allColumns.length];
			for (int i = 0; i < visibilityMap.length; i++) 
			{
				visibilityMap[i] = 1;
			}
		}
		getControl().setWindowResizable(false);
	}
	
	/**
	 * Same as the eight-argument form without authProfile and defaultProfile.
	 */
	public VCLShTableColumnConfigDialog(String id, String[] columns, Map<String, int[]> standardProfiles, 
			 						 Callable refresher, Callable columnHandler, int fixedSize) 
	{
		this(id, columns, standardProfiles, null, null, refresher, columnHandler, fixedSize);
	}
	
	/**
	 * Constructor 
	 * 
	 * @param authProfile a user profile is only shown if it is -1 exactly where this profile is -1
	 * @param defaultProfile user profiles are only checked against authProfile if this has one entry per column
	 */
	public VCLShTableColumnConfigDialog(String id, String[] columns, Map<String, int[]> standardProfiles, 
			int[] authProfile, int[]defaultProfile, Callable refresher, Callable columnHandler, int fixedSize) 
	{
		super("table.column.config", Resource.get());
		this.authProfile = authProfile;
		this.defaultProfile = defaultProfile;
		this.fixedSize = fixedSize;
		this.id = id;
		this.standardProfiles = standardProfiles;
		this.refresher = refresher;
		this.columnHandler = columnHandler;
		visibilityMap = Settings.getIntArray("table." + id + ".column.visibility.last");
		if (visibilityMap == null || visibilityMap.length != columns.length) 
		{
			visibilityMap = new int[columns.length];
			for (int i = 0; i < visibilityMap.length; i++) 
			{
				visibilityMap[i] = 1;
			}
		}
		allColumns = columns;
		getControl().setWindowResizable(false);
	}
	
	@Override
	protected JControl createControl() 
	{
		// The control also reads the dialog's visibilityMap, fixedSize and columnHandler directly
		// rather than through these arguments.
		JControl control = new TableColumnConfigControl(id, allColumns, standardProfiles, authProfile, defaultProfile, refresher);
		control.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, StyledConstants.MAN_DIVIDER_COLOR));
		control.setDiscardSize(true);
		return control;
	}
	
	/**
	 * Joins the entries with ';', e.g. {1, 0, 1} gives "1;0;1" and an empty array gives an empty
	 * string.
	 */
	private static String arrayToString(int[] array) 
	{
		StringBuffer s = new StringBuffer();
		if (array.length > 0) 
		{
			s.append(array[0]);
		}
		for (int i = 1; i < array.length; i++) 
		{
			s.append(';').append(array[i]);
		}
		return s.toString();
	}
	
	@Override
	public void updateTranslations() 
	{
		Utilities.updateComponentTreeTranslations(getControl());
	}
}
