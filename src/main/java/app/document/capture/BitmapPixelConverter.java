/*
 * Copies a bitmap's color ints into a boxed Integer array and wraps it with the bitmap's width and
 * height.
 */
package app.document.capture;

import android.graphics.Bitmap;

public class BitmapPixelConverter {
    public static PixelArray toPixelObjects(final Bitmap bitmap) {
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();

        final int[] pixels = new int[w * h];
        // Using stride w packs the rows tightly, so pixel (x, y) lands at index y*w + x; a 4x3
        // bitmap fills 12 slots.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        final Integer[] pixelObjects = new Integer[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixelObjects[i] = pixels[i];
        }

        return new PixelArray(w, h, pixelObjects);
    }
}
