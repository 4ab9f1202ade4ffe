package com.zenriro.common.swing.print;

import com.zenriro.common.swing.Utilities;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;

import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.security.AccessControlException;

import javafx.application.Platform;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * PrintThread
 */
public class PrintThread implements Runnable {

  private static final Logger logger = Logger.getLogger(PrintThread.class);

  private Thread thread; // меж. проц.
  private String name;  // имя для печати
  private Printable printable = null; // компонент для печати (только Jlabel)
  private JTable table = null; // компонент Jtable
  private Boolean landscape = null; // null - default orientation
  /**
   * One panel is shared by all instances; run() empties it with removeAll() before adding the
   * components of the table being printed.
   */
  private static JPanel itsPanel = new JPanel(new PageLayout(true)); // панель под
                                                                    // таблицу
  static
  {
    // Not opaque, so Swing does not fill the panel background when it is painted or printed.
    itsPanel.setOpaque(false);
  }

  /**
   * PrintThread
   * @param pName String
   * @param pPrintable Printable
   */
  public PrintThread(Printable pPrintable, String pName) {
    this(pPrintable, pName, (Boolean) null);
  }

  /**
   * PrintThread
   * @param pPrintable Printable
   * @param pName - имя для печати String
   * @param pLandscape boolean - true - альбомная, false - книжная ориентация
   */
  public PrintThread(Printable pPrintable, String pName, boolean pLandscape) {
    this(pPrintable, pName, pLandscape ? Boolean.TRUE : Boolean.FALSE);
  }

  /**
   * PrintThread
   * @param pPrintable Printable
   * @param pName т- имя для печати String
   * @param pLandscape Boolean - альбомная или книжная ориентация
   */
  public PrintThread(Printable pPrintable, String pName, Boolean pLandscape) {
    name = pName;
    printable = pPrintable;
    landscape = pLandscape;
  }

  /**
   * PrintThread
   * @param pTable JTable - таблица для печати.
   * @param pName String - имя для печати String
   * @param pLandscape Boolean - альбомная или книжная ориентация
   */
  public PrintThread(JTable pTable, String pName, Boolean pLandscape) {
    name = pName;
    table = pTable;
  }

  /**
   * start
   */
  public void start() {
    thread = new Thread(this);
    thread.setPriority(Thread.MAX_PRIORITY);
    // The thread name carries the print name so the job can be identified in thread dumps and
    // logs.
    thread.setName("Printing " + name);
    thread.start();
  }

  /**
   * startFX
   */
  public void startFX() {
    // Off the FX application thread the work goes to an FXRunnable whose doRun calls run(); on
    // that thread run() executes directly.
    if (!Platform.isFxApplicationThread()) {
      new FXRunnable(this.getClass()) {
        public void doRun() {
          PrintThread.this.run();
        };
      };
    } else {
      run();
    };
  }

  /**
   * stop
   */
  public synchronized void stop() {
    // Only clears the reference and wakes threads waiting on this monitor; a print already in
    // progress is not interrupted.
    thread = null;
    notifyAll();
  }

  /** настройки просмотра и печати
   * run
   */
  public void run() {
    try {
      PrinterJob printJob = PrintUtilities.getDefaultPrinterJob();
      boolean pDialogState = true;

      PrintRequestAttributeSet aset = PrintUtilities.getPrintRequestAttributeSet();

      if (printable != null && table == null) {
        printJob.setPrintable(printable);
        if (landscape != null) {
          aset.add(landscape.booleanValue() ? OrientationRequested.LANDSCAPE : OrientationRequested.PORTRAIT);
        }
        // false - true - show page-mgmnt dialog
        boolean useDefaultPrinter = false;
        // Переходим к печати
        if (!useDefaultPrinter) {
          // printDialog returns false when the user cancels, and then nothing is printed.
          pDialogState = printJob.printDialog(aset);
        }
        if (pDialogState) {
          printJob.print(aset);
        };
      } else {
        // The table branch runs whenever a table was given, even if a Printable was also given.
        synchronized (itsPanel) {
          itsPanel.removeAll();
          itsPanel.add(new TablePrinter.ModulInfoPanel(true), "PAGEHEADER");
          itsPanel.add(new TablePrinter.TableHeader(table), "HEADER");
          for (int row = 0; row <= table.getModel().getRowCount(); row++) {
            itsPanel.add(new TablePrinter.TableRow(table, row), row);
          };
          // No job is passed, so PrintUtilities.print shows the print dialog itself.
          PrintUtilities.print(null, itsPanel, Utilities.findFrame(table)); // печать
                                                                           // таблицы
        }
      };
    }

    catch (Exception e) {
      // Nothing is logged unless ERROR is enabled; an access-control failure gets a hint instead
      // of a stack trace.
      if (PrintThread.logger.isEnabledFor(Level.ERROR))
        if (e instanceof java.security.AccessControlException)
          logger
              .error("Printer Access Error: Access control exception; to allow access to printer, run policytool and set\npermission for \"queuePrintJob\" in RuntimePermission.");
        else
          logger.error("Printing failed", e);
    };
    // Reached after success and after a logged failure alike.
    thread = null;
  }
}
