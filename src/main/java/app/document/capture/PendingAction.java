package app.document.capture;

/**
 * A step written as run(); it is posted on the flow queues like any ChipStep.
 */
public interface PendingAction extends ChipStep {
    void run();

    @Override
    default void perform() {
        run();
    }
}
