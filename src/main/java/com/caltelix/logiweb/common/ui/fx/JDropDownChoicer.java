/*
 * Embeds a JavaFX DropDownChoicer in a Swing panel and connects it to a DropDownChoicerModel. The
 * constructor builds the scene through an FXRunnable. setDropDownChoicerModel then hands the
 * created choicer to the model and initializes it, so the choicer has to exist before a model is
 * set. Calls from Swing such as refresh and setEnabled are wrapped in FXRunnable blocks.
 * getSelection, addChangeListener and the getters read the fields directly from the calling
 * thread.
 */
package com.caltelix.logiweb.common.ui.fx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.concurrent.TimeUnit;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.SceneBuilder;

public class JDropDownChoicer<S, V extends Node> extends AbstractJFXPanel {
	private static final long serialVersionUID = 1L;
	private DropDownChoicer dropDownChoicer;
	private DropDownChoicerModel<S,V> dropDownChoicerModel;
	/**
	 * Side at which the popup opens; it is null when the panel is built through the constructors
	 * without a side, and it is passed to the choicer unchanged.
	 */
	private Side popupSide;
	public JDropDownChoicer() {
		this((Side)null);
	}
    /**
     * Consuming every key event here stops JComponent from going on to process the panel's Swing
     * key bindings for it.
     */
    protected void processComponentKeyEvent(KeyEvent e) {
          e.consume();
    }
	public JDropDownChoicer(final Side popupSide) {
		super();
		this.setLayout(new BorderLayout());
		this.setOpaque(false);
		this.popupSide = popupSide;
		this.createScene();
	}
	public JDropDownChoicer(DropDownChoicerModel<S, V> dropDownChoicerModel) {
		this((Side)null);
		// The model is attached only after the scene has been requested, because
		// setDropDownChoicerModel hands dropDownChoicer to it.
		this.setDropDownChoicerModel(dropDownChoicerModel);
	}
	public JDropDownChoicer(DropDownChoicerModel<S, V> dropDownChoicerModel, final Side popupSide) {
		this(popupSide);
		this.setDropDownChoicerModel(dropDownChoicerModel);
	}
	public void addChangeListener(ChangeListener<String> changeListener) {
		// dropDownChoicer is only assigned inside doCreateScene, so this call relies on scene
		// creation having already run.
		this.dropDownChoicer.textProperty().addListener(changeListener);
	}
	/**
	 * Refreshes the model in the FX thread.
	 */
	public void refresh() {
		// The anonymous FXRunnable is only constructed here; starting doRun is left to FXRunnable
		// itself.
		new FXRunnable(this.getClass()) {
			@Override
			public void doRun() {
				doRefreshInFxThreaContext();
			}
		};
	}
	private void doRefreshInFxThreaContext() {
		dropDownChoicerModel.refresh();
		
	}
	private void createScene() {
		new FXRunnable(this.getClass()) {
			@Override
			public void doRun() {
				doCreateScene();
			}
		};
	}
	/**
	 * Here we create all drop down choicing machenics.
	 */
	private void doCreateScene() {
		dropDownChoicer = new DropDownChoicer();

		dropDownChoicer.setPopupSide(popupSide);

		String[] styles = {
				"com/caltelix/logiweb/common/ui/fx/style/text-field.css",
				"com/caltelix/logiweb/common/ui/fx/style/drop-down-choicer.css",
				"com/caltelix/logiweb/common/ui/fx/style/button.css",
				"com/caltelix/logiweb/common/ui/fx/style/label.css",
				"com/caltelix/logiweb/common/ui/fx/style/scroll-bar.css",
				"com/caltelix/logiweb/common/ui/fx/style/choice-box.css"
		};

		final Scene scene = SceneBuilder.create()
				   .fill(null) // background would be drawn in parent frame.
				   .stylesheets(styles)
				   .root(dropDownChoicer)
				   .build();
		this.setScene(scene);
		init(dropDownChoicer);
	}

	public DropDownChoicerModel<S, V> getDropDownChoicerModel() {
		return dropDownChoicerModel;
	}
	public void setDropDownChoicerModel(DropDownChoicerModel<S, V> dropDownChoicerModel) {
		// The field is replaced before the FXRunnable is built, so doInitInJfxThreaContext reads
		// this new model and not the previous one.
		this.dropDownChoicerModel = dropDownChoicerModel;
		
		// Initializes the model in the FX thread with a 15 second timeout.
		new FXRunnable(this.getClass(),true, TimeUnit.SECONDS, 15) {
			@Override
			public void doRun() {
				doInitInJfxThreaContext();
				
			}
		};
	}
	private void doInitInJfxThreaContext() {
		dropDownChoicerModel.setDropDownChoicer(dropDownChoicer);
		dropDownChoicerModel.initialize();
	}
	public DropDownChoicer getDropDownChoicer() {
		return dropDownChoicer;
	}
	/**
	 * Delegates to the model, so a model must have been set first; the field is null until then.
	 */
	public S getSelection() {
		return dropDownChoicerModel.getSelection();
	}
	@Override
	public void setEnabled(final boolean enabled) {
		new FXRunnable(this.getClass()) {
			@Override
			public void doRun() {
				dropDownChoicer.doEnable(enabled);
			}
		};
	}
	public void setComponentWrapper(Component component) {
		// The choicer only exists once doCreateScene has run, and a wrapper passed before that is
		// dropped.
		if (dropDownChoicer != null) 
			dropDownChoicer.setWrapper(component);
	}
}
