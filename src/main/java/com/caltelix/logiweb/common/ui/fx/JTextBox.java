package com.caltelix.logiweb.common.ui.fx;

import java.awt.BorderLayout;
import java.util.concurrent.TimeUnit;

import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.SceneBuilder;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.KeyEvent;

import com.caltelix.logiweb.common.ui.TrivialTraversalKeyEventHandler;

/**
 * Swing panel hosting a JavaFX text field, or a text area when it has more than one line. The text is
 * limited to maxLength characters (0: no limit).
 */
public class JTextBox extends AbstractJFXPanel {
	private static final long serialVersionUID = 1L;
	protected final int lineCount;
	protected final int maxLength;
	private final TextInputControl control;

	public JTextBox() {
		this(1, 0);
	}

	public JTextBox(int lineCount) {
		this(lineCount, 0);
	}

	public JTextBox(int lineCount, int maxLength) {
		super();
		this.lineCount = lineCount;
		this.maxLength = maxLength;
		setLayout(new BorderLayout());
		setOpaque(false);
		control = createControl();
		if (control instanceof TextArea) {
			((TextArea) control).setPrefRowCount(lineCount);
			((TextArea) control).setWrapText(true);
		}
		if (maxLength > 0) {
			control.setTextFormatter(new TextFormatter<String>(change -> change.getControlNewText().length() <= maxLength ? change : null));
		}
		control.addEventFilter(KeyEvent.KEY_PRESSED, new TrivialTraversalKeyEventHandler(this));
		// waits, so that callers find the scene at once
		new FXRunnable(getClass(), true, TimeUnit.SECONDS, 5) {
			@Override
			public void doRun() {
				Scene scene = SceneBuilder.create().fill(null).stylesheets(getStyleSheets()).root(control).build();
				setScene(scene);
				init(control);
			}
		};
	}

	protected TextInputControl createControl() {
		return lineCount > 1 ? new TextArea() : new javafx.scene.control.TextField();
	}

	protected String[] getStyleSheets() {
		return new String[] { "com/caltelix/logiweb/common/ui/fx/style/text-field.css" };
	}

	public TextInputControl getControl() {
		return control;
	}

	/**
	 * True while the text keeps to the maximum length.
	 */
	public boolean isValid() {
		if (control == null) // Swing asks while the constructor still runs
			return super.isValid();
		String text = control.getText();
		return maxLength <= 0 || text == null || text.length() <= maxLength;
	}

	public String getText() {
		String text = control.getText();
		return text != null ? text : "";
	}

	public void setText(final String text) {
		new FXRunnable(getClass(), true, TimeUnit.SECONDS, 5) {
			@Override
			public void doRun() {
				control.setText(text != null ? text : ""); // null trips the maxLength filter (start > end) and freezes the text
			}
		};
	}

	public void setEditable(final boolean editable) {
		new FXRunnable(getClass()) {
			@Override
			public void doRun() {
				control.setEditable(editable);
			}
		};
	}

	public void selectAll() {
		new FXRunnable(getClass()) {
			@Override
			public void doRun() {
				control.selectAll();
			}
		};
	}

	public void setOnKeyTyped(final EventHandler<? super KeyEvent> handler) {
		new FXRunnable(getClass()) {
			@Override
			public void doRun() {
				control.setOnKeyTyped(handler);
			}
		};
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		new FXRunnable(getClass()) {
			@Override
			public void doRun() {
				control.setDisable(!enabled);
			}
		};
	}
}
