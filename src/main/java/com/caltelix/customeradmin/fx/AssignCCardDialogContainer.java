/*
 * Embeds the card-assignment FXML dialog in a Swing panel through a JFXPanel. The constructor
 * builds the scene through an FXRunnable and waits on a latch until that work has finished. This
 * ensures the controller reference and the panel's preferred size are set before the panel is
 * added and laid out. Later calls to bind, reset or clear are forwarded to the loaded
 * AssignCCardController.
 */
package com.caltelix.customeradmin.fx;

import com.caltelix.customeradmin.JAssignCCardDialogControl;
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

public class AssignCCardDialogContainer extends JPanel {
	
	private static final Logger LOG = Logger.getLogger(AssignCCardDialogContainer.class);
	
	private final JFXPanel jfxPanel;
	private final JAssignCCardDialogControl jParentControl;
	/**
	 * Assigned inside createContainer during scene creation. It stays null if loading failed.
	 */
	private volatile AssignCCardController fxController;
	
	public AssignCCardDialogContainer(JAssignCCardDialogControl jParentControl) {		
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
		
		// Passing true makes the constructor block until the scene exists, so fxController is set
		// before bindModel can be called.
		createScene(true);		
		add(jfxPanel, BorderLayout.CENTER);		
	}
	
	public void bindModel(final CCardAdminDialogModel model)
	{
		// When scene creation did not produce a controller, bindModel does nothing.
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
	 * The controller's unbindModel always returns null, so this also returns null in every case.
	 */
	public CCardAdminDialogModel unbindModel() {
		
		if (this.fxController != null) {
			return this.fxController.unbindModel();
		}
		
		return null;
	}

	
	private void createScene(boolean wait) {
		// The latch is counted down in finally, so a waiting caller is released even if building
		// the scene throws.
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
					// Applying CSS first makes the root's preferred size include the stylesheets.
					// The size is rounded up, so a preferred width of 312.4 becomes 313 pixels.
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
		// The FXML is resolved relative to this class's package.
		final URL location = getClass().getResource("AssignCCardDialog.fxml");
		FXMLLoader fxmlLoader = new FXMLLoader();
		fxmlLoader.setLocation(location);		
		fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());

		try {			
			InputStream in = location.openStream();
			Parent root;
			try {
				root = (Parent) fxmlLoader.load(in);
			} finally {
				in.close();
			}
			// The controller exists only after load has run. The parent control is passed to it so
			// its save and cancel handlers can reach it.
			fxController = (AssignCCardController) fxmlLoader.getController();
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
		// Calls the controller directly on the caller's thread. The controller's resetViewFx has
		// no body, so only the repaint has an effect.
		fxController.resetViewFx();
		this.repaint();
	}
	
	public void clearView() {		
		// Runs the clear directly when already on the JavaFX application thread, and otherwise
		// hands it to an FXRunnable.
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
