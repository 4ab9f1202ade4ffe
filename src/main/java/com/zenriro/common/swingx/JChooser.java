/*
 * Lists chosen items with a choose button and a delete button. On first use, choose loads a
 * VCLShSDialog by class name through reflection and wraps it in a ChooseOpener. The opener's
 * applier unwraps the dialog's parameter into items, adds the new ones to the list model, fires
 * the dirty listeners and may notify the notifyable. Delete removes the selected rows, or every
 * row when none is selected. The getSelectedItems methods return the model's whole content, not
 * the JList selection. In single mode each choice replaces the content.
 */
package com.zenriro.common.swingx;

import com.caltelix.common.styled.StyledButton;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.Parametrizable;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the items chosen with a chooser dialog (a VCLShSDialog class built by reflection) with a
 * choose and a delete button.
 */
public class JChooser extends JPanel {
	private static final long serialVersionUID = 1L;

	private final Component owner;
	/**
	 * A class name for Class.forName. With argTypes null the dialog's public no-argument
	 * constructor is used; otherwise the constructor matching argTypes is called with args.
	 */
	private final String chooserClass;
	private final Class<?>[] argTypes;
	private final Object[] args;
	private final SelectionNotifyable notifyable;
	/**
	 * When true, a choice replaces the list instead of adding to it, and the opener requests
	 * single selection in the dialog.
	 */
	private final boolean single;
	private final DefaultListModel<Object> model = new DefaultListModel<Object>();
	private final JList<Object> list = new JList<Object>(model);
	private final StyledButton chooseButton;
	private final StyledButton deleteButton;
	private final JPanel buttonsPanel = new JPanel();
	private final Layouter buttonsLayouter;
	private final List<ActionListener> dirtyListeners = new ArrayList<ActionListener>();
	private ChooseOpener opener;

	public JChooser(Component owner, String chooserClass, int rows) {
		this(owner, chooserClass, null, null, null, rows, "choose", false);
	}

	public JChooser(Component owner, String chooserClass, int rows, boolean single) {
		this(owner, chooserClass, null, null, null, rows, "choose", single);
	}

	/** A chooser of one item, handed to the notifyable. */
	public JChooser(Component owner, String chooserClass, SelectionNotifyable notifyable, int rows) {
		this(owner, chooserClass, null, null, notifyable, rows, "choose", true);
	}

	public JChooser(Component owner, String chooserClass, SelectionNotifyable notifyable, int rows, String chooseKey) {
		this(owner, chooserClass, null, null, notifyable, rows, chooseKey, true);
	}

	public JChooser(Component owner, String chooserClass, Class<?>[] argTypes, Object[] args) {
		this(owner, chooserClass, argTypes, args, null, 6, "choose", false);
	}

	public JChooser(Component owner, String chooserClass, Class<?>[] argTypes, Object[] args, int rows) {
		this(owner, chooserClass, argTypes, args, null, rows, "choose", false);
	}

	public JChooser(Component owner, String chooserClass, Class<?>[] argTypes, Object[] args, int rows, boolean single) {
		this(owner, chooserClass, argTypes, args, null, rows, "choose", single);
	}

