/*
 * Builds a Swing editor for numbered markups stored in Settings, where each key of the form
 * SETTINGS_PREFIX + '.' + value maps an integer to a long bit mask. The lower list reads every
 * such key through MarkupListCallable and shows the entries sorted by value. Selecting a row flows
 * through selectionChanged, setSelectedMarkups and setMarkupData into the edit panel, and the
 * apply action writes the edited entry back and replaces its table row. A shared dirty flag
 * enables the apply and revert actions and triggers a save-or-discard prompt before the selection
 * changes, a new entry starts, an entry is deleted or the window hides.
 */
package com.zenriro.logiweb.event;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.BoundList;
import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Parametrizable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.StringUtilities;
import com.zenriro.common.util.Translator;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.logiweb.common.ui.fx.JNumberField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * Hosts the edit panel, the markup list and the supplied window button bar, and wires the named
 * control actions that drive saving, reverting and help.
 */
public class JEventMarkupConfigControl extends JControl implements DataComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * MarkupListCallable strips this prefix plus one character for the dot to recover the integer
	 * value from each stored key.
	 */
	public static final String SETTINGS_PREFIX = "event.markup.config";

	private JWindowButtonComponent windowButtonComponent;

	private JMarkupListControl markupList;

	private JNumberField valueEdit;

	private TEventMarkupLabel markupExampleLabel;

	private StyledButton chooseButton;

	private ChooseOpener markupChooseOpener;

	/**
	 * Starts true so that the first setEditable(false) on opening is not skipped by the no-change
	 * check.
	 */
	private boolean editable = true;

	/**
	 * Only setDirty keeps this flag and the enabled state of the apply and revert actions in step.
	 */
	private boolean dirty = true;

	/**
	 * Null while nothing is loaded or while a new entry is typed in; the apply handler treats null
	 * as "new" and asks before overwriting an existing key.
	 */
	private MarkupData markupData;

	private final DirtyAdapter dirtyListener = new DirtyAdapter(this);

	/**
	 * Set by setEventMarkup and read on each openingAction; null or a negative number means
	 * nothing is preselected.
	 */
	private Integer showingMarkup = null;

	public JEventMarkupConfigControl(JWindowButtonComponent _windowButtonComponent) {

		this.windowButtonComponent = _windowButtonComponent;
		this.windowButtonComponent.setGradientEnabled(true);
		this.windowButtonComponent.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, StyledConstants.MAN_DIVIDER_COLOR));

		// Lays out three rows: the edit panel at the top left, the list filling the remaining
		// space, and the button bar along the bottom.
		this.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, StyledConstants.MAN_DIVIDER_COLOR));
		Layouter l = new Layouter(this);
		// edit panel
		l.setInsets(new Insets(10, 10, 0, 0));
		l.setWeight(1, 0);
		l.noFill();
		l.setAnchor(GridBagConstraints.WEST);
		l.add(this.createEditPanel());
		// list
		l.newLine();
		l.setInsets(new Insets(0, 0, 0, 0));
		l.setWeight(1, 1);
		l.bothFill();
		l.setAnchor(GridBagConstraints.CENTER);
		l.add(this.markupList = new JMarkupListControl());

		this.setMinimumSize(new Dimension(600, 500));
		this.setPreferredSize(new Dimension(600, 500));

		Border b = BorderFactory
				.createCompoundBorder(
						new DropShadowBorder(StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false, true, true),
						new StyledPanelBorder(true, true, false, false));
		this.markupList.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), b));

		l.newLine();

		l.horizontalFill();
		l.setWeight(1, 0);
		l.setAnchor(GridBagConstraints.EAST);
		l.add(this.windowButtonComponent);

		try {
			// Apply handler: reads the fields into a MarkupData, stores its bit mask, then reads
			// the value back from Settings so the table row shows exactly what was stored.
			// Returning early on cancel leaves the dirty flag set, which doSaveOrDiscardChanges
			// checks afterwards.
			this.installVetoableControlListener(new VCLCaller(new DefaultCallable() {

				private static final long serialVersionUID = 1L;

				@Override
				public Object call(Object parameter) throws CallException {

					MarkupData data = JEventMarkupConfigControl.this.getMarkupData();
					// For example value 7 gives the key "event.markup.config.7".
					String key = SETTINGS_PREFIX + '.' + data.value;

					// confirm overwrite existing Markup
					if (JEventMarkupConfigControl.this.markupData == null && Settings.get(key) != null) {

						String[] options = new String[] { Translator.get("ok"), Translator.get("cancel") };

						if (JOptionPane.showOptionDialog(
							JEventMarkupConfigControl.this,
							Translator.get("replaceMarkupQuestion"),
							Translator.get("replaceMarkupTitle"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE,
							null,
							options,
							options[0]) != JOptionPane.YES_OPTION) {

							return null;
						}
					}

					Settings.setLong(key, data.bitMask);

					return JEventMarkupConfigControl.this.updateMarkupData(new MarkupData(data.value, Settings.getLong(key, 0)));
				}
			}), new ControlAction("markup.applyAction", "markup.apply", Resource.get(), this));

			// The plain applyAction delegates to markup.applyAction so both commands share one
			// save path.
			this.installVetoableControlListener(new VCLCaller(new DefaultCallable() {

				private static final long serialVersionUID = 1L;

				@Override
				public Object call(Object parameter) throws CallException {

					JEventMarkupConfigControl.this.doCommand("markup.applyAction");
					return null;
				}
			}), new ControlAction("applyAction", this));

			// The revert action asks first; the unprompted force variant is used by internal
			// callers that have already decided to discard.
			this.installVetoableControlListener(new VCLCaller(new DefaultCallable() {

				private static final long serialVersionUID = 1L;

				@Override
				public Object call(Object parameter) throws CallException {

					String[] options = new String[] { Translator.get("ok"), Translator.get("cancel") };

					if (JOptionPane.showOptionDialog(
						JEventMarkupConfigControl.this,
						Translator.get("revertChangesQuestion"),
						Translator.get("revertChangesTitle"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null,
						options,
						options[0]) == JOptionPane.YES_OPTION) {

						JEventMarkupConfigControl.this.doCommand("force.revertAction");
					}
					return null;
				}
			}), new ControlAction("revertAction", this));

			this.installVetoableControlListener(new VCLCaller(new DefaultCallable() {

				private static final long serialVersionUID = 1L;

				@Override
				public Object call(Object parameter) throws CallException {

					// The model lookup finds the stored row because MarkupData equality compares
					// only the value, so the saved bit mask is reloaded whatever the editor
					// currently holds.
					MarkupData data = (MarkupData)((AbstractListbasedTableModel)JEventMarkupConfigControl.this.markupList.getListComponent().getTable().getModel()).getItem(JEventMarkupConfigControl.this.markupData);

					// Clearing dirty first makes the prompt inside setMarkupData return at once
					// instead of asking again.
					JEventMarkupConfigControl.this.setDirty(false);
					JEventMarkupConfigControl.this.setMarkupData(data, false);
					return null;
				}
			}), new ControlAction("force.revertAction", this));

			this.installVetoableControlListener("helpAction", new HelpListener("freierwert"));
		} catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}

		this.addControlListener(new ControlListener() {

			public void commandPerformed(ControlEvent evt) {

				// On opening, the editor is emptied and locked and the list reloaded before any
				// preselection is tried.
				if (evt.getCommand().equals("openingAction")) {
					JEventMarkupConfigControl.this.setDirty(false);
					JEventMarkupConfigControl.this.setEditable(false);
					JEventMarkupConfigControl.this.setMarkupData(null, false);
					JEventMarkupConfigControl.this.markupList.doCommand("refreshAction");

					if (JEventMarkupConfigControl.this.showingMarkup == null || JEventMarkupConfigControl.this.showingMarkup.intValue() < 0)
						return;

					// The bit mask of the probe is irrelevant because list lookup relies on
					// equals, which compares only the value.
					int index = ((BoundList)JEventMarkupConfigControl.this.markupList.getItemList()).indexOf(new MarkupData(JEventMarkupConfigControl.this.showingMarkup, 0));

					if (index >= 0) {
						JEventMarkupConfigControl.this.markupList.getListComponent().getTable().changeSelection(index, 0,
								false, false);
					} else {
						// With no stored entry for the requested value, a new entry is started
						// with that value prefilled and focus moved to the choose button.
						JEventMarkupConfigControl.this.createNewMarkupData();
						JEventMarkupConfigControl.this.valueEdit.setText(JEventMarkupConfigControl.this.showingMarkup + "");
						JEventMarkupConfigControl.this.chooseButton.requestFocus();
						// Cleared again so that the prefilled value alone does not count as an
						// unsaved change.
						JEventMarkupConfigControl.this.setDirty(false);
					}
				} else if (evt.getCommand().equals("hidingAction")) {
					// Hiding the window prompts to save or discard any pending edits.
					JEventMarkupConfigControl.this.doSaveOrDiscardChanges();
				}
			}
		});
		this.setPreferredSize(new Dimension(300,250));
	}

	/**
	 * Builds two rows: a label with the number field, then a label with the preview and the choose
	 * button.
	 */
	private JPanel createEditPanel() {

		JPanel p = new JPanel();
		Layouter l = new Layouter(p);
		// add labels
		l.setWeight(0, 0);

		l.add(new StyledLabel("markupFree", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
		l.add(this.valueEdit = new JNumberField());
		this.valueEdit.setPreferredSize(new Dimension(100, 23));

		l.newLine();

		l.add(new StyledLabel("markup", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
		l.add(this.markupExampleLabel = new TEventMarkupLabel("preview", SwingConstants.CENTER));
		// The applier receives the chooser's result, unwraps it, shows it in the preview label and
		// marks the editor dirty.
		this.markupChooseOpener = VCLShEventMarkupChooser.getEventMarkupChooser();
		this.markupChooseOpener.setApplier(new VetoableControlListener() {

			public Object commandRequest(ControlEvent evt) throws ControlVetoException {

				Object parameter = ((ParameterControlAction) evt.getSource()).getParameter();
				// Nested Parametrizable wrappers are peeled until a plain parameter remains.
				while (parameter instanceof Parametrizable)
					parameter = ((Parametrizable) parameter).getParameter();
				JEventMarkupConfigControl.this.markupExampleLabel.setParameter(parameter);
				JEventMarkupConfigControl.this.setDirty(true);
				return parameter;
			}
		});

		l.add(this.chooseButton = new StyledButton("choose"));
		this.chooseButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				// The preview label is passed as the event source; a veto from the chooser is
				// shown as an error dialog.
				try {
					JEventMarkupConfigControl.this.markupChooseOpener
							.commandRequest(new ControlEvent(JEventMarkupConfigControl.this.markupExampleLabel));
				} catch (ControlVetoException e) {
					JEventMarkupConfigControl.this.showErrorDialog(e);
				}
			}
		});

		// Typing in the number field marks the editor dirty through the shared adapter.
		this.valueEdit.setOnKeyTyped(this.dirtyListener);

		return p;
	}

	public void setEditable(boolean b) {

		// Returns early when the state is unchanged, so the enabled and editable flags of the
		// widgets are only touched on a real change.
		if (this.editable == b)
			return;
		this.editable = b;

		this.valueEdit.setEnabled(b);
		this.valueEdit.setEditable(b);
		this.chooseButton.setEnabled(b);
	}

	public boolean isEditable() {

		return this.editable;
	}

	/**
	 * Unlike setEditable this always updates the two actions, which must already be installed by
	 * the constructor.
	 */
	public void setDirty(boolean b) {

		this.dirty = b;
		this.getAction("markup.applyAction").setEnabled(this.dirty);
		this.getAction("revertAction").setEnabled(this.dirty);
	}

	public boolean isDirty() {

		return this.dirty;
	}

	protected Object updateMarkupData(MarkupData data) {
		this.setDirty(false);
		((AbstractListbasedTableModel)this.markupList.getListComponent().getTable().getModel()).setItem((Object)data, true);
		return null;
	}

	protected void doSaveOrDiscardChanges() {
		// Without unsaved edits nothing is asked.
		if (!this.isDirty())
			return;
		String[] options = new String[] { Translator.get("save"), Translator.get("discard") };
		if (JOptionPane.showOptionDialog(
			this,
			Translator.get(this.markupData != null ? "saveChangedMarkupMessage" : "saveNewMarkupMessage"),
			Translator.get(this.markupData != null ? "saveChangedMarkupTitle" : "saveNewMarkupTitle"),
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == JOptionPane.YES_OPTION) {
			doCommand("markup.applyAction");
			// Still dirty after applying means the apply handler returned before saving, for
			// example when the overwrite question was cancelled, so the edits are dropped with a
			// notice.
			if (isDirty()) {
				showInformationDialog(
						Translator.get("errorSavingChangesInformation"), null);
				setDirty(false);
				setMarkupData(null, false);
			}
		} else {
			doCommand("force.revertAction");
		}
	}

	public void setEventMarkup(Object parameter) {

		// Any non-Integer argument, including null, clears the preselection.
		this.showingMarkup = parameter instanceof Integer ? (Integer) parameter : null;
	}

	public void connect(Component ancestor) {

		super.connect(ancestor);
		if (this.windowButtonComponent != null)
			this.windowButtonComponent.connect(this);
	}

	public void deconnect(Component ancestor) {

		super.deconnect(ancestor);
		if (this.windowButtonComponent != null)
			this.windowButtonComponent.deconnect(this);
	}

	/**
	 * Only the anchor row is loaded; the full selection is used by the list actions instead.
	 */
	protected void setSelectedMarkups(MarkupData[] allSelected, MarkupData anchorSelected, boolean duringRefresh) {
		this.setMarkupData(anchorSelected, duringRefresh);
	}

	public void setMarkupData(MarkupData data, boolean duringRefresh) {

		// A list refresh must not replace edits that have not been saved yet.
		if (duringRefresh && this.isDirty())
			return;
		// confirm change markup
		this.doSaveOrDiscardChanges();
		this.markupData = data;
		if (this.markupData == null) {
			this.setEditable(false);
			this.valueEdit.setText(null);
			this.setDirty(false);
			return;
		}
		// For an existing entry, setEditable enables the whole panel, then the value field is made
		// read-only again because the value forms the Settings key.
		this.setEditable(true);
		this.valueEdit.setText(data.value + "");
		this.valueEdit.setEditable(false);
		this.markupExampleLabel.setMarkup(data.getMarkup());
		this.setDirty(false);
	}

	public MarkupData getMarkupData() throws CallException {
		int value = this.valueEdit.getValue().intValue();
		// Clears bit 28 of the preview's markup, for example 0x90000003 becomes 0x80000003, before
		// it is stored as the bit mask.
		long bits = this.markupExampleLabel.getMarkup() & 0xefffffff;
		return new MarkupData(value, bits);
	}

	protected void createNewMarkupData() {

		// Prompts for pending edits and clears the panel, then re-enables it so a new value can be
		// typed.
		this.setMarkupData(null, false);
		this.setEditable(true);
		this.requestFocus();
	}

	public void requestFocus() {

		this.valueEdit.requestFocus();
	}

	/**
	 * List control for the stored markups; its selection drives the editor, and its create and
	 * delete actions act on the shared Settings keys.
	 */
	class JMarkupListControl extends JListControl {

		private static final long serialVersionUID = 1L;

		public JMarkupListControl() {

			super("markupConfig");
			// The table model wraps this control's own item list, so refreshes and removals show
			// up in the table.
			final MarkupTableModel tableModel = new MarkupTableModel((ListModel) this.getItemList());
			tableModel.initTable(this.getTable());
			tableModel.setOrderable(this);
			// Column 1 receives the Integer from MarkupData.getMarkup and renders it as a styled
			// preview; any other value leaves the cell blank.
			tableModel.getColumn(1).setCellRenderer(new EventMarkupTableCellRenderer() {

				private static final long serialVersionUID = 1L;

				@Override
				protected void setValue(JTable table, Object value, int row, int column) {

					if (value instanceof Integer) {
						int markup = ((Integer) value).intValue();
						this.setMarkupEnabled(true);
						this.setMarkup(markup);
						this.setText(Translator.get("preview"));
					} else {
						this.setMarkupEnabled(false);
						this.setText("");
					}
				}
			});

			try {
				this.setReadCallable(new MarkupListCallable());
				this.installVetoableControlListener("createAction", new VetoableControlListener() {

					public Object commandRequest(ControlEvent evt) throws ControlVetoException {

						// Delete is disabled because a new entry has no stored row yet.
						JMarkupListControl.this.getAction("deleteAction").setEnabled(false);
						JEventMarkupConfigControl.this.createNewMarkupData();
						return null;
					}
				});

				// Delete handler: the parameter is the selected items array that selectionChanged
				// applies to this action.
				this.installVetoableControlListener(new VCLCaller(new DefaultCallable() {

					private static final long serialVersionUID = 1L;

					@Override
					public Object call(Object parameter) throws CallException {

						MarkupData[] data = (MarkupData[]) parameter;

						String[] options = new String[] { Translator.get("ok"), Translator.get("cancel") };
						if (JOptionPane.showOptionDialog(
							JMarkupListControl.this,
							Translator.get(data.length > 1 ? "deleteSelectedMarkupsQuestion" : "deleteMarkupQuestion"),
							Translator.get("delete"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, options, options[0]) != JOptionPane.YES_OPTION)

							return null;

						// Clearing the editor first may prompt to save the entry being edited
						// before keys are removed.
						JEventMarkupConfigControl.this.setMarkupData(null, false);
						int c = data.length;
						for (int i = 0; i < c; i++) {
							Settings.remove(SETTINGS_PREFIX + '.' + data[i].value);
							tableModel.removeItem((Object) data[i]);
						}
						return null;
					}
				}), new ParameterControlAction("deleteAction", this));

			} catch (TooManyListenersException exc) {
				exc.printStackTrace();
			}

			this.installPopupActions(this.getId(), Resource.get());
			this.setRetainSelectionWhenRefresh(true);
			setPreferredSize(new Dimension(300,200));
		}

		/**
		 * Action parameters are updated on every selection event, but the editor is only updated
		 * once the selection settles and is not being restored after a sort; during a
		 * refresh-restore only the anchor update passes through.
		 */
		public void selectionChanged(ListSelectionEvent evt) {

			MarkupData[] data = (MarkupData[]) this.getSelectedItems();
			this.applyParameter(this.getAction("okAction"), data);
			this.applyParameter(this.getAction("deleteAction"), data);
			if (evt.getValueIsAdjusting()
					|| this.getSelectionMode() == SELECTION_RESTORE_SORT
					|| this.isRestoringSelection() && !this.isRestoringSelectionAnchor())
				return;

			// duringRefresh is true while the selection is restored after a refresh, which keeps
			// unsaved edits in place.
			JEventMarkupConfigControl.this.setSelectedMarkups(data, (MarkupData) this.getAnchorSelectedItem(), this
					.getSelectionMode() == SELECTION_RESTORE_REFRESH);
		}
	}

	static class MarkupListCallable extends DefaultCallable {

		private static final long serialVersionUID = 1L;

		/**
		 * Reads every key under the prefix, parses the value from the key suffix with 0 passed as
		 * the fallback, loads its bit mask with 0 as default, and sorts by value.
		 */
		public Object call(Object parameter) throws CallException {

			String[] keys = Settings.getAllKeys(SETTINGS_PREFIX);
			MarkupData[] data = new MarkupData[keys.length];
			int l = SETTINGS_PREFIX.length() + 1;
			for (int i = 0, c = data.length; i < c; i++)
				data[i] = new MarkupData(StringUtilities.parseInt(new String(keys[i].substring(l)), 0), Settings.getLong(keys[i], 0));
			Arrays.sort(data);
			return data;
		}
	}

	static class MarkupTableModel extends AbstractListbasedTableModel {

		private static final long serialVersionUID = 1L;

		public MarkupTableModel(ListModel<?> listModel) {

			super("markupConfig", Resource.get(), listModel);
		}

		public Object getValue(int row, int col) {

			// Rows at or past the list size yield null rather than failing.
			if (this.getListModel().getSize() <= row)
				return null;
			return this.getValue((MarkupData) this.getListModel().getElementAt(row), col);
		}

		/**
		 * Column 0 is the value and column 1 the display markup; other columns, and a null row,
		 * give null.
		 */
		private Object getValue(MarkupData data, int col) {
			if (data == null)
				return null;
			switch (col) {
			case 0:
				return new Integer(data.value);
			case 1:
				return new Integer(data.getMarkup());
			default:
				return null;
			}
		}

		/**
		 * Supplies one comparator per column, each extracting the value the column sorts on and
		 * passing any non-MarkupData object through unchanged.
		 */
		public Comparator[] getDefaultComparators() {

			return new Comparator[] { new DefaultComparator(String.class) {

				protected Object getValue(Object o) {

					if (!(o instanceof MarkupData))
						return o;
					return new Integer(((MarkupData) o).value);
				}
			}, new DefaultComparator(String.class) {

				protected Object getValue(Object o) {

					if (!(o instanceof MarkupData))
						return o;
					// The cast keeps only the low 32 bits of the mask.
					return new Integer((int) ((MarkupData) o).bitMask);
				}
			}, new DefaultComparator(String.class) {

				protected Object getValue(Object o) {

					if (!(o instanceof MarkupData))
						return o;
					// getSound and getMessage always return null here, so these two columns
					// compare equal values.
					return ((MarkupData) o).getSound();
				}
			}, new DefaultComparator(String.class) {

				protected Object getValue(Object o) {

					if (!(o instanceof MarkupData))
						return o;
					return ((MarkupData) o).getMessage();
				}
			}, };
		}
	}

	/**
	 * Identity is the integer value alone: equals, hashCode and compareTo ignore the bit mask,
	 * which lets list lookups and row replacement find an entry by value.
	 */
	static class MarkupData implements Comparable<Object>, Serializable {

		private static final long serialVersionUID = 1L;

		public int value;

		public long bitMask;

		public MarkupData(int freeValue, long config) {

			this.value = freeValue;
			this.bitMask = config;
		}

		public int getMarkup() {

			// Since & binds tighter than |, bit 28 is cleared and bit 31 set; for example bitMask
			// 0x10000005 gives 0x80000005, a negative int.
			return (int) (0x80000000L | this.bitMask & ~0x10000000L);
		}

		public String getSound() {

			return null;
		}

		public String getMessage() {

			return null;
		}

		public int compareTo(Object o) {

			// A non-MarkupData argument fails with ClassCastException.
			return this.compareTo((MarkupData) o);
		}

		public int compareTo(MarkupData d) {

			// Compares directly rather than by subtraction, so extreme values cannot overflow the
			// result.
			return this.value < d.value ? -1 : this.value == d.value ? 0 : 1;
		}

		public boolean equals(Object o) {

			return o instanceof MarkupData ? ((MarkupData) o).value == this.value : false;
		}

		public int hashCode() {

			return this.value ^ this.getClass().hashCode();
		}

		public String toString() {

			// For example value 7 with bitMask 5 gives "7=5".
			return Integer.toString(this.value) + '=' + Long.toString(this.bitMask);
		}
	}
}
