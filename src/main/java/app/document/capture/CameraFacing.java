package app.document.capture;

/**
 * Which camera to open; facing is the CameraCharacteristics.LENS_FACING value.
 */
public enum CameraFacing {
    FRONT(0),
    BACK(1);

    public final int facing;

    CameraFacing(int facing) {
        this.facing = facing;
    }
}
