/*
 * Shows a refresh countdown as a JavaFX progress indicator inside a Swing panel. The constructor
 * registers the panel with the PeriodicCaller as its RemainCaller, then builds the scene. The
 * reset and notifyRemain callbacks wrap their changes to the indicator's colour and progress in an
 * FXRunnable, as do the mouse handlers for background shading. root is assigned only inside the
 * FXRunnable of createScene, so the mouse handlers check it for null. A click runs the callable
 * and, on success, registers the panel again.
 */
package com.caltelix.logiweb.common.ui.fx;

import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.PeriodicCaller;
import com.zenriro.common.util.RemainCaller;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.SceneBuilder;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.BorderPaneBuilder;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

import org.apache.log4j.Logger;

public class RefreshCountdown extends JFXPanel implements RemainCaller, MouseListener {

    private static final Logger log = Logger.getLogger(RefreshCountdown.class);
    private static final long serialVersionUID = 1L;
    /**
     * Created at field initialization, so setStyle and the scene built later both use this one
     * instance, which reset and notifyRemain then restyle.
     */
    private final ProgressIndicator pi = new ProgressIndicator();
    private BorderPane root;
    /**
     * Used only to name this panel in the log message when a refresh fails.
     */
    private final String id;
    private final PeriodicCaller caller;
    private final Callable callable;
    private final int remainInterval;

    public RefreshCountdown(String _id, PeriodicCaller caller, Callable callable, int remainInterval) {
        this.id = _id;
        this.caller = caller;
        this.callable = callable;
        this.remainInterval = remainInterval;
        // Registers this as the countdown display for the given interval. A click registers it
        // again to restart the countdown.
        caller.setRemainCaller(this, remainInterval);
        addMouseListener(this);
        // Sizes the indicator before createScene places it in the scene.
        setStyle();
        createScene();
    }

    public void createScene() {
        // Starts in the same red that notifyRemain applies, and is set directly because no scene
        // holds the indicator yet.
        pi.setStyle("-fx-progress-color: red;");
        new FXRunnable(getClass()) {
            @Override
            public void doRun() {
                root = BorderPaneBuilder.create().build();
                root.setStyle("-fx-background-color: rgb(220,220,220);");
                StackPane stackpane = new StackPane();
                // The path is resolved relative to the package of JProgressIndicator, not of this
                // class.
                Image icon = new Image(JProgressIndicator.class.getResourceAsStream("icons/Ladepfeil.png"));
                ImageView imageView = new ImageView(icon);
                AnchorPane centerAP = new AnchorPane();
                // The top anchor of 16 pushes the indicator down inside its pane. The image view
                // is added after that pane, so the stack pane draws the icon above the indicator.
                AnchorPane.setTopAnchor(pi, 16d);
                centerAP.getChildren().addAll(pi);
                stackpane.getChildren().addAll(centerAP, imageView);
                root.setCenter(stackpane);
                // Fixed at 37x31 to match the size given to the progress indicator in setStyle.
                root.setPrefSize(37, 31);
                root.setMinSize(37, 31);
                root.setMaxSize(37, 31);
                String style = "com/caltelix/logiweb/common/ui/fx/style/progressindicator.css";
                // The scene fill uses the same grey that mouseEntered applies as the hover shade.
                Scene scene = SceneBuilder.create().fill(Color.rgb(207, 207, 207)).stylesheets(new String[]{style}).height(50).width(50).root(root).build();
                setScene(scene);
            }
        };
    }

    private void setStyle() {
        pi.setPrefSize(37, 31);
        pi.setMinSize(37, 31);
        pi.setMaxSize(37, 31);
        pi.setOpacity(0.9F);
    }

    @Override
    public void reset() {
        // The reset state is grey with a fixed partial arc, not an empty one.
        new FXRunnable(this.getClass()) {
            @Override
            public void doRun() {
                pi.setStyle("-fx-progress-color: rgb(130, 130, 130);");
                pi.setProgress(0.35F);
            }
        };
    }

    @Override
    public void notifyRemain(final long remain, final long duration) {
        new FXRunnable(this.getClass()) {
            @Override
            public void doRun() {
                pi.setStyle("-fx-progress-color: red;");
                // Gives the elapsed fraction. A duration of 60000 with 15000 remaining gives 0.75.
                // Adding 0D forces floating-point division; integer division would give 0 until
                // the end.
                double per = (duration - remain) / (duration + 0D);
                pi.setProgress(per);
            }
        };
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        try {
            callable.call();
            // Registration is renewed only after a successful call. On CallException the error is
            // logged and the countdown is left as is.
            caller.setRemainCaller(this, remainInterval);
        } catch (CallException ex) {
            log.error("refresh failed on " + id, ex);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        new FXRunnable(getClass()) {
            @Override
            public void doRun() {
                if (root != null) {
                    // Pressing gives the darkest shade, 170. mouseReleased does not change it, so
                    // it stays until the pointer leaves and mouseExited restores 220.
                    root.setStyle("-fx-background-color: rgb(170, 170, 170);");
                }
            }
        };
    }

    /**
     * Left empty, so a release keeps the pressed shade.
     */
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * The hover shade is darker than the idle shade 220, which mouseExited restores.
     */
    public void mouseEntered(MouseEvent e) {
        // The cursor belongs to the Swing component, so it is set directly rather than through an
        // FXRunnable.
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        new FXRunnable(getClass()) {
            @Override
            public void doRun() {
                if (root != null) {
                    root.setStyle("-fx-background-color: rgb(207,207,207);");
                }
            }
        };
    }

    public void mouseExited(MouseEvent e) {
        new FXRunnable(getClass()) {
            @Override
            public void doRun() {
                if (root != null) {
                    root.setStyle("-fx-background-color: rgb(220,220,220);");
                }
            }
        };
    }
}
