/*
 * A panel for editing one event rule. It shows the rule's denotation, category and event, an
 * optional markup (a free number or a chosen internal markup), an optional mail address and an
 * optional vehicle, and builds an EventRuleIn from these fields. Three vetoable listeners handle
 * apply, revert and force revert. Apply inserts or updates the rule through the event API,
 * depending on whether a key is loaded, and updateEventRule then pushes the result into the list
 * control's table model or back into this panel. Categories and their events are loaded together
 * into the events map, reused for up to ten minutes, and the category selection listener refills
 * the event combo box from that map. A DirtyAdapter is attached to the input controls, the dirty
 * flag enables save and cancel, and setEventRule asks to save or discard pending changes before
 * loading another rule.
 */
package com.zenriro.logiweb.event;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.VerticalSeparator;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JChooser;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.ItemOut;
import com.zenriro.common.util.Parametrizable;
import com.zenriro.common.util.Translator;
import com.zenriro.common.util.UserException;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.event.ApiEvent;
import com.zenriro.logiweb.api.event.EventCategoryOut;
import com.zenriro.logiweb.api.event.EventFilterByCategoryId;
import com.zenriro.logiweb.api.event.EventOut;
import com.zenriro.logiweb.api.event.EventRuleIn;
import com.zenriro.logiweb.api.event.EventRuleKey;
import com.zenriro.logiweb.api.event.EventRuleOut;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.VehicleDescriptionOut;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.JNumberField;
import com.caltelix.logiweb.common.ui.fx.JRadioButton;
import com.caltelix.logiweb.common.ui.fx.JTextBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TooManyListenersException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.control.ToggleGroup;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * eventRule holds the rule currently shown, or null when none is loaded; its key decides between
 * insert and update on apply.
 */
public class JEventRuleDetailControl extends JControl implements DataComponent {
    private static final long serialVersionUID = 1L;
    /**
     * Command names for the installed actions: FORCE_REVERT reloads without asking, REVERT asks
     * first, APPLY validates and saves.
     */
    private static final String FORCE_REVERT = "force.revertAction";
    private static final String REVERT = "revertAction";
    private static final String APPLY = "eventRule.applyAction";
    
    private JTextBox denotationEdit;
    
    private JComboBoxPane<EventCategoryOut> categoryComboBox;
    private JComboBoxPane eventComboBox;
    private JCheckBox markupCheckBox;
    private JRadioButton markupFreeRadio;
    private JNumberField markupFreeEdit;
    private StyledButton markupConfigButton;
    private JRadioButton markupInternalRadio;
    private TEventMarkupLabel markupExampleLabel;
    private StyledButton internalChooseButton;
    private JCheckBox mailCheckBox;
    private JTextBox mailEdit;
    private JCheckBox vehicleCheckBox;
    private JChooser vehicleChooser;
    /**
     * Static, so the flag is shared by every instance. setCategorySelected sets it before
     * selecting a category, so that the category listener picks selectedNewItem instead of the
     * first event; the listener resets it, and setCategorySelected after selecting.
     */
    private static boolean selectNewEvent;
    /**
     * The placeholder event created by setEventSelected when the rule's event is not in the combo
     * box; it is static like selectNewEvent, so every instance shares it.
     */
    private static ItemOut selectedNewItem;

    
    private boolean editable;
    /**
     * Starts true, but the constructor immediately calls setDirty(false), which also disables the
     * save and cancel actions.
     */
    private boolean dirty = true;
    private EventRuleOut eventRule;
    private final DirtyAdapter dirtyListener;
    /**
     * Time in milliseconds of the last complete load of categories and events; checkComboBoxValues
     * compares it against its timeout.
     */
    private long lastUpdate = 0;

    /**
     * Maps a category id to the EventOut[] that api.getEvent returned for it; stays null until the
     * first load.
     */
    private HashMap<Integer, Object> events = null;
    
