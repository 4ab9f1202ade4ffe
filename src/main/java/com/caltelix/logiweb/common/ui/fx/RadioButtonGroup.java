/*
 * Groups JRadioButton wrappers under one JavaFX ToggleGroup so that only one can be selected, maps
 * each underlying RadioButton back to its wrapper, and reports each newly selected wrapper to one
 * optional listener.
 */
package com.caltelix.logiweb.common.ui.fx;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;

public class RadioButtonGroup implements Serializable {

    private static final long serialVersionUID = 1L;
    private ToggleGroup toggleGroup;
    private Map<RadioButton, JRadioButton> map;
    private SelectChangeListener changeListener;

    public RadioButtonGroup() {
        this.toggleGroup = new ToggleGroup();
        this.map = new HashMap<>();
    }

    public void add(JRadioButton button) {
        // Registration runs in the doRun of an FXRunnable built with this class, and getSelection
        // finds the wrapper only after that has run.
        new FXRunnable(this.getClass()) {
            @Override
            public void doRun() {
                button.setButtonGroup(toggleGroup);
                map.put(button.getRadioButton(), button);
                button.addChangeListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observableValue, Boolean before, Boolean after) {
                        // Only a change to true notifies, so a button losing its selection is
                        // silent. The listener is read at that moment, so it may be set after add.
                        if (after && changeListener != null) {
                            changeListener.changed(button);
                        }
                    }
                });
            }
        };
    }

    public JRadioButton getSelection() {
        // Looks up the ToggleGroup's selected toggle; the result is null when nothing is selected
        // or the toggle was not added here.
        return this.map.get(this.toggleGroup.getSelectedToggle());
    }

    public void setSelected(JRadioButton button, boolean selected) {
        button.setSelected(selected);
    }

    public void setSelectChangeListener(SelectChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface SelectChangeListener {

        void changed(JRadioButton button);
    }
}
