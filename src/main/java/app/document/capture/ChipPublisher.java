package app.document.capture;

/**
 * Work behind a completable: it reports to the emitter once, by success or by error.
 */
public interface ChipPublisher {
    void onResult(FlowMarker emitter);
}
