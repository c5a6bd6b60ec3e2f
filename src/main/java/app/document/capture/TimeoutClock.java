package app.document.capture;

/**
 * Start time of the facial muscle step in elapsedRealtime ms. -1 means not started.
 */
public class TimeoutClock {
    public long startTime = -1L;
    public final EmptyMarker clock;
    public final EmptyMarker ticker;

    public TimeoutClock(EmptyMarker clock, EmptyMarker ticker) {
        this.clock = clock;
        this.ticker = ticker;
    }
}
