package app.document.capture;

public class Loggers {
    /**
     * Logging is compiled out, so each logger is a fresh FlowSignal with no state.
     */
    public static FlowSignal flowSignal() {
        return new FlowSignal();
    }
}
