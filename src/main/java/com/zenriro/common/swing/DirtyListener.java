package com.zenriro.common.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Calls {@link #onChange()} on any change of the components it listens to (text documents, buttons,
 * items, bean properties, JavaFX values and events). It is a raw EventHandler so that it serves
 * as the handler of any JavaFX event type (key, action).
 */
@SuppressWarnings("rawtypes")
public abstract class DirtyListener implements DocumentListener, ActionListener, ItemListener, PropertyChangeListener,
		ChangeListener<Object>, EventHandler, Serializable {

	private static final long serialVersionUID = 1L;

	public abstract void onChange();

	public void insertUpdate(DocumentEvent e) {
		onChange();
	}

	public void removeUpdate(DocumentEvent e) {
		onChange();
	}

	public void changedUpdate(DocumentEvent e) {
		onChange();
	}

	public void actionPerformed(ActionEvent e) {
		onChange();
	}

	public void itemStateChanged(ItemEvent e) {
		onChange();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		onChange();
	}

	public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue) {
		onChange();
	}

	public void handle(Event event) {
		onChange();
	}
}