	public JChooser(Component owner, String chooserClass, Class<?>[] argTypes, Object[] args,
			SelectionNotifyable notifyable, int rows, String chooseKey, boolean single) {
		super(new BorderLayout());
		setOpaque(false);
		this.owner = owner;
		this.chooserClass = chooserClass;
		this.argTypes = argTypes;
		this.args = args;
		this.notifyable = notifyable;
		this.single = single;
		list.setVisibleRowCount(rows);
		add(new JScrollPane(list), BorderLayout.CENTER);
		buttonsPanel.setOpaque(false);
		buttonsLayouter = new Layouter(buttonsPanel);
		chooseButton = new StyledButton(chooseKey);
		deleteButton = new StyledButton("delete");
		buttonsLayouter.add(chooseButton);
		buttonsLayouter.add(deleteButton);
		add(buttonsPanel, BorderLayout.EAST);
		chooseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				choose();
			}
		});
		deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int[] rowsSel = list.getSelectedIndices();
				// No selection empties the whole list. For example, three items with nothing
				// selected leave none.
				if (rowsSel.length == 0) {
					model.clear();
				}
				// Indices come in ascending order, so removing from the end keeps the earlier
				// indices valid. For {1,3}, index 3 goes first, then 1.
				for (int i = rowsSel.length - 1; i >= 0; i--) {
					model.remove(rowsSel[i]);
				}
				// Fires even when the list was already empty.
				fireDirty();
			}
		});
	}

	/** Opens the chooser dialog and takes over what was chosen there. */
	public void choose() {
		try {
			// The dialog is built once and kept in the opener. Later calls reuse it, so args are
			// used only at that first construction.
			if (opener == null) {
				Class<?> c = Class.forName(chooserClass);
				VCLShSDialog dialog = (VCLShSDialog) (argTypes == null ? c.getConstructor().newInstance()
						: c.getConstructor(argTypes).newInstance(args));
				opener = new ChooseOpener(dialog);
				opener.setSingle(Boolean.valueOf(single));
				opener.setApplier(new VetoableControlListener() {
					@Override
					public Object commandRequest(ControlEvent evt) throws ControlVetoException {
						// Nested Parametrizable wrappers are peeled off until a plain value
						// remains.
						Object p = evt.getSource() instanceof Parametrizable ? ((Parametrizable) evt.getSource()).getParameter() : null;
						while (p instanceof Parametrizable) {
							p = ((Parametrizable) p).getParameter();
						}
						Object[] items = toArray(p);
						// An empty or null choice leaves the list, the dirty listeners and the
						// notifyable untouched.
						if (items.length == 0) {
							return null;
						}
						if (single) {
							model.clear();
						}
						for (Object o : items) {
							// Items equal to one already shown are skipped.
							if (!model.contains(o)) {
								model.addElement(o);
							}
						}
						fireDirty();
						if (notifyable != null) {
							// one item, or the selection as the chooser gave it (a typed array)
							notifyable.putSelected(single ? items[0] : p);
						}
						// ChooseOpener keeps this value as the result of its commandRequest.
						return p;
					}
				});
			}
			// Set on each call, with this panel standing in when owner is null.
			opener.setParent(owner != null ? owner : this);
			// The event carries a control only when owner is a JControl.
			opener.commandRequest(new ControlEvent(this, owner instanceof JControl ? (JControl) owner : null));
		} catch (ControlVetoException exc) {
			// Quiet vetoes show nothing. Otherwise the veto's own message is shown, or its cause's
			// message when it has none and a cause exists.
			if (!exc.isQuiet()) {
				JControl.showErrorDialog(owner != null ? owner : this, null,
						exc.getMessage() != null || exc.getCause() == null ? exc.getMessage() : exc.getCause().getMessage());
			}
		} catch (ReflectiveOperationException exc) {
			// Any reflection failure becomes unchecked, with the class name as its message.
			throw new IllegalStateException(chooserClass, exc);
		}
	}

	/**
	 * Null gives an empty array, and any array, primitive ones included, is copied element by
	 * element through Array.get. A Collection becomes its toArray, and any other value a
	 * one-element array.
	 */
	private static Object[] toArray(Object p) {
		if (p == null) {
			return new Object[0];
		}
		if (p.getClass().isArray()) {
			Object[] a = new Object[Array.getLength(p)];
			for (int i = 0; i < a.length; i++) {
				a[i] = Array.get(p, i);
			}
			return a;
		}
		if (p instanceof Collection) {
			return ((Collection<?>) p).toArray();
		}
		return new Object[] {p};
	}

	private void fireDirty() {
		for (ActionListener l : dirtyListeners) {
			// Each listener gets a fresh event with the command "dirty".
			l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dirty"));
		}
	}

	public void addDirtyListener(ActionListener l) {
		dirtyListeners.add(l);
	}

	public void setEventHandler(ActionListener l) {
		// Same as addDirtyListener.
		addDirtyListener(l);
	}

	public Object[] getSelectedItems() {
		Object[] a = new Object[model.size()];
		model.copyInto(a);
		return a;
	}

	/** The shown items as an array of the given type. */
	public Object[] getSelectedItems(Class<?> type) {
		// type must be able to hold every shown item. Otherwise copyInto throws
		// ArrayStoreException.
		Object[] a = (Object[]) Array.newInstance(type, model.size());
		model.copyInto(a);
		return a;
	}

	/**
	 * Replaces the content without skipping duplicates and without firing the dirty listeners.
	 */
	public void setSelectedItems(Object[] items) {
		model.clear();
		if (items != null) {
			for (Object o : items) {
				model.addElement(o);
			}
		}
	}

	public Object getSelectedItem() {
		// Returns the first item, or null when the list is empty.
		return model.isEmpty() ? null : model.get(0);
	}

	public void setSelectedItem(Object item) {
		setSelectedItems(item == null ? null : new Object[] {item});
	}

	public JButton getChooseButton() {
		return chooseButton;
	}

	public JButton getDeleteButton() {
		return deleteButton;
	}

	public Layouter getButtonsLayouter() {
		return buttonsLayouter;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// JPanel does not pass the enabled state on to its children, so the list and both buttons
		// are set explicitly.
		super.setEnabled(enabled);
		list.setEnabled(enabled);
		chooseButton.setEnabled(enabled);
		deleteButton.setEnabled(enabled);
	}
}
