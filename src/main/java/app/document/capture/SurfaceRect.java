package app.document.capture;

/**
 * Position and size of the preview surface on screen.
 */
public class SurfaceRect {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public SurfaceRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
