/*
 * A drop-down for choosing several drivers loaded from the logbook API, with a select-all flag and
 * an optional "allDriversOverall" check box. The choicer's model reaches a SelectionModel bean
 * only through property-name adapters, reading and writing allSelected, customerLabelList and
 * selectedList via their getters and setters. ApiDriverCallback supplies the sorted driver items,
 * driverToString labels them, and DisplaySelectionRenderer builds the summary text. Callers read
 * the result through getSelectedDriverIds and the is... methods, or preload a selection by ids
 * with setSelectedIdsList.
 */
package com.zenriro.logiweb.driver;

import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.logbook2.ApiLogBook2;
import com.zenriro.logiweb.api.logbook2.DriverFilter;
import com.zenriro.logiweb.api.logbook2.DriverFilterByDriverId;
import com.zenriro.logiweb.api.logbook2.DriverOut;
import com.caltelix.logiweb.common.TranslatableString;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.JDropDownChoicer;
import com.caltelix.logiweb.common.ui.fx.MultiSelectionDropDownChoicerModel;
import com.caltelix.logiweb.common.ui.fx.MultiSelectionDropDownChoicerView;
import com.caltelix.utils.PropertyBeanAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javafx.util.Callback;

import org.apache.log4j.Logger;

public class JDriverDropDownChoicer extends
        JDropDownChoicer<List<DriverOut>, MultiSelectionDropDownChoicerView> {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger(JDriverDropDownChoicer.class);

    /**
     * Bean holding the choicer's selection state. Its constructor is private, so only the
     * enclosing choicer creates one, and the choicer's model accesses it by property name.
     */
    public static class SelectionModel {
        private boolean allSelected = false;
        private List<DriverOut> selectedList = new ArrayList<DriverOut>();

        private final JDriverDropDownChoicer choicer;
        /**
         * Also serves as the "all drivers overall" flag: a non-empty list means selected.
         */
        private List<TranslatableString> customerLabelList = new ArrayList<TranslatableString>();

        private SelectionModel(JDriverDropDownChoicer choicer) {
            this.choicer = choicer;
        }

        public boolean isAllSelected() {
            return this.allSelected;
        }

        public void setAllSelected(final boolean allSelected) {
            // The assignment is inside doRun, so isAllSelected shows the new value only once that
            // body has run.
            new FXRunnable(getClass()) {
                public void doRun() {
                    SelectionModel.this.allSelected = allSelected;
                }
            };
        }

        public boolean isAllDriversOverallSelected() {
            // True for any non-empty list, including one installed with setCustomerLabelList, not
            // only one built by setAllDriversOverallSelected.
            return !this.customerLabelList.isEmpty();
        }

        /**
         * Each call with true adds another label, and any non-empty list counts as selected. Only
         * false clears the list.
         */
        public void setAllDriversOverallSelected(final boolean isAllDriversOverallSelected) {
            new FXRunnable(getClass()) {
                public void doRun() {
                    if (isAllDriversOverallSelected) {
                        SelectionModel.this.customerLabelList.add(new TranslatableString("allDriversOverall"));
                    }
                    else
                    {
                        SelectionModel.this.customerLabelList.clear();
                    }
                }
            };
        }

        public List<TranslatableString> getCustomerLabelList() {
            return this.customerLabelList;
        }

        public void setCustomerLabelList(List<TranslatableString> customerLabelList) {
            this.customerLabelList = customerLabelList;
        }

        public List<DriverOut> getSelectedList() {
            return this.selectedList;
        }

        public void setSelectedList(List<DriverOut> selectedList) {
            this.selectedList = selectedList;
        }

        /**
         * Replaces the selection with the drivers loaded for these ids. If loading fails, the
         * selection becomes empty rather than keeping the old one.
         */
        public void setSelectedIdsList(int[] driverIds)
        {
            // If this lookup yields null, the next line throws NullPointerException; an object of
            // another type fails the cast.
            Api api = (Api) CommonContext.get("API");
            ApiLogBook2 apiLogbook = api
                    .getLogBook2Api();

            List<DriverOut> list = new ArrayList<DriverOut>();
            DriverOut[] res = new DriverOut[0];


            try {
                // The same three-key ordering as ApiDriverCallback, so a preloaded selection is
                // sorted like the choice list.
                Ordering ordering = new Ordering();
                ordering.addProperty("DriverLastName", Ordering.ASCENDING);
                ordering.addProperty("DriverFirstName", Ordering.ASCENDING);
                ordering.addProperty("DriverCardNumber", Ordering.ASCENDING);
                res = apiLogbook.getDriver(new DriverFilterByDriverId(driverIds), new Page(),
                        ordering);

                int c = res.length;

                for (int i = 0; i < c; i++) {

                    DriverOut driver = res[i];
                    list.add(driver);

                }

            } catch (ApiException e) {
                LOG.info("Unable to load driver list", e);
            }

            // Unlike the flag setters, this runs on the calling thread and does not go through
            // FXRunnable. Unlike ApiDriverCallback, it keeps drivers whose display text is empty.
            setSelectedList(list);
        }

        public void resetSelection() {
            new FXRunnable(getClass(), true) {
                @Override
                public void doRun() {
                    // Reaches the choicer's model through the stored outer reference; this is the
                    // only use of the choicer field here.
                    choicer.dropDownChoicerModel.resetSelection();
                }
            };
        }

        public void clearSelections() {
            new FXRunnable(getClass()) {
                @Override
                public void doRun() {
                    // Each call below starts its own FXRunnable inside this one. Flags are cleared
                    // first, then the list is replaced, then the model is reset.
                    setAllDriversOverallSelected(false);
                    setAllSelected(false);
                    // The empty list is immutable. Later code must replace it with setSelectedList
                    // rather than add to it.
                    setSelectedList(Collections.<DriverOut>emptyList());
                    resetSelection();
                }
            };
        }

    }

    /**
     * Item source for the driver check boxes. The API is resolved once, when the choicer is built,
     * but every call fetches the driver list again.
     */
    private class ApiDriverCallback
            implements
            Callback<MultiSelectionDropDownChoicerModel<DriverOut>, List<DriverOut>> {

        private final ApiLogBook2 apiLogbook;

        public ApiDriverCallback() {

            Api api = (Api) CommonContext.get("API");
            apiLogbook = api.getLogBook2Api();
        }

        @Override
        public List<DriverOut> call(MultiSelectionDropDownChoicerModel<DriverOut> model) {

            DriverOut[] res = new DriverOut[0];

            List<DriverOut> list = new ArrayList<DriverOut>();

            try {
                Ordering ordering = new Ordering();
                ordering.addProperty("DriverLastName", Ordering.ASCENDING);
                ordering.addProperty("DriverFirstName", Ordering.ASCENDING);
                ordering.addProperty("DriverCardNumber", Ordering.ASCENDING);
                // An empty DriverFilter combined with a default Page object, unlike the id filter
                // in setSelectedIdsList.
                res = apiLogbook.getDriver(new DriverFilter(), new Page(),
                        ordering);

                int c = res.length;

                for (int i = 0; i < c; i++) {

                    DriverOut driver = res[i];
                    // Drivers with an empty display text (no full name and no card number) are
                    // left out of the choice list.
                    if (!driverToString(driver).equals(""))
                        list.add(driver);
                }

            } catch (ApiException e) {
                LOG.info("Unable to load driver list", e);
            }

            // On ApiException nothing has been added yet, so the caller gets an empty list and the
            // failure is only logged at info level.
            return list;

        }
    }

    /**
     * Takes List<?> because values may hold things other than DriverOut. Those are rendered with
     * toString, and nulls are skipped.
     */
    private class DisplaySelectionRenderer implements
            Callback<List<?>, String> {

        @Override
        public String call(List<?> value) {
            // At most three entries are rendered. With three or fewer, the trailing "; " is cut.
            // With more, it stays and the total is appended, so five drivers give "A; B; C;  ...
            // (5 " plus the translated "drivers" and ")".
            int moreCount = 3;
            // subList gives a view of the first three entries; the full value is still used for
            // the size checks below.
            List<?> l = value.size() > moreCount ? value.subList(0, moreCount) : value;

            StringBuilder builder = new StringBuilder();

            for (Object o : l) {
                if (o instanceof DriverOut) {
                    DriverOut driver = (DriverOut) o;
                    builder.append(driverToString(driver)).append("; ");
                } else if (o != null) {
                    builder.append(o.toString()).append("; ");
                }
            }

            // An empty value, or one holding only nulls, renders as "".
            if (builder.length() > 0) {
                if (value.size() <= moreCount) {
                    // Drops the trailing "; ". For example, drivers "A" and "B" build "A; B; " and
                    // return "A; B".
                    return new String(builder.substring(0, builder.length() - 2));
                } else {
                    builder.append(" ... (").append(value.size()).append(" ")
                        .append(Translator.get("drivers")).append(")");
                }
            }

            // With more than three entries whose first three are all null, the builder stays empty
            // and "" is returned without the count.
            return builder.toString();
        }
    };

    private final SelectionModel selectionModel;
    /**
     * The same instance that SelectionModel.resetSelection reaches through its choicer reference.
     */
    private final MultiSelectionDropDownChoicerModel<DriverOut> dropDownChoicerModel = new MultiSelectionDropDownChoicerModel<DriverOut>(
            "drivers");

    public JDriverDropDownChoicer(boolean showAllDrivers) {
        super();
        // Must exist before the adapters below, which wrap it.
        selectionModel = new SelectionModel(this);

        // The property strings name SelectionModel's getter/setter pairs ("allSelected",
        // "customerLabelList", "selectedList"). Renaming an accessor requires changing the
        // matching string.
        dropDownChoicerModel.setSelectAllProperty(new PropertyBeanAdapter<SelectionModel, Boolean>(
                selectionModel, "allSelected"));

        // The "allDriversOverall" check box is only offered when showAllDrivers is true. Its state
        // is held in customerLabelList.
        if (showAllDrivers) {
            // Offers a single "allDriversOverall" item, bound to customerLabelList, so ticking it
            // makes isAllDriversOverallSelected true.
            dropDownChoicerModel.addCheckBoxItems(new PropertyBeanAdapter<SelectionModel, List<TranslatableString>>(
                    selectionModel, "customerLabelList"),
                    new Callback<MultiSelectionDropDownChoicerModel<DriverOut>, List<TranslatableString>>() {

                        @Override
                        public List<TranslatableString> call(
                                MultiSelectionDropDownChoicerModel<DriverOut> param) {
                            return Arrays
                                    .asList(new TranslatableString("allDriversOverall"));
                        }
                    }, null, null, false);
        }
        // Installed after the optional overall check box and before the driver items are added.
        setDropDownChoicerModel(dropDownChoicerModel);

        // Summary text for the closed drop-down comes from DisplaySelectionRenderer.
        dropDownChoicerModel.setDropDownChoicerToString(new DisplaySelectionRenderer());

        // Driver check boxes: selection bound to selectedList, items from ApiDriverCallback, group
        // key "alldrivers", labels from driverToString.
        dropDownChoicerModel.addCheckBoxItems(new PropertyBeanAdapter<SelectionModel, List<DriverOut>>(
                selectionModel, "selectedList"),
                new ApiDriverCallback(), "alldrivers",
                new Callback<DriverOut, String>() {
            @Override
            public String call(DriverOut driver) {
                return driverToString(driver);
            }

        }, true);

    }

    public SelectionModel getSelectionModel() {
        return selectionModel;
    }


    /**
     * Display text for a driver: "Last, First" when both names are non-null and non-empty,
     * otherwise the card number, otherwise "". For example, last name "L" and first name "F" give
     * "L, F"; no names and card "C1" give "C1".
     */
    private String driverToString(DriverOut item) {
        StringBuilder builder = new StringBuilder();
        // A null driver throws NullPointerException here.
        String firstName = item.getFirstName();
        String lastName = item.getLastName();
        String cardNumber = item.getCardNumber();
        // Both names are required. With only one present, the card number is shown instead, so
        // last name "L" and no first name with card "C1" give "C1".
        if (firstName != null && lastName != null && !firstName.equals("")
                && !lastName.equals("")) {
            builder.append(lastName).append(", ").append(firstName);
        } else {
            // A null or empty card number both give "", which ApiDriverCallback uses to drop the
            // driver.
            builder.append(cardNumber != null ? !cardNumber.equals("")
                    ? cardNumber : "" : "");
        }
        return builder.toString();
    }




    public boolean isAllSelected()
    {
        // Delegates to the bean, which is what the select-all adapter writes to.
        return selectionModel.isAllSelected();
    }

    public boolean isAllDriversOverallSelected()
    {
        return selectionModel.isAllDriversOverallSelected();
    }

    /**
     * Ids follow the order of the selected list. An empty selection yields an empty array.
     */
    public int[] getSelectedDriverIds()
    {
        // Reads SelectionModel's private list directly, which a nested class allows. A null entry
        // in it throws NullPointerException at getId.
        int[] selectedIds = new int[selectionModel.selectedList.size()];
        int idx = 0;
        for (DriverOut drv : selectionModel.selectedList)
        {
            selectedIds[idx++] = drv.getId();
        }
        return selectedIds;
    }

}
