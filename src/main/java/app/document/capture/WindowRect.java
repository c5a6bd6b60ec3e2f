/*
 * Holds the face window's bounds as four mutable ints; the constructor takes them in field order,
 * maxX, maxY, minX, minY.
 */
package app.document.capture;

/**
 * The face window in frame coordinates.
 */
public class WindowRect {
    public int maxX;
    public int maxY;
    public int minX;
    public int minY;

    public WindowRect(int maxX, int maxY, int minX, int minY) {
        this.maxX = maxX;
        this.maxY = maxY;
        this.minX = minX;
        this.minY = minY;
    }
}
