// Part of the stand-ins for JavaFX 8's layout builder classes (VBoxBuilder, HBoxBuilder, ...), which current
// JavaFX dropped: the sizes, style and padding the callers set on the built Region.
package javafx.scene.layout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.geometry.Insets;

class RegionSizes {
	Double minWidth, prefWidth, maxWidth, minHeight, prefHeight, maxHeight;
	Insets padding;
	String style;
	final List<String> styleClass = new ArrayList<String>();
	final List<String> stylesheets = new ArrayList<String>();

	void styleClass(String... classes) {
		styleClass.addAll(Arrays.asList(classes));
	}

	void stylesheets(String... sheets) {
		stylesheets.addAll(Arrays.asList(sheets));
	}

	<R extends Region> R applyTo(R r) {
		if (minWidth != null) r.setMinWidth(minWidth);
		if (prefWidth != null) r.setPrefWidth(prefWidth);
		if (maxWidth != null) r.setMaxWidth(maxWidth);
		if (minHeight != null) r.setMinHeight(minHeight);
		if (prefHeight != null) r.setPrefHeight(prefHeight);
		if (maxHeight != null) r.setMaxHeight(maxHeight);
		if (padding != null) r.setPadding(padding);
		if (style != null) r.setStyle(style);
		r.getStyleClass().addAll(styleClass);
		r.getStylesheets().addAll(stylesheets);
		return r;
	}
}
