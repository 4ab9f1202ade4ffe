/*
 * Input structure for a report configuration. The constructor declares 15 named, typed slots, all
 * starting as null, and each setter replaces one slot by its fixed index. Primitive arguments are
 * boxed before they are stored, so a value that has been set is never null, while untouched slots
 * keep null.
 */
package com.zenriro.logiweb.api.autoreport;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

public class ReportConfigurationIn extends GenericParameter {
    public ReportConfigurationIn() {
        // The name and the count of 15 must match the set calls below, which use indexes 0 through
        // 14.
        super("ReportConfigurationIn", 15);
        setStringProperty(0, "Name", null);
        setDateProperty(1, "LastUpdate", null);
        setIntegerProperty(2, "Type", null);
        setIntegerProperty(3, "Format", null);
        // Array slots record their element class, which is why the three filter setters take
        // arrays of IntegerWrapper.
        setGPArrayProperty(4, "FilterByVehicleGroup", null, com.zenriro.logiweb.api.common.IntegerWrapper[].class);
        setGPArrayProperty(5, "FilterByVehicle", null, com.zenriro.logiweb.api.common.IntegerWrapper[].class);
        setGPArrayProperty(6, "FilterByDriver", null, com.zenriro.logiweb.api.common.IntegerWrapper[].class);
        setBooleanProperty(7, "AllDrivers", null);
        setBooleanProperty(8, "OverallDrivers", null);
        setIntegerProperty(9, "EvalPeriodType", null);
        setIntegerProperty(10, "EvalPeriodDays", null);
        setGPArrayProperty(11, "Receivers", null, com.zenriro.logiweb.api.common.StringWrapper[].class);
        setStringProperty(12, "Language", null);
        setBooleanProperty(13, "Active", null);
        // Slot 14 nests a ReportingIntervalIn, which is a structure of its own rather than a plain
        // value.
        setGPProperty(14, "ReportingInterval", null, ReportingIntervalIn.class);
    }

    /**
     * Each setter's index must equal the slot declared in the constructor; changing one without
     * the other stores the value under the wrong name.
     */
    public void setName(String name) {
        changeProperty(0, name);
    }

    public void setLastUpdate(Date lastUpdate) {
        changeProperty(1, lastUpdate);
    }

    public void setType(int type) {
        // The int is wrapped in a new Integer; for example, setType(3) stores Integer 3 in slot 2.
        changeProperty(2, new Integer(type));
    }

    public void setFormat(int format) {
        changeProperty(3, new Integer(format));
    }

    public void setFilterByVehicleGroup(com.zenriro.logiweb.api.common.IntegerWrapper[] filterByVehicleGroup) {
        changeProperty(4, filterByVehicleGroup);
    }

    public void setFilterByVehicle(com.zenriro.logiweb.api.common.IntegerWrapper[] filterByVehicle) {
        changeProperty(5, filterByVehicle);
    }

    public void setFilterByDriver(com.zenriro.logiweb.api.common.IntegerWrapper[] filterByDriver) {
        changeProperty(6, filterByDriver);
    }

    public void setAllDrivers(boolean allDrivers) {
        changeProperty(7, new Boolean(allDrivers));
    }

    public void setOverallDrivers(boolean overallDrivers) {
        changeProperty(8, new Boolean(overallDrivers));
    }

    public void setEvalPeriodType(int evalPeriodType) {
        changeProperty(9, new Integer(evalPeriodType));
    }

    public void setEvalPeriodDays(int evalPeriodDays) {
        changeProperty(10, new Integer(evalPeriodDays));
    }

    public void setReceivers(com.zenriro.logiweb.api.common.StringWrapper[] receivers) {
        changeProperty(11, receivers);
    }

    public void setLanguage(String language) {
        changeProperty(12, language);
    }

    public void setActive(boolean active) {
        changeProperty(13, new Boolean(active));
    }

    public void setReportingInterval(ReportingIntervalIn reportingInterval) {
        changeProperty(14, reportingInterval);
    }
}
