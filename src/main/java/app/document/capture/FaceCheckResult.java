/*
 * Outcomes a face check can report: size and framing problems, pose and acquisition states, and
 * first and last success markers.
 */
package app.document.capture;

public enum FaceCheckResult {
    NO_FACE,
    LOOKING_AWAY,
    SMALL_NG,
    TOO_SMALL_NG,
    LARGE_NG,
    TOO_LARGE_NG,
    OUT_OF_FRAME_NG,
    OK,
    ACQUIRING,
    FACE_MOVING,
    NOT_AHHH,
    AHHH,
    NO_BASE,
    FIRST_OK,
    LAST_OK
}
