/*
 * Offers two mutually exclusive radio buttons that choose a driver view, details or DCD. Whenever
 * a button becomes selected, every control registered through connect is sent a refresh command,
 * and deconnect takes a control off that list. getFilter itself contributes no filter value.
 */
package com.zenriro.logiweb.driver;

import com.zenriro.common.swing.TRadioButton;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;

public class JDriverViewFilterComponent
	extends JFilterComponent {
	private static final long serialVersionUID = 1L;

	public static final int VIEW_DETAILS = 0;

	public static final int VIEW_DCD = 1;

	private final TRadioButton[] view = new TRadioButton[2];

	private static final String[] viewText = {
        "driver.view.details",
        "driver.view.dcd"
	};

	ArrayList<JControl> filterChangedListener = new ArrayList<JControl>();

	public JDriverViewFilterComponent() {
		setLayout(new FlowLayout(FlowLayout.LEADING));

		final ButtonGroup bg = new ButtonGroup();
		for (int i = 0; i < view.length; ++i) {
			view[i] = new TRadioButton(viewText[i]);
			view[i].addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent evt) {
						// Only SELECTED triggers a refresh and the DESELECTED event from the other
						// grouped button is ignored, so one switch sends one refresh per control.
						if (evt.getStateChange() == ItemEvent.SELECTED) {
							for (JControl l:filterChangedListener) {
								l.doCommand("refreshAction");
							}
						}
					}
				});

			bg.add(view[i]);
			add(view[i]);
		}
		// This fires the item listener, but no control is connected yet, so no refresh is sent.
		view[VIEW_DETAILS].setSelected(true); // this is default
	}

	public Object getFilter() {
		return null;
	}

	public void connect(JControl control) {
		super.connect(control);
		filterChangedListener.add(control);
	}

	public void deconnect(JControl control) {
		super.deconnect(control);
		filterChangedListener.remove(control);
	}

	/**
	 * updates the GUI.
	 */
	public void updateUI() {
		super.updateUI();
	}
}
