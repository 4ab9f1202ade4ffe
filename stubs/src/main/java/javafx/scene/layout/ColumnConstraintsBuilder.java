// Stands in for javafx.scene.layout.ColumnConstraintsBuilder of JavaFX 8, which current JavaFX dropped: the
// called members only, building real ColumnConstraints.
package javafx.scene.layout;

import javafx.geometry.HPos;

public class ColumnConstraintsBuilder {
	private final ColumnConstraints c = new ColumnConstraints();

	public static ColumnConstraintsBuilder create() {
		return new ColumnConstraintsBuilder();
	}

	public ColumnConstraintsBuilder halignment(HPos v) { c.setHalignment(v); return this; }
	public ColumnConstraintsBuilder hgrow(Priority v) { c.setHgrow(v); return this; }
	public ColumnConstraintsBuilder minWidth(double v) { c.setMinWidth(v); return this; }
	public ColumnConstraintsBuilder percentWidth(double v) { c.setPercentWidth(v); return this; }

	public ColumnConstraints build() {
		return c;
	}
}
