/*
 * Swing wrapper around a JavaFX RadioButton whose label is the translated text for key, optionally
 * joined with fixed text before or after it. The scene is built by an FXRunnable created with its
 * wait flag set to true, and radioButton is assigned there. setSelected and setEnabled go through
 * FXRunnable. The handler, listener, group and isSelected methods use radioButton directly from
 * the calling thread.
 */
package com.caltelix.logiweb.common.ui.fx;

import com.caltelix.logiweb.common.ui.TrivialTraversalKeyEventHandler;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.SceneBuilder;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.KeyEvent;

@SuppressWarnings("serial")
public class JRadioButton extends AbstractJFXPanel  {
	/**
	 * Alignment value that puts the fixed text in front of the translation; any other value puts
	 * it after.
	 */
	public static final int PREFIX=0;
	private RadioButton radioButton;
	private String languageIndependentText = null;
	private final int languageIndependentAlign;
	private final String key;
	public JRadioButton(String key) {
		this(key, null);
	}
	/**
	 * In default configuration when staticText is set, the text would be seted as prefix.
	 * @param key
	 * @param staticText
	 */
	public JRadioButton(String key, String staticText) {
		this(key,staticText,PREFIX);
	}
	/**
	 * The fixed text and the alignment are read again each time the binding recomputes the label.
	 */
	public JRadioButton(String key, String staticText, int staticAlign) {
		super();
		languageIndependentText = staticText; 
		languageIndependentAlign = staticAlign;
		this.key = key;
		this.setOpaque(false);
		this.createScene();
	}
	public void setActionEventHandler(EventHandler<ActionEvent> handler) {
		radioButton.setOnAction(handler);
	}
	public void addChangeListener(ChangeListener<Boolean> changeListener) {
		radioButton.selectedProperty().addListener(changeListener);
	}
	public boolean isSelected() {
		return radioButton.isSelected();
	}
	public void setSelected(final boolean select) {
		new FXRunnable(this.getClass()) {
			@Override
			public void doRun() {
				radioButton.setSelected(select);
			}
		};
	}
	public void setButtonGroup(ToggleGroup tg) {
		radioButton.setToggleGroup(tg);
	}
	@Override
	public void setEnabled(final boolean enabled) {
		new FXRunnable(this.getClass()) {
			@Override
			public void doRun() {
				radioButton.setDisable(!enabled);
			}
		};
	}
	protected RadioButton getRadioButton() {
		return radioButton;
	}
	private void createScene() {
		new FXRunnable(this.getClass(),true) {
			@Override
			public void doRun() {
				doCreateScene();
			}
		};
	}
	private void doCreateScene() {
		  radioButton  = new RadioButton();
		  radioButton.textProperty().bind(
				  new TranslatableStringBinding(key) {
					 protected String computeValue() {
						 String val = super.computeValue();
						 if (languageIndependentText!=null) {
							 if (languageIndependentAlign==PREFIX) {
								 // With translation "Yes" and static text "1. ", the label is "1.
								 // Yes" for PREFIX and "Yes1. " for any other alignment.
								 val = languageIndependentText+val;
							 } else {
								 val = val+languageIndependentText;
							 }
						 }
						 return val;
					 }
				  });
		  // Added as an event filter, so the handler sees key presses before the radio button
		  // itself handles them.
		  radioButton.addEventFilter(KeyEvent.KEY_PRESSED, new TrivialTraversalKeyEventHandler(this));
		  String style = "com/caltelix/logiweb/common/ui/fx/style/radio-button.css";

		  final Scene scene = SceneBuilder.create()
				   .fill(null)
				   .stylesheets(style)
				   .root(radioButton)
				   .build();
		  this.setScene(scene);
	}
}
