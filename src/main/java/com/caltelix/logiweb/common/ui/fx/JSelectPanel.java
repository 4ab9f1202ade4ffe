package com.caltelix.logiweb.common.ui.fx;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JToggleButton;

import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.TransparentPanel;
import com.zenriro.common.util.Translator;

/**
 * A row of toggle buttons, one per key (its text is the key's translation); at most one is selected. A
 * click selects the entry, a second click unselects it, and the listener is told either way.
 */
public class JSelectPanel extends TransparentPanel {
	private static final long serialVersionUID = 1L;
	private final Map<String, JToggleButton> buttons = new LinkedHashMap<String, JToggleButton>();
	private final SelectEventListener listener;
	private String selection;

	public JSelectPanel(String[] keys, String selectedKey, SelectEventListener listener) {
		super(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		this.listener = listener;
		for (final String key : keys) {
			JToggleButton button = new JToggleButton(Translator.get(key));
			button.setFont(StyledConstants.MAN_REGULAR_FONT);
			button.setFocusable(false);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (key.equals(selection)) {
						unselect();
					} else {
						select(key, true);
					}
				}
			});
			buttons.put(key, button);
			add(button);
		}
		if (selectedKey != null) {
			select(selectedKey, false);
		}
	}

	public String getSelection() {
		return selection;
	}

	/**
	 * Shows the key as selected without changing the selection.
	 */
	public void paintSelected(String key) {
		for (Map.Entry<String, JToggleButton> e : buttons.entrySet()) {
			e.getValue().setSelected(e.getKey().equals(key));
		}
	}

	public void select(String key, boolean notify) {
		selection = key;
		paintSelected(key);
		if (notify && listener != null) {
			listener.selected(new SelectEvent(SelectEvent.SelectionType.SELECTED, key));
		}
	}

	public void unselect() {
		String old = selection;
		selection = null;
		paintSelected(null);
		if (old != null && listener != null) {
			listener.selected(new SelectEvent(SelectEvent.SelectionType.UNSELECTED, old));
		}
	}
}
