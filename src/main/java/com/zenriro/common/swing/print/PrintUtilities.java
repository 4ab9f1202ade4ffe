/*
 * Turns millimetre paper and margin settings from Settings into points and print attributes, picks
 * a printer job, and prints or previews a Swing component page by page. print() shows the print
 * dialog only when no job is passed, reads orientation and margins back from the dialog's
 * attributes, fills the shared preview component, then hands the shared PrintableHelper to the job
 * as its Pageable. PrintableHelper takes the page count from the component's PageLayout, switches
 * the layout page before painting each page, and may split a table too wide for the page into
 * column slices. The helper, the preview dialog and the default format and margin objects are
 * static and shared by all calls.
 */
package com.zenriro.common.swing.print;

import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;

import org.apache.log4j.Logger;

/**
 * PrintUtilities
 */
public class PrintUtilities {
  /**
   * logger <code>Logger</code>
   */
  private static final Logger logger = Logger.getLogger(PrintUtilities.class);

  /**
   * Only static members are used, so instances are not created.
   */
  private PrintUtilities() {
  }

  /**
   * One helper serves every print call; init overwrites all of its fields each time, so the values
   * belong to the most recent print call.
   */
  private static PrintableHelper printable = new PrintableHelper();
  /**
   * Created on the first preview call and reused afterwards, so the owner frame and the initial
   * format, orientation and margin come from that first call.
   */
  private static JDialog previewDlg;
  private static JPreviewComponent jpreview;

  /**
   * pt2mm
   * @param pt int
   * @return int
   */
  public static int pt2mm(int pt) {

    //  1 pt = 1/72 inch
    //  1 inch = 25.4 mm
    return (int)Math.round(pt * 0.35277777777777775d);
  }

  /**
   * mm2pt
   * @param mm int
   * @return int
   */
  public static int mm2pt(int mm) {

    //  1 pt = 1/72 inch
    //  1 inch = 25.4 mm
    return (int)Math.round(mm * 72d / 25.4d);
  }

  /**
   * These two objects are returned by their getters and refreshed in place on every call, so a
   * caller holding one sees later refreshes, and a change made through it lasts until the next
   * refresh.
   */
  private static Dimension defaultFormat = new Dimension();
  private static Insets defaultMargin = new Insets(0, 0, 0, 0);

  /**
   * getDefaultFormat
   * @return Dimension
   */
  public static Dimension getDefaultFormat() {
    // mm-> points
    defaultFormat.width = mm2pt(Settings.getInt("printer.paper.width"));
    // Example: 210 mm gives round(210 * 72 / 25.4) = round(595.27) = 595 pt, and 297 mm gives
    // round(841.89) = 842 pt.
    defaultFormat.height = mm2pt(Settings.getInt("printer.paper.height"));
    return defaultFormat;
  }

  /**
   * getDefaultMargin
   * @return Insets
   */
  public static Insets getDefaultMargin() {
    // mm-> points
    defaultMargin.top = mm2pt(Settings.getInt("printer.margin.top"));
    // Each margin is converted the same way, e.g. 10 mm becomes round(28.35) = 28 pt, and 20 mm
    // becomes 57 pt.
    defaultMargin.left = mm2pt(Settings.getInt("printer.margin.left"));
    defaultMargin.bottom = mm2pt(Settings.getInt("printer.margin.bottom"));
    defaultMargin.right = mm2pt(Settings.getInt("printer.margin.right"));
    return defaultMargin;
  }

  /**
   * getDefaultOrientation
   * @return int
   */
  public static int getDefaultOrientation() {
    // 1 - portrait, 0 - landscape
    return Settings.getInt("printer.paper.orientation");
  }

  /**
   * doDefaultFitToPage
   * @return boolean
   */
  public static boolean doDefaultFitToPage() {

    // When this returns true, print and preview wrap the component in a JPrintScaleComponent.
    return Settings.getBoolean("printer.fitToPage", false);
  }

