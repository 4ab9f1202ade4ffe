/*
 * Embeds a JavaFX tour dialog in a Swing panel: the constructor builds a JFXPanel and loads the
 * FXML scene inside an FXRunnable, and bindModel and unbindModel reach the FXML controller through
 * further FXRunnable calls. The controller field is set only inside createContainer, so both model
 * methods do nothing before the scene exists.
 */
package com.zenriro.logiweb.order.fx;

import com.zenriro.logiweb.order.JTourDialogControl;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.SceneBuilder;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class TourDialogContainer extends JPanel {

    private static final Logger LOG = Logger.getLogger(TourDialogContainer.class);
    private final JFXPanel jfxPanel;
    private final JTourDialogControl jParentControl;
    /**
     * Written inside the FXRunnable that loads the scene and read from the calling thread;
     * volatile makes that assignment visible there.
     */
    private volatile TourDialogController fxController;

    public TourDialogContainer(final JTourDialogControl jTourDialogControl) {
        this.jParentControl = jTourDialogControl;

        setLayout(new BorderLayout());
        jfxPanel = new JFXPanel();
        jfxPanel.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(final KeyEvent e) {
            }

            @Override
            public void keyReleased(final KeyEvent e) {
            }

            @Override
            public void keyPressed(final KeyEvent e) {
                // Only Enter is consumed, so Swing handling that skips consumed events does not
                // react to Enter pressed in the embedded scene; other keys pass through unchanged.
                if(e.getKeyCode()==KeyEvent.VK_ENTER){
                    e.consume();
                }
            }
        });
        createScene(true);

        add(jfxPanel, BorderLayout.CENTER);
    }

    /**
     * Bind model.
     *
     * @param model the model
     */
    public void bindModel(final TourDialogModel model) {
        // A call made before the controller exists is dropped without error, and the model is not
        // stored for later.
        if (fxController != null) {
            new FXRunnable(getClass()) {
                @Override
                public void doRun() {
                    fxController.bindModel(model);
                }
            };
        }
    }

    /**
     * Unbind model.
     *
     * @return the tour dialog model
     */
    public TourDialogModel unbindModel() {
        if (fxController != null) {
            final TourDialogModel[] result = new TourDialogModel[1];
            new FXRunnable(getClass(), true) {
                @Override
                public void doRun() {
                    result[0] = fxController.unbindModel();
                }
            };
            // Read straight after the FXRunnable is built with the wait flag true; it holds the
            // controller's model only if doRun has already run, otherwise it is still null.
            return result[0];
        }
        return null;
    }

    /**
     * Creates the scene.
     *
     * @param wait the wait
     */
    private void createScene(final boolean wait) {
        new FXRunnable(getClass(), wait) {
            @Override
            public void doRun() {
                final String styles[] = {
                        "com/caltelix/logiweb/common/ui/fx/style/text-field.css",
                        "com/caltelix/logiweb/common/ui/fx/style/label.css",
                        "com/caltelix/logiweb/common/ui/fx/style/button.css",
                        "com/caltelix/logiweb/common/ui/fx/style/separator.css"
                };

                final Scene scene = SceneBuilder.create().
                        fill(null).
                        stylesheets(styles).
                        root(createContainer()).
                        build();
                jfxPanel.setScene(scene);
                // the dialog is packed before JavaFX reports the panel's size, so the size is set here
                scene.getRoot().applyCss();
                // applyCss makes the root measure itself with the stylesheets in effect; -1 means
                // no fixed opposite dimension, and Math.ceil rounds up, so a preferred width of
                // 312.4 becomes 313 rather than 312.
                jfxPanel.setPreferredSize(new Dimension((int) Math.ceil(scene.getRoot().prefWidth(-1)), (int) Math.ceil(scene.getRoot().prefHeight(-1))));
            }
        };
    }

    /**
     * <p>
     * Creates the container as root node for panel scene.
     * </p>
     *
     * @return the parent
     */
    protected Parent createContainer() {
        final URL location = getClass().getResource("TourDialog.fxml");

        final FXMLLoader fxmlLoader = new FXMLLoader();
        fxmlLoader.setLocation(location);
        fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());

        try (final InputStream in = location.openStream()) {
            final Parent root = (Parent) fxmlLoader.load(in);

            // This side effect fills fxController; until it runs, bindModel and unbindModel stay
            // inert.
            fxController = fxmlLoader.getController();
            fxController.setJControl(jParentControl);

            return root;

        } catch (final IOException e) {
            // A load failure is logged and rethrown unchecked, so no scene is built with a null
            // root.
            LOG.error(e);
            throw new IllegalStateException(e);
        }
    }
}
