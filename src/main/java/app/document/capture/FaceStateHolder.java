package app.document.capture;

/**
 * The last face verification response; null until the server answered.
 */
public class FaceStateHolder {
    public FaceVerificationResponse response;
}
