package app.document.capture;

import java.util.TreeSet;

/**
 * Numbers of the frames in which the card was found, for the progress shown while capturing.
 */
public class FrameHistory {
    public final TreeSet<Integer> frames = new TreeSet<>();

    public synchronized FrameRange snapshot() {
        if (frames.isEmpty()) {
            return new FrameRange(0, 0, 0);
        }
        return new FrameRange(frames.first(), frames.last(), frames.size());
    }

    /**
     * Frames recorded from start to end, both inclusive.
     */
    public synchronized int countBetween(int start, int end) {
        return frames.subSet(start, true, end, true).size();
    }
}