  /**
   * getPrintRequestAttributeSet
   * @return PrintRequestAttributeSet
   */
  public static PrintRequestAttributeSet getPrintRequestAttributeSet() {

    // A new set is built on every call, so attributes added by one caller do not reach the next.
    PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();

    // The setting is compared with PageFormat.PORTRAIT (1); any other value, including 0, selects
    // landscape.
    boolean isOrintationPortrait = getDefaultOrientation() == PageFormat.PORTRAIT;
    aset.add(
        isOrintationPortrait ? OrientationRequested.PORTRAIT : OrientationRequested.LANDSCAPE);

    MediaSizeName sizeName = null;
    int width = Settings.getInt("printer.paper.width");
    int height = Settings.getInt("printer.paper.height");
    // A standard size name is added only when findMedia returns one for the configured millimetre
    // size.
    sizeName = MediaSize.findMedia(width, height, MediaSize.MM);
    if (sizeName != null) {
      if (logger.isInfoEnabled()) {
        logger.info("Media for size (" + width + "/" + height + "): " + sizeName);
      };
      aset.add(sizeName);
    } else {
      // This MediaSize is only logged and never added to the set.
      MediaSize size = new MediaSize(width, height, MediaSize.MM);
      if (logger.isInfoEnabled()) {
        logger.info("Media size: " + size);
      };
    };
    // Paper width and height stay in portrait terms, so in landscape the configured margins are
    // rotated onto the unrotated sheet. Example: top 10, left 20, bottom 30, right 40 become left
    // 10, right 30, top 40, bottom 20.
    int left = isOrintationPortrait ? Settings.getInt("printer.margin.left") : Settings.getInt(
        "printer.margin.top");
    int right = isOrintationPortrait ? Settings.getInt("printer.margin.right") : Settings.getInt(
        "printer.margin.bottom");
    int top = isOrintationPortrait ? Settings.getInt("printer.margin.top") : Settings.getInt(
        "printer.margin.right");
    int bottom = isOrintationPortrait
        ? Settings.getInt("printer.margin.bottom") : Settings.getInt(
        "printer.margin.left");
    // The area is in millimetres on the unrotated sheet: x is the left margin, y is the top
    // margin, and the size is the paper minus both margins. The MediaPrintableArea constructor
    // rejects a width or height that is not positive, so margins adding up to the paper size or
    // more throw here.
    aset.add(new MediaPrintableArea(left, top, width - left - right, height - top - bottom,
        MediaPrintableArea.MM));

    return aset;
  };

  /**
   * getDefaultPrinterJob
   * @return PrinterJob
   */
  public static PrinterJob getDefaultPrinterJob() {
    // A job stored in CommonContext under "default.printer" takes precedence; without one, a new
    // PrinterJob is fetched on each call.
    PrinterJob printJob = (PrinterJob)CommonContext.get("default.printer");
    if (printJob == null) {
      printJob = PrinterJob.getPrinterJob();
    };

    return printJob;

  }

  /**
   * print
   * @param componentToPrint JComponent
   */
  public static PrinterJob print(JComponent componentToPrint) {
    // Every public print overload uses the current Settings defaults where it takes none, and
    // passes doPreview true, so the shared preview is refreshed, without being shown, before
    // printing.
    return print(null, componentToPrint, getDefaultFormat(), getDefaultOrientation(), getDefaultMargin(), null, true);
  }

  public static PrinterJob print(JComponent componentToPrint, Frame frame) {
    return print(null, componentToPrint, getDefaultFormat(), getDefaultOrientation(), getDefaultMargin(), frame, true);
  }

  /**
   * print
   * @param componentToPrint JComponent
   */
  public static PrinterJob print(PrinterJob pjob, JComponent componentToPrint) {
    return print(pjob, componentToPrint, getDefaultFormat(), getDefaultOrientation(), getDefaultMargin(), null, true);
  }

  /**
   * print
   * @param componentToPrint JComponent
   */
  public static PrinterJob print(PrinterJob pjob, JComponent componentToPrint, Frame frame) {
    return print(pjob, componentToPrint, getDefaultFormat(), getDefaultOrientation(), getDefaultMargin(), frame, true);
  }

  /**
   * print
   * @param componentToPrint JComponent
   * @param format Dimension
   * @param orientation int
   * @param margin Insets
   */
  public static PrinterJob print(PrinterJob pjob, JComponent componentToPrint, Dimension format, int orientation, Insets margin, Frame frame) {
    // Same as the full overload with doPreview set to true.
    return print(pjob, componentToPrint, format, orientation, margin, frame, true);
  }

