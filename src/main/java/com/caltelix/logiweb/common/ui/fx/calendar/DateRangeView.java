/*
 * Builds a drop-down date-range picker: a DateRangeCalendar in a vertical container, an optional
 * list of predefined ranges stacked above it, and an optional shared checkbox below. Each
 * predefined row is an HBox whose user data pairs the range with an external BooleanProperty, and
 * the selected CSS class on the row serves as its visible selection state. Clicking a row copies
 * its range into the calendar and submits. Edits to the calendar's start or end date clear the
 * selection on highlighted rows whose range no longer matches to the minute. Validators are
 * wrapped so that each result also enables or disables the submit button.
 */
package com.caltelix.logiweb.common.ui.fx.calendar;

import com.caltelix.logiweb.common.FeedbackControl;
import com.caltelix.logiweb.common.Validator;
import com.caltelix.logiweb.common.ui.fx.BaseDropDownChoicerView;
import com.caltelix.logiweb.common.ui.fx.DropDownChoicer;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringProperty;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.HBoxBuilder;
import javafx.scene.layout.VBox;
import javafx.scene.layout.VBoxBuilder;
import javafx.util.Callback;

/**
 * Датапикер, позволяющий выбрать временной интервал.
 */
public class DateRangeView extends BaseDropDownChoicerView {
    private static final String ROW_CLASS = "choicer-list-item";
    private static final String BORDER_CLASS = "topBorder";
    private static final String LISTITEMBOX_CLASS = "choicer-list-item-box";
    /**
     * The listeners treat this class on a row as the marker of selection, so adding or removing it
     * is what selects or deselects a row visually.
     */
    private static final String LISTITEM_SELECTED_CLASS = "choicer-list-item-selected";

    /**
     * One static instance is shared by every view; each view wraps it in its own delegate when the
     * calendar is built.
     */
    private static Validator<DateRangeModel> DEFAULTDATERANGEVALIDATOR = new DefaultDateRangeValidator();

    private VBox mainContainer;
    private VBox predefinedValueContainer;
    private DateRangeCalendar calendar;
    /**
     * Stays null unless the view is constructed with shared set to true.
     */
    private CheckBox sharedCheckBox;

    /**
     * Новый календарь.
     */
    public DateRangeView() {
        // Builds the view with no choicer and no shared checkbox.
        this(null, false);
    }

