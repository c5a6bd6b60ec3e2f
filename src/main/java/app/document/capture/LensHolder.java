package app.document.capture;

/**
 * Static slot for the face screen's pose estimator; cleared when the face activity is destroyed.
 */
public class LensHolder {
    public static PoseEstimator instance;
}
