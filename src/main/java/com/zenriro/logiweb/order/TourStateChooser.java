/*
 * A Swing panel holding a label and a combo box of state title keys, used to narrow the tour list
 * of a JTourControl by tour state. The owner picks one of three modes with setAllStates,
 * setAssignedStates or setNotassignedStates; each one refills the shared keys list and reloads the
 * combo box. When the selection changes, getStateFilter turns the chosen key into a MiniTourFilter
 * on numeric tour states for the current mode. That filter is handed to the control, which is then
 * sent a refreshAction command.
 */
package com.zenriro.logiweb.order;

import com.zenriro.logiweb.api.order.MiniTourFilter;
import com.zenriro.logiweb.api.order.MiniTourFilterByMiniTourState;
import com.zenriro.logiweb.api.order.MiniTourFilterOR;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringProperty;

import java.awt.Dimension;
import java.awt.Font;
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

public class TourStateChooser extends JPanel {
    /**
     * Key of the only entry shown in the all-states mode; it equals the name of the allStates
     * constant.
     */
    private static final String AllStateTitles = "allStates";

    JComboBoxPane<String> stateChooser;
    /**
     * Backing list of the combo box entries. It is emptied and refilled by the three mode setters
     * and only ever holds enum constant names, which getStateFilter relies on when it calls
     * valueOf.
     */
    private final List<String> keys;
    private final JTourControl control;

    private enum StatesType{ allStates, assignedStates, notassignedStates };
    /**
     * The constant names are used directly as combo box keys, and their declaration order is the
     * order in which the entries appear.
     */
    private enum AssignedStateTitles{  allAssignedStates,activeState,assignedState,inProgressState,incompleteState,sentState,finishedState };
    private enum NotassignedStateTitles{  allNotassignedStates, unassignedState,canceledState,archivedState };

    /**
     * Current mode, null until the first mode setter runs. The selection listener reads it through
     * getStateFilter outside the synchronized setters.
     */
    private volatile StatesType type = null;

    public TourStateChooser(JTourControl control) {
        this.control = control;

        keys = new ArrayList<String>();
        // Each key is wrapped in a TranslatableStringProperty for display; a null key maps to
        // null.
        stateChooser = new JComboBoxPane<String>(keys,
                new Callback<String, StringProperty>() {
            @Override
            public StringProperty call(String param) {
                return param != null ? new TranslatableStringProperty(param) : null;
            }
        });
        stateChooser.getSelectionModel().selectFirst();

        stateChooser.enableNavigator();
        stateChooser.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>() {

            @Override
            public void changed(ObservableValue<? extends String> observable,
                    String oldValue, String newValue) {
                // Reacts only to a real change to a non-null key. Clearing the list or reselecting
                // the same key sends neither a filter nor a refresh.
                if(newValue != null && (oldValue == null || !oldValue.equals(newValue))){
                    TourStateChooser.this.control.setStateFilter(getStateFilter(newValue));

                    TourStateChooser.this.control.doCommand("refreshAction");
                }
            }

        });

