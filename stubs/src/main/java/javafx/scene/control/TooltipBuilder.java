// Stands in for javafx.scene.control.TooltipBuilder of JavaFX 8, which current JavaFX dropped: the called
// members only, building a real Tooltip.
package javafx.scene.control;

import javafx.scene.Node;

public class TooltipBuilder {
	private String text;
	private Node graphic;
	private ContentDisplay contentDisplay;

	public static TooltipBuilder create() {
		return new TooltipBuilder();
	}

	public TooltipBuilder text(String v) { text = v; return this; }
	public TooltipBuilder graphic(Node v) { graphic = v; return this; }
	public TooltipBuilder contentDisplay(ContentDisplay v) { contentDisplay = v; return this; }

	public Tooltip build() {
		Tooltip t = new Tooltip(text);
		t.setGraphic(graphic);
		if (contentDisplay != null) t.setContentDisplay(contentDisplay);
		return t;
	}
}