    /**
     * Новый календарь.
     *
     * @param choicer - базовый DropDownChoicer
     * @param shared - показать checkbox
     */
    public DateRangeView(DropDownChoicer choicer, boolean shared) {
        super(choicer, 370f, true);

        // This block relies on mainContainer already holding the built container, because it
        // appends the checkbox row to it.
        if (shared) {
            HBox hbox = HBoxBuilder.create().alignment(Pos.CENTER_LEFT).styleClass("footer-actions").stylesheets("com/caltelix/logiweb/common/ui/fx/style/check-box.css").padding(new Insets(10, 15, 10, 15)).spacing(10).build();
            sharedCheckBox = new CheckBox();
            sharedCheckBox.setStyle("-fx-text-fill: black");
            // The initial state is read from the mediator before the listener below is attached,
            // so this first setSelected does not report a change back to the mediator.
            sharedCheckBox.setSelected(SharedDateRangeMediator.isCheckBoxSelected());
            sharedCheckBox.textProperty().bind(new TranslatableStringProperty("date.range.share.checkbox"));
            hbox.getChildren().add(sharedCheckBox);
            mainContainer.getChildren().add(hbox);
            SharedDateRangeMediator.addCheckBoxSelectionListener(sharedCheckBox);
            sharedCheckBox.selectedProperty().addListener(new ChangeListener<Boolean>() {
                @Override
                public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                    // Passes the source checkbox so the mediator can tell which instance changed.
                    SharedDateRangeMediator.fireCheckBoxSelectionChanged(sharedCheckBox, oldValue, newValue);
                }
            });
        }
    }

    /**
     * Новый календарь.
     *
     * @param shared - показать checkbox
     */
    public DateRangeView(boolean shared) {
        this(null, shared);
    }

    @Override
    protected Parent createMainSelectionContainer(boolean showSelectedView) {
        mainContainer = VBoxBuilder.create().alignment(Pos.CENTER).spacing(6.0).prefWidth(USE_COMPUTED_SIZE).minWidth(USE_COMPUTED_SIZE).maxWidth(USE_COMPUTED_SIZE).prefHeight(USE_COMPUTED_SIZE).minHeight(USE_COMPUTED_SIZE).maxHeight(USE_COMPUTED_SIZE).build();
        Date now = new Date();
        // Start and end both begin at the same current instant.
        calendar = new DateRangeCalendar(now, now);
        // при смене даты(начита) - убрать выбор по готовым значениям.
        calendar.startDateProperty().addListener(new ChangeListener<Date>() {
            @Override
            public void changed(ObservableValue<? extends Date> observableValue, Date oldValue, Date newValue) {
                // The container is null until predefined values are added, so with no rows there
                // is nothing to clear.
                if (predefinedValueContainer != null) {
                    for (Node node : predefinedValueContainer.getChildrenUnmodifiable()) {
                        if (node.getStyleClass().contains(LISTITEM_SELECTED_CLASS)) {
                            PredefinedDateValueSelection data = (PredefinedDateValueSelection) node.getUserData();
                            PredefinedDateValue<DateRangeModel> value = data.predefinedDateValue;
                            // если совпадают с точностью до минуты, то выбор оставить
                            if (value != null && (calendar.startDateProperty().getValue().getTime() / (60 * 1000) == value.getValue().getStartDate().getTime() / (60 * 1000))) {
                                continue;
                            }
                            node.getStyleClass().remove(LISTITEM_SELECTED_CLASS);
                            // Clears the external binding as well as the style, so callers holding
                            // that property see the deselection.
                            data.selected.set(false);
                        }
                    }
                }

            }
        });

        // при смене даты(конеца) - убрать выбор по готовым значениям.
        calendar.endDateProperty().addListener(new ChangeListener<Date>() {
            @Override
            public void changed(ObservableValue<? extends Date> observableValue, Date oldValue, Date newValue) {
                if (predefinedValueContainer != null) {
                    for (Node node : predefinedValueContainer.getChildrenUnmodifiable()) {
                        if (node.getStyleClass().contains(LISTITEM_SELECTED_CLASS)) {
                            PredefinedDateValueSelection data = (PredefinedDateValueSelection) node.getUserData();
                            PredefinedDateValue<DateRangeModel> value = data.predefinedDateValue;
                            // если совпадают с точностью до минуты, то выбор оставить
                            if (value != null && (calendar.endDateProperty().getValue().getTime() / (60 * 1000) == value.getValue().getEndDate().getTime() / (60 * 1000))) {
                                continue;
                            }
                            node.getStyleClass().remove(LISTITEM_SELECTED_CLASS);
                            data.selected.set(false);
                        }
                    }
                }

            }
        });

        mainContainer.getChildren().add(calendar);

        // The default validator is registered first, before any validators added later through
        // addValidator.
        calendar.addValidator(new DateRangeValidatorDelegate(DEFAULTDATERANGEVALIDATOR));

        return mainContainer;

    }

    /**
     * Needs the calendar created by createMainSelectionContainer; each validator gets its own
     * delegate, so each one also drives the submit button.
     */
    public void addValidator(Validator<DateRangeModel>... dateRangeValidators) {
        for (Validator<DateRangeModel> validator : dateRangeValidators) {
            calendar.addValidator(new DateRangeValidatorDelegate(validator));
        }
    }

    /**
     * Установить время начала.
     *
     * @param date
     */
    public void setStartTime(Date date) {
        calendar.setStartTime(date);
    }

    /**
     * Установить время конца.
     *
     * @param date
     */
    public void setEndTime(Date date) {
        calendar.setEndTime(date);
    }

    /**
     * Установить значение по-умолчанию.
     *
     * @param value
     */
    public void setSelectedValue(DateRangeModel value) {
        // A null start or end leaves the calendar's current value in place. Setting a date fires
        // the listeners above, which may deselect predefined rows.
        if (value.getStartDate() != null) {
            calendar.startDateProperty().set(value.getStartDate());
        }
        if (value.getEndDate() != null) {
            calendar.endDateProperty().set(value.getEndDate());
        }
    }

    /**
     * Установить выделение для предопределенного значения. Вначале нужно загрузить ранее заданные предопределенные
     * значения с помощью метода{@link DateRangeView#addPredefinedDateValues(Callback, PredefinedDateValue...)}
     *
     * @param selectedPredefinedValue - предопределенное значение	
     */
    public void setSelectedPredefinedValue(PredefinedDateValue<DateRangeModel> selectedPredefinedValue) {
        // Does nothing until predefined values have been added. Other rows keep their selection,
        // the calendar dates are not changed, and every row equal to the argument is selected.
        if (predefinedValueContainer != null && selectedPredefinedValue != null) {
            for (Node node : predefinedValueContainer.getChildrenUnmodifiable()) {
                PredefinedDateValueSelection data = (PredefinedDateValueSelection) node.getUserData();
                PredefinedDateValue<DateRangeModel> value = data.predefinedDateValue;
                if (selectedPredefinedValue.equals(value)) {
                    node.getStyleClass().add(LISTITEM_SELECTED_CLASS);
                    data.selected.set(true);
                }
            }
        }
    }

    /**
     * Добавить предопределеннные значения временного интервала если нужно.
     *
     * @param getSelectedProperty		  - коллбэк, должен предоставлять булевый байндинг для предопределенного значения
     * @param predefinedDateValueArray	  - предопределенные значения
     */
    public void addPredefinedDateValues(Callback<PredefinedDateValue<DateRangeModel>, BooleanProperty> getSelectedProperty, PredefinedDateValue<DateRangeModel>... predefinedDateValueArray) {
        // The array is wrapped as a list and handled by the list overload.
        addPredefinedDateValues(getSelectedProperty, Arrays.asList(predefinedDateValueArray));
    }

    /**
     * Добавить предопределеннные значения временного интервала если нужно.
     *
     * @param getSelectedProperty		  - коллбэк, должен предоставлять булевый байндинг для предопределенного значения
     * @param predefinedDateValueArrayList- предопределенные значения
     */
    public void addPredefinedDateValues(Callback<PredefinedDateValue<DateRangeModel>, BooleanProperty> getSelectedProperty, List<PredefinedDateValue<DateRangeModel>> predefinedDateValueArrayList) {
        // создаем контейнер для них, если еще не создан.
        if (predefinedValueContainer == null) {
            // The container is created even when the list is empty, so the calendar gets its top
            // border anyway.
            createPredefinedValueContainer();
        }
        // для всех добавляем лэйблы со соответсвующими текстами + проставляем юзер датой (который PredefinedDateValue) 
        for (PredefinedDateValue<DateRangeModel> dateValue : predefinedDateValueArrayList) {
            // The callback runs once per value, in list order; the returned property becomes that
            // row's selection state.
            BooleanProperty selectedProperty = getSelectedProperty.call(dateValue);
            createPredefinedDateValue(selectedProperty, dateValue);
        }

    }

    /**
     * Добавить предопределенное значение.
     *
     * @param selectedProperty - селектед бандинг
     * @param dateValue        - значение
     */
    private void createPredefinedDateValue(final BooleanProperty selectedProperty, final PredefinedDateValue<DateRangeModel> dateValue) {
        // ROW_CLASS and LISTITEMBOX_CLASS are applied to each row's HBox.
        final HBox box = HBoxBuilder.create().styleClass(ROW_CLASS, LISTITEMBOX_CLASS).build();

        Label label = LabelBuilder.create().build();
        label.textProperty().bind(new StringBinding() {

            {
                // Depending on the locale property makes the binding go invalid when the locale
                // changes, so the label calls getText again and re-reads its text.
                bind(TranslatableStringProperty.localeProperty());
            }

            @Override
            protected String computeValue() {
                return dateValue.getText();
            }
        });

        box.getChildren().add(label);


        // добавить в контейнер лэйбл.
        predefinedValueContainer.getChildren().add(box);

        // проставить в юзердату для него - связанное с ним дейт ренж
        PredefinedDateValueSelection data = new PredefinedDateValueSelection();
        // Every child of the container must carry this holder as user data, because the listeners
        // cast each child's user data to it without checking.
        data.predefinedDateValue = dateValue;
        data.selected = selectedProperty;
        box.setUserData(data);
        // The style is copied from the property only once, here; later changes to the property
        // made outside this view do not update the class.
        if (selectedProperty.get()) {
            // проставить класс для всех где селктнутый байндинг.
            box.getStyleClass().add(LISTITEM_SELECTED_CLASS);
        }

        // проставить обр нажатия мыши.
        box.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {

                // When the row already has the selected class, the click only sets the bound
                // property to false.
                ObservableList<String> classes = box.getStyleClass();
                if (classes.contains(LISTITEM_SELECTED_CLASS)) {
                    // если есть селектед класс, то отжать байндинг.
                    selectedProperty.set(false);
                } else {
                    // вычитать значения, применить
                    selectedProperty.set(true);
                    // проставить класс.
                    classes.add(LISTITEM_SELECTED_CLASS);
                    // проставить значения в выбранную дату на экране.
                    calendar.startDateProperty().set(dateValue.getValue().getStartDate());
                    // The selected class is added before the dates are set. The date listeners
                    // then find this row selected, with matching start and end, and keep it, while
                    // deselecting other highlighted rows whose range differs.
                    calendar.endDateProperty().set(dateValue.getValue().getEndDate());
                    // применить дату
                    fireSubmit();
                }

            }
        });
    }

    /**
     * Снять выделение с предопределенных значений.
     */
    protected void clearPredinedSelection() {
        // Clears every row's style and bound property at once, whatever its current state.
        if (predefinedValueContainer != null) {
            for (Node node : predefinedValueContainer.getChildrenUnmodifiable()) {
                PredefinedDateValueSelection data = (PredefinedDateValueSelection) node.getUserData();
                node.getStyleClass().remove(LISTITEM_SELECTED_CLASS);
                data.selected.set(false);
            }
        }
    }

    protected ObjectProperty<Date> startDateProperty() {
        // Returns the calendar's own property, so setting it fires the deselection listeners
        // above.
        return calendar.startDateProperty();
    }

    protected ObjectProperty<Date> endDateProperty() {
        return calendar.endDateProperty();
    }

    // создать контейнер длы для всех предображеделенных значений интервалов.
    private void createPredefinedValueContainer() {
        // Created lazily by addPredefinedDateValues.
        predefinedValueContainer = VBoxBuilder.create().alignment(Pos.CENTER_LEFT).spacing(4.0).build();
        // Index 0 places the list above the calendar, which was added first.
        mainContainer.getChildren().add(0, predefinedValueContainer);
        // проставить календарю класс topBorder.
        calendar.getStyleClass().add(BORDER_CLASS);

    }

    /**
     * Holder stored as user data on each row, linking the row to its range and its external
     * selection property.
     */
    private static class PredefinedDateValueSelection {

        PredefinedDateValue<DateRangeModel> predefinedDateValue;
        BooleanProperty selected;
    }

    /**
     * Wraps a validator so that its result also controls whether the submit button is enabled.
     */
    private class DateRangeValidatorDelegate implements Validator<DateRangeModel> {

        private final Validator<DateRangeModel> target;

        public DateRangeValidatorDelegate(Validator<DateRangeModel> target) {
            this.target = target;
        }

        @Override
        public boolean validate(DateRangeModel dateRangeModel, FeedbackControl feedBackControl) {
            // A null model is rejected without calling the target, and the button state is left as
            // it was.
            if (dateRangeModel != null) {
                boolean ok = target.validate(dateRangeModel, feedBackControl);
                // Each delegate sets the button from its own target's result only, with no
                // reference to the other validators.
                getSubmitButton().disableProperty().set(!ok);
                return ok;
            } else {
                return false;
            }
        }
    }
}
