package app.document.capture;

/**
 * The frame prepared for detection, shared by the crop step and the detector.
 */
public class ImageCache {
    public final ScanData slot = new ScanData();
}
