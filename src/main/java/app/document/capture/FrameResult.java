package app.document.capture;

/**
 * Pairs a frame with its detection; timestamp stays null until a caller sets it.
 */
public class FrameResult {

    public Frame frame;
    public EmptyMarker detection;
    public Long timestamp = null;

    public FrameResult(Frame frame, EmptyMarker detection) {
        this.frame = frame;
        this.detection = detection;
    }
}
