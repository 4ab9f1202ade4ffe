// Stands in for javafx.scene.image.ImageViewBuilder of JavaFX 8, which current JavaFX dropped: the called
// members only, building a real ImageView.
package javafx.scene.image;

public class ImageViewBuilder {
	private Image image;

	public static ImageViewBuilder create() {
		return new ImageViewBuilder();
	}

	public ImageViewBuilder image(Image v) { image = v; return this; }

	public ImageView build() {
		return new ImageView(image);
	}
}
