/*
 * Holds the resource keys that autoreport code passes to Translator.get for localized labels,
 * messages and tooltips. The table model uses the interval, status and period keys, and
 * AutoreportType uses the four report-type keys. Only the string values matter for lookup, and
 * several differ from their constant names: NAME maps to "a3.autoReport.denotation" and ANNUALLY
 * to "a3.autoReport.yearly". Renaming a constant therefore leaves the resource entry untouched,
 * while changing a value needs a matching resource entry.
 */
package com.zenriro.logiweb.analysis3.autoreport;

/**
 * Only static string constants; nothing here needs an instance.
 */
public class AutoreportTranslateKeys {
  public final static String REPORT_CONFIG   = "a3.autoReport.reportConfig";
  public final static String AUTOREPORTS   = "a3.autoReport";
  public final static String THE_AUTOREPORTS    = "a3.autoReport.theAutoReports";
  /**
   * Unlike most keys here, these three carry no "a3.autoReport." prefix.
   */
  public final static String DELETE         = "delete";
  public final static String ACTIVATE       = "activate";
  public final static String DEACTIVATE         = "deactivate";
  public final static String SAVE         = "a3.autoReport.save";
  public final static String CANCEL         = "a3.autoReport.cancel";
  public final static String COPY_OF         = "a3.autoReport.copyOf";
  public final static String LAST         = "a3.autoReport.last";
  /**
   * DAYS is a different key from the plain "days" that the interval column looks up directly, so
   * the two are separate resource entries.
   */
  public final static String DAYS         = "a3.autoReport.days";
  public final static String ALL         = "a3.autoReport.all";
  
  public final static String STATUS         = "a3.autoReport.status";
  public final static String NAME         = "a3.autoReport.denotation";
  public final static String WARNING        = "warning";  
  public final static String MONTHS        = "a3.autoReport.month";
  /**
   * The STATUS_ pair and the short ACTIVE and INACTIVE keys are distinct entries; the table's
   * status column shows the short ones.
   */
  public final static String STATUS_ACTIVE        = "a3.autoReport.statusActive";
  public final static String STATUS_INACTIVE        = "a3.autoReport.statusInactive";
  public final static String ACTIVE        = "a3.autoReport.StateActiveShort";
  public final static String INACTIVE        = "a3.autoReport.StateInactiveShort";
  
  
  /**
   * Unprefixed keys whose translations AutoreportType returns from toString; type codes 0 to 3 map
   * to these in order.
   */
  public final static String FLEET_REPORT  = "fleetReport";
  public final static String MANAGEMENT_REPORT  = "managementReport";
  public final static String DETAILED_REPORT  = "detailedReport";
  public final static String VOA1_REPORT  = "voa1Report";
  
  /**
   * Among the action keys, only NEW_AUTOREPORT lacks the "a3.autoReport." prefix.
   */
  public final static String NEW_AUTOREPORT = "newAutoreport";
  public final static String COPY_AUTOREPORT = "a3.autoReport.copyAutoReport";
  public final static String EDIT_AUTOREPORT = "a3.autoReport.editAutoReport";
  public final static String DELETE_AUTOREPORT = "a3.autoReport.deleteAutoReport";
  public final static String ACTIVATE_AUTOREPORT = "a3.autoReport.activateAutoReport";
  public final static String DEACTIVATE_AUTOREPORT = "a3.autoReport.deactivateAutoReport";
  
  
  public final static String FORMAT         = "a3.autoReport.format";
  public final static String PDF         = "a3.autoReport.pdf";
  public final static String HTML         = "a3.autoReport.html";
  
  /**
   * Labels for evaluation periods; the table column shows EvaluationPeriod's own toString instead
   * of reading these directly.
   */
  public final static String PREVIOUS_DAY         = "a3.autoReport.previousDay";
  public final static String LAST_7_DAYS         = "a3.autoReport.last7Days";
  public final static String LAST_CALENDAR_WEEK         = "a3.autoReport.lastCalendarWeek";
  public final static String LAST_28_DAYS         = "a3.autoReport.last28Days";
  public final static String LAST_CALENDAR_MONTH         = "a3.autoReport.lastCalendarMonth";
  
  /**
   * The table's interval column uses WEEKLY, MONTHLY and ANNUALLY; DAILY is not used there,
   * because day intervals are shown as a count.
   */
  public final static String DAILY         = "a3.autoReport.daily";
  public final static String WEEKLY         = "a3.autoReport.weekly";
  public final static String MONTHLY         = "a3.autoReport.monthly";
  public final static String ANNUALLY         = "a3.autoReport.yearly";
  
