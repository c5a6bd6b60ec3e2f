/*
 * Holds a width, a height and a flat row-major array of numbers, and turns (x, y) coordinates into
 * a flat index passed to lookup.
 */
package app.document.capture;

public class SizedArray<T extends Number> {
    public int width;
    public int height;
    public T[] items;

    public SizedArray(final int width, final int height, final T[] elements) {
        this.width = width;
        this.height = height;
        this.items = elements;
    }

    public int lookup(int index) {
        throw new IllegalStateException("An unimplemented function was executed.");
    }

    public int indexOf(int x, int y) {
        // Row-major: in a 4-wide grid, (1, 2) becomes 2*4 + 1 = 9.
        final int index = y * this.width + x;
        return lookup(index);
    }

}
