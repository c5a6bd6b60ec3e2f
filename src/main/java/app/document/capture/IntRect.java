package app.document.capture;

/**
 * Rectangle in whole pixels, given by its top-left corner and size.
 */
public class IntRect {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public IntRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
