/*
 * Wraps a single JavaFX CheckBox in a panel so it can sit in a Swing-sized layout. The box text is
 * bound to a translation key. Its selection is exposed through listeners and plain getters and
 * setters. The scene is built inside an FXRunnable with a transparent fill and a check-box
 * stylesheet. The panel's size is fixed to the width of the text measured in 12-point Arial, plus
 * room for the box.
 */
package com.caltelix.logiweb.common.ui.fx;

import com.caltelix.logiweb.common.ui.TrivialTraversalKeyEventHandler;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.SceneBuilder;
import javafx.scene.control.CheckBox;
import javafx.scene.input.KeyEvent;

public class JCheckBox extends AbstractJFXPanel {

	public static final Font FONT = new Font("Arial", Font.PLAIN, 12);
	
	private final CheckBox checkBox;
	
	public JCheckBox(final String key) {
		this(key, false);
	}
	
	/**
	 * The focusable flag only controls whether the box takes part in focus traversal. The
	 * one-argument constructor passes false.
	 */
	public JCheckBox(final String key, final boolean focusable) {
		super();
		setOpaque(false);
		checkBox = new CheckBox();
		checkBox.addEventFilter(KeyEvent.KEY_PRESSED, new TrivialTraversalKeyEventHandler(this));
		checkBox.setFocusTraversable(focusable);
		checkBox.textProperty().bind(new TranslatableStringBinding(key));
		createScene();
	}
	
	public void setActionEventHandler(final EventHandler<ActionEvent> handler) {
		checkBox.setOnAction(handler);
	}
	
	public void addChangeListener (final ChangeListener<Boolean> changeListener) {
		checkBox.selectedProperty().addListener(changeListener);
	}
	
	public boolean isSelected() {
		return checkBox.isSelected();
	}
	
	public void setSelected(final boolean select) {
		checkBox.setSelected(select);
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		new FXRunnable(getClass()) {
			@Override
			public void doRun() {
				checkBox.setDisable(!enabled);
			}
		};
	}
	
	public CheckBox getCheckBox() {
		return checkBox;
	}
	
    @Override
    public Dimension getPreferredSize() {
        Dimension fixSize = super.getPreferredSize();
        if (checkBox.getText() != null) {
            FontMetrics fm = getFontMetrics(FONT);
            fixSize.width = 30 + fm.stringWidth(checkBox.getText());
        }
        return fixSize;
    }

    @Override
    public Dimension getMaximumSize() {
    	return getPreferredSize();
    }
    
    @Override
    public Dimension getMinimumSize() {
    	return getPreferredSize();
    }
    
	private void createScene() {
		new FXRunnable(getClass()) {
			
			@Override
			public void doRun() {
				doCreateScene();
			}
		};
	}
	
	/**
	 * The scene has a null fill so the panel behind stays visible, and the check box is the scene
	 * root.
	 */
	private void doCreateScene() {
		final String style = "com/caltelix/logiweb/common/ui/fx/style/check-box.css";
		final Scene scene = SceneBuilder.create()
				.fill(null)
				.stylesheets(style)
				.root(checkBox)
				.build();
		setScene(scene);
	}
}
