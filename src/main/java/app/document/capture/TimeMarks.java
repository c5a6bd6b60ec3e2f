package app.document.capture;

/**
 * Start times of the capture phases, as elapsedRealtime readings; 0 means the phase has not
 * started.
 */
public class TimeMarks {
    public long guideStart;
    public long preStart;
    public long highStart;
    public long middleStart;

    public enum Phase {
        GUIDE,
        PRE,
        HIGH,
        MIDDLE,
    }
}
