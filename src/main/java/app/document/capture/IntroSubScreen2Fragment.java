package app.document.capture;

/**
 * The capture camera as the screens hold it; CameraController implements it.
 */
public interface IntroSubScreen2Fragment extends CameraSession {
}
