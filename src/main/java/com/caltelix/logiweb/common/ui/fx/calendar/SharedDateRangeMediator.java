/*
 * Keeps several date range choosers and several "share" check boxes in step through two static
 * PropertyChangeSupport channels, and saves the share flag and the last shared range to Settings.
 * A model reports a change with fireDateRangeDropDownChoicerModelChanged, which records it as
 * curModel. Every other registered model then runs updateModel, which copies curModel's preset or
 * range onto it, but only while the shared selected flag is true. Check boxes work the same way
 * through fireCheckBoxSelectionChanged, which also sets that flag. Listeners hold only weak
 * references, so each one removes itself on the first event after its target is collected.
 */
package com.caltelix.logiweb.common.ui.fx.calendar;

import com.zenriro.common.util.Settings;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.ref.WeakReference;
import java.util.Date;

import javafx.scene.control.CheckBox;

public class SharedDateRangeMediator {

    public static final String DATE_RANGE_SHARE_ACTIVE = "date.range.share.active";
    public static final String DATE_RANGE_SHARE_START = "date.range.share.start";
    public static final String DATE_RANGE_SHARE_END = "date.range.share.end";

    /**
     * Carries range changes to the listeners added by addDateRangeDropDownChoicerModelListener; a
     * separate channel keeps range events from reaching check box listeners.
     */
    private static final PropertyChangeSupport dateRangeModelChangeSupport = new PropertyChangeSupport(SharedDateRangeMediator.class);

    private static final PropertyChangeSupport checkBoxSelectionChangeSupport = new PropertyChangeSupport(SharedDateRangeMediator.class);

    /**
     * Read from Settings once, when the class loads, defaulting to false; after that it changes
     * only through fireCheckBoxSelectionChanged.
     */
    private static boolean selected = Settings.getBoolean(DATE_RANGE_SHARE_ACTIVE, false);
    /**
     * The model that fired last and the source updateModel copies from; while it is null,
     * updateModel seeds the target from the saved Settings values instead.
     */
    private static DateRangeDropDownChoicerModel curModel;

    public static void addDateRangeDropDownChoicerModelListener(final DateRangeDropDownChoicerModel model) {
        // A weak reference, so registering does not keep the model alive.
        final WeakReference<DateRangeDropDownChoicerModel> modelRef = new WeakReference<DateRangeDropDownChoicerModel>(model);
        dateRangeModelChangeSupport.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                final DateRangeDropDownChoicerModel target = modelRef.get();
                if (target == null) {
                    dateRangeModelChangeSupport.removePropertyChangeListener(this);
                    return;
                }
                // The firing model is the event source, so it is skipped and its own change is not
                // copied back onto it.
                if (target != evt.getSource()) {
                    updateModel(target);
                }
            }
        });
    }

    public static boolean isCheckBoxSelected() {
        return selected;
    }

    public static void updateModel(final DateRangeDropDownChoicerModel model) {
        new FXRunnable(SharedDateRangeMediator.class, false) {

            @Override
            public void doRun() {
                // With sharing off, each chooser keeps its own range untouched.
                if (!selected) {
                    return;
                }
                if (curModel == null) {
                    final long startTime = Settings.getLong(DATE_RANGE_SHARE_START, 0L);
                    final long endTime = Settings.getLong(DATE_RANGE_SHARE_END, 0L);
                    // A stored value of 0, which is also the Settings default, means nothing was
                    // saved and gives the current time; with no saved start or end, the range runs
                    // from now to now.
                    final Date start = startTime == 0L ? new Date() : new Date(startTime);
                    final Date end = endTime == 0L ? new Date() : new Date(endTime);
                    model.setSelection(new DateRangeModel(start, end));
                    // The seeded model becomes the source, so later calls copy from it rather than
                    // reading Settings again.
                    curModel = model;
                } else {
                    // Copies the preset itself when the source's range still equals its preset's
                    // value, so the target shows the named preset rather than the bare range. A
                    // source without a predefined value gives the bare range.
                    final PredefinedDateValue<DateRangeModel> selectedPredefinedValue = curModel.getSelectedPredefinedValue();
                    final DateRangeModel selection = curModel.getSelection();
                    if (selectedPredefinedValue != null && selectedPredefinedValue.getValue().equals(selection)) {
                        model.setSelectedPredefinedValue(selectedPredefinedValue);
                    } else {
                        model.setSelection(selection);
                    }
                }
            }

        };

    }

    public static void fireDateRangeDropDownChoicerModelChanged(final DateRangeDropDownChoicerModel model) {
        curModel = model;
        // The old and new values true and false differ, so PropertyChangeSupport delivers the
        // event; it drops events whose non-null old and new values are equal.
        dateRangeModelChangeSupport.firePropertyChange(new PropertyChangeEvent(model, "", true, false));
        // The model's selection and both of its dates must be non-null here, or saving them
        // throws.
        Settings.setLong(DATE_RANGE_SHARE_START, model.getSelection().getStartDate().getTime());
        Settings.setLong(DATE_RANGE_SHARE_END, model.getSelection().getEndDate().getTime());
    }

    public static void addCheckBoxSelectionListener(final CheckBox checkBox) {
        final WeakReference<CheckBox> checkBoxRef = new WeakReference<CheckBox>(checkBox);
        checkBoxSelectionChangeSupport.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                final CheckBox target = checkBoxRef.get();
                if (target == null) {
                    checkBoxSelectionChangeSupport.removePropertyChangeListener(this);
                    return;
                }
                if (target != evt.getSource()) {
                    // The event's new value is unboxed, so it must be a non-null Boolean.
                    target.setSelected((Boolean) evt.getNewValue());
                }
            }
        });
    }

    public static void fireCheckBoxSelectionChanged(CheckBox checkBox, Boolean oldValue, Boolean newValue) {
        // A null newValue throws while it is unboxed into the boolean field, before any listener
        // runs.
        selected = newValue;
        // PropertyChangeSupport drops the event when oldValue equals newValue, so other boxes are
        // updated only on a real change.
        checkBoxSelectionChangeSupport.firePropertyChange(new PropertyChangeEvent(checkBox, "", oldValue, newValue));
        Settings.setBoolean(DATE_RANGE_SHARE_ACTIVE, selected);
    }

}
