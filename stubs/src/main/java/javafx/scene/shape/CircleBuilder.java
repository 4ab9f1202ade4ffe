// Stands in for javafx.scene.shape.CircleBuilder of JavaFX 8, which current JavaFX dropped: the called
// members only, building a real Circle.
package javafx.scene.shape;

import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

public class CircleBuilder {
	private double radius;
	private Paint fill = Color.BLACK, stroke;
	private String[] styleClass = {};

	public static CircleBuilder create() {
		return new CircleBuilder();
	}

	public CircleBuilder radius(double v) { radius = v; return this; }
	public CircleBuilder fill(Paint v) { fill = v; return this; }
	public CircleBuilder stroke(Paint v) { stroke = v; return this; }
	public CircleBuilder styleClass(String... v) { styleClass = v; return this; }

	public Circle build() {
		Circle c = new Circle(radius, fill);
		c.setStroke(stroke);
		c.getStyleClass().addAll(styleClass);
		return c;
	}
}
