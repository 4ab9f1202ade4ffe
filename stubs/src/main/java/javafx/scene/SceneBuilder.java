// Stands in for javafx.scene.SceneBuilder of JavaFX 8, which current JavaFX dropped: the called members only,
// building a real JavaFX Scene.
package javafx.scene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

public class SceneBuilder {
	private Parent root;
	private double width = -1, height = -1;
	private Paint fill = Color.WHITE;
	private final List<String> stylesheets = new ArrayList<String>();

	public static SceneBuilder create() {
		return new SceneBuilder();
	}

	public SceneBuilder root(Parent root) {
		this.root = root;
		return this;
	}

	public SceneBuilder width(double width) {
		this.width = width;
		return this;
	}

	public SceneBuilder height(double height) {
		this.height = height;
		return this;
	}

	public SceneBuilder fill(Paint fill) {
		this.fill = fill;
		return this;
	}

	public SceneBuilder stylesheets(String... sheets) {
		return stylesheets(Arrays.asList(sheets));
	}

	/**
	 * Each call adds to the sheets given before, unlike JavaFX 8's SceneBuilder, where a later
	 * call replaces the earlier collection.
	 */
	public SceneBuilder stylesheets(Collection<? extends String> sheets) {
		stylesheets.addAll(sheets);
		return this;
	}

	public Scene build() {
		Scene scene = new Scene(root, width, height);
		scene.setFill(fill);
		scene.getStylesheets().addAll(stylesheets);
		return scene;
	}
}
