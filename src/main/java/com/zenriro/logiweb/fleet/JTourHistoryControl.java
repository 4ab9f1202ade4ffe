/*
 * Shows a tour history: a header of begin, end, total, driving and standing figures sits above a
 * table panel that holds a JTourHistoryListControl. A refresh command opens a loading dialog and
 * hands the work to a pool thread. That thread queues a header clear and a list refresh on the
 * event thread, then fetches the first vehicle data item for the header filter; when one comes
 * back it queues a header fill and a second list refresh, and when none does it shows a no-data
 * message. The filterApplied flag is set by each header clear and reset by a new header filter or
 * a failed fetch, and isFilterApplied combines it with the list's own flag. Filter, denotation and
 * export calls are passed through to the list control.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.chart.Value;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.LoadingDialog;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilter;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.TablePanel;
import com.caltelix.utils.ExecutorThreadPool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.io.File;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Control que permite exibir o historico de tours de uma unidade movel
 *
 */
public class JTourHistoryControl extends JControl
{

    private static final long serialVersionUID = 1L;

    /**
     * Command name of the export action; the listener installed in the constructor turns a
     * CallException from the list control's exportFile into a veto.
     */
    protected static final String EXPORT = "th.exportAction";

    /**
     * Kilometre differences below this count as zero, so 1000.05 - 1000.00 = 0.05 shows as 0, and
     * so does any negative difference where the end mileage is below the start.
     */
    private static final double MILEAGE_EPSILON = .1;

    /**
     * Prefixed to the place descriptions so Swing renders those labels as HTML.
     */
    private static final String HTML_TAG = "<html>";
    
    /**
     * A single space rather than an empty string, so a cleared label still has a line of text to
     * lay out.
     */
    private static final String empty = " ";

    /**
     * Created in the constructor before connect is called; it is refreshed together with the
     * header and receives the filter, denotation and export calls.
     */
    private JTourHistoryListControl tourHistoryListControl;
    
    /**
     * Filter for the one data item shown in the header; while it is null, getVehicleData makes no
     * call and returns null, which ends in the no-data message.
     */
    private transient VehicleDataItemFilter headerFilter = null;
    
    /**
     * Set to true by clearHeaderFields, and so by every updateHeader call; set back to false by
     * setHeaderFilter with a different filter object, or by a failed fetch.
     */
    private boolean filterApplied = false;

    /**
     * Begin column, filled from the start date, start position and start mileage; tourConsumption
     * comes from the TOUR_FUEL value.
     */
    private JLabel tourBeginDate;
    private JLabel tourBeginTime;
    private JLabel tourBeginPlace;
    private JLabel tourBeginKM;
    private JLabel tourConsumption;
    
    /**
     * End column, filled from the end date, end position and end mileage; averageConsumption is
     * TOUR_FUEL per 100 km.
     */
    private JLabel tourEndDate;
    private JLabel tourEndTime;
    private JLabel tourEndPlace;
    private JLabel tourEndKM;
    private JLabel averageConsumption;
    
    /**
     * Tour totals: elapsed time from the two dates, the clamped kilometre difference, and the
     * average speed over the tour.
     */
    private JLabel tourTime;
    private JLabel tourKilometer;
    private JLabel averageTourSpeed;
    
    /**
     * Driving row of the exertion panel, taken from DRIVE_TIME and the tour kilometres.
     */
    private JLabel drivingTime;
    private JLabel ratioDrivingTime;
    private JLabel averageSpeed;
    
    /**
     * Driving consumption row, taken from DRIVE_FUEL, DRIVE_DIST and the summed fuel.
     */
    private JLabel totalDrivingConsumption;
    private JLabel ratioDrivingConsumption;
    private JLabel averageDrivingConsumption;
    
    /**
     * Standing time and its share of driving plus standing time.
     */
    private JLabel standingTime;
    private JLabel ratioStandingTime;
    
    /**
     * Standing fuel and its share of driving plus standing fuel.
     */
    private JLabel totalStandingConsumption;
    private JLabel ratioStandingConsumption;

