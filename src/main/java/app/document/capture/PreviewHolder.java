package app.document.capture;

/**
 * The face screen's camera, so the session can stop the preview when it shows an error.
 */
public class PreviewHolder {
    public static PreviewHolder instance;

    public IntroSubScreen2Fragment preview;
}
