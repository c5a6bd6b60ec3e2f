package app.document.capture;

/**
 * Forwards to the listener's onCancel, passing the observer itself so the listener knows which one
 * cancelled.
 */
public class CancelCallback implements ChipStep {
    public final DelayedSteps.DelayedObserver observer;

    public CancelCallback(DelayedSteps.DelayedObserver observer) {
        this.observer = observer;
    }

    @Override
    public void execute() {
        DelayedSteps.DelayedObserver observer = this.observer;
        observer.listener.onCancel(observer);
    }
}