  /**
   * print
   * @param componentToPrint JComponent
   * @param format Dimension
   * @param orientation int
   * @param margin Insets
   */
  static PrinterJob print(PrinterJob pjob, JComponent componentToPrint, Dimension format, int orientation, Insets margin, Frame frame, boolean doPreview) {

    // A null format or margin falls back to the Settings values in points.
    if (format == null) {
      format = getDefaultFormat();
    };
    if (margin == null) {
      margin = getDefaultMargin();
    };
    // The component is wrapped only once; adding it to the wrapper removes it from its current
    // Swing parent, as Container.add does.
    if (doDefaultFitToPage() && !(componentToPrint instanceof JPrintScaleComponent)) {
      componentToPrint = new JPrintScaleComponent(componentToPrint);
    };

    // The dialog may change this set, and the same set is then passed to pjob.print.
    PrintRequestAttributeSet aset = getPrintRequestAttributeSet();
    //  узнаем, нажал ли пользователь ОК на диалоге печати
    boolean pDialogState = true;
    // Only a job chosen here gets the dialog, and cancelling it returns null without printing. A
    // caller-supplied job skips the dialog and keeps the orientation and margin that were passed
    // in.
    if (pjob == null) {
      pjob = getDefaultPrinterJob();
      pDialogState = pjob.printDialog(aset);
      if (!pDialogState) return null;

      //  Возьмем параметры листа из результатов диалога (обновляем)
      if (aset != null) {
        MediaSizeName mediaName = null;
        // A size is known only when the media attribute is a MediaSizeName; any other media falls
        // back to the configured paper size in millimetres.
        Object media = ((aset.get(MediaSizeName.class) != null)
            ? aset.get(MediaSizeName.class)
            : aset.get(Media.class));
        mediaName = (media instanceof MediaSizeName) ? (MediaSizeName) media : null;

        MediaSize mediaSize = (mediaName != null) ? MediaSize.getMediaSizeForName(mediaName) : null;
        float[] size = (mediaSize != null) ? mediaSize.getSize(MediaSize.MM)
            : new float[] {Settings.getInt("printer.paper.width"), Settings.getInt("printer.paper.height")};
        MediaPrintableArea area = (MediaPrintableArea) aset.get(MediaPrintableArea.class);
        // Insets take top, left, bottom, right. Portrait: 210 x 297 mm with area x 20, y 10, w
        // 150, h 257 gives top 10, left 20, bottom 30, right 40 mm, each turned into points.
        if (aset.containsValue(OrientationRequested.PORTRAIT)) {
          // 1 and 0 match PageFormat.PORTRAIT and PageFormat.LANDSCAPE, which getPageFormat
          // compares against. Each margin value is cast to whole millimetres before mm2pt, so
          // fractions are dropped.
          orientation = 1; //- portrait

          if (area != null) {
            margin = new Insets(
                mm2pt((int) area.getY(MediaSize.MM)),
                mm2pt((int) area.getX(MediaSize.MM)),
                mm2pt((int) (size[1] - area.getHeight(MediaSize.MM) - area.getY(MediaSize.MM))),
                mm2pt((int) (size[0] - area.getWidth(MediaSize.MM) - area.getX(MediaSize.MM))));
          };
        } else if (aset.containsValue(OrientationRequested.LANDSCAPE)) {
          orientation = 0; //- landscape
          //  Возьмем параметры листа из результатов диалога (обновляем)
          if (area != null) {
            // Landscape turns the unrotated sheet margins into page margins: top = x, left = sheet
            // bottom, bottom = sheet right, right = y. With 210 x 297 and area x 20, y 10, w 150,
            // h 257, this gives top 20, left 30, bottom 40, right 10 mm.
            margin = new Insets(mm2pt((int) area.getX(MediaSize.MM)),
                                 mm2pt((int)(size[1] - area.getHeight(MediaSize.MM) - area.getY(MediaSize.MM))),
                                         mm2pt((int)(size[0] - area.getWidth(MediaSize.MM) - area.getX(MediaSize.MM))),
                                         mm2pt((int)area.getY(MediaSize.MM))
                );
          };
        } else if (aset.containsValue(OrientationRequested.REVERSE_LANDSCAPE)) {
          // Reverse landscape is also printed as orientation 0, but the margins rotate the other
          // way: top = sheet right, left = sheet bottom, bottom = x, right = y. With the same area
          // this gives 40, 30, 20, 10 mm.
          orientation = 0; //- landscape
          //  Возьмем параметры листа из результатов диалога (обновляем)
          if (area != null)
            margin = new Insets(
                mm2pt((int)(size[0] - area.getWidth(MediaSize.MM) - area.getX(MediaSize.MM))),
                mm2pt((int)(size[1] - area.getHeight(MediaSize.MM) - area.getY(MediaSize.MM))),
                mm2pt((int)area.getX(MediaSize.MM)),
                mm2pt((int) area.getY(MediaSize.MM))
            );
        };
      };
    };

    if (!pDialogState) return null;

  //  Показываем предварительный просмотр
    if (doPreview) {
      // show is false, so this only loads this job and these settings into the preview component
      // and makes the component tree visible and laid out; no dialog opens.
      preview(pjob, componentToPrint, format, orientation, margin, frame, false);
    };

    // Restored after printing so the on-screen size is the same as before.
    Dimension oldSize = componentToPrint.getSize();

    //  обработка страничности
    int oldPage = 0;
    PageLayout layout = null;
    // For a paged layout, the current page is remembered because printing moves the layout through
    // every page.
    if (componentToPrint.getLayout() instanceof PageLayout) {
      layout = (PageLayout) componentToPrint.getLayout();
      oldPage = layout.getPage();
    };

    // All page-count and page-format answers for this job come from the values set here.
    printable.init(pjob, componentToPrint, layout, orientation, margin);

    pjob.setPageable(printable);
    RepaintManager rm = RepaintManager.currentManager(componentToPrint);
    // Double buffering is turned off while printing so painting goes straight to the printer
    // graphics; the previous setting is restored afterwards.
    boolean db = rm.isDoubleBufferingEnabled();
    rm.setDoubleBufferingEnabled(false);
    // Print failures are only written to stderr and are not rethrown, so the restore steps below
    // still run and the job is returned.
    try {
      pjob.print(aset);
    }
    catch (Exception exc) {
      exc.printStackTrace();
    }
    rm.setDoubleBufferingEnabled(db);

    // The remembered page is restored and laid out again so the component shows what it showed
    // before printing.
    if (layout != null) {
      layout.setPage(oldPage);
      componentToPrint.doLayout();
    };

    componentToPrint.setSize(oldSize);
        return pjob;
  }

