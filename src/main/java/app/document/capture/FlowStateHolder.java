package app.document.capture;

/**
 * Static slot for the shared FlowStateController; null until assigned.
 */
public class FlowStateHolder {

    public static FlowStateController instance;
}
