package app.document.capture;

/**
 * One camera frame as the face analyzer receives it; FrameResult keeps it.
 */
public interface Frame {
}
