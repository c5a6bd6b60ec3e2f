/*
 * Mutable pair holding a chip delegate and its image buffers in public fields.
 */
package app.document.capture;

public class ScanPair2 {
    public ChipDelegate2 chipDelegate;
    public ImageBuffers imageBuffers;

    public ScanPair2(ChipDelegate2 chipDelegate, ImageBuffers imageBuffers) {
        this.chipDelegate = chipDelegate;
        this.imageBuffers = imageBuffers;
    }
}
