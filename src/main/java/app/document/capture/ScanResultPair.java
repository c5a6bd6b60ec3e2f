/*
 * Immutable pair of a ScanRecord and a ScanDetail, both fixed at construction.
 */
package app.document.capture;

public class ScanResultPair {
    public final ScanRecord first;
    public final ScanDetail second;

    public ScanResultPair(ScanRecord first, ScanDetail second) {
        this.first = first;
        this.second = second;
    }
}
