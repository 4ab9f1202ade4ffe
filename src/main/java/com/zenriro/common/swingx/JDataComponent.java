package com.zenriro.common.swingx;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/**
 * The view of one data object with its key and dirty state; the window buttons below it are
 * bound to the actions of the control.
 */
public class JDataComponent extends JPanel implements ControlConnectable {
	private static final long serialVersionUID = 1L;

	private Object key;
	private Object data;
	private boolean dirty;
	private JWindowButtonComponent windowButtonComponent;

	public JDataComponent() {
		this(null);
	}

	public JDataComponent(JWindowButtonComponent buttons) {
		super(new BorderLayout());
		setOpaque(false);
		setWindowButtonComponent(buttons);
	}

	public Object getKey() {
		return key;
	}

	public void setKey(Object _key) {
		key = _key;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object _data) {
		data = _data;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean _dirty) {
		dirty = _dirty;
	}

	/** The panel showing the data, above the window buttons. */
	public void setDataPanel(JPanel panel) {
		add(panel, BorderLayout.CENTER);
	}

	public JWindowButtonComponent getWindowButtonComponent() {
		return windowButtonComponent;
	}

	public void setWindowButtonComponent(JWindowButtonComponent buttons) {
		if (windowButtonComponent != null) {
			remove(windowButtonComponent);
		}
		windowButtonComponent = buttons;
		if (buttons != null) {
			add(buttons, BorderLayout.SOUTH);
		}
	}

	@Override
	public void connect(JControl control) {
		if (windowButtonComponent != null) {
			windowButtonComponent.connect(control);
		}
	}

	@Override
	public void deconnect(JControl control) {
		if (windowButtonComponent != null) {
			windowButtonComponent.deconnect(control);
		}
	}
}
