package com.zenriro.logiweb.analysis3;

import com.zenriro.logiweb.analysis2.VOATableModel;
import com.zenriro.logiweb.analysis3.charts.DetailedAnalysisChartController;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringBinding;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseWheelEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javafx.beans.binding.DoubleBinding;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Scene;
import javafx.scene.SceneBuilder;
import javafx.scene.control.Label;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Chart main controla class; configurando o JFXPanel with CSS stylesheets;
 * Add the main root element VBox (DetailChart.fxml);
 * Add the chart Region (DetailedAnalysisChartController)
 */
public class DetailedAnalysisChartControl extends TransparentPanel{

  /**
   * Transparent Swing panel that hosts a JavaFX chart: the title comes from DetailChart.fxml, and
   * the optional chart controller is added below it.
   */
  private static final long serialVersionUID = 1L;
  
  private final JFXPanel jfxPanel;

  private Label chartTitle;

  // Need to be set from the outside
  private final String detailTitle;

  private VBox root;


  //TableModel (Chart data)
  private final VOATableModel tableModel;

  // Chart controller
  private final DetailedAnalysisChartController<?> detailChartController;

  private static final Logger LOG = Logger.getLogger(DetailedAnalysisChartControl.class);

  private Scene scene;


  /**
   * Without a chart controller the root holds only the title, and its sizes are those given in the
   * FXML.
   */
  public DetailedAnalysisChartControl(final VOATableModel tableModel, final String detailTitle) {
    this(tableModel, detailTitle, null);
  }

  public DetailedAnalysisChartControl(final VOATableModel tableModel, final String detailTitle, final DetailedAnalysisChartController<?> chartController) {
    setLayout(new BorderLayout());
        
    setOpaque(false);
    
    this.tableModel = tableModel;
    this.detailChartController = chartController;
    this.detailTitle = detailTitle;

    //Initalize JavaFX Container
    jfxPanel = new JFXPanel();
    add(jfxPanel, BorderLayout.CENTER);
    //Create Charts (JavaFX)
    createScene();

    // Starts hidden, so the owner has to show it explicitly.
    setVisible(false);
  }

  /**
   * Size taken from the FX root
   */
  public Dimension getPreferredSize() {
    // The size getters read root, which is assigned only when the scene is built on the FX thread.
    // They need that to have happened first.
    final Dimension d = super.getPreferredSize();
    d.height = (int)root.getPrefHeight();
    d.width = (int)root.getPrefWidth();
    
    return d;
  }

  /**
   * Size taken from the FX root
   */
  public Dimension getMinimumSize() {
    final Dimension d = super.getMinimumSize();
    d.height = (int)root.getMinHeight();
    d.width = (int)root.getMinWidth();
    
    return d;
  }
  
  /**
   * Size taken from the FX root
   */
  public Dimension getMaximumSize() {
    final Dimension d = super.getMaximumSize();
    d.height = (int)root.getMaxHeight();
    d.width = (int)root.getMaxWidth();
    
    return d;
  }
  
  /**
   * JavaFX elements needs to be created in the native Thread (UI Thread),
   *  because of this we need to invoke it later
   */
  private void createScene() {

    new FXRunnable(getClass() ,true, TimeUnit.SECONDS, 10) {
      @Override
      public void doRun() {
       
        //Create VBox with related Chart elements
        Region parent = createChartContainer();
        
        String[] style = new String[]{ "com/zenriro/logiweb/analysis/feacharts.css",
              "com/caltelix/logiweb/common/ui/fx/style/chart.css",
              "com/caltelix/logiweb/common/ui/fx/style/label.css"};
  
        // A null fill leaves the scene background transparent, so the non-opaque panel behind it
        // shows through.
        scene = SceneBuilder.create()
                            .fill(null)
                            .stylesheets(style)
                            .root(parent)
                            .build();

        jfxPanel.setScene(scene);

        //Add Scroll Event
        scene.addEventFilter(ScrollEvent.ANY, new EventHandler<ScrollEvent>() {
          @Override
          public void handle(final ScrollEvent event) {
            // FX handlers run on the FX thread. fireScrollEvent moves the work to the Swing event
            // thread before it touches Swing components.
            fireScrollEvent(event); //Scroll with mouse fired to the next scroll pane
          }
        });

        jfxPanel.setScene(scene);
        
      }

    };
  }

  /**
   * Create a main panel (VBox component) for graphics and title;
   * Figure constructor XML FXML Element
   *  
   *  Relate TableModel to this
   * @return VBox Charts Container
   */
  private Region createChartContainer() {

    final URL location = getClass().getResource("DetailChart.fxml");

    // Create new JavaFX element constructor
    final FXMLLoader fxmlLoader = new FXMLLoader();
    // Define view constructor location
    fxmlLoader.setLocation(location);
    // Define view builder factory
    fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());

