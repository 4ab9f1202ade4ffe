/*
 * Swing panel that hosts a JavaFX scene with a left and a right management chart inside a scroll
 * pane. The scene is built on the FX thread from an FXML layout; both chart controllers share the
 * same table model, and the legend labels are bound to translated strings. refresh sizes the chart
 * area from the table row count and redraws both charts, and doOpen reconfigures them and resets
 * their selection. Scroll events caught in the FX scene are replayed as Swing wheel events so the
 * outer scroll pane scrolls. The chart fields stay null until the FX-thread setup has run.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.logiweb.analysis2.VOATableModel;
import com.zenriro.logiweb.analysis3.charts.ManagementOverviewChartController;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringProperty;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseWheelEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Date;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.SceneBuilder;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.CircleBuilder;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Panel embedding the JavaFX management overview charts
 *
 */
public class ManagementOverviewChartControl extends TransparentPanel {
  // --- Constant fields ---
  private static final long serialVersionUID = 1L;
  private static final Logger LOG = Logger.getLogger(ManagementOverviewChartControl.class);

  // --- Object fields ---
  private final JFXPanel jfxPanel;
  /**
   * Shared by both chart controllers. refresh also reads its row count to size the chart area.
   */
  private final VOATableModel tableModel;
  private ManagementOverviewChartController rightChartController;
  private ManagementOverviewChartController leftChartController;
  private Region root;
  private Label compareLabel;
  private Label legendOverallBestValueLabel;
  private Label legendAverageLabel;
  private CheckBox syncRightWithLeftChartCheckBox;
  private Scene scene;
  private GridPane chartPanel;
  private final JScrollPane scrollPane;
  /**
   * Kept so the next doOpen can detach it from both charts before adding a new one, which keeps
   * the listeners from piling up.
   */
  private ChangeListener<? super Number> chartSizeChangeListener;

  // --- Constructor ---
  public ManagementOverviewChartControl(VOATableModel tableModel) {
    this.tableModel = tableModel;
    setLayout(new BorderLayout());
    jfxPanel = new JFXPanel();
    // Initial size before any data is shown. refresh replaces it with a height derived from the
    // row count.
    jfxPanel.setPreferredSize(new Dimension(900, 300));
    scrollPane = new JScrollPane(jfxPanel);
    scrollPane.setBorder(BorderFactory.createEmptyBorder());
    scrollPane.getViewport().setOpaque(false);
    scrollPane.setOpaque(false);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    // fireScrollEvent sends unit-scroll events, so these increments set how far each replayed
    // wheel notch moves the view.
    scrollPane.getVerticalScrollBar().setUnitIncrement(100);
    scrollPane.getHorizontalScrollBar().setUnitIncrement(50);

    add(scrollPane, BorderLayout.CENTER);
    createScene();
  }

  public void setJfxPanelPreferredSize(int width, int height) {
    jfxPanel.setPreferredSize(new Dimension(width, height));
  }

  /**
   * Initializes the charts in the FX thread
   */
  private void createScene() {
    // Scene construction is wrapped in an FXRunnable so that FXML loading and node creation happen
    // on the JavaFX thread, as createChartContainer requires.
    new FXRunnable(getClass(), true) {
      @Override
      public void doRun() {
        Region parent = createChartContainer();
        String[] styles = {
            "com/zenriro/logiweb/analysis/feacharts.css",
            "com/caltelix/logiweb/common/ui/fx/style/text-field.css",
            "com/caltelix/logiweb/common/ui/fx/style/label.css",
            "com/caltelix/logiweb/common/ui/fx/style/button.css",
            "com/caltelix/logiweb/common/ui/fx/style/scroll-bar.css",
            "com/caltelix/logiweb/common/ui/fx/style/chart.css",
            "com/caltelix/logiweb/common/ui/fx/style/combo-box.css", };
        scene = SceneBuilder.create().fill(null).stylesheets(styles).root(parent).build();
        jfxPanel.setScene(scene);
        // The filter sees every scroll in the scene before any chart node does and does not
        // consume it, so the charts still receive the event while the Swing scroll pane also
        // scrolls.
        scene.addEventFilter(ScrollEvent.ANY, new EventHandler<ScrollEvent>() {
          @Override
          public void handle(ScrollEvent event) {
            fireScrollEvent(event);
          }
        });
      }
    };
  }

