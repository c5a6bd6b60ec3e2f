/*
 * Immutable pair of an ImageInfo and a ValuePair, set once at construction.
 */
package app.document.capture;

public class ScanPair {
    public final ImageInfo first;
    public final ValuePair second;

    public ScanPair(ImageInfo first, ValuePair second) {
        this.first = first;
        this.second = second;
    }
}