        initComponent();
    }

    /**
     * Switches to the single-entry all-states mode and disables the combo box, since there is
     * nothing to choose. Returns false without touching the list when already in this mode, and
     * true otherwise.
     */
    protected synchronized boolean setAllStates() {
        if(type == StatesType.allStates)
            return false;

        // removeAll with the list itself empties it while keeping the same instance the combo box
        // was built on.
        keys.removeAll(keys);
        type = StatesType.allStates;

        keys.add(AllStateTitles);

        setItems(false);

        return true;
    }

    /**
     * Pushes the current keys into the combo box and sets whether the user may change the
     * selection; nothing happens while stateChooser is null.
     */
    private void setItems(boolean enable) {
        if(stateChooser != null){
            stateChooser.doSetItems(keys, true);
            stateChooser.setEnabled(enable);
        }

    }

    /**
     * Loads every AssignedStateTitles name in declaration order and enables the combo box; returns
     * false if this mode is already active.
     */
    protected synchronized boolean setAssignedStates(){
        if(type == StatesType.assignedStates)
            return false;

        keys.removeAll(keys);
        type = StatesType.assignedStates;

        for (AssignedStateTitles item : AssignedStateTitles.values()){
            keys.add(item.name());
        }

        setItems(true);

        return true;
    }

    /**
     * Works like setAssignedStates, but uses the NotassignedStateTitles names.
     */
    protected synchronized boolean setNotassignedStates(){
        if(type == StatesType.notassignedStates)
            return false;

        keys.removeAll(keys);
        type = StatesType.notassignedStates;

        for (NotassignedStateTitles item : NotassignedStateTitles.values()){
            keys.add(item.name());
        }

        setItems(true);

        return true;
    }

    /**
     * Places the bold tourState label in row 0 and the combo box in row 1, 5 pixels lower; the
     * label is anchored top-left and the combo box bottom-left.
     */
    private void initComponent() {
        setName("");
        this.setLayout(new GridBagLayout());
        this.setOpaque(false);

        StyledLabel typeLabel = new StyledLabel("tourState", true);
        typeLabel.deriveFont(Font.BOLD);
        GridBagConstraints gridBagConst = new GridBagConstraints();
        gridBagConst.gridx = 0;
        gridBagConst.gridy = 0;
        gridBagConst.anchor = GridBagConstraints.NORTHWEST;
        this.add(typeLabel, gridBagConst);

        // Minimum, maximum and preferred sizes are all 300 by 23, so the layout neither stretches
        // nor shrinks the combo box.
        stateChooser.setMaximumSize(new Dimension(300, 23));
        stateChooser.setMinimumSize(new Dimension(300, 23));
        stateChooser.setPreferredSize(new Dimension(300, 23));


        gridBagConst = new GridBagConstraints();
        gridBagConst.gridx = 0;
        gridBagConst.gridy = 1;
        gridBagConst.anchor =  GridBagConstraints.SOUTHWEST;
        gridBagConst.insets = new Insets(5, 0, 0, 0);
        this.add(stateChooser, gridBagConst);
    }

    protected JComboBoxPane<String> getStateChooser() {
        return stateChooser;
    }

    // maps the selected title to a filter on the numeric tour states
    private Object getStateFilter(String newValue) {
        MiniTourFilter filter = null;
        if(newValue != null){
            // In allStates mode, and for any mode not listed, the result is a plain MiniTourFilter
            // with no state condition.
            switch(type){
                default:
                case allStates:
                    filter = new MiniTourFilter();
                    break;
                case assignedStates:
                    // valueOf needs an exact name match. The keys come from this same enum, so a
                    // constant is found as long as the mode and the loaded list agree.
                    AssignedStateTitles item = AssignedStateTitles.valueOf(newValue);
                    switch(item){
                        // ORs exactly the six states used by the single entries below: 1, 3, 4,
                        // 20, 21 and 2. A new title therefore needs its state added here too. The
                        // chain nests to the left, so after three steps it reads OR(OR(S1, S3),
                        // S4).
                        case allAssignedStates:
                            filter = new MiniTourFilterByMiniTourState(1);
                            filter = new MiniTourFilterOR(filter, new MiniTourFilterByMiniTourState(3));
                            filter = new MiniTourFilterOR(filter, new MiniTourFilterByMiniTourState(4));
                            filter = new MiniTourFilterOR(filter, new MiniTourFilterByMiniTourState(20));
                            filter = new MiniTourFilterOR(filter, new MiniTourFilterByMiniTourState(21));
                            filter = new MiniTourFilterOR(filter, new MiniTourFilterByMiniTourState(2));
                            break;
                        case activeState:
                            filter = new MiniTourFilterByMiniTourState(3);
                            break;
                        case assignedState:
                            filter = new MiniTourFilterByMiniTourState(1);
                            break;
                        case inProgressState:
                            filter = new MiniTourFilterByMiniTourState(20);
                            break;
                        case incompleteState:
                            filter = new MiniTourFilterByMiniTourState(21);
                            break;
                        case sentState:
                            filter = new MiniTourFilterByMiniTourState(2);
                            break;
                        case finishedState:
                            filter = new MiniTourFilterByMiniTourState(4);
                            break;
                        default:
                            break;
                    }
                    break;
                case notassignedStates:
                    NotassignedStateTitles item2 = NotassignedStateTitles.valueOf(newValue);
                    switch(item2){
                        // ORs exactly the three states used by the single entries below: 5, 0 and
                        // 7.
                        case allNotassignedStates:
                            filter = new MiniTourFilterByMiniTourState(5);
                            filter = new MiniTourFilterOR(filter, new MiniTourFilterByMiniTourState(0));
                            filter = new MiniTourFilterOR(filter,new MiniTourFilterByMiniTourState(7));
                            break;
                        case canceledState:
                            filter = new MiniTourFilterByMiniTourState(5);
                            break;
                        case unassignedState:
                            filter = new MiniTourFilterByMiniTourState(0);
                            break;
                        case archivedState:
                            filter = new MiniTourFilterByMiniTourState(7);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
        // Null comes back only for a null newValue, which the selection listener never passes.
        return filter;
    }

}