  public final static String REPORT_TEMPLATE         = "a3.autoReport.reportTemplate";
  public final static String REPORT_FOR         = "a3.autoReport.reportFor";
  public final static String REQUEST_PERIOD         = "a3.autoReport.period";
  /**
   * The value keeps the spelling "reportIntervall", which must match the resource entry exactly.
   */
  public final static String REPORTING_INTERVAL         = "a3.autoReport.reportIntervall";
  public final static String REPORT_LANGUAGE         = "a3.autoReport.language";
  public final static String EMAIL_ADDRESSE_OR_ADDRESSES         = "a3.autoReport.emailAdresses";
  
  
  public final static String FIRST         = "a3.autoReport.first";
  public final static String SECOND         = "a3.autoReport.second";
  public final static String THIRD         = "a3.autoReport.third";
  public final static String FOURTH         = "a3.autoReport.fourth";
  
  public final static String MONDAY         = "a3.autoReport.monday";
  public final static String TUESDAY         = "a3.autoReport.tuesday";
  public final static String WEDNESDAY         = "a3.autoReport.wednesday";
  public final static String THURSDAY         = "a3.autoReport.thursday";
  public final static String FRIDAY         = "a3.autoReport.friday";
  public final static String SATURDAY         = "a3.autoReport.saturday";
  public final static String SUNDAY         = "a3.autoReport.sunday";
  
  public final static String MESSAGE_WILL_BE_DELETED         = "a3.autoReport.willDelete";
  public final static String MESSAGE_WILL_BE_ACTIVATED         = "a3.autoReport.willActivated";
  public final static String MESSAGE_WILL_BE_DEACTIVATED         = "a3.autoReport.willDeactivated";
  public final static String MESSAGE_ALREADY_EXISTS = "a3.autoReport.denotationTwice.title";
  public final static String MESSAGE_NO_TEMPLATE = "a3.autoReport.noReportTemplate";
  public final static String MESSAGE_NO_VEHICLE = "a3.autoReport.noVehicle";
  public final static String MESSAGE_NO_EMAIL = "a3.autoReport.noEmail";
  public final static String MESSAGE_NO_LANGUAGE = "a3.autoReport.noLanguage";
  public final static String MESSAGE_NO_NAME = "a3.autoReport.noDenotation";
  
  /**
   * Every key from here to the end of this group, and MESSAGE_ALREADY_EXISTS above, ends in
   * ".title"; the other message keys do not.
   */
  public final static String MESSAGE_MORE_VEHICLES         = "a3.autoReport.missingVehicle.title";
  
  public final static String MESSAGE_TO_MANY_VEHICLES         = "a3.autoReport.toManyVehicles.title";
  public final static String MESSAGE_ONLY_ONE_VEHICLE          = "a3.autoReport.missingVehicle.title";
  public final static String MESSAGE_PERIOD_INVALID         = "a3.autoReport.periodInvalid.title";
  public final static String MESSAGE_BAD_EMAIL         = "a3.autoReport.badEmail.title";
  public final static String MESSAGE_UP_TO_20_EMAILS         = "a3.autoReport.upTo20Emails.title";
  public final static String MESSAGE_SAME_EMAIL         = "a3.autoReport.sameEmail.title";
  public final static String MESSAGE_MAX_ACTIVE         = "a3.autoReport.maxActive.title";
  public final static String MESSAGE_MAX_FLEET         = "a3.autoReport.maxFleet.title";
  public final static String MESSAGE_MAX_INTERVAL_FOR_FLEET  = "a3.autoReport.maxIntervalForFleet.title";
  public final static String MESSAGE_NO_DAYS_OF_WEEK  = "a3.autoReport.noDaysOfWeek.title";
  
  /**
   * Tooltip keys use the "analysis.autoReport." prefix, the same text as the tab control's
   * identifier, rather than "a3.autoReport.".
   */
  public final static String EMAIL_TOOLTIP = "analysis.autoReport.email";
  public final static String ACTIVE_TOOLTIP = "analysis.autoReport.active";
  public final static String INACTIVE_TOOLTIP = "analysis.autoReport.inactive";
  
  public final static String EVERY = "a3.autoReport.month.every";
  public final static String EVERY_ALL = "a3.autoReport.weekly.everyAll";
  public final static String YEAR_EVERY = "a3.autoReport.yearly.every";
  public final static String WEEK_OR_WEEKS = "a3.autoReport.weeks";
  /**
   * ON and ON_LOWER_CASE are separate keys whose last segments differ only in letter case, "On"
   * and "on".
   */
  public final static String ON = "a3.autoReport.On";
  public final static String ON_LOWER_CASE = "a3.autoReport.on";
  public final static String ON_COLLON = "a3.autoReport.OnCollon";
  
  /**
   * The value of REPEATE_EVERY ends in "repeatAll", not in a form of the constant's name.
   */
  public final static String REPEATE_EVERY = "a3.autoReport.repeatAll";
  public final static String YEAR_OR_YEARS = "a3.autoReport.years";
  public final static String IN = "a3.autoReport.in";
  /**
   * Used by the table after the day count of a last-x-days evaluation period.
   */
  public final static String DAY_OR_DAYS = "a3.autoReport.daysInclSingular";
  public final static String DAY_OF_EACH = "a3.autoReport.dayOfEach";
}
