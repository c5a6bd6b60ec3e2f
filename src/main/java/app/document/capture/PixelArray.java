package app.document.capture;

/**
 * ARGB pixels of an image, row by row.
 */
public class PixelArray {
    public final int width;
    public final int height;
    public final Integer[] pixels;

    public PixelArray(int width, int height, Integer[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }
}
