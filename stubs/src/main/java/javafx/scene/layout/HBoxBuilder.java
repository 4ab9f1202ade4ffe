// Stands in for javafx.scene.layout.HBoxBuilder of JavaFX 8, which current JavaFX dropped: the called members
// only, building a real HBox.
package javafx.scene.layout;

import javafx.geometry.Insets;
import javafx.geometry.Pos;

public class HBoxBuilder {
	private final RegionSizes sizes = new RegionSizes();
	private Pos alignment;
	private Double spacing;

	public static HBoxBuilder create() {
		return new HBoxBuilder();
	}

	public HBoxBuilder alignment(Pos alignment) { this.alignment = alignment; return this; }
	public HBoxBuilder spacing(double spacing) { this.spacing = spacing; return this; }
	public HBoxBuilder padding(Insets padding) { sizes.padding = padding; return this; }
	/**
	 * Repeated calls add up here, unlike JavaFX 8, where each call replaces the earlier classes;
	 * stylesheets below does the same.
	 */
	public HBoxBuilder styleClass(String... classes) { sizes.styleClass(classes); return this; }
	public HBoxBuilder stylesheets(String... sheets) { sizes.stylesheets(sheets); return this; }
	public HBoxBuilder minHeight(double v) { sizes.minHeight = v; return this; }
	public HBoxBuilder prefHeight(double v) { sizes.prefHeight = v; return this; }
	public HBoxBuilder maxHeight(double v) { sizes.maxHeight = v; return this; }

	public HBox build() {
		HBox box = sizes.applyTo(new HBox());
		if (alignment != null) box.setAlignment(alignment);
		if (spacing != null) box.setSpacing(spacing);
		return box;
	}
}
