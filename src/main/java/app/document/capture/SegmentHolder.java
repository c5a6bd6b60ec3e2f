/*
 * Mutable box around one SegmentSelection, which can be replaced after construction.
 */
package app.document.capture;

public class SegmentHolder {
    public SegmentSelection selection;

    public SegmentHolder(SegmentSelection selection) {
        this.selection = selection;
    }
}
