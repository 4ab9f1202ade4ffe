/*
 * Embeds the edit-vehicle FXML view in a Swing panel. Construction creates a JFXPanel, waits for
 * the scene and its EditVehicleController to be built, and sets the panel's preferred size from
 * the JavaFX root. The controller receives the Swing control while loading, so its handlers can
 * call back. bindModel and clearView reach the controller through FXRunnable, while unbindModel
 * and resetViewFx call it on the caller's thread.
 */
package com.caltelix.customeradmin.fx;

import com.caltelix.customeradmin.JEditVehicleDialogControl;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.SceneBuilder;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class EditVehicleDialogContainer extends JPanel {

    private static final Logger LOG = Logger.getLogger(EditVehicleDialogContainer.class);

    private final JFXPanel jfxPanel;

    private final JEditVehicleDialogControl jParentControl;

    /**
     * Set by createContainer during scene creation. It is null if loading failed or has not
     * finished, which bindModel and unbindModel test for.
     */
    private volatile EditVehicleController fxController;

    public EditVehicleDialogContainer(JEditVehicleDialogControl jParentControl) {
        this.jParentControl = jParentControl;
        setLayout(new BorderLayout());
        jfxPanel = new JFXPanel();
        // Only the key-pressed callback acts: Enter is consumed on the Swing side of the embedded
        // panel.
        jfxPanel.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            // consume Enter key presses on the panel
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    e.consume();
                }
            }
        });
        // Blocking until the scene exists lets the constructor add a panel whose preferred size
        // and controller are already set.
        createScene(true);
        add(jfxPanel, BorderLayout.CENTER);
    }

    /**
     * Skipped when no controller exists. Otherwise the controller's bindModel, which also unbinds
     * the previous model, runs inside an FXRunnable.
     */
    public void bindModel(final VehicleAdminDialogModel model) {
        if (fxController != null) {
            new FXRunnable(getClass()) {
                @Override
                public void doRun() {
                    try {
                        fxController.bindModel(model);
                    } catch (final Throwable e) {
                        throw e;
                    }
                }
            };
        }
    }

    /**
     * Returns the previously bound model from the controller, or null when no controller exists.
     */
    public VehicleAdminDialogModel unbindModel() {
        if (fxController != null) return fxController.unbindModel();
        return null;
    }

    private void createScene(boolean wait) {
        // Counted down once in the body's finally block, so the waiting constructor is released
        // even when building the scene throws.
        final CountDownLatch latch = new CountDownLatch(1);

        new FXRunnable(getClass()) {
            @Override
            public void doRun() {
                try {
                    String[] style = {"com/caltelix/logiweb/common/ui/fx/style/text-field.css"
                            , "com/caltelix/logiweb/common/ui/fx/style/drop-down-choicer.css"
                            , "com/caltelix/logiweb/common/ui/fx/style/button.css"
                            , "com/caltelix/logiweb/common/ui/fx/style/choice-box.css"
                            , "com/caltelix/logiweb/common/ui/fx/style/check-box.css"
                            , "com/caltelix/logiweb/common/ui/fx/style/radio-button.css"
                            , "com/caltelix/logiweb/common/ui/fx/style/label.css"
                            , "com/caltelix/logiweb/common/ui/fx/style/text-area.css"
                            , "com/caltelix/logiweb/common/ui/fx/style/separator.css"};

                    Scene scene = SceneBuilder.create().
                            fill(null).
                            stylesheets(style).
                            root(createContainer()).
                            build();

                    jfxPanel.setScene(scene);
                    // the dialog is packed before JavaFX reports the panel's size, so the size is set here
                    scene.getRoot().applyCss();
                    // Sizes are measured after applyCss so stylesheet rules count. -1 means no
                    // constraint, and ceil rounds e.g. 240.2 up to 241 pixels.
                    jfxPanel.setPreferredSize(new Dimension((int) Math.ceil(scene.getRoot().prefWidth(-1)), (int) Math.ceil(scene.getRoot().prefHeight(-1))));
                } finally {
                    latch.countDown();
                }
            }
        };
        if (wait) {
            try {
                // An interrupt ends the wait early; the trace is printed and the caller carries on
                // without a guaranteed scene.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected Parent createContainer() {
        // Resolved relative to this class's package; the same URL is set as the loader's location
        // and opened as the input stream.
        final URL location = getClass().getResource("EditVehicleDialog.fxml");
        final FXMLLoader fxmlLoader = new FXMLLoader();
        fxmlLoader.setLocation(location);
        fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());

        try (InputStream in = location.openStream()) {
            Parent root = (Parent) fxmlLoader.load(in);
            // The FXML declares the controller, so getController yields the EditVehicleController
            // instance wired to this view.
            fxController = fxmlLoader.getController();
            fxController.setControl(jParentControl);

            root.setStyle("-fx-border-style: solid;"
                    + "-fx-border-width: 0;"
                    + "-fx-border-color: transparent");

            return root;
        } catch (IOException e) {
            LOG.error(e);
            // Load failures are logged and become an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Needs a controller and a bound model, because the controller reselects the model's group;
     * the Swing panel is then repainted.
     */
    public void resetViewFx() {
        fxController.resetViewFx();
        repaint();
    }

    public void clearView() {
        // Called directly when already on the FX application thread, otherwise wrapped in an
        // FXRunnable.
        if (!Platform.isFxApplicationThread()) {
            new FXRunnable(getClass()) {
                @Override
                public void doRun() {
                    fxController.clearViewFx();
                }
            };
        } else {
            fxController.clearViewFx();
        }
    }
}
