/*
 * Embeds a JavaFX order dialog, loaded from OrderDialog.fxml with a fixed set of stylesheets, in a
 * Swing panel through a JFXPanel. The constructor builds the scene inside an FXRunnable and waits
 * on a latch until that work ends, so the FXML controller is normally assigned by the time the
 * constructor returns. Later calls to bind a model, reset the view or clear it go to that
 * controller. Binding and clearing are handed to FXRunnable unless they are already on the JavaFX
 * thread.
 */
package com.zenriro.logiweb.order.fx;

import com.zenriro.logiweb.order.JOrderDialogControl;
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

public class OrderDialogContainer extends JPanel {
	private final static Logger LOG = Logger.getLogger(OrderDialogContainer.class);

	private final JFXPanel jfxPanel;
	private final JOrderDialogControl jParentControl;
	/**
	 * Assigned in createContainer while the scene is built and read from the Swing side, hence
	 * volatile; it stays null if loading failed.
	 */
	private volatile OrderDialogController fxController;

	public OrderDialogContainer(JOrderDialogControl jParentControl) {
		this.jParentControl = jParentControl;
		setLayout(new BorderLayout());
		jfxPanel = new JFXPanel();
		jfxPanel.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// Enter presses are consumed so that later Swing handling which checks for
				// consumed events ignores them.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					e.consume();
				}
			}
		});
		createScene(true);

		add(jfxPanel, BorderLayout.CENTER);
	}

	public void bindModel(final OrderDialogModel model) {
		// If no controller exists yet, the model is silently dropped.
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
	 * Runs on the calling thread rather than through FXRunnable, and returns null when no
	 * controller was created.
	 */
	public OrderDialogModel unbindModel() {
		if (fxController != null) {
			return fxController.unbindModel();
		} else {
			return null;
		}
	}

	private void createScene(boolean wait) {
		// Holds one count, released in the finally block even when building the scene throws, so a
		// failed build still releases the waiting caller.
		final CountDownLatch latch = new CountDownLatch(1);
		new FXRunnable(getClass()) {

			@Override
			public void doRun() {
				try {
					String[] style = new String[] {
							"com/caltelix/logiweb/common/ui/fx/style/text-field.css",
							"com/caltelix/logiweb/common/ui/fx/style/drop-down-choicer.css",
							"com/caltelix/logiweb/common/ui/fx/style/button.css",
							"com/caltelix/logiweb/common/ui/fx/style/choice-box.css",
							"com/caltelix/logiweb/common/ui/fx/style/check-box.css",
							"com/caltelix/logiweb/common/ui/fx/style/radio-button.css",
							"com/caltelix/logiweb/common/ui/fx/style/label.css",
							"com/caltelix/logiweb/common/ui/fx/style/text-area.css",
							"com/caltelix/logiweb/common/ui/fx/style/separator.css",
					};
					Scene scene = SceneBuilder.create().fill(null).stylesheets(style).root(createContainer()).build();
					jfxPanel.setScene(scene);
					// the dialog is packed before JavaFX reports the panel's size, so the size is set here
					scene.getRoot().applyCss();
					// The size is rounded up so that a fractional preferred size such as 412.3
					// becomes 413 and is not clipped to 412; the argument -1 asks for the size
					// with no constraint on the other axis.
					jfxPanel.setPreferredSize(new Dimension((int) Math.ceil(scene.getRoot().prefWidth(-1)), (int) Math.ceil(scene.getRoot().prefHeight(-1))));
				} finally {
					latch.countDown();
				}
			}
		};
		// With wait set to false, the method returns without waiting on the latch.
		if (wait) {
			try {
				latch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	protected Parent createContainer() {
		URL location = getClass().getResource("OrderDialog.fxml");
		FXMLLoader fxmlLoader = new FXMLLoader();
		// The location is set even though the content is read from a stream, so the loader can
		// resolve relative references in the FXML against it.
		fxmlLoader.setLocation(location);
		fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
		try {
			Parent root;
			try (InputStream in = location.openStream()) {
				root = (Parent) fxmlLoader.load(in);
			}
			fxController = (OrderDialogController) fxmlLoader.getController();
			fxController.setControl(jParentControl);
			root.setStyle("-fx-border-style: solid;"
					+ "-fx-border-width: 0;"
					+ "-fx-border-color: transparent");
			return root;
		} catch (IOException ex) {
			LOG.error(ex);
			// The exception is rethrown unchecked so the failure leaves the scene-building
			// runnable, and the container keeps no controller.
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * There is no null check, so a built controller is required; this runs on the caller's thread.
	 */
	public void resetViewFx() {
		fxController.resetViewFx();
		repaint();
	}

	public void clearView() {
		// On the JavaFX thread the controller is called directly; on any other thread the call is
		// handed to FXRunnable.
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
