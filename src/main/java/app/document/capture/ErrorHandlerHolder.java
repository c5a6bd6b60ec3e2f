package app.document.capture;

/**
 * Static slot for the face screen's shared FlowStateController. It is null until assigned.
 */
public class ErrorHandlerHolder {

    public static FlowStateController errorHandler;
}
