/*
 * Mutable holder for one SegmentSelection, which can be replaced after construction.
 */
package app.document.capture;

public class ChipDataHolder {
    public SegmentSelection data;

    public ChipDataHolder(SegmentSelection data) {
        this.data = data;
    }
}
