package app.document.capture;

/**
 * Subscribes the subscriber to its source, so the source runs on the thread that runs this step.
 */
public class DelayedStart implements ChipStep {
    public final DelayedPublisher.DelayedSubscriber<?> subscriber;

    public DelayedStart(DelayedPublisher.DelayedSubscriber<?> subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void perform() {
        DelayedPublisher.DelayedSubscriber subscriber = this.subscriber;
        subscriber.source.subscribe(subscriber);
    }
}