    private JListControl listControl;
    /**
     * Field initializers run before the constructor body, so the API must already be registered
     * under "API" in CommonContext when this panel is created.
     */
    private ApiEvent api = ((Api)CommonContext.get("API")).getEventApi();

    private ChooseOpener markupConfigOpener;
    private ChooseOpener markupChooseOpener;
    
    
    public JEventRuleDetailControl() {
        // Set to true so that the setEditable(false) call at the end of the constructor is not
        // skipped by its early return and really disables the controls.
        editable = true;
        dirtyListener = new DirtyAdapter(this);
        try {
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                private static final long serialVersionUID = 1L;
                @Override
                public Object call(Object parameter) throws CallException {
                    try {
                    	// With no loaded key the rule is inserted, otherwise it is updated under
                    	// that key; getEventRule validates the fields and throws before any API
                    	// call if they are invalid.
                    	if (getKey() == null) {
                    		// The saved rule returned by the API goes through updateEventRule,
                    		// which clears the dirty flag and refreshes the list or this panel.
                    		return updateEventRule(api.insertEventRule(getEventRule()));
                    	} else {
                    		return updateEventRule(api.updateEventRule(getKey(), getEventRule()));
                    	}
                    }
                    catch (ApiException e) { 
                        throw new CallException(e);
                    }
                }
            }), new ControlAction(APPLY, "eventRule.apply", Resource.get(), this));

            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                private static final long serialVersionUID = 1L;
                @Override
                public Object call(Object parameter) throws CallException {
                    // Only the first option counts as YES and triggers FORCE_REVERT; choosing
                    // cancel or closing the dialog keeps the edits and the dirty flag.
                    String[] options = new String[] { Translator.get("ok"), Translator.get("cancel")};
                    if (JOptionPane.showOptionDialog(
                    		JEventRuleDetailControl.this,
                            Translator.get("revertChangesQuestion"), Translator.get("revertChangesTitle"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                            options, options[0]) == JOptionPane.YES_OPTION) {
                        doCommand(FORCE_REVERT);
                    }
                    return null;
                }
            }), new ControlAction(REVERT, this));

            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                private static final long serialVersionUID = 1L;
                @Override
                public Object call(Object parameter) throws CallException {
                    EventRuleOut rule = null;
                    // Force revert reloads the stored version of the rule from the list's table
                    // model, so listControl must be set before this action runs.
                    rule = (EventRuleOut) ((AbstractListbasedTableModel)listControl.getTable().getModel()).getItem(eventRule);
                    // Dirty is cleared before setEventRule so that doSaveOrDiscardChanges returns
                    // at once instead of prompting to save the changes being thrown away.
                    setDirty(false);
                    setEventRule(rule, false);
                    return null;
                }
            }), new ControlAction(FORCE_REVERT, this));
        }
        catch (TooManyListenersException exc) { exc.printStackTrace(); }
        
        // The panel must be built before setDirty and setEditable run, since both touch the
        // actions' buttons and the controls created in createMainPanel.
        add(createMainPanel());
        setDirty(false);
        setEditable(false);
    }

    @Override
    public void updateUI() {
    	super.updateUI();
    	// Guards against calls made before createMainPanel has created the combo box.
    	if (categoryComboBox == null) return;
        // A timeout of 0 forces a reload; reselecting items can fire the dirty handlers, so the
        // earlier flag is restored afterwards.
        boolean wasDirty = isDirty();
    	checkComboBoxValues(0);
        setDirty(wasDirty);
    }

    /**
     * Reloads categories and events unless the last load is younger than timeout milliseconds and
     * a map exists. For example, with timeout 600000 and lastUpdate 1000000, calls before time
     * 1600000 return without loading.
     */
    private void checkComboBoxValues(long timeout) {
    	if (System.currentTimeMillis() < lastUpdate+timeout && events != null)
    		return;
    	
        // The current selection is kept so that it can be restored after the item list has been
        // replaced.
        EventCategoryOut selected = categoryComboBox.getSelectedItem();
    	
		if (events == null) {
			events = new HashMap<Integer, Object>();
		}
        // Results collect in a separate map, so an API failure partway through leaves the
        // previously loaded events in place.
        HashMap<Integer, Object> loaded = new HashMap<Integer, Object>();
        try {
        	EventCategoryOut[] categories = api.getEventCategory();
            for (int i = 0, count = categories.length; i < count; i++) {
                // One getEvent call is made per category, filtered by that category's id and using
                // a default Page and Ordering.
                loaded.put(new Integer(categories[i].getId()), api.getEvent(
                			new EventFilterByCategoryId(categories[i].getId()), new Page(), new Ordering()));
            }
            events.clear();
            events.putAll(loaded);
            lastUpdate = System.currentTimeMillis();
            // Replaced once lastUpdate is fresh: emptying the list fires the category listener,
            // whose checkComboBoxValues call then returns at once instead of reloading again.
            categoryComboBox.removeAllItems();
            categoryComboBox.addItems(categories);
        } catch (ApiException e) {
            showErrorDialog(e);
        }
        // The selection is cleared first, so restoring the earlier category is a change from null
        // and the listener refills the event list.
        categoryComboBox.setSelectedItem(null);
        if (selected != null) {
        	categoryComboBox.setSelectedItem(selected);
        } else if (!categoryComboBox.getSelectionModel().isEmpty()) {
        	categoryComboBox.getSelectionModel().select(0);
        }
    }

    /**
     * Builds a three-row grid of labels, fields, separators and buttons inside mainPanel and wires
     * the listeners between controls; the panel itself is placed through a GroupLayout on this
     * component.
     */
    private JPanel createMainPanel() {
        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHonorsVisibility(true);
        setLayout(groupLayout);

        GroupLayout.SequentialGroup hGroup = groupLayout.createSequentialGroup();
        GroupLayout.ParallelGroup vGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING);
    
        groupLayout.setHorizontalGroup(hGroup);
        groupLayout.setVerticalGroup(vGroup);
        
        JPanel mainPanel = new TransparentPanel();
        int offset = 10;
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0,2,0,10));
        Layouter layouter = new Layouter(mainPanel);
        // This same Insets instance is changed later, with left set to 13 and then back to 10
        // around the radio buttons, so each change applies to the components the layouter adds
        // afterwards.
        Insets insets = new Insets(2, 10, 2, 8);
        layouter.setInsets(insets);
        layouter.setWeight(0.0, 0.0);
        layouter.add(new StyledLabel("denotation", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
        layouter.add((denotationEdit = new JTextBox(1, 255)), 2);
        layouter.add(new VerticalSeparator(1, 80), 1, 3);
        layouter.add((markupCheckBox = new JCheckBox("markupMessage")), 3);
        layouter.add(new VerticalSeparator(1, 80), 1, 3);
        layouter.add((mailCheckBox = new JCheckBox("eventMailTo")));
        layouter.add((mailEdit = new JTextBox(1, 100)), 2);
        // The mail field is editable only while the mail checkbox is ticked.
        mailCheckBox.addChangeListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				mailEdit.setEditable(mailCheckBox.isSelected());
			}
		});

        // An empty label with horizontal weight 1 ends the first row and takes up the extra width.
        layouter.setLabelWeight(1.0, 0.0);
        layouter.add(new JLabel(""));
        layouter.setLabelWeight(0.0, 0.0);
        layouter.newLine();
        layouter.add(new StyledLabel("category", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
        List<EventCategoryOut> categoryList = new ArrayList<EventCategoryOut>();
        layouter.add((categoryComboBox = new JComboBoxPane(categoryList)), 2);
        layouter.skip();
        categoryComboBox.setPreferredSize(new Dimension(233, 23));
        // When the category changes, the cache is reloaded if it is older than ten minutes (600000
        // ms), and the event combo box is refilled with that category's events. The selected item
        // may be an EventCategoryOut from the API or an ItemOut placeholder from
        // setCategorySelected, and its id is read either way.
        categoryComboBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>() {
			@Override
			public void changed(ObservableValue observable,
					Object oldValue, Object newValue) {
		        Object selected = categoryComboBox.getSelectedItem();
		        checkComboBoxValues(600000);
		        // A placeholder category whose id is not among the loaded categories finds no map
		        // entry and gives null.
		        EventOut[] eventItems = selected != null ? (EventOut[]) events.get(new Integer((selected instanceof EventCategoryOut) ? 
		        		((EventCategoryOut) selected).getId() : ((ItemOut)selected).getId())) : null;
	            eventComboBox.removeAllItems();
	            eventComboBox.addItems(eventItems);
	            // Normally the first event is selected. When setCategorySelected has set
	            // selectNewEvent, selectedNewItem is selected instead, and the flag is reset here.
	            if (!selectNewEvent) {
	            	eventComboBox.getSelectionModel().select(0);
	            } else {
	        		selectNewEvent = false;
	            	eventComboBox.getSelectionModel().select(selectedNewItem);
	            }
			}
		});
        insets.left = 13;
        layouter.add((markupFreeRadio = new JRadioButton("markupFree")));
        insets.left = 10;
        layouter.add((markupFreeEdit = new JNumberField()));
        layouter.add((markupConfigButton = new StyledButton("details")));
        layouter.skip();
        // Opens the markup configurator with the current free markup value as an Integer, then
        // invalidates and repaints the list table so that it reflects any changes.
        markupConfigButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            	try {
					markupConfigOpener.commandRequest(new ControlEvent(new Integer(markupFreeEdit.getValue().intValue())));
					if (listControl != null) {
						listControl.getTable().invalidate();
						listControl.getTable().repaint();
					}
				} catch (ControlVetoException e) {
					showErrorDialog(e);
				}
            }
        });
        // Ticking markup enables both radios. The free value field and the details button follow
        // the free radio, and the choose button follows the internal radio.
        markupCheckBox.addChangeListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				boolean select = markupCheckBox.isSelected();
				markupInternalRadio.setEnabled(select);
				internalChooseButton.setEnabled(select && markupInternalRadio.isSelected());
				markupFreeRadio.setEnabled(select);
				markupFreeEdit.setEditable(select && markupFreeRadio.isSelected());
				markupConfigButton.setEnabled(select && markupFreeRadio.isSelected());
			}
		});
        layouter.add((vehicleCheckBox = new JCheckBox("eventMessageToVehicle")));
        // The vehicle chooser is created from a class name and receives
        // FleetConstants.FEATURE_FREE_TEXT as its single int constructor argument.
        layouter.add((vehicleChooser = new JChooser(this, "com.zenriro.logiweb.fleet.VCLShOwnVehicleChooser", 
        		new Class[] { int.class}, new Object[] { Integer.valueOf(FleetConstants.FEATURE_FREE_TEXT) })), 2);
        vehicleCheckBox.addChangeListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				vehicleChooser.setEnabled(vehicleCheckBox.isSelected());
			}
		});
        layouter.newLine();
        layouter.add(new StyledLabel("headline.event", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
        List<EventOut> eventList = new ArrayList<EventOut>();
        layouter.add((eventComboBox = new JComboBoxPane(eventList)), 2);
        layouter.skip();
        eventComboBox.setPreferredSize(new Dimension(233, 23));
        // The first load happens only here, after eventComboBox exists, because the category
        // listener it triggers fills that combo box.
        checkComboBoxValues(600000);
        insets.left = 13;
        layouter.add(markupInternalRadio = new JRadioButton("markupInternal"));
        insets.left = 10;
        // The configurator serves the details button and the chooser serves the choose button.
        markupConfigOpener = VCLShEventMarkupConfigurator.getEventMarkupConfigurator();
        markupChooseOpener = VCLShEventMarkupChooser.getEventMarkupChooser();
        
        // When the chooser applies, nested Parametrizable parameters are unwrapped down to the
        // innermost one, shown on the example label, and the panel is marked dirty.
        markupChooseOpener.
        	setApplier(new VetoableControlListener() {
		
				@Override
				public Object commandRequest(ControlEvent evt)
						throws ControlVetoException {
                	Object parameter = ((ParameterControlAction)evt.getSource()).getParameter();
					while (parameter instanceof Parametrizable)
						parameter = ((Parametrizable)parameter).getParameter();
					markupExampleLabel.setParameter(parameter);
					JEventRuleDetailControl.this.setDirty(true);
					return parameter;
				}
		});
        layouter.add(markupExampleLabel = new TEventMarkupLabel("example", SwingConstants.CENTER));
        layouter.add((internalChooseButton = new StyledButton("choose")));
        layouter.skip();
        internalChooseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            	try {
					markupChooseOpener.commandRequest(new ControlEvent(markupExampleLabel));
				} catch (ControlVetoException e) {
					showErrorDialog(e);
				}
            }
        });

        // The shared ToggleGroup makes the two markup radios mutually exclusive, with free markup
        // as the default.
        ToggleGroup tg = new ToggleGroup();
        markupFreeRadio.setButtonGroup(tg);
        markupInternalRadio.setButtonGroup(tg);
        
        markupFreeRadio.setSelected(true);
        markupFreeRadio.addChangeListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				boolean enable = newValue && markupCheckBox.isSelected();
				markupFreeEdit.setEditable(enable);
				markupConfigButton.setEnabled(enable);
			}
		});
        markupInternalRadio.addChangeListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				boolean enable = newValue && markupCheckBox.isSelected();
				internalChooseButton.setEnabled(enable);
			}
		});

        // Save and cancel are bound to the APPLY and REVERT actions and stay disabled until
        // setDirty(true).
        StyledButton saveButton = new StyledButton("save");
        StyledButton clearButton = new StyledButton("cancel");
        SwingxUtilities.connect(saveButton, getAction(APPLY));
        getAction(APPLY).setEnabled(false);
        SwingxUtilities.connect(clearButton, getAction("revertAction"));
        getAction("revertAction").setEnabled(false);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConst = new GridBagConstraints(); 
        gridBagConst.fill = GridBagConstraints.BOTH;
        gridBagConst.insets = new Insets(0, 0, 2, 0);
        gridBagConst.weightx = 1.0;
        buttonPanel.add(new JLabel(), gridBagConst);
        gridBagConst.weightx = 0.0;
        gridBagConst.weighty = 1.0;
        gridBagConst.gridx = 0;
        gridBagConst.gridy = 0;
        gridBagConst.anchor = GridBagConstraints.SOUTH;
        buttonPanel.add(saveButton, gridBagConst);
        gridBagConst.gridx = 1;
        gridBagConst.anchor = GridBagConstraints.SOUTH;
        buttonPanel.add(clearButton, gridBagConst);

        layouter.setAnchor(GridBagConstraints.SOUTH);
        layouter.skip();
        insets.left = 10;
        layouter.add(buttonPanel, 2);

        // The dirty adapter is attached to each input: combo boxes and the chooser through
        // setEventHandler, text fields through key typed events, and checkboxes and radios through
        // action events.
        categoryComboBox.setEventHandler(dirtyListener);
        eventComboBox.setEventHandler(dirtyListener);
        denotationEdit.setOnKeyTyped(dirtyListener);
        markupCheckBox.setActionEventHandler(dirtyListener);
        mailCheckBox.setActionEventHandler(dirtyListener);
        vehicleCheckBox.setActionEventHandler(dirtyListener);
        markupFreeRadio.setActionEventHandler(dirtyListener);
        markupFreeEdit.setOnKeyTyped(dirtyListener);
        markupInternalRadio.setActionEventHandler(dirtyListener);
        mailEdit.setOnKeyTyped(dirtyListener);
        vehicleChooser.setEventHandler(dirtyListener);

        // mainPanel is fixed at its preferred size on both axes, with a 10-pixel gap after it
        // horizontally.
        hGroup.addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
        
        vGroup.addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
        
        hGroup.addGap(10);
        
        return mainPanel;
    }
    
    /**
     * When this is set, updateEventRule pushes saved rules into its table model instead of
     * reloading this panel, and force revert reads the stored rule from it.
     */
    public void setListControl(JListControl control) {
        listControl = control;
    }

    /**
     * Returns early when the value is unchanged. Dependent controls combine the value with their
     * checkbox or radio state; for example, the details button needs editable, markup ticked and
     * free markup selected.
     */
    public void setEditable(boolean value) {
        if (editable == value) {
            return;
        }
        editable = value;
        denotationEdit.setEnabled(value);
        categoryComboBox.setEnabled(value);
        eventComboBox.setEnabled(value);
        markupCheckBox.setEnabled(value);
        markupFreeRadio.setEnabled(value && markupCheckBox.isSelected());
        markupFreeEdit.setEnabled(value && markupFreeRadio.isSelected());
        markupConfigButton.setEnabled(value && markupFreeRadio.isSelected() && markupCheckBox.isSelected());
        markupInternalRadio.setEnabled(value && markupCheckBox.isSelected());
        internalChooseButton.setEnabled(value && markupInternalRadio.isSelected());
        mailCheckBox.setEnabled(value);
        mailEdit.setEnabled(value);
        vehicleCheckBox.setEnabled(value);
        vehicleChooser.setEnabled(value && vehicleCheckBox.isSelected());
    }

    public boolean isEditable() {
        return editable;
    }
    
    @Override
    public void setDirty(boolean value) {
        // The save and revert actions are enabled exactly when there are unsaved changes.
        dirty = value;
        getAction(APPLY).setEnabled(dirty);
        getAction("revertAction").setEnabled(dirty);
    }
    
    @Override
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Does nothing when clean. Otherwise it asks to save or discard, using message keys for an
     * existing or a new rule depending on whether eventRule is null.
     */
    protected void doSaveOrDiscardChanges() {
        if (!isDirty()) {
            return;
        }
        String[] options = new String[] { Translator.get("save"), Translator.get("discard")};
        if (JOptionPane.showOptionDialog(
                this,
                Translator.get(eventRule != null ? "saveChangedEventRuleMessage" : "saveNewEventRuleMessage"),
                Translator.get(eventRule != null ? "saveChangedEventRuleTitle" : "saveNewEventRuleTitle"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                options, options[0]) == JOptionPane.YES_OPTION) {
            doCommand(APPLY);
            // A successful APPLY clears dirty through updateEventRule. If the panel is still
            // dirty, the save failed (for example a validation error), so the user is told and the
            // form is reset to empty.
            if (isDirty()) {
                showInformationDialog(Translator.get("errorSavingChangesInformation"), null);
                setDirty(false);
                setEventRule(null, false);
            }
        } else {
            // Discarding reloads the stored rule through FORCE_REVERT without a second question.
            doCommand(FORCE_REVERT);
        }
    }

    /**
     * setEventRule(null) clears the fields and disables them, so setEditable(true) has to come
     * after it. The key stays null, so the next APPLY inserts.
     */
    public void createNewEventRule() {
        setEventRule(null, false);
        setEditable(true);
        requestFocus();
    }

    protected Object updateEventRule(EventRuleOut rule) {
        // Dirty is cleared first so that setEventRule does not prompt to save the edits that were
        // just saved.
        setDirty(false);
        if (listControl != null) {
            ((AbstractListbasedTableModel)listControl.getTable().getModel()).setItem(rule, true);
        } else {
            setEventRule(rule, false);
        }
        return null;
    }

    /**
     * A refresh is ignored while there are unsaved edits. Otherwise pending changes are first
     * saved or discarded, and then the rule, or null for an empty form, is loaded into the
     * controls.
     */
    public void setEventRule(EventRuleOut rule, boolean duringRefresh) {
        if (duringRefresh && isDirty()) {
            return;
        }
        doSaveOrDiscardChanges();
        eventRule = rule;
        // With no rule, the fields are reset to defaults and disabled, and the first category and
        // event are selected when the selection models allow it.
        if (eventRule == null) {
            setEditable(false);
            denotationEdit.setText(null);
            if (!categoryComboBox.getSelectionModel().isEmpty()) {
                categoryComboBox.getSelectionModel().select(0);
            }
            if (!eventComboBox.getSelectionModel().isEmpty()) {
                eventComboBox.getSelectionModel().select(0);
            }
            markupCheckBox.setSelected(false);
            markupFreeRadio.setSelected(true);
            markupFreeEdit.setText(null);
            mailCheckBox.setSelected(false);
            mailEdit.setText(null);
            vehicleCheckBox.setSelected(false);
            vehicleChooser.setSelectedItem(null);
            setDirty(false);
        } else {
            setEditable(true);
            denotationEdit.setText(eventRule.getDenotation());
            // The category is selected first (its listener fills the event list), then the event.
            // Either one is added as a placeholder if it is not in the list.
            setCategorySelected(eventRule.getCategoryId(), eventRule.getCategoryDenotation(), categoryComboBox);
            setEventSelected(eventRule.getEventId(), eventRule.getEventDenotation(), eventComboBox);
            boolean isMarkup = eventRule.isMarkupSet();
            int markup = eventRule.getMarkup();
            markupCheckBox.setSelected(isMarkup);
            // The sign of markup chooses the kind: 15 selects the free radio and shows "15", while
            // -3 selects the internal radio and hands -3 to the example label. The radios are set
            // even when no markup is set.
            markupFreeRadio.setSelected(markup >= 0);
            markupInternalRadio.setSelected(markup < 0);
            if (isMarkup) {
            	if (markup >= 0) {
            		markupFreeEdit.setText(markup+"");
            	} else {
            		markupFreeEdit.setText(null);
                    markupExampleLabel.setMarkup(markup);
            	}
            } else {
            	markupFreeEdit.setText(null);
            }
            String email = eventRule.getEMailAddress();
            // The mail checkbox is ticked only for a non-empty address.
            mailCheckBox.setSelected(email != null && email.length() > 0);
            mailEdit.setText(email);
            boolean vehicle = eventRule.isVehicleIdSet();
            vehicleCheckBox.setSelected(vehicle);
            // The vehicle is shown through an ItemOut built from the rule's id and denotation, so
            // no vehicle object has to be loaded.
            vehicleChooser.setSelectedItem((vehicle)?
            		new ItemOut(VehicleDescriptionOut.class, eventRule.getVehicleId(), eventRule.getVehicleDenotation()) : null);
            // Dirty is cleared last, because the programmatic changes above can trigger the dirty
            // handlers.
            setDirty(false);
        }
    }
    
    /**
     * Looks for the id among API categories and earlier ItemOut placeholders. selectNewEvent is
     * raised just before selecting, so the category listener picks selectedNewItem instead of the
     * first event.
     */
    protected static void setCategorySelected(int id, String denotation, JComboBoxPane comboBox) {
        boolean found = false;
        ObservableList list = comboBox.getItems();
        for (int i = 0, count = list.size(); i < count; i++) {
        	Object obj = list.get(i);
        	if (obj instanceof EventCategoryOut) {
        		EventCategoryOut item = (EventCategoryOut) obj;
                if (item.getId() == id) {
                	selectNewEvent = true;
                    comboBox.getSelectionModel().select(obj);
                    found = true;
                    break;
                }
        	} else if (obj instanceof ItemOut) {
        		ItemOut item = (ItemOut) obj;
                if (item.getId() == id) {
                	selectNewEvent = true;
                    comboBox.getSelectionModel().select(obj);
                    found = true;
                    break;
                }
        	}
        }
        // The flag is lowered here too, since the listener does not run when the match was already
        // selected.
        selectNewEvent = false;
        if (found) return;
        // A missing category is appended as an ItemOut placeholder carrying the rule's id and
        // denotation, and then selected.
        ItemOut item = new ItemOut(EventCategoryOut.class, id, denotation);
        comboBox.addItems(item);
    	selectNewEvent = true;
        comboBox.getSelectionModel().select(item);
    }

    /**
     * Selects the event with this id. If none matches, an ItemOut placeholder is added, selected and
     * kept in selectedNewItem, which the category listener selects when selectNewEvent is set.
     */
    protected static void setEventSelected(int id, String denotation, JComboBoxPane comboBox) {
        boolean found = false;
        ObservableList list = comboBox.getItems();
        for (int i = 0, count = list.size(); i < count; i++) {
        	Object obj = list.get(i);
        	if (obj instanceof EventOut) {
        		EventOut item = (EventOut) obj;
                if (item.getId() == id) {
                    comboBox.getSelectionModel().select(obj);
                    found = true;
                    break;
                }
        	} else if (obj instanceof ItemOut) {
        		ItemOut item = (ItemOut) obj;
                if (item.getId() == id) {
                    comboBox.getSelectionModel().select(obj);
                    found = true;
                    break;
                }
        	}
        }
        if (found) return;
        // The placeholder is stored in the static field so that a later category change can select
        // it again.
        selectedNewItem = new ItemOut(EventOut.class, id, denotation);
        comboBox.addItems(selectedNewItem);
        comboBox.getSelectionModel().select(selectedNewItem);
    }
    
	/**
	 * Validates the form and builds the rule. A blank or whitespace-only denotation, or a
	 * malformed mail address, throws a UserException with a translated message.
	 */
	public EventRuleIn getEventRule() throws CallException { 
		EventRuleIn rule = new EventRuleIn();
		String denotation = denotationEdit.getText() != null ? denotationEdit.getText().trim() : "";
		if (denotation.length() == 0) {
			throw new UserException(Translator.get("invalidEventRuleDenotation"));
		}
		rule.setDenotation(denotation);
		Object item = eventComboBox.getSelectedItem();
		// The event id comes from a real event or a placeholder; when neither is selected, no
		// event id is set.
		if (item instanceof EventOut) rule.setEventId(((EventOut)item).getId());
		else if (item instanceof ItemOut) rule.setEventId(((ItemOut)item).getId());
		if (markupCheckBox.isSelected()) {
			if (markupFreeRadio.isSelected()) {
				rule.setMarkup(markupFreeEdit.getValue().intValue());
			} else if (markupInternalRadio.isSelected()) {
				rule.setMarkup(markupExampleLabel.getMarkup());
			}
		}
		if (mailCheckBox.isSelected()) {
			// A ticked mail checkbox with an empty field simply leaves the address unset.
			String mail = mailEdit.getText().trim();
			if (mail.length() > 0) {
				int atPos = mail.indexOf('@'), at2Pos = mail.lastIndexOf('@'), dotPos = mail.lastIndexOf('.');
				if (atPos < 1 || atPos != at2Pos || dotPos < 0 || dotPos-2 < atPos || dotPos+1 == mail.length()) {
					throw new UserException(Translator.get("invalidEMailAddress"));
				}
				rule.setEMailAddress(mail);
			}
		}
		if (vehicleCheckBox.isSelected()) {
			Object obj = vehicleChooser.getSelectedItem();
			// The vehicle id comes from a loaded vehicle or from the placeholder built in
			// setEventRule.
			if (obj instanceof VehicleDescriptionOut) rule.setVehicleId(((VehicleDescriptionOut)obj).getId());
			else if (obj instanceof ItemOut) rule.setVehicleId(((ItemOut)obj).getId());
		}
        
		return rule;
	}
	/**
	 * Null means no rule is loaded, and APPLY then inserts instead of updating.
	 */
	public EventRuleKey getKey() {
		return eventRule == null ? null : eventRule.getKey();
	}

    /**
     * Focus goes to the denotation field, the only field getEventRule requires.
     */
    @Override public void requestFocus() {
        denotationEdit.requestFocus();
    }   
}
