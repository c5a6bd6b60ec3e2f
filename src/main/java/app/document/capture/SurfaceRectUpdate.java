/*
 * Step that applies a capture rectangle, given as position and size, to both the analyzer frame
 * and the camera holder's surface rectangle.
 */
package app.document.capture;

public class SurfaceRectUpdate implements ChipStep {

    public final FaceSessionController target;
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public SurfaceRectUpdate(FaceSessionController target, int x, int y, int width, int height) {
        this.target = target;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public void perform() {
        // Converts width and height to right and bottom edges. For example, x=10, y=20, width=100,
        // height=50 gives the rectangle (10, 20, 110, 70).
        target.analyzer.frameRect.rect.set(x, y, x + width, y + height);
        CameraHolder holder = target.components.surfaceConfig;
        try {
            // If controller is not a CameraController, the cast throws and surfaceRect is not
            // replaced, but the analyzer rectangle set above has already changed.
            CameraController controller = (CameraController) holder.controller;
            SurfaceRect rect = new SurfaceRect(x, y, width, height);
            holder.surfaceRect = rect;
        } catch (Exception e) {
            // The surface rectangle is left unchanged on failure.
        }
    }
}
