package asia.liquidinc.ekyc.applicant.common.ui;

/**
 * A camera texture view that follows the display rotation; the capture screens turn both their
 * preview and their captured-image view with it.
 */
public interface AspectTextureView {
    void configureTransform(int width, int height, int rotation);
}
