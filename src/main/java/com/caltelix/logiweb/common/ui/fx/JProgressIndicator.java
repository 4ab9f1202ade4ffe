/*
 * Swing component holding a fixed 50 by 50 pixel JavaFX ProgressIndicator, centred in a BorderPane
 * and styled by one stylesheet. The scene is built inside an FXRunnable started from the
 * constructor, with the wait flag passed through to it. root stays null until that has run.
 */
package com.caltelix.logiweb.common.ui.fx;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.SceneBuilder;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.BorderPaneBuilder;

/**
 * Created to wrap wait indicator into swing component. 
 */
public class JProgressIndicator extends JFXPanel {
	private static final long serialVersionUID = 1L;
	private final String stylesheet;
	private BorderPane root;
	
	public JProgressIndicator() {
		this(false,
				"com/caltelix/logiweb/common/ui/fx/style/progressindicator.css"
				);
	}
	/**
	 * Uses the default stylesheet; wait is forwarded unchanged to FXRunnable.
	 */
	public JProgressIndicator(boolean wait) {
		this(wait,"com/caltelix/logiweb/common/ui/fx/style/progressindicator.css");
	}
	public JProgressIndicator(String stylesheet) {
		this(false, stylesheet);
	}
	public JProgressIndicator(boolean wait, String stylesheet) {
		super();
		this.setOpaque(false);
		this.stylesheet = stylesheet;
		this.createScene(wait);
	}
	private void createScene(boolean wait) {
		new FXRunnable(this.getClass(), wait) {
			@Override
			public void doRun() {
				ProgressIndicator pi = new ProgressIndicator();
				// Preferred, minimum and maximum sizes are all pinned to 50 on both the indicator
				// and the pane, so layout can neither stretch nor shrink them.
				pi.setPrefSize(50, 50);
				pi.setMinSize(50, 50);
				pi.setMaxSize(50, 50);
				
				root = BorderPaneBuilder.create()
							.styleClass("BorderPane")
							.build();
				root.setCenter(pi);
				root.setPrefSize(50, 50);
				root.setMinSize(50, 50);
				root.setMaxSize(50, 50);

				final Scene scene = SceneBuilder.create()
						   .stylesheets(stylesheet)
						   .height(50.0)
						   .width(50.0)
						   .root(root)
						   .build();
				JProgressIndicator.this.setScene(scene);
			}
		};
	}
	public BorderPane getRoot() {
		return root;
	}
}
