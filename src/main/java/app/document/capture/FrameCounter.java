package app.document.capture;

/**
 * Number of camera frames the passport screen has handed on.
 */
public class FrameCounter {
    public int count;
}