    /**
     * Construtor
     */
    public JTourHistoryControl(final JTourHistoryTabControl tourHistoryTabControl)
    {
        setLayout(new BorderLayout());
        
        // Must be assigned before connect below, because the overridden connect only connects the
        // list control when this field is not null.
        tourHistoryListControl = new JTourHistoryListControl(tourHistoryTabControl);
        
        // A one-pixel bottom line plus 10 pixels of padding, set on the info panel to separate it
        // from the table beneath.
        Border border = BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, StyledConstants.MAN_BORDER_COLOR), 
                BorderFactory.createEmptyBorder(10, 10, 10, 10));

        TablePanel tablePanel = new TablePanel("tourHistory", tourHistoryListControl, Resource.get());
        
        // Runs the overridden connect, so this control joins the table panel's west toolbar and
        // the list control is connected to this control.
        connect(tablePanel.getToolBarWest());
        
        JPanel infoPanel = createInfoComponent();
        infoPanel.setBorder(border);
        
        JPanel panel = new StyledBackgroundPanel();
        panel.add(infoPanel, BorderLayout.PAGE_START);
        panel.add(tablePanel, BorderLayout.CENTER);
        
        add(panel, BorderLayout.CENTER);
        
        // One catch covers all three installs, so a TooManyListenersException from one install
        // skips the installs after it.
        try
        {
            // Returns null at once while the fetch carries on in the pool thread, so a veto from
            // that thread arrives after the command has already returned.
            installVetoableControlListener("refreshAction", new VetoableControlListener()
                    {
                        public Object commandRequest(final ControlEvent evt)
                                throws ControlVetoException
                        {
                            final LoadingDialog l = new LoadingDialog(JTourHistoryControl.this);
                            // The API call runs off the event thread; every label update is queued
                            // back onto it with invokeLater.
                            ExecutorThreadPool.execute(new Runnable()
                            {
                                public void run()
                                {
                                    VehicleDataItemOut vData = null;
                                    try
                                    {
                                        // Queued before the fetch starts, so old header values are
                                        // blanked, and the list refresh begins, while the request
                                        // is still running.
                                        SwingUtilities.invokeLater(new Runnable() {
                                            public void run()
                                            {
                                                updateHeader(null);
                                                
                                                tourHistoryListControl.doCommand("refreshAction");
                                            }
                                        });

                                        // vData keeps the result visible after the try block,
                                        // while vehicleData is never reassigned and so can be
                                        // captured by the inner Runnable.
                                        VehicleDataItemOut vehicleData = vData = getVehicleData();
                                        
                                        // A successful fetch queues a second header update and a
                                        // second list refresh, so the list refreshes twice in that
                                        // case.
                                        if (vehicleData != null)
                                        {
                                            SwingUtilities.invokeLater(new Runnable() {
                                                public void run()
                                                {
                                                    updateHeader(vehicleData);
                                                    
                                                    tourHistoryListControl.doCommand("refreshAction");
                                                }
                                            });
                                            
                                        }
                                    }
                                    catch (ControlVetoException cve)
                                    {
                                        // Reports the wrapped API failure against the original
                                        // refresh event.
                                        veto(evt, cve);
                                    }
                                    finally
                                    {
                                        // Runs whether the fetch succeeded or was vetoed, so the
                                        // dialog is closed in both cases.
                                        if (l != null)
                                            l.close();
                                    }
                                    
                                    // vData stays null when there is no header filter, when the
                                    // result is empty, and when the fetch was vetoed, so the
                                    // no-data message also follows a veto.
                                    if (vData == null) {
                                        SwingUtilities.invokeLater(new Runnable() {
                                            public void run()
                                            {
                                                showInformationDialog(
                                                        Translator.get("tourHistory.noDataInInterval"),
                                                        "th.noData");
                                            }
                                        });
                                    }
                                    
                                }
                            });
                            
                            return null;
                        }
                    });
            
            // Runs on the calling thread with no loading dialog, unlike the refresh listener.
            installVetoableControlListener(EXPORT, new VetoableControlListener()
                    {
                        public Object commandRequest(final ControlEvent evt)
                                throws ControlVetoException
                        {

                            try
                            {
                                tourHistoryListControl.exportFile();
                            }
                            catch (CallException e)
                            {
                                throw new ControlVetoException(e);
                            }
                            return null;
                        }
                    });
            
            installVetoableControlListener("helpAction", new HelpListener("tourHistoryControl"));
        }
        catch (TooManyListenersException exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * Called on the pool thread; asks the vehicle data API with Page(0, 1) and a default Ordering
     * and keeps only the first element, returning null when there is no filter or the result is
     * null or empty.
     */
    private VehicleDataItemOut getVehicleData() throws ControlVetoException
    {
        VehicleDataItemOut data = null;
        
        if (headerFilter != null) {
            try
            {
                // The API object is looked up by the "API" key in the shared context on each call.
                Api api = (Api) CommonContext.get("API");
                
                VehicleDataItemOut[] result = api.getVehicleDataApi().getVehicleDataItem(headerFilter,
                        new Page(0, 1), new Ordering());

                if (result != null && result.length > 0)
                    data = result[0];

            }
            catch (ApiException e)
            {
                // A failed call clears the applied flag on the event thread, after the queued
                // header clear, so isFilterApplied reports false until the next header update.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        filterApplied = false;
                    }
                });
                // The ApiException is wrapped in a CallException and then in a veto, which the
                // refresh listener reports through veto.
                throw new ControlVetoException(new CallException(e));
            }
        }
        return data;
    }
    
    /**
     * Clear header fields
     */
    private void clearHeaderFields() {
        // Blanks all 23 header labels, so a tour without some values never shows figures left over
        // from the tour before.
        tourBeginDate.setText(empty);
        tourBeginTime.setText(empty);
        tourBeginPlace.setText(empty);
        tourBeginKM.setText(empty);
        tourConsumption.setText(empty);
        
        tourEndDate.setText(empty);
        tourEndTime.setText(empty);
        tourEndPlace.setText(empty);
        tourEndKM.setText(empty);
        averageConsumption.setText(empty);
        
        tourTime.setText(empty);
        tourKilometer.setText(empty);
        averageTourSpeed.setText(empty);
        
        drivingTime.setText(empty);
        ratioDrivingTime.setText(empty);
        averageSpeed.setText(empty);
        
        totalDrivingConsumption.setText(empty);
        ratioDrivingConsumption.setText(empty);
        averageDrivingConsumption.setText(empty);
        
        standingTime.setText(empty);
        ratioStandingTime.setText(empty);
        
        totalStandingConsumption.setText(empty);
        ratioStandingConsumption.setText(empty);
        
        // Every header update marks the filter applied, including updateHeader(null) at the start
        // of a refresh.
        filterApplied = true;
    }
    
    /**
     * Atualiza o header
     */
    private void updateHeader(VehicleDataItemOut data) {
        
        // Clears first, so with data null the header stays blank, and a value missing from data
        // leaves its label blank.
        clearHeaderFields();
        
        if (data != null) {
            
            // Inicio viagem
            if (data.getStartDate() != null) {
                // Date and time come from the same start date through separate date and time
                // formats.
                tourBeginDate.setText(DateUtilities.getDateFormat().format(data.getStartDate()));
                tourBeginTime.setText(DateUtilities.getTimeFormat().format(data.getStartDate()));
            }
            tourBeginPlace.setText(HTML_TAG + data.getStartPositionDesc());
            
            // Mileage 1
            double km1 = data.getStartMileageKm();
            // Start mileage is shown with one decimal.
            tourBeginKM.setText(Value.printDecimal(km1, 1));
            
            // Fim viagem
            if (data.getEndDate() != null) {
                tourEndDate.setText(DateUtilities.getDateFormat().format(data.getEndDate()));
                tourEndTime.setText(DateUtilities.getTimeFormat().format(data.getEndDate()));
            }
            tourEndPlace.setText(HTML_TAG + data.getEndPositionDesc());
            
            // Mileage 2
            double km2 = data.getEndMileageKm();
            tourEndKM.setText(Value.printDecimal(km2, 1));
            
            // Mileage
            double km = km2 - km1;
            // Example: 100.0 to 350.0 gives 250.0 km, which feeds all the averages below.
            if (km < MILEAGE_EPSILON)
                km = 0;
            
            // Consumo
            Double tv_abs = ApiUtilities.getDouble(data.getValue(), "TOUR_FUEL");
            // Fuel total and average consumption are filled only when TOUR_FUEL yields a value.
            if (tv_abs != null) {
                tourConsumption.setText(Value.printDecimal(tv_abs, 1));
                
                // Litres per 100 km. 30 l over 250 km gives 12.0. When km is zero and fuel is
                // positive the result is infinite, and anything above 200, or no fuel over zero
                // km, shows "?".
                double val = 100.0 * tv_abs / km;
                averageConsumption
                    .setText(val > 200.0 || Double.isNaN(val) ? "?"
                            : Value.printDecimal(val, 1));
            }
            
            // Tempo
            if (data.getStartDate() != null && data.getEndDate() != null) {
                // Millisecond difference truncated to whole seconds; 2 h 30 min is 9,000,000 ms,
                // which gives 9000 s.
                long tz_abs = (data.getEndDate().getTime() - data.getStartDate().getTime()) / 1000L;
                tourTime.setText(TimeValue.printTime(tz_abs));
                
                // Kilometres per second times 3600; 250 km over 9000 s gives 100.00 km/h.
                averageTourSpeed.setText(Value.printDecimal(3600 * km / tz_abs, 2));
            }
            
            // Mileage
            tourKilometer.setText(Value.printDecimal(km, 1));
            
            // Driving time
            Integer fzg = ApiUtilities.getInteger(data.getValue(), "DRIVE_TIME");
            // Each of these values may come back null; the rows below test for null before using
            // them.
            Double gvf = ApiUtilities.getDouble(data.getValue(), "DRIVE_FUEL");
            
            Double kmf = ApiUtilities.getDouble(data.getValue(), "DRIVE_DIST");
            // Standing time + Driving time
            Integer szg = ApiUtilities.getInteger(data.getValue(), "STAND_TIME");
            Double gvs = ApiUtilities.getDouble(data.getValue(), "STAND_FUEL");
            // Driving plus standing seconds, and null unless both are present; 6000 + 3000 gives
            // 9000.
            Integer tz_rel = fzg != null && szg != null ? Integer.valueOf(fzg + szg) : null;
            // Standing plus driving fuel, and null unless both are present; 1.5 + 28.5 gives 30.0.
            Double tv_rel = gvs != null && gvf != null ? Double.valueOf(gvs + gvf) : null;            
            // Average speed divides the tour kilometres, not DRIVE_DIST, by the driving seconds;
            // 250 km over 6000 s gives 150.00 km/h.
            if (fzg != null) {
                drivingTime.setText(TimeValue.printTime(fzg));
                averageSpeed.setText(Value.printDecimal((3600 * km) / fzg, 2));
                if (tz_rel != null) {
                    // The 100.0 factor makes this a floating-point division; 6000 of 9000 s gives
                    // 66.67 with two decimals.
                    ratioDrivingTime.setText(Value.printDecimal(100.0 * fzg / tz_rel, 2));
                }
            }
            
            // Driving consumption
            if (gvf != null) {
                // Driving fuel total is shown with one decimal.
                totalDrivingConsumption.setText(Value.printDecimal(gvf.doubleValue(), 1));
                
                if (kmf != null) {
                    // Divides by the full DRIVE_DIST, fractional kilometres included. Anything
                    // above 200, or no fuel over zero km, shows "?".
                    double val = 100. * gvf / kmf.doubleValue();
                    averageDrivingConsumption
                        .setText(val > 200.0 || Double.isNaN(val) ? "?"
                                : Value.printDecimal(val, 1));
                }
                
                if (tv_rel != null) {
                    // Driving fuel as a share of all fuel; 28.5 of 30.0 gives 95.0, and anything
                    // above 200 or 0 of 0 shows "?".
                    double val = 100. * gvf / tv_rel;
                    ratioDrivingConsumption
                        .setText(val > 200.0 || Double.isNaN(val) ? "?"
                                : Value.printDecimal(val, 1));
                }
            }
            
            // Standing time
            if (szg != null) {
                // The standing row is filled only when STAND_TIME is present.
                standingTime.setText(TimeValue.printTime(szg));
                
                if (tz_rel != null) {
                    // Shown with one decimal, unlike the two of the driving ratio; 3000 of 9000 s
                    // gives 33.3.
                    ratioStandingTime.setText(Value.printDecimal((100.0 * szg) / tz_rel, 1));
                }
            }
            
            // Standing consumption
            if (gvs != null) {
                // Standing fuel total is shown with one decimal.
                totalStandingConsumption.setText(Value.printDecimal(gvs.doubleValue(), 1));
                
                if (tv_rel != null) {
                    // 1.5 of 30.0 gives 5.0; this ratio has no cap at 200, and only 0 of 0 shows
                    // "?".
                    double val = (100.0 * gvs) / tv_rel;
                    ratioStandingConsumption.setText(Double.isNaN(val) ? "?" : Value.printDecimal(val, 1));
                }
            }            
        }
    }

    /**
     * cria o painel com os dados do tour
     */
    private JPanel createInfoComponent()
    {
        // Stacks the begin, end and totals panel above the exertion panel.
        JPanel p = new TransparentPanel(new BorderLayout());
        p.setBackground(StyledConstants.MAN_TAB_BACKGROUND_COLOR);
        
        p.add(createTourDataComponent(), BorderLayout.NORTH);
        
        JPanel header = createTourExertionComponent();
        // The exertion panel is always built and added, so its labels exist for updateHeader and
        // clearHeaderFields; the check below only hides it.
        p.add(header, BorderLayout.SOUTH);
        
        // Se o usuario nao tiver permissao para Header (para exibicao de dados de Consumo)
        if (CommonContext.get("authorization.tourHistoryHeader") != Boolean.TRUE)
            header.setVisible(false);
        
        return p;
    }
    
    /**
     * cria o painel com inicio, fim e totais do tour
     */
    private JPanel createTourDataComponent()
    {
        // Passed to the createLabel overloads, and their meaning depends on which overload the
        // call resolves to.
        boolean staticText = true;
        boolean bold = true;
        
        // One row of three equal columns: begin, end and totals.
        JPanel p = new TransparentPanel(new GridLayout(1,3));
        
        JPanel p1 = new TransparentPanel();
        p.add(p1);
        
        Layouter l1 = new Layouter(p1);
        l1.setLabelWeight(0.0, 0.0);
        
        // With two arguments the boolean goes to the bold parameter, so "tourBegin" is a resource
        // key shown in bold, not literal text.
        l1.add(createLabel("tourBegin", staticText), 2);
        l1.newLine();
        l1.add(tourBeginDate = createLabel());
        l1.add(tourBeginTime = createLabel());
        // Only the blank JLabel is added under weight 1.0; the calls after it go back to 0.0.
        l1.setLabelWeight(1.0, 0.0);
        l1.add(new JLabel());
        l1.setLabelWeight(0.0, 0.0);
        
        l1.newLine();
        l1.add(tourBeginPlace = createLabel(), 2);
        l1.newLine();
        
        // Resolves to the key-plus-static-text overload: key "tour.kilometer", literal ":", not
        // bold.
        l1.add(createLabel("tour.kilometer", ":", !bold, 2));
        l1.add(tourBeginKM = createLabel());
        
        l1.newLine();
        
        JPanel p2 = new TransparentPanel();
        p.add(p2);
        
        Layouter l2 = new Layouter(p2);
        l2.setLabelWeight(0.0, 0.0);
        
        // Same overload as the begin heading: a resource key in bold.
        l2.add(createLabel("tourEnd", staticText), 2);
        
        l2.setLabelWeight(1.0, 0.0);
        l2.add(new JLabel());
        l2.setLabelWeight(0.0, 0.0);
        
        l2.newLine();
        
        l2.add(tourEndDate = createLabel());
        l2.add(tourEndTime = createLabel());
        
        l2.newLine();
        l2.add(tourEndPlace = createLabel(), 2);
        
        l2.newLine();
        
        l2.add(createLabel("tour.kilometer", ":", !bold, 2));
        l2.add(tourEndKM = createLabel());
        
        l2.newLine();
        
        JPanel p3 = new TransparentPanel();
        p.add(p3);
        
        Layouter l3 = new Layouter(p3);
        l3.setLabelWeight(0.0, 0.0);
        
        l3.add(createLabel("tourConsumption", ":", bold, 2));
        l3.add(tourConsumption = createLabel());
        // Here staticText reaches the staticText parameter, so "l" is shown as literal text.
        l3.add(createLabel("l", staticText, !bold, 2));
        
        l3.setLabelWeight(1.0, 0.0);
        l3.add(new JLabel());
        l3.setLabelWeight(0.0, 0.0);
        
        l3.newLine();
        
        // !staticText lands in the bold parameter of the key-plus-text overload, so this caption
        // is not bold.
        l3.add(createLabel("averageConsumption", ":", !staticText, 2));
        l3.add(averageConsumption = createLabel());
        l3.add(createLabel("l/100 km", staticText, !bold, 2));
        
        l3.newLine();
        
        l3.add(createLabel("averageTourSpeed", ":", !staticText, 2));
        l3.add(averageTourSpeed = createLabel());
        l3.add(createLabel("km/h", staticText, !bold, 2));
        
        l3.newLine();
        
        l3.add(createLabel("tourKilometer", ":", !staticText, 2));
        // Resolves to the key-plus-align overload, with no key and an alignment of 4.
        l3.add(tourKilometer = createLabel(null, 4));
        
        l3.newLine();
        
        l3.add(createLabel("tourTime", ":", !staticText, 2));
        l3.add(tourTime = createLabel());
        
        l3.newLine();
       
        // Ten pixels of padding left and right.
        p.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        
        return p;
    }
    
    /**
     * cria o painel com tempos e consumos em conducao e parado
     */
    private JPanel createTourExertionComponent()
    {
        boolean staticText = true;
        boolean bold = true;
        
        // A heading row, a driving row and a standing row.
        JPanel p = new TransparentPanel();
        
        Layouter l = new Layouter(p);
        l.setLabelWeight(1.0, 0.0);
        l.skip();
        // The boolean resolves to bold, so each column heading is a resource key in bold and
        // centred.
        l.add(createLabel("duration", staticText, StyledLabel.CENTER));
        l.add(createLabel("timeRatio", staticText, StyledLabel.CENTER), 2, 1);
        l.add(createLabel("averageSpeed", staticText, StyledLabel.CENTER), 2, 1);
        l.add(createLabel("totalConsumption", staticText, StyledLabel.CENTER), 2, 1);
        l.add(createLabel("ratioConsumption", staticText, StyledLabel.CENTER), 2, 1);
        l.add(createLabel("averageConsumption", staticText, StyledLabel.CENTER), 2, 1);
        l.newLine();
        // Row caption key in bold; value labels follow, each with its literal unit label.
        l.add(createLabel("totalDrivingTime", staticText, 2));
        l.add(drivingTime = createLabel(null, 0));
        l.add(ratioDrivingTime = createLabel(null, 4));
        l.add(createLabel("%", staticText, !bold, 2));
        l.add(averageSpeed = createLabel(null, 4));
        l.add(createLabel("km/h", staticText, !bold, 2));
        l.add(totalDrivingConsumption = createLabel(null, 4));
        l.add(createLabel("l", staticText, !bold, 2));
        l.add(ratioDrivingConsumption = createLabel(null, 4));
        l.add(createLabel("%", staticText, !bold, 2));
        l.add(averageDrivingConsumption = createLabel(null, 4));
        l.add(createLabel("l/100 km", staticText, !bold, 2));
        l.newLine();
        l.add(createLabel("totalStandingTime", staticText, 2));
        l.add(standingTime = createLabel(null, 0));
        l.add(ratioStandingTime = createLabel(null, 4));
        l.add(createLabel("%", staticText, !bold, 2));
        // Takes the two cells of the average-speed value and unit, since standing has no speed.
        l.skip(2);
        l.add(totalStandingConsumption = createLabel(null, 4));
        l.add(createLabel("l", staticText, !bold, 2));
        l.add(ratioStandingConsumption = createLabel(null, 4));
        l.add(createLabel("%", staticText, !bold, 2));
        
        p.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        
        return p;
    }
    
    /**
     * No key, not bold, left aligned; used for every value label that updateHeader fills.
     */
    private JLabel createLabel()
    {
        return createLabel(null, false, false, StyledLabel.LEFT);
    }
    
    private JLabel createLabel(String key, int align)
    {
        return createLabel(key, false, false, align);
    }
    
    private JLabel createLabel(String key, boolean bold)
    {
        return createLabel(key, false, bold, StyledLabel.LEFT);
    }
    
    private JLabel createLabel(String key, boolean bold, int align)
    {
        return createLabel(key, false, bold, align);
    }

    /**
     * With staticText true the text is passed as literal text with no key; otherwise it is passed
     * as a key.
     */
    private JLabel createLabel(String key, boolean staticText, boolean bold, int align)
    {
        if (staticText)
        {
            return createLabel(null, key, bold, align);
        }
        
        return createLabel(key, null, bold, align);
    }
    
    /**
     * Every label gets black text and the 11-point standard font, bold or plain.
     */
    private JLabel createLabel(String key, String staticText, boolean bold, int align)
    {
        StyledLabel l = new StyledLabel(key, staticText, align);
        l.setFont(bold ? 
                StyledConstants.STANDARD_TEXT_FONT_BOLD_11 : 
                    StyledConstants.STANDARD_TEXT_FONT_11);
        l.setForeground(Color.black);
        return l;
    }

    protected void setFilter(Object f) {
        // Affects only the list; the header uses the separate setHeaderFilter.
        tourHistoryListControl.setFilter(f);
    }
    
    protected Object getFilter() {
        return tourHistoryListControl.getFilter();
    }
    
    protected void setHeaderFilter(VehicleDataItemFilter f) {
        // Compares references, so an equal but different filter object still resets the flag; it
        // only becomes true again when the next refresh clears the header.
        if (headerFilter != f)
            filterApplied = false;
        
        headerFilter = f;
    }
    
    protected String getDenotation() {
        return tourHistoryListControl.getDenotation();
    }
    
    protected void setDenotation(String s) {
        tourHistoryListControl.setDenotation(s);
    }

    protected void setExportFile(File exportFile)
    {

        tourHistoryListControl.setExportFile(exportFile);
    }

    public void export()
    {
        tourHistoryListControl.export();
    }
    
    public boolean isFilterApplied()
    {
        // True only when the header flag is set and the list control either reports its own filter
        // applied or is null.
        return this.filterApplied && 
            (tourHistoryListControl == null || tourHistoryListControl.isFilterApplied());
    }
    
    public void connect(Component ancestor) {
        super.connect(ancestor);
        // Connects the list control with this control as its ancestor, which puts it below this
        // control's connection.
        if (tourHistoryListControl != null)
            tourHistoryListControl.connect(this);
    }
    
    public void deconnect(Component ancestor) {
        super.deconnect(ancestor);
        // Mirrors connect, disconnecting the list control from this control.
        if (tourHistoryListControl != null)
            tourHistoryListControl.deconnect(this);
    }

    public JTourHistoryListControl getTourHistoryListControl()
    {

        return tourHistoryListControl;
    }

    /**
     * @throws CallException 
     * 
     */
    public void exportFile() throws CallException
    {
        // Passes the CallException on to the caller, whereas the EXPORT listener turns it into a
        // veto.
        tourHistoryListControl.exportFile();
    }
}
