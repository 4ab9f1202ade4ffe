// Stands in for javafx.scene.layout.VBoxBuilder of JavaFX 8, which current JavaFX dropped: the called members
// only, building a real VBox.
package javafx.scene.layout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.Node;

public class VBoxBuilder {
	private final RegionSizes sizes = new RegionSizes();
	private Pos alignment;
	private Double spacing;
	private final List<Node> children = new ArrayList<Node>();

	public static VBoxBuilder create() {
		return new VBoxBuilder();
	}

	public VBoxBuilder alignment(Pos alignment) { this.alignment = alignment; return this; }
	public VBoxBuilder spacing(double spacing) { this.spacing = spacing; return this; }
	/**
	 * Each call appends to the children given before, unlike JavaFX 8's VBoxBuilder, where a later
	 * call replaces the earlier collection.
	 */
	public VBoxBuilder children(Collection<? extends Node> nodes) { children.addAll(nodes); return this; }
	public VBoxBuilder minWidth(double v) { sizes.minWidth = v; return this; }
	public VBoxBuilder prefWidth(double v) { sizes.prefWidth = v; return this; }
	public VBoxBuilder maxWidth(double v) { sizes.maxWidth = v; return this; }
	public VBoxBuilder minHeight(double v) { sizes.minHeight = v; return this; }
	public VBoxBuilder prefHeight(double v) { sizes.prefHeight = v; return this; }
	public VBoxBuilder maxHeight(double v) { sizes.maxHeight = v; return this; }

	public VBox build() {
		VBox box = sizes.applyTo(new VBox());
		if (alignment != null) box.setAlignment(alignment);
		if (spacing != null) box.setSpacing(spacing);
		box.getChildren().addAll(children);
		return box;
	}
}
