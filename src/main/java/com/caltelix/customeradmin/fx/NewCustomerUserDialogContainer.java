/*
 * Embeds the new-customer-user JavaFX form in a Swing JPanel through a JFXPanel. The constructor
 * builds the scene through FXRunnable and waits on a latch until that work ends; during it
 * createContainer loads the FXML, keeps its NewCustomerUserController and hands it the Swing-side
 * control. Later calls forward to that controller: bindModel through FXRunnable, unbindModel
 * directly, and clearView directly or through FXRunnable depending on the thread. The panel's
 * preferred size is taken from the JavaFX root so Swing layout can size the dialog around it.
 */
package com.caltelix.customeradmin.fx;

import com.caltelix.customeradmin.JNewCustomerUserDialogControl;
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

public class NewCustomerUserDialogContainer extends JPanel {

    private static final Logger LOG = Logger.getLogger(NewCustomerUserDialogContainer.class);

    private final JFXPanel jfxPanel;
    private final JNewCustomerUserDialogControl jParentControl;
    /**
     * Assigned in createContainer while the scene is built; stays null if loading fails, which is
     * why bindModel and unbindModel check it.
     */
    private volatile NewCustomerUserController fxController;

    public NewCustomerUserDialogContainer(final JNewCustomerUserDialogControl jParentControl) {
        this.jParentControl = jParentControl;
        setLayout(new BorderLayout());
        jfxPanel = new JFXPanel();
        jfxPanel.addKeyListener(new KeyListener() {
            public void keyTyped(final KeyEvent e) {
            }

            public void keyReleased(final KeyEvent e) {
            }

            public void keyPressed(final KeyEvent e) {
                // Listeners run before Swing key bindings, and bindings are skipped for consumed
                // events, so Enter never triggers a binding such as a dialog's default button.
                if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
                    e.consume();
                }
            }
        });
        // Waiting means fxController is assigned, or scene building has ended with a failure,
        // before the constructor returns.
        createScene(true);
        add(jfxPanel, BorderLayout.CENTER);
    }

    public void bindModel(final UserAdminDialogModel model) {
        // Without a controller the call is skipped and the model stays unbound.
        if ( fxController != null ) {
            // No latch is used here, so nothing in this method waits for the binding to finish.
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

    public UserAdminDialogModel unbindModel() {
        if ( fxController != null ) {
            // Runs on the calling thread, not through FXRunnable, and returns the detached model.
            return fxController.unbindModel();
        }
        return null;
    }

    private void createScene(final boolean wait) {
        // One count, released by the finally block once the scene work ends, whether it succeeded
        // or threw.
        final CountDownLatch latch = new CountDownLatch(1);
        new FXRunnable(getClass()) {
            @Override
            public void doRun() {
                try {
                    // Classpath resource paths applied to the whole scene; where two sheets set
                    // the same property with equal specificity, the later one wins.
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
                                       
                    // fill(null) gives the scene no background fill; createContainer, called for
                    // the root, also sets fxController.
                    Scene scene = SceneBuilder.create().fill(null).stylesheets(style).root(createContainer()).build();
                    jfxPanel.setScene(scene);
                    // the dialog is packed before JavaFX reports the panel's size, so the size is set here
                    scene.getRoot().applyCss();
                    // The -1 arguments ask for each size without a constraint on the other axis,
                    // with CSS already applied; Math.ceil rounds up so a width of 312.4 becomes
                    // 313 and nothing is cut off.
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
                // On interrupt the trace is printed and the constructor carries on, possibly
                // before fxController is set.
                e.printStackTrace();
            }
        }
    }

    protected Parent createContainer() {
        // getClass() resolves the file against the runtime class's package, so a subclass looks it
        // up beside itself.
        URL location = getClass().getResource("NewCustomerUserDialog.fxml");
        FXMLLoader fxmlLoader = new FXMLLoader();
        fxmlLoader.setLocation(location);
        fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
        try (InputStream in = location.openStream()) {
            // load creates the controller and calls its initialize before returning, so labels are
            // already bound when getController is read.
            Parent root = (Parent) fxmlLoader.load(in);
            fxController = ((NewCustomerUserController) fxmlLoader.getController());
            // Gives the controller the control its save and cancel handlers call.
            fxController.setControl(jParentControl);
            root.setStyle("-fx-border-style: solid;-fx-border-width: 0;-fx-border-color: transparent");

            return root;
        }
        catch (IOException e) {
            // Any IOException from opening or reading the FXML is logged and rethrown unchecked;
            // the finally in createScene still releases the latch.
            LOG.error(e);
            throw new IllegalStateException(e);
        }
    }

    public void resetViewFx() {
        // Calls the controller on the current thread, then repaints the Swing panel.
        fxController.resetViewFx();
        repaint();
    }

    public void clearView() {
        // On the JavaFX application thread the controller is called directly; from any other
        // thread the call goes through FXRunnable.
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
