package app.document.capture;

/**
 * The face screen's camera and the preview rect last reported for it.
 */
public class CameraHolder {
    public static CameraHolder instance;

    public IntroSubScreen2Fragment controller;
    public SurfaceRect surfaceRect;
}
