package app.document.capture;

public class CardSessionReset {
    public ImageBuffers cardSession;
    public FlowController stateHolder;
    public SegmentSelection counters;

    public CardSessionReset(ImageBuffers cardSession, FlowController stateHolder, SegmentSelection counters) {
        this.cardSession = cardSession;
        this.stateHolder = stateHolder;
        this.counters = counters;
    }

    /**
     * Clears the buffers, replaces the flow data with a fresh FlowData, and empties the selection.
     * Count 0 goes together with null first and last.
     */
    public void reset() {
        this.cardSession.reset();
        FlowController stateHolder = this.stateHolder;
        stateHolder.current = new FlowData();
        SegmentSelection counters = this.counters;
        counters.count = 0;
        counters.first = null;
        counters.last = null;
    }
}
