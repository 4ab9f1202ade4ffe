// Stands in for javafx.scene.layout.BorderPaneBuilder of JavaFX 8, which current JavaFX dropped: the called
// members only, building a real BorderPane.
package javafx.scene.layout;

public class BorderPaneBuilder {
	private final RegionSizes sizes = new RegionSizes();

	public static BorderPaneBuilder create() {
		return new BorderPaneBuilder();
	}

	public BorderPaneBuilder styleClass(String... classes) { sizes.styleClass(classes); return this; }

	public BorderPane build() {
		return sizes.applyTo(new BorderPane());
	}
}
