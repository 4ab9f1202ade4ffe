// Stands in for javafx.scene.control.ScrollPaneBuilder of JavaFX 8, which current JavaFX dropped: the called
// members only, building a real ScrollPane.
package javafx.scene.control;

/**
 * Sets every held value on a new ScrollPane, where JavaFX 8's builder set only the called ones; -1
 * is USE_COMPUTED_SIZE.
 */
public class ScrollPaneBuilder {
	private boolean fitToHeight, fitToWidth;
	private double minWidth = -1, minHeight = -1, prefHeight = -1, maxHeight = -1;
	private String[] styleClass = {};

	public static ScrollPaneBuilder create() {
		return new ScrollPaneBuilder();
	}

	public ScrollPaneBuilder fitToHeight(boolean v) { fitToHeight = v; return this; }
	public ScrollPaneBuilder fitToWidth(boolean v) { fitToWidth = v; return this; }
	public ScrollPaneBuilder minWidth(double v) { minWidth = v; return this; }
	public ScrollPaneBuilder minHeight(double v) { minHeight = v; return this; }
	public ScrollPaneBuilder prefHeight(double v) { prefHeight = v; return this; }
	public ScrollPaneBuilder maxHeight(double v) { maxHeight = v; return this; }
	public ScrollPaneBuilder styleClass(String... v) { styleClass = v; return this; }

	public ScrollPane build() {
		ScrollPane p = new ScrollPane();
		p.setFitToHeight(fitToHeight);
		p.setFitToWidth(fitToWidth);
		p.setMinWidth(minWidth);
		p.setMinHeight(minHeight);
		p.setPrefHeight(prefHeight);
		p.setMaxHeight(maxHeight);
		p.getStyleClass().addAll(styleClass);
		return p;
	}
}
