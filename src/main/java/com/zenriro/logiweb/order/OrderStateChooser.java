/*
 * Offers a labelled combo box for filtering orders by state. The entries come from one of three
 * key sets: a single disabled all-states entry, the assigned-state keys, or the not-assigned-state
 * keys, where each of the last two sets starts with an entry that covers the whole group. Keys are
 * turned into translatable display strings. When the selection changes to a different non-blank
 * key, getStateFilter maps it, according to the currently loaded set, to a filter on numeric state
 * codes or an OR chain of such filters. The controller then receives that filter and a
 * "refreshAction" command.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swingx.JControl;
import com.zenriro.logiweb.api.order.OrderFilter;
import com.zenriro.logiweb.api.order.OrderFilterByOrderState;
import com.zenriro.logiweb.api.order.OrderFilterOR;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringProperty;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.util.Callback;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class OrderStateChooser extends JPanel {
	private static final Logger logger = Logger.getLogger(OrderStateChooser.class);
	
	/**
	 * This is the only key loaded by setAllStates.
	 */
	private static final String AllStateTitles = "allStates";
	
	/**
	 * The loaded set determines which enum getStateFilter uses to parse a selected key.
	 */
	private enum StatesType {
		allStates,
		assignedStates,
		notassignedStates
	}
	
	/**
	 * The constant names themselves are the keys in the list, and getStateFilter maps them back
	 * with valueOf, so renaming a constant also changes its key.
	 */
	private enum AssignedStateTitles {
		allAssignedStates,
		activeState,
		assignedState,
		sentState,
		finishedState
	}
	
	private enum NotassignedStateTitles {
		allNotassignedStates,
		unassignedState,
		canceledState,
		archivedState
	}

	JComboBoxPane<String> stateChooser; 
	
	private final JOrderManagementControl control;
	/**
	 * The type stays null until one of the set methods runs, so the first call to any of them
	 * always loads its keys.
	 */
	private volatile StatesType type = null;
	/**
	 * This list backs the combo box, and each set method clears and refills it.
	 */
	private final List<String> keys;

	
	/**
	 * Konstruktor Auftragsstatus-Chooser.
	 * @param control Controller
	 */
	public OrderStateChooser(JOrderManagementControl control) {
		this.control = control;
		keys = new ArrayList<String>();
		// Each key is shown through a translatable property, and a null key maps to null.
		stateChooser = new JComboBoxPane<String>(keys, new Callback<String, StringProperty>() {
													   @Override
													   public StringProperty call(String param) {
														   return param != null ? new TranslatableStringProperty(param) : null; 
													   }
												 });
		stateChooser.getSelectionModel().selectFirst();
		stateChooser.enableNavigator();
		stateChooser.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            	// A blank, null or unchanged selection is ignored, for example reselecting
            	// "activeState". The filter is set before the refresh command, so the refresh uses
            	// the new filter.
            	if(newValue != null && newValue.trim().length() > 0 && ((oldValue == null) || !oldValue.equals(newValue))) {
            		control.setStateFilter(getStateFilter(newValue));
	                control.doCommand("refreshAction");
            	}
            }
		});
		
		initComponent();
	}
	
	/**
	 * Returns false without reloading when this set is already shown, which keeps the current
	 * selection. The type is set before the items, so a selection change fired during the reload
	 * is mapped with the new set.
	 */
	protected synchronized boolean setAllStates() {
		if(type == StatesType.allStates) {
			return false;
		}
		
		// Removing the list from itself empties it.
		keys.removeAll(keys);
		setType(StatesType.allStates);
		keys.add(AllStateTitles);
		
		// The chooser is disabled here because the set has only one entry to pick.
		setItems(false);
		
		return true;
	}
	
	private void setItems(final boolean enable) {
		if(stateChooser != null) {
			stateChooser.doSetItems(keys, true);
			stateChooser.setEnabled(enable);
		}
	}
	
	protected synchronized boolean setAssignedStates() {
		if(type == StatesType.assignedStates) {
			return false;
		}
		
		keys.removeAll(keys);
		setType(StatesType.assignedStates);
		for(AssignedStateTitles item : AssignedStateTitles.values()) {
			keys.add(item.name());
		}
		
		setItems(true);
		
		return true;
	}
	
	protected synchronized boolean setNotassignedStates() {
		if(type == StatesType.notassignedStates) {
			return false;
		}
		
		keys.removeAll(keys);
		setType(StatesType.notassignedStates);
		for(NotassignedStateTitles item : NotassignedStateTitles.values()) {
			keys.add(item.name());
		}
		
		setItems(true);
		
		return true;
	}
	
	private void initComponent() {
		this.setName("");
		// The label goes in row 0 and the chooser in row 1, with a 5-pixel top inset between them.
		this.setLayout(new GridBagLayout());
		this.setOpaque(false);
		
		final StyledLabel typeLabel = new StyledLabel("orderState", true);
		GridBagConstraints gridBagConst;
		
		gridBagConst = new GridBagConstraints();
		gridBagConst.gridx = 0;
		gridBagConst.gridy = 0;
		gridBagConst.anchor = GridBagConstraints.NORTHWEST;
		this.add(typeLabel, gridBagConst);
		
		// Setting the same size as minimum, preferred and maximum keeps the chooser at exactly 300
		// x 23.
		stateChooser.setMaximumSize(new Dimension(300, 23));
		stateChooser.setMinimumSize(new Dimension(300, 23));
		stateChooser.setPreferredSize(new Dimension(300, 23));
		
		gridBagConst = new GridBagConstraints();
		gridBagConst.gridx = 0;
		gridBagConst.gridy = 1;
		gridBagConst.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConst.insets = new Insets(5,0,0,0);
		this.add(stateChooser, gridBagConst);
	}

	protected JComboBoxPane<String> getStateChooser() {
		return stateChooser;
	}

	/**
	 * Returns null when the key matches no case. If valueOf rejects the key, the exception is
	 * logged, shown in an error dialog, and null is returned.
	 */
	private Object getStateFilter(final String newValue) {
		OrderFilter orderFilter = null;
		
		final StatesType statesType = getType();
		
		try {
			if(newValue != null) {
				switch(statesType) {
				case assignedStates: {
					AssignedStateTitles item = AssignedStateTitles.valueOf(newValue);
					switch(item) {
					case allAssignedStates:
						// The chain is built as ((1 OR 3) OR 4) OR 2, so it matches codes 1 to 4,
						// the same codes used by the four single assigned entries.
						orderFilter = new OrderFilterByOrderState(1);
						orderFilter = new OrderFilterOR(orderFilter, new OrderFilterByOrderState(3));
						orderFilter = new OrderFilterOR(orderFilter, new OrderFilterByOrderState(4));
						orderFilter = new OrderFilterOR(orderFilter, new OrderFilterByOrderState(2));
						break;
					case activeState:
						orderFilter = new OrderFilterByOrderState(3);
						break;
					case assignedState:
						orderFilter = new OrderFilterByOrderState(1);
						break;
					case sentState:
						orderFilter = new OrderFilterByOrderState(2);
						break;
					case finishedState:
						orderFilter = new OrderFilterByOrderState(4);
						break;
					default:
						break;
					}
					break;
				}
				case notassignedStates: {
					NotassignedStateTitles item = NotassignedStateTitles.valueOf(newValue);
					switch(item) {
					case allNotassignedStates:
						// The chain matches codes 5, 0 and 7, the same codes used by the three
						// single not-assigned entries.
						orderFilter = new OrderFilterByOrderState(5);
						orderFilter = new OrderFilterOR(orderFilter, new OrderFilterByOrderState(0));
						orderFilter = new OrderFilterOR(orderFilter, new OrderFilterByOrderState(7));
						break;
					case canceledState:
						orderFilter = new OrderFilterByOrderState(5);
						break;
					case unassignedState:
						orderFilter = new OrderFilterByOrderState(0);
						break;
					case archivedState:
						orderFilter = new OrderFilterByOrderState(7);
						break;
					default:
						break;
					}
					break;
				}
				default:
					// This branch handles the all-states set, which gets an OrderFilter with no
					// state condition added.
					orderFilter = new OrderFilter();
					break;
				}
			}
		} catch (Exception e) {
			logger.error("getStateFilter: newValue: " + newValue + " type: " + statesType + " exception: " + e.getMessage(),e);
			JControl.showErrorDialog(control, logger, e.getMessage());
		}
		
		return orderFilter;
	}

	private StatesType getType() {
		return type;
	}
	
	private void setType(StatesType type) {
		this.type = type;
	}
}
