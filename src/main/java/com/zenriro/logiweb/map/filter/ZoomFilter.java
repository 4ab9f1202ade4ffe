/*
 * Buffers the whole source image as default-RGB pixels, then samples the chosen area into an image
 * of the destination size. The producer calls setDimensions first, which allocates the buffer and
 * reports the output size, then setPixels any number of times, then imageComplete, which builds
 * the output and sends it to the consumer in a single call.
 */
package com.zenriro.logiweb.map.filter;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

/**
 * Cuts an area (x, y, width, height) out of an image and scales it to the given size (nearest pixel);
 * without a size the area keeps its own.
 */
public class ZoomFilter extends ImageFilter {

    private final int x, y, width, height, destWidth, destHeight;
    private int srcWidth, srcHeight;
    private int[] pixels;

    public ZoomFilter(int x, int y, int width, int height, int destWidth, int destHeight) {
        this.x = x;
        this.y = y;
        // Each size is clamped to at least 1, so the scaling divisions in imageComplete never
        // divide by zero.
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        this.destWidth = Math.max(1, destWidth);
        this.destHeight = Math.max(1, destHeight);
    }

    public ZoomFilter(Rectangle r, Dimension size) {
        this(r.x, r.y, r.width, r.height, size.width, size.height);
    }

    public ZoomFilter(Rectangle r) {
        this(r.x, r.y, r.width, r.height, r.width, r.height);
    }

    @Override
    public void setDimensions(int w, int h) {
        srcWidth = w;
        srcHeight = h;
        // The buffer holds one int per source pixel, so setPixels must not arrive before this
        // call.
        pixels = new int[w * h];
        consumer.setDimensions(destWidth, destHeight);
    }

    @Override
    public void setColorModel(ColorModel model) {
        consumer.setColorModel(ColorModel.getRGBdefault());
    }

    @Override
    public void setHints(int hints) {
        // These hints hold because imageComplete delivers the whole frame in one top-down
        // setPixels call.
        consumer.setHints(TOPDOWNLEFTRIGHT | COMPLETESCANLINES | SINGLEPASS | (hints & SINGLEFRAME));
    }

    @Override
    public void setPixels(int px, int py, int w, int h, ColorModel model, byte[] src, int off, int scansize) {
        for (int j = 0; j < h; j++)
            for (int i = 0; i < w; i++)
                pixels[(py + j) * srcWidth + px + i] = model.getRGB(src[off + j * scansize + i] & 0xff);
    }

    @Override
    public void setPixels(int px, int py, int w, int h, ColorModel model, int[] src, int off, int scansize) {
        for (int j = 0; j < h; j++)
            for (int i = 0; i < w; i++)
                pixels[(py + j) * srcWidth + px + i] = model.getRGB(src[off + j * scansize + i]);
    }

    @Override
    public void imageComplete(int status) {
        if (status != IMAGEERROR && status != IMAGEABORTED && pixels != null) {
            int[] out = new int[destWidth * destHeight];
            for (int j = 0; j < destHeight; j++) {
                // With y 2, height 10 and destHeight 5, row j 3 reads source row 2 + 30 / 5 = 8.
                int sy = y + j * height / destHeight;
                for (int i = 0; i < destWidth; i++) {
                    int sx = x + i * width / destWidth;
                    // Samples falling outside the source stay 0, which is transparent black in the
                    // default RGB model.
                    if (sx >= 0 && sy >= 0 && sx < srcWidth && sy < srcHeight)
                        out[j * destWidth + i] = pixels[sy * srcWidth + sx];
                }
            }
            consumer.setPixels(0, 0, destWidth, destHeight, ColorModel.getRGBdefault(), out, 0, destWidth);
        }
        // The status is passed on even on error or abort, when no pixels are sent.
        super.imageComplete(status);
    }
}
