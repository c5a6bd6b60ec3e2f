package app.document.capture;

/**
 * The face capture screen as FaceSessionController holds it; FaceVerificationFragment implements
 * it.
 */
public interface FaceVerificationView {
}
