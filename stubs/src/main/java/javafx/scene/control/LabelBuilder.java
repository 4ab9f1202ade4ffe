// Stands in for javafx.scene.control.LabelBuilder of JavaFX 8, which current JavaFX dropped: the called
// members only, building a real Label.
package javafx.scene.control;

import javafx.geometry.Pos;

public class LabelBuilder {
	private Pos alignment;
	private String text, style;
	private String[] styleClass = {};
	private boolean wrapText;

	public static LabelBuilder create() {
		return new LabelBuilder();
	}

	public LabelBuilder alignment(Pos v) { alignment = v; return this; }
	public LabelBuilder text(String v) { text = v; return this; }
	public LabelBuilder style(String v) { style = v; return this; }
	public LabelBuilder styleClass(String... v) { styleClass = v; return this; }
	public LabelBuilder wrapText(boolean v) { wrapText = v; return this; }

	public Label build() {
		Label l = new Label(text);
		if (alignment != null) l.setAlignment(alignment);
		if (style != null) l.setStyle(style);
		l.getStyleClass().addAll(styleClass);
		l.setWrapText(wrapText);
		return l;
	}
}
