/*
 * Returns the document flow to its starting point. It replaces the flow state, data store and card
 * reader holder with new objects and clears the face detector. It sets the event timer's last
 * event time to -1 and sends the scan back to the front side, with all three side captures reset.
 */
package app.document.capture;

public class FlowResetter {
    public FlowStateController controller;
    public DataStoreHolder dataHolder;
    public CardReaderState cardReaderState;
    public FrameAnalyzer analyzer;
    public EventTimer timer;
    public ServiceMarker marker;

    public FlowResetter(FlowStateController controller, DataStoreHolder dataStoreHolder, CardReaderState cardReaderState, FrameAnalyzer analyzer, EventTimer eventTimer, ServiceMarker scanProcessor) {
        this.controller = controller;
        this.dataHolder = dataStoreHolder;
        this.cardReaderState = cardReaderState;
        this.analyzer = analyzer;
        this.timer = eventTimer;
        this.marker = scanProcessor;
    }

    public void reset() {
        // The old objects are replaced rather than cleared, so code still holding the previous
        // FlowState or DataStore keeps seeing the old values.
        this.controller.flowState = new FlowState();
        this.dataHolder.store = new DataStore();
        this.cardReaderState.holder = new CardReaderHolder2();
        ((FaceFrameAnalyzer) this.analyzer).resetDetection();
        this.timer.lastEventTime = -1L;
        // The cast requires the marker passed to the constructor to be a ScanSideState.
        ScanSideState state = (ScanSideState) this.marker;
        // Setting the side back to FRONT makes the next capture start from the front side again.
        state.currentSide = DocumentSide.FRONT;
        state.frontCapture.reset();
        state.diagonalCapture.reset();
        state.backCapture.reset();
    }
}
