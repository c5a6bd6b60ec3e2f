/*
 * Groups an image processor, a segment selection, image buffers and a flow controller into one
 * mutable value that can be passed around.
 */
package app.document.capture;

public class ScanBundle2 {
    public ImageProcessor header;
    public SegmentSelection payload;
    public ImageBuffers signature;
    public FlowController metadata;

    public ScanBundle2(ImageProcessor header, SegmentSelection payload, ImageBuffers signature, FlowController metadata) {
        this.header = header;
        this.payload = payload;
        this.signature = signature;
        this.metadata = metadata;
    }
}
