package app.document.capture;

/**
 * A run of frame numbers, first and last inclusive, with the number of frames recorded in it.
 */
public class FrameRange {
    public final int start;
    public final int end;
    public final int count;

    public FrameRange(int start, int end, int count) {
        this.start = start;
        this.end = end;
        this.count = count;
    }

    public boolean isEmpty() {
        return count == 0;
    }
}
