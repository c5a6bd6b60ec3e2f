package app.document.capture;

/**
 * Grey levels 0 to 255 of an image, row by row.
 */
public class ByteGrayArray {
    public final int width;
    public final int height;
    public final int[] gray;

    public ByteGrayArray(int width, int height, int[] gray) {
        this.width = width;
        this.height = height;
        this.gray = gray;
    }
}
