/*
 * Adapts a ChipPublisher to the result-handler base. Each handleResult call wraps the given
 * Observer3 in a ProxySubscriber and hands it to the publisher, which reports back through that
 * wrapper.
 */
package app.document.capture;

public class ChipPublisherAdapter extends AbstractResultHandler {
    public ChipPublisher publisher;

    public ChipPublisherAdapter(ChipPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public void handleResult(final Observer3 observer) {
        final FlowMarker subscriber = new ProxySubscriber(observer);
        this.publisher.onResult(subscriber);
    }

    public static final class ProxySubscriber implements FlowMarker {
        public Observer3 delegate;

        public ProxySubscriber(final Observer3 observer) {
            this.delegate = observer;
        }

        /**
         * Success carries no value, so it maps to the observer's onComplete.
         */
        public void onSuccess() {
            this.delegate.onComplete();
        }

        public void onError(Throwable error) {
            this.delegate.onError(error);
        }
    }
}
