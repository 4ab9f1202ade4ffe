/*
 * Embeds the delete-customer-user FXML dialog in a Swing panel through a JFXPanel. The constructor
 * builds the scene through an FXRunnable and waits on a latch until that work has finished. This
 * ensures the controller reference and the panel's preferred size are set before the panel is
 * added. Later bind, reset and clear calls are forwarded to the loaded
 * DeleteCustomerUserController.
 */
package com.caltelix.customeradmin.fx;

import com.caltelix.customeradmin.JDeleteCustomerUserDialogControl;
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

public class DeleteCustomerUserDialogContainer extends JPanel {
	
	private static final Logger LOG = Logger.getLogger(DeleteCustomerUserDialogContainer.class);
	
	private final JFXPanel jfxPanel;
	private final JDeleteCustomerUserDialogControl jParentControl;
	/**
	 * Assigned inside createContainer during scene creation. It stays null if loading failed.
	 */
	private volatile DeleteCustomerUserController fxController;
	
	public DeleteCustomerUserDialogContainer(JDeleteCustomerUserDialogControl jParentControl) {		
		this.jParentControl = jParentControl;
		this.setLayout(new BorderLayout());
		
		jfxPanel = new JFXPanel();
		//Consume KEY_PRESSED events of the ENTER key.
		jfxPanel.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) { }
			
			@Override
			public void keyReleased(KeyEvent e) { }
			
			@Override
			public void keyPressed(KeyEvent e) {
				 if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		                e.consume();
		            }	             
			}
		});
		
		// Waiting here guarantees fxController is assigned once the constructor returns, provided
		// loading succeeded.
		createScene(true);		
		add(jfxPanel, BorderLayout.CENTER);		
	}
	
	public void bindModel(final UserAdminDialogModel model)
	{
		// When no controller was loaded, bindModel does nothing.
		if (this.fxController != null) {
			new FXRunnable(getClass()) {				
				@Override
				public void doRun() {
					fxController.bindModel(model);
				}
			};
		}
	}
	
	/**
	 * Returns null in every case, because the controller's unbindModel returns null.
	 */
	public UserAdminDialogModel unbindModel() {
		
		if (this.fxController != null) {
			return this.fxController.unbindModel();
		}
		
		return null;
	}

	
	private void createScene(boolean wait) {
		// The latch is released in finally, so the constructor does not hang when scene creation
		// throws.
		final CountDownLatch latch = new CountDownLatch(1);
		new FXRunnable(getClass()) {
			
			@Override
			public void doRun() {
				try {
					String[] style = { 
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
					Scene scene = SceneBuilder.create().fill(null).stylesheets(style).root(createContainer()).build();					
					jfxPanel.setScene(scene);
					// the dialog is packed before JavaFX reports the panel's size, so the size is set here
					scene.getRoot().applyCss();
					// Applying CSS before measuring makes the root's preferred size include the
					// stylesheets. The size is rounded up, so a preferred height of 140.2 becomes
					// 141 pixels.
					jfxPanel.setPreferredSize(new Dimension((int) Math.ceil(scene.getRoot().prefWidth(-1)), (int) Math.ceil(scene.getRoot().prefHeight(-1))));
				} finally {
					latch.countDown();					
				}
			}
		};
		
		if (wait) {
			try {
				latch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	protected Parent createContainer() {	
		final URL location = getClass().getResource("DeleteCustomerUserDialog.fxml");
		FXMLLoader fxmlLoader = new FXMLLoader();
		fxmlLoader.setLocation(location);		
		fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());

		// The try-with-resources closes the FXML stream whether loading succeeds or fails.
		try (InputStream in = location.openStream()) {
			Parent root = (Parent) fxmlLoader.load(in);
			// The controller is available only after load. It receives the parent control so its
			// OK and cancel handlers can reach it.
			fxController = (DeleteCustomerUserController) fxmlLoader.getController();
			fxController.setControl(this.jParentControl);
			root.setStyle("-fx-border-style: solid;" + "-fx-border-width: 0;"
					+ "-fx-border-color: transparent");
			return root;
		} catch (IOException e) {		
			LOG.error(e);
			// A load failure is logged and rethrown unchecked, which aborts construction of the
			// container.
			throw new IllegalStateException(e);
		}
	}	
	
	public void resetViewFx() {
		// Runs on the caller's thread. The controller's resetViewFx has no body, so only the
		// repaint has an effect.
		fxController.resetViewFx();
		this.repaint();
	}
	
	public void clearView() {		
		// Calls the controller directly when already on the JavaFX application thread, and
		// otherwise hands the call to an FXRunnable.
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