  /**
   * Loads the chart layout file. Must be called in the FX thread!
   */
  protected Region createChartContainer() {
    URL location = getClass().getResource("ManagementOverviewChart.fxml");
    FXMLLoader fxmlLoader = new FXMLLoader();
    fxmlLoader.setLocation(location);
    fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
    try {
      // root is kept so refresh can tell whether setup has finished. Each controller receives this
      // root together with a side name, "left" or "right".
      root = (Region) fxmlLoader.load();
      // initializing charts
      leftChartController = new ManagementOverviewChartController(this, root, "left", tableModel);
      rightChartController = new ManagementOverviewChartController(this, root, "right", tableModel);

      // bottom legend
      compareLabel = (Label) root.lookup("#compareLabel");
      compareLabel.textProperty().bind(new TranslatableStringProperty("compare"));
      legendOverallBestValueLabel = (Label) root.lookup("#legentOverallBestValueLabel");
      legendOverallBestValueLabel.textProperty().bind(new TranslatableStringProperty("bestOfOverall"));
      // The "best of overall" legend marker is a filled inner circle of radius 5 ringed by an
      // unfilled circle of radius 8, placed left of the text.
      Circle innerCircle = CircleBuilder.create().radius(5.0).fill(Color.rgb(72, 91, 107)).build();
      Circle outerCircle = CircleBuilder.create().stroke(Color.rgb(75, 150, 210)).radius(8.0).fill(null).build();
      Group group = new Group(new Node[]{innerCircle, outerCircle});
      legendOverallBestValueLabel.setGraphic(group);
      legendOverallBestValueLabel.setContentDisplay(ContentDisplay.LEFT);
      legendAverageLabel = (Label) root.lookup("#legendAverageLabel");
      legendAverageLabel.textProperty().bind(new TranslatableStringProperty("average"));
      // The average legend marker is a single unfilled grey circle of radius 5.
      Circle c = CircleBuilder.create().radius(5.0).stroke(Color.rgb(172, 177, 182)).radius(5.0).fill(null).build();
      legendAverageLabel.setGraphic(c);
      legendAverageLabel.setContentDisplay(ContentDisplay.LEFT);

      syncRightWithLeftChartCheckBox = (CheckBox) root.lookup("#syncRightWithLeftChart");
      syncRightWithLeftChartCheckBox.textProperty().bind(new TranslatableStringProperty("syncRightWithLeftChart"));

      chartPanel = (GridPane) root.lookup("#chartsPane");
      return root;
    } catch (IOException e) {
      // Load failures are logged and rethrown unchecked, so scene setup stops instead of
      // continuing without charts.
      LOG.error(e);
      throw new IllegalStateException(e);
    }
  }

  /**
   * Refreshes the charts with current table model data
   */
  public void refresh() {
    // Skipped until createChartContainer has set root, and also while the list model is empty.
    if (root != null && tableModel.getListModel().getSize() > 0) {
      new FXRunnable(getClass()) {
        @Override
        public void doRun() {
          // The charts get 35 px per table row plus 200 px. For example, 10 rows give a minimum
          // grid height of 550 and a panel preferred size of 900×600.
          int h = tableModel.getRowCount() * 35 + 200;
          chartPanel.setMinHeight(h);
          setJfxPanelPreferredSize(900, h + 50);
          rightChartController.refresh();
          leftChartController.refresh();
        }
      };
    }
  }

  protected void doOpen() {
    // Does nothing until both controllers exist. Otherwise it reconfigures each controller and
    // then passes -1 as its selected index.
    if (rightChartController != null && leftChartController != null) {
      rightChartController.configure();
      leftChartController.configure();
      setLeftChartSelectedIndex(-1);
      setRightChartSelectedIndex(-1);

      if (chartSizeChangeListener != null) {
        rightChartController.prefHeightProperty().removeListener(chartSizeChangeListener);
        leftChartController.prefHeightProperty().removeListener(chartSizeChangeListener);
      }
      // Any change to either chart's preferred height makes this panel become visible, revalidate
      // and repaint. This work is posted to the Swing event thread because the change comes from
      // the JavaFX side.
      chartSizeChangeListener = new ChangeListener<Number>() {
        @Override
        public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              setVisible(true);
              revalidate();
              repaint();
            }
          });
        }
      };
      rightChartController.prefHeightProperty().addListener(chartSizeChangeListener);
      leftChartController.prefHeightProperty().addListener(chartSizeChangeListener);
    }
  }

  /**
   * Delegates to the left controller, which exists only after createChartContainer has run. The
   * same holds for the right-chart setter below.
   */
  public void setLeftChartSelectedIndex(int index) {
    leftChartController.selectChart(index);
  }

  public void setRightChartSelectedIndex(int index) {
    rightChartController.selectChart(index);
  }

  /**
   * The wheel event is built and dispatched on the Swing event thread. Its rotation is -deltaY/13
   * in integer arithmetic: a deltaY of 40 gives -3, three notches up, while any deltaY from -12 to
   * 12 gives 0.
   */
  private void fireScrollEvent(final ScrollEvent event) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        // jfxPanel sits inside the scroll pane's viewport, so walking up from its parent reaches
        // the scroll pane created in the constructor.
        JScrollPane scrollPane = findScrollPane(jfxPanel.getParent());
        if (scrollPane != null) {
          MouseWheelEvent mwe = new MouseWheelEvent(scrollPane, MouseWheelEvent.MOUSE_WHEEL, new Date().getTime(), -1, (int) event
              .getScreenX(), (int) event.getScreenY(), 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -(int) event.getDeltaY() / 13);
          scrollPane.dispatchEvent(mwe);
        }
      }
    });
  }

  /**
   * Returns the nearest JScrollPane, checking parent itself first, or null once the top of the
   * hierarchy has been passed.
   */
  private JScrollPane findScrollPane(Container parent) {
    if (parent instanceof JScrollPane) {
      return (JScrollPane) parent;
    } else if (parent == null) {
      return null;
    } else {
      return findScrollPane(parent.getParent());
    }
  }

  /**
   * Detaches and reattaches the same scene on the Swing thread, so the JFXPanel sets up its scene
   * again without any chart being rebuilt.
   */
  public void hardRefresh() {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        jfxPanel.setScene(null);
        jfxPanel.setScene(scene);

      }
    });

  }

}
