/*
 * Embeds the new vehicle group JavaFX form in a Swing JPanel through a JFXPanel. The constructor
 * builds the scene through FXRunnable and blocks on a latch until that work ends; while it runs,
 * createContainer loads the FXML, keeps the NewVGroupController and gives it the Swing-side
 * control. bindModel, unbindModel, resetViewFx and clearView then forward to that controller,
 * bindModel through FXRunnable and unbindModel on the calling thread. The root's preferred size
 * becomes the panel's preferred size for Swing layout.
 */
package com.caltelix.customeradmin.fx;

import com.caltelix.customeradmin.JNewVGroupDialogControl;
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

public class NewVGroupDialogContainer extends JPanel {

    private static final Logger LOG = Logger.getLogger(NewVGroupDialogContainer.class);

    private final JFXPanel jfxPanel;
    private final JNewVGroupDialogControl jParentControl;
    /**
     * Assigned during scene building in createContainer; null when loading failed, which the null
     * checks below guard against.
     */
    private volatile NewVGroupController fxController;

    public NewVGroupDialogContainer(final JNewVGroupDialogControl jParentControl) {
        this.jParentControl = jParentControl;
        setLayout(new BorderLayout());
        jfxPanel = new JFXPanel();
        jfxPanel.addKeyListener(new KeyListener() {
            public void keyTyped(final KeyEvent e) {
            }

            public void keyReleased(final KeyEvent e) {
            }

            public void keyPressed(final KeyEvent e) {
                // Swing runs key bindings only for events listeners have not consumed, so Enter
                // never reaches a binding such as a dialog's default button.
                if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
                    e.consume();
                }
            }
        });
        // Blocking here means the controller is in place, or building has failed, before the panel
        // is added and used.
        createScene(true);
        add(jfxPanel, BorderLayout.CENTER);
    }

    public void bindModel(final VGroupAdminDialogModel model) {
        // With no controller the model is silently left unbound.
        if ( fxController != null ) {
            // Nothing in this method waits for the binding to finish.
            new FXRunnable(getClass()) {
                @Override
                public void doRun() {
                    try {
                        fxController.bindModel(model);
                    } catch (Throwable t) {
                        throw t;
                    }
                }
            };
        }
    }

    public VGroupAdminDialogModel unbindModel() {
        if ( fxController != null ) {
            // Runs directly on the calling thread and returns the model that was detached, or
            // null.
            return fxController.unbindModel();
        }
        return null;
    }

    private void createScene(final boolean wait) {
        // Counted down in finally, so the waiting constructor is released even when the FXML fails
        // to load.
        final CountDownLatch latch = new CountDownLatch(1);
        new FXRunnable(getClass()) {
            @Override
            public void doRun() {
                try {
                    // Classpath resource paths for the whole scene; for equal specificity the
                    // later sheet overrides the earlier.
                    String[] style = new String[]{
                            "com/caltelix/logiweb/common/ui/fx/style/text-field.css",
                            "com/caltelix/logiweb/common/ui/fx/style/drop-down-choicer.css",
                            "com/caltelix/logiweb/common/ui/fx/style/button.css",
                            "com/caltelix/logiweb/common/ui/fx/style/choice-box.css",
                            "com/caltelix/logiweb/common/ui/fx/style/check-box.css",
                            "com/caltelix/logiweb/common/ui/fx/style/radio-button.css",
                            "com/caltelix/logiweb/common/ui/fx/style/label.css",
                            "com/caltelix/logiweb/common/ui/fx/style/text-area.css",
                            "com/caltelix/logiweb/common/ui/fx/style/separator.css"
                    };
                    // No fill, so the scene paints no background of its own; createContainer sets
                    // fxController as a side effect.
                    Scene scene = SceneBuilder.create().fill(null).stylesheets(style).root(createContainer()).build();
                    jfxPanel.setScene(scene);
                    // the dialog is packed before JavaFX reports the panel's size, so the size is set here
                    scene.getRoot().applyCss();
                    // -1 means no constraint on the other axis; Math.ceil keeps fractional sizes
                    // from being cut, so a height of 180.2 becomes 181.
                    jfxPanel.setPreferredSize(new Dimension((int) Math.ceil(scene.getRoot().prefWidth(-1)), (int) Math.ceil(scene.getRoot().prefHeight(-1))));
                } finally {
                    latch.countDown();
                }
            }
        };
        if ( wait ) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                // After an interrupt the constructor continues without waiting further.
                e.printStackTrace();
            }
        }
    }

    protected Parent createContainer() {
        // Looked up relative to the runtime class's package.
        URL location = getClass().getResource("NewVGroupDialog.fxml");
        FXMLLoader fxmlLoader = new FXMLLoader();
        fxmlLoader.setLocation(location);
        fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
        try (InputStream in = location.openStream()) {
            // load instantiates the controller and runs its initialize before returning.
            Parent root = (Parent) fxmlLoader.load(in);
            fxController = ((NewVGroupController) fxmlLoader.getController());
            fxController.setControl(jParentControl);
            root.setStyle("-fx-border-style: solid;-fx-border-width: 0;-fx-border-color: transparent");

            return root;
        }
        catch (IOException e) {
            // The IOException is logged and rethrown as an unchecked exception.
            LOG.error(e);
            throw new IllegalStateException(e);
        }
    }

    public void resetViewFx() {
        // Skips the controller call when loading failed but still repaints.
        if ( fxController != null ) {
            fxController.resetViewFx();
        }
        repaint();
    }

    public void clearView() {
        // Calls the controller directly on the JavaFX application thread and through FXRunnable
        // from any other thread.
        if ( !Platform.isFxApplicationThread() ) {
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
