// Stands in for javafx.scene.layout.RowConstraintsBuilder of JavaFX 8, which current JavaFX dropped: the
// called members only, building real RowConstraints.
package javafx.scene.layout;

import javafx.geometry.VPos;

public class RowConstraintsBuilder {
	private final RowConstraints r = new RowConstraints();

	public static RowConstraintsBuilder create() {
		return new RowConstraintsBuilder();
	}

	public RowConstraintsBuilder valignment(VPos v) { r.setValignment(v); return this; }
	public RowConstraintsBuilder vgrow(Priority v) { r.setVgrow(v); return this; }
	public RowConstraintsBuilder fillHeight(boolean v) { r.setFillHeight(v); return this; }

	public RowConstraints build() {
		return r;
	}
}
