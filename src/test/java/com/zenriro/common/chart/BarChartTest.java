package com.zenriro.common.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class BarChartTest {

	/** Pixels of colour c in column x, and the topmost row holding one (-1 for none). */
	private static int[] column(BufferedImage img, int x, Color c) {
		int count = 0, top = -1;
		for (int y = 0; y < img.getHeight(); y++)
			if (img.getRGB(x, y) == c.getRGB()) {
				count++;
				if (top < 0)
					top = y;
			}
		return new int[] { count, top };
	}

	@Test
	public void barsDrawnToScale() {
		BarChart chart = new BarChart();
		chart.setTitle("Brakes");
		chart.setBackgroundFill(new FillStyle(Color.white, Color.lightGray, 2));
		ValueList values = new ValueList();
		values.add(new IntValue(10, "a", Color.red));
		values.add(new IntValue(30, "b", Color.blue));
		chart.setValues(values);
		chart.setSize(300, 200);
		BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		chart.paint(g);
		g.dispose();

		// two equal slots right of the scale: the red bar in the left half, the blue one in the right
		int redX = -1, blueX = -1;
		for (int x = 0; x < 300; x++) {
			if (redX < 0 && column(img, x, Color.red)[0] > 5)
				redX = x;
			if (blueX < 0 && column(img, x, Color.blue)[0] > 5)
				blueX = x;
		}
		assertTrue(redX > 0 && redX < 150 && blueX > 150);
		int[] red = column(img, redX + 3, Color.red), blue = column(img, blueX + 3, Color.blue);
		// both stand on the same base line, the blue bar three times as high
		assertEquals(red[1] + red[0], blue[1] + blue[0], 1);
		assertEquals(3.0, blue[0] / (double) red[0], 0.15);
	}
}