  /**
   * preview
   * @param componentToPrint JComponent
   * @param frame Frame
   */
  public static void preview(JComponent componentToPrint, Frame frame) {
    preview(null, componentToPrint, getDefaultFormat(), getDefaultOrientation(), getDefaultMargin(), frame, true);
  }

  /**
   * preview
   * @param componentToPrint JComponent
   * @param frame Frame
   */
  public static void preview(PrinterJob job, JComponent componentToPrint, Frame frame) {
    preview(job, componentToPrint, getDefaultFormat(), getDefaultOrientation(), getDefaultMargin(), frame, true);
  }

  /**
   * preview
   * @param componentToPrint JComponent
   * @param frame Frame
   */
  public static void preview(JComponent componentToPrint, Dimension format, int orientation, Insets margin, Frame frame) {
    preview(null, componentToPrint, format, orientation, margin, frame, true);
  }

  /**
   * preview
   * @param componentToPrint JComponent
   * @param frame Frame
   */
  public static void preview(PrinterJob job, JComponent componentToPrint, Dimension format, int orientation, Insets margin, Frame frame) {
    preview(job, componentToPrint, format, orientation, margin, frame, true);
  }

  /**
   * preview
   * @param componentToPrint JComponent
   * @param frame Frame
   * @param show состояние окна предпросмотра
   */
  public static void preview(PrinterJob job, JComponent componentToPrint, Dimension format, int orientation, Insets margin, Frame frame, boolean show) {

    if (format == null) {
      format = getDefaultFormat();
    };
    if (margin == null) {
      margin = getDefaultMargin();
    };
    // Fit-to-page wrapping follows the same rule as in print.
    if (doDefaultFitToPage() && !(componentToPrint instanceof JPrintScaleComponent)) {
      componentToPrint = new JPrintScaleComponent(componentToPrint);
    };

    // The modal dialog and its preview component are built only once; later calls update them
    // through the setters below.
    if (previewDlg == null) {
      // JDialog calls createRootPane while it is being constructed, so the Escape binding is in
      // place from the start; Escape hides the dialog without disposing it, so it can be reused.
      previewDlg = new JDialog(frame, Translator.get("preview"), true) {
        protected JRootPane createRootPane() {
          // Create a listener that will be invoked when the user
          // activates it.
          KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
          JRootPane rootPane = new JRootPane();
          ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
          };
          rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
          return rootPane;
        }
      };

      Container content = previewDlg.getContentPane();
      content.setLayout(new BorderLayout());
      jpreview = new JPreviewComponent(format, orientation, margin);

      content.add(jpreview, BorderLayout.CENTER);

      //  Позиционируем на экране
      Dimension ss = componentToPrint.getToolkit().getScreenSize();
      // The dialog is placed one tenth of the screen in from the top-left corner, e.g. at (192,
      // 108) on a 1920 x 1080 screen.
      previewDlg.setLocation(ss.width / 10, ss.height / 10);
      previewDlg.pack();
    };
    // These setters run on every call, so the reused dialog always shows the current job, margin,
    // format, orientation and component.
    jpreview.setPrinterJob(job);
    jpreview.setMargin(margin);
    jpreview.setFormat(format);
    jpreview.setOrientation(orientation);
    jpreview.setPrintComponent(componentToPrint);
    jpreview.invalidate();
    previewDlg.invalidate();
    jpreview.doLayout();
    previewDlg.doLayout();
    // With show true, setVisible blocks until the modal dialog is hidden. Otherwise the component
    // and every descendant are made visible and laid out so they render when printed, even though
    // they are not shown.
    if (show) {
      componentToPrint.invalidate();
      previewDlg.setVisible(true);
    }
    else {
      componentToPrint.setVisible(true);
      componentToPrint.doLayout();
      setVisible(componentToPrint.getComponents());
      doLayout(componentToPrint.getComponents());
    };
  }

  /**
   * Walks the tree depth-first and makes each descendant visible, not just the top-level children.
   */
  private static  void setVisible(Component[] c) {
    if (c == null) return;
    for (int i=0; i < c.length; i++) {
        c[i].setVisible(true);
        if (c[i] instanceof Container && ((Container)c[i]).getComponents() != null)
            setVisible(((Container)c[i]).getComponents());
    }
  }

  /**
   * Each parent is laid out before its children, so the children are laid out at the sizes the
   * parent just gave them.
   */
  private static  void doLayout(Component[] c) {
    if (c == null) return;
    for (int i=0; i < c.length; i++) {
      c[i].doLayout();
      if (c[i] instanceof Container && ((Container)c[i]).getComponents() != null)
        doLayout(((Container)c[i]).getComponents());
    };
  }

  /**
   * Acts as both the Pageable and the Printable of one job: the job asks for the page count and
   * the per-page format, then calls print for each page index.
   */
  static class PrintableHelper // implements printable from java.awt.print
    implements Printable,
               Pageable
  {
    public static int footer = 1;
    private PrinterJob job;
    private Component component;
    private PageLayout layout;
    private int orientation;
    private Insets margin;

    public void init(PrinterJob j, Component c, PageLayout l, int o, Insets m) {
      this.job = j;
      this.component = c;
      this.layout = l;
      this.orientation = o;
      this.margin = m;
      footer = 1;
    };
    /**
     * Can rebuild the component: with fit-to-page off, at most one header, and a header wider than
     * the panel, the columns are regrouped into slices that fit the page width. Only a panel whose
     * component index 0 is a TableHeader is rebuilt.
     */
    public int getNumberOfPages() {
      int pages = 1;
      JPanel itsPrint = (component instanceof JPanel) ? (JPanel)component : null;
      //Разрывы (переносы) таблицы
      if (!doDefaultFitToPage() && itsPrint != null && itsPrint.getComponentCount() > 0
          && itsPrint.getComponent(0) instanceof TablePrinter.TableHeader
          && PageLayout.getCountHeaders((Container)component)<=1 && ((TablePrinter.TableHeader)itsPrint.getComponent(0)).getPreferredSize().width > itsPrint.getSize().width) {
        // Columns are packed left to right into slices while their total width fits pageWidth.
        // Example: page 500 with column widths 200, 250, 150 gives slices [200, 250] and [150].
        // Each slice is added as a header panel followed by one row panel per saved row.
        int pageWidth = itsPrint.getSize().width;
        int countComp = itsPrint.getComponentCount();
        int offset = 1;
        TablePrinter.TableHeader header = (TablePrinter.TableHeader)itsPrint.getComponent(0);
        TablePrinter.TableRow[] rows = new TablePrinter.TableRow[countComp-offset];
        double partWidthBegin=0;
        ArrayList<Component> headerCells = new ArrayList<Component>();
        ArrayList<ArrayList> rowCells = new ArrayList<ArrayList>();
        for(int j=offset;j<countComp;j++) {//сохранение строк таблицы
          if (itsPrint.getComponent(j) instanceof TablePrinter.TableRow) {
            rows[j-offset] = (TablePrinter.TableRow)itsPrint.getComponent(j);
            rowCells.add(new ArrayList<Component>());
          }
        }
        // The panel is refilled with a new page-header panel at index 0, so on later calls its
        // first component is no longer a TableHeader and no further rebuild happens. This matters
        // because print calls this method for every page.
        itsPrint.removeAll();
        itsPrint.add(new TablePrinter.ModulInfoPanel(), "PAGEHEADER");
        for(int iHeader=0;iHeader<header.getComponentCount();iHeader++) {//заголовки колонок таблицы
          double partWidth = header.getComponent(iHeader).getPreferredSize().getWidth();
          // A single column wider than the page is narrowed to the page width in the header and in
          // every row, so it fits a slice of its own. Example: a 700 wide column on a 500 page
          // gives diff 200 and width 500.
          if(partWidth>pageWidth){//изменение размеров заголовка и строк, если он длиннее страницы
            double diff = partWidth-pageWidth;
            partWidth = pageWidth;
            double height = header.getComponent(iHeader).getPreferredSize().getHeight();
            header.getComponent(iHeader).setPreferredSize(new Dimension(pageWidth,(int)height));
            header.setSize(new Dimension(header.getWidth()-1,(int)height));
            for(int jRow=offset;jRow<countComp;jRow++){
              rows[jRow-offset].getComponent(iHeader).setPreferredSize(new Dimension(pageWidth,(int)height));
              rows[jRow-offset].setSize(new Dimension((int)(header.getWidth()-diff),(int)height));
            }
          }
          boolean less = true;
          // Widths accumulate per slice in partWidthBegin, which is reset to 0 each time a slice
          // is emitted.
          if(partWidthBegin+partWidth<=pageWidth){//пока ширина заголовка не больше размеров страницы - добавляем его в новый заголовок
            partWidthBegin+=partWidth;
            headerCells.add(header.getComponent(iHeader));
            for(int j=offset;j<countComp;j++) {//и добавляем строки, входящие в него, в новые строки
              rowCells.get(j-offset).add(rows[j-offset].getComponent(iHeader));
            }
          }
          else {//иначе - создаем новый заголовок и строки из предыдущих,
              //возвращаемся к минус первой колонке (+1 по стандартному циклу)
            less = false;
            partWidthBegin = 0;
            JPanel partOfHeader = new TablePrinter.TableHeader(headerCells);
            itsPrint.add(partOfHeader);
            headerCells = new ArrayList<Component>();
            for(int j=0;j<countComp-offset;j++) {
              JPanel partOfRow = new TablePrinter.TableRow(rowCells.get(j));
              itsPrint.add(partOfRow);
            }
            rowCells=new ArrayList<ArrayList>();
            for(int j=0;j<countComp-1;j++){
              rowCells.add(new ArrayList<Component>());
            };
            // Setting the index to -1 makes the loop continue from index 0 of header. This moves
            // through the columns only if building a slice takes the cells out of header, as
            // adding a Swing component to a new container does.
            iHeader=-1;

          }
          // The final slice is emitted here because no wider column follows it to trigger the else
          // branch.
          if ((iHeader == header.getComponentCount()-1) && less){//для последней (которая и заголовок и строка)
            JPanel partOfHeader = new TablePrinter.TableHeader(headerCells);
            itsPrint.add(partOfHeader);
            headerCells = new ArrayList<Component>();
            for(int j=0;j<countComp-1;j++) {
              JPanel partOfRow = new TablePrinter.TableRow(rowCells.get(j));
              itsPrint.add(partOfRow);
            }
          }
        }
      }
         // Without a PageLayout the count stays at 1.
         if (layout != null)
             pages = layout.getRequiredPages((Container)component);
      if (logger.isInfoEnabled())
        logger.info("pages: " + pages);
      return pages;
    }
    /**
     * Every page gets the same format: the job's default page with this orientation, and an
     * imageable area placed at the margins and sized to the component.
     */
    public PageFormat getPageFormat(int pageIndex)
        throws IndexOutOfBoundsException {
      PageFormat pf = job.defaultPage();

      pf.setOrientation(orientation);
      Paper paper = pf.getPaper();

      Dimension d = component.getSize();
      // Paper is in portrait coordinates, so in landscape the origin comes from the top and right
      // margins and the width and height are swapped. Example: portrait, left 57, top 28,
      // component 481 x 785 gives area (57, 28, 481, 785).
      int x = orientation == PageFormat.PORTRAIT ? margin.left : margin.top;
      int y = orientation == PageFormat.PORTRAIT ? margin.top : margin.right;
      int w = orientation == PageFormat.PORTRAIT ? d.width : d.height;
      int h = orientation == PageFormat.PORTRAIT ? d.height : d.width;

      paper.setImageableArea(
          x,
          y,
          w,
          h
      );
      pf.setPaper(paper);
      // validatePage may adjust the area to fit what the printer supports.
      return job.validatePage(pf);
    }

      /**
       * The same helper paints every page; pageIndex is not used.
       */
      public Printable getPrintable(int pageIndex)
        throws IndexOutOfBoundsException {
      return this;
    }

      public int print(Graphics graphics, PageFormat pf, int pageIndex)
        throws PrinterException {

      // The count is re-read on each call, and once the index reaches it, NO_SUCH_PAGE tells the
      // job to stop.
      if (pageIndex >= getNumberOfPages()) {
        return Printable.NO_SUCH_PAGE;
      };
      if (layout != null)
        layout.setPage(pageIndex);

      // The layout is redone after switching pages so the component shows only that page's
      // children before it is painted.
      component.invalidate();
      component.doLayout();
      component.repaint();
      ((Graphics2D)graphics).translate(pf.getImageableX(), pf.getImageableY());
      try {
        component.print(graphics);
      }
      catch (RuntimeException exc) {
        // The failing component is logged and the exception rethrown, so the job sees the failure.
        logger.error("failed to print " + component);
        throw exc;
      };
      return Printable.PAGE_EXISTS;
    };
  }

  /**
   * Has no layout manager and positions its only child itself in setBounds, scaling the child's
   * painting down so the child fits the given bounds.
   */
  public static class JPrintScaleComponent extends JPanel {
    private final JComponent component;
    private double scale = 1;
    public JPrintScaleComponent(JComponent c) {
      super(null);
      setOpaque(false);
      this.component = c;
      add(this.component);
    };
    public void setBounds(int x, int y, int width, int height) {
      // Without a child the bounds are not applied at all and the scale stays at 1.
      if (component == null) {
        this.scale = 1;
        return;
      };
      Dimension prefSize = component.getPreferredSize();
      // The scale is the smaller of the width and height ratios. Example: bounds 500 x 700 with a
      // preferred size of 1000 x 700 give min(0.5, 1.0) = 0.5.
      this.scale = Math.min((double)width / prefSize.width, (double)height / prefSize.height);
      super.setBounds(x, y, width, height);
      // When shrinking, the child keeps its preferred size and painting scales it down, e.g. 1000
      // x 700 drawn as 500 x 350. Otherwise the child is stretched to the bounds and never scaled
      // up.
      if (scale < 1)
        component.setBounds(0, 0, prefSize.width, prefSize.height);
      else
        component.setBounds(0, 0, width, height);
    };
    @Override
    public void paintChildren(Graphics g) {
      Graphics2D g2d = (Graphics2D)g;
      if (scale < 1) {
          if (logger.isDebugEnabled())
            logger.debug("scaling (fit to page): " + scale);
          // Only the children are drawn scaled; the panel itself is not opaque and paints no
          // background of its own.
          g2d.scale(scale, scale);
      }
      super.paintChildren(g);
    }
  };
}