    try {
      // Load XML and create FX instance
      root = (VBox) fxmlLoader.load();
      // Get control Ids
      chartTitle = (Label) root.lookup("#chartTitle");
      // Bind the translated title
      chartTitle.textProperty().bind(new TranslatableStringBinding(detailTitle));
      //Get Updated detailChartController form main FX figure
      final DetailedAnalysisChartController detailChartController = getChartController();

      if(detailChartController != null) {

        //Define the table model to this controller
        detailChartController.setTableModel(tableModel);
        // After table model define it configure the graphics
        detailChartController.configure();
        // Add this controller as a children element of parent FX object
        root.getChildren().add(detailChartController);
        // An independent style to this particular element
        detailChartController.setStyle("-fx-background-color: #fff;");
        //Bind widths to the controller's minimum width
        root.minWidthProperty().bind(detailChartController.minWidthProperty());
        // Min, max and preferred width all follow the controller's minimum width, so the root has
        // a fixed width.
        root.maxWidthProperty().bind(detailChartController.minWidthProperty());
        root.prefWidthProperty().bind(detailChartController.minWidthProperty());

        root.minHeightProperty().bind(new DoubleBinding() {
          { bind(detailChartController.minHeightProperty()); }
          @Override
          protected double computeValue() {
            // The root's height is the controller's minimum height plus 48 px. Example: 300 gives
            // 348. With min, max and preferred all bound to it, the height is fixed too.
            return detailChartController.getMinHeight() + 48.0;
          }
        });
        
        root.maxHeightProperty().bind(root.minHeightProperty());
        root.prefHeightProperty().bind(root.minHeightProperty());

      }

      //Return parent pane (Region)
      return root;

    } catch (IOException e) {
      // An unreadable FXML is logged and rethrown unchecked, so no scene is built.
      LOG.error(e);
      throw new IllegalStateException(e);
    }
  }


  /**
   * Get controller related to this Chart
   */
  public DetailedAnalysisChartController getChartController(){
    return detailChartController;
  }

  /**
   * Refresh tableModel and graphics
   */
  public void refresh() {
    // The controller refresh runs on the FX thread, while repaint is requested right away on the
    // calling thread.
    new FXRunnable(getClass(), true) {
      @Override
      public void doRun() {
        doRefresh();
      }
    };
    repaint();
  }
  
  /**
   * Hard refresh, set the scene again
   */
  public void hardRefresh() {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        // Clearing the scene and setting it again makes the JFXPanel attach the same scene afresh.
        jfxPanel.setScene(null);
        jfxPanel.setScene(scene);
      }
    });
  }
  
  private void doRefresh() {
    if (detailChartController != null) {
      // to be overriden by implementations
      detailChartController.refresh();
    }
  }
  
  /**
   * Fire the event for the scroll pane
   *
   * @param event data of mouse event
   */
  private void fireScrollEvent(final ScrollEvent event) {

    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {

        JScrollPane scrollPane = findScrollPane(jfxPanel.getParent());

        if (scrollPane != null) {
          // Turns an FX scroll into a Swing wheel event for the nearest enclosing scroll pane. The
          // sign is flipped because positive FX deltaY means scrolling up, while positive Swing
          // wheel rotation means down. Example: deltaY 40 gives -40 / 13 = -3 lines. Any |deltaY|
          // below 13 gives 0.
          final MouseWheelEvent mwe = new MouseWheelEvent(
              scrollPane,
              MouseWheelEvent.MOUSE_WHEEL,
              new Date().getTime(),
              -1,
              (int) event.getScreenX(),
              (int) event.getScreenY(),
              0,
              false,    // popup trigger
              MouseWheelEvent.WHEEL_UNIT_SCROLL,
              1,        // Scroll in lines
              -(int) event.getDeltaY() / 13 // Divide by 13
          );

          scrollPane.dispatchEvent(mwe);

        }
      }
    });
  }

  /**
   * Find parent JScrolpane (recursive search)
   * @param parent
   * @return Container Jscrollpane with focus
   */
  private JScrollPane findScrollPane(final Container parent) {
    // Walks up from jfxPanel's parent and returns null when no ancestor is a JScrollPane, in which
    // case the scroll event is dropped.
    if (parent instanceof JScrollPane) {
      return (JScrollPane) parent;
    }

    if (parent == null) {
      return null;
    }

    return findScrollPane(parent.getParent());
  }
}
