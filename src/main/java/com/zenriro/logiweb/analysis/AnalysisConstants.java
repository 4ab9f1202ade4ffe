/*
 * Provides the analysis code with two kinds of constants: fixed colours for chart status bands,
 * chart and report backgrounds, and home-page maintenance cells, and maintenance-warning
 * thresholds read from Settings. Interface fields are implicitly static and final, so each
 * Settings value is read once when the interface is initialised. Later changes to those settings
 * are not seen until the class is loaded again.
 */
package com.zenriro.logiweb.analysis;

import com.zenriro.common.chart.FillStyle;
import com.zenriro.common.util.Settings;

import java.awt.Color;

public interface AnalysisConstants {

    //Limiu spalvos
    public final static Color chartGreen        = Color.green;
    public final static Color chartYellowGreen  = new Color(153, 204,   0);
    public final static Color chartYellow       = Color.yellow;
    public final static Color chartOrangeYellow = new Color(255, 204,   0);
    public final static Color chartRed          = Color.red;
    public final static Color chartBrown        = new Color(128, 64 ,64);
    public final static Color chartUnknown      = Color.white;

    /* Report chartBG spalva */
    public final static Color bgReportChartFillFrom = new Color(242,242,242);

    /* Chart background*/
    public final static Color bgChartFillFrom       = Color.white;
    public final static Color bgChartFillTo         = Color.lightGray;
    /**
     * A gradient fill from the white start colour to the light gray end colour, built once and
     * shared by every chart that uses it.
     */
    public final static FillStyle bgChartFill       =
            new FillStyle(bgChartFillFrom, bgChartFillTo, 2);

    /* Chart Bottom */
    public final static Color chartBottom = Color.lightGray;

    /* background color for cells (home)*/
    public final static Color bgCellGray    = Color.lightGray;
    public final static Color bgCellMaintOk     = chartGreen;
    /**
     * Warning levels 1 and 2 use the same orange-yellow, so only level 3 has a colour of its own.
     */
    public final static Color bgCellMaintWarn1  = chartOrangeYellow;
    public final static Color bgCellMaintWarn2  = chartOrangeYellow;
    public final static Color bgCellMaintWarn3  = new Color(255, 102, 0);

   /* Skaitikliai */
    public final static boolean MAINT_WARN_BY_SERVER = Settings.getBoolean("maint.warn.byServer", true);

    public final static boolean MAINT_WARN_BY_DAY_USE_MONTH =
            Settings.getBoolean("maint.warn.byDay.useMonth", true);

    public final static int MAINT_WARN_BY_DAY_DAYS   =
            Settings.getInt("maint.warn.byDay.days", 0);

    public final static int MAINT_WARN_BY_DAY_MONTHS =
            Settings.getInt("maint.warn.byDay.months", 0);

    public final static int MAINT_WARN_BY_MONTH      =
            Settings.getInt("maint.warn.byMonth", 0);

    public final static int MAINT_WARN_BY_KILOMETER  =
            Settings.getInt("maint.warn.byKilometer", 0);

    public final static int MAINT_WARN_BY_ENGINE_HOURS =
            Settings.getInt("maint.warn.byEngineHours", 0);

    public final static double MAINT_WARN1_BY_WEAR           =
            Settings.getDouble("maint.warn.byWear1", 0d);
    public final static double MAINT_WARN2_BY_WEAR           =
            Settings.getDouble("maint.warn.byWear2", 0d);
    /**
     * Stored in Settings as a double and narrowed to float here, the type font sizes use.
     */
    public final static float MAINT_WARN2_FONTSIZE_INCREMENT =
            (float)Settings.getDouble("maint.warn.fontIncrement", 0d);
}
