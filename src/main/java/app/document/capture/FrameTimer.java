package app.document.capture;

/**
 * Start time of a step that advances on its own; null until the first frame of the step.
 */
public class FrameTimer {
    public Long startTime;
    public final EmptyMarker clock;
    public final EmptyMarker ticker;

    public FrameTimer(EmptyMarker clock, EmptyMarker ticker) {
        this.clock = clock;
        this.ticker = ticker;
    }
}
