package app.document.capture;

public class RetryTracker implements ChipServiceMarker {

    public FlowStateController controller;
    public RetryCounter retryCounter;
    public RetryCount counter;
    public Observer2 observer;

    public RetryTracker(FlowStateController controller, RetryCount retryCounter, RetryCounter retryTracker, Observer2 observer) {
        this.controller = controller;
        this.counter = retryCounter;
        this.retryCounter = retryTracker;
        this.observer = observer;
    }

    public final void increment() {
        RetryCount count = this.counter;
        count.value = 1 + count.value;
    }

    /**
     * Once the count reaches limit, every check requests the next step. A limit of zero or less
     * triggers immediately.
     */
    public final void checkLimit(int limit) {
        if (this.counter.value >= limit) {
            this.controller.requestNextStep();
        }
    }
}
