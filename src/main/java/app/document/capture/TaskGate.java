package app.document.capture;

/**
 * Card back capture use case over the clock; the field may be replaced.
 */
public class TaskGate {
    public EmptyMarker clock;

    public TaskGate(EmptyMarker clock) {
        this.clock = clock;
    }
}
