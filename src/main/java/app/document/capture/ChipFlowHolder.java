package app.document.capture;

/**
 * The passport flow shared by the capture screen and its handlers; StateCleaner drops it.
 */
public class ChipFlowHolder {
    public static FlowController instance;
}
