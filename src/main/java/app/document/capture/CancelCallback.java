package app.document.capture;

/**
 * Subscribes the observer to its upstream, so the upstream runs on the thread that runs this
 * step.
 */
public class CancelCallback implements ChipStep {
    public final DelayedSubscription.DelayedObserver observer;

    public CancelCallback(DelayedSubscription.DelayedObserver observer) {
        this.observer = observer;
    }

    @Override
    public void perform() {
        DelayedSubscription.DelayedObserver observer = this.observer;
        observer.scheduler.onResult(observer);
    }
}
