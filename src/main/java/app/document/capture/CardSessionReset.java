/*
 * Resets a capture session in one call: it clears the image buffers, resets the flow controller,
 * and rewinds the segment selection to index 0 with both points set to null. All three
 * collaborators come from the constructor and stay in mutable fields.
 */
package app.document.capture;

public class CardSessionReset {
    public ImageBuffers cardSession;
    public SessionFlowController stateHolder;
    public SegmentSelection counters;

    public CardSessionReset(ImageBuffers cardSession, SessionFlowController stateHolder, SegmentSelection counters) {
        this.cardSession = cardSession;
        this.stateHolder = stateHolder;
        this.counters = counters;
    }

    public void reset() {
        this.cardSession.reset();
        SessionFlowController stateHolder = this.stateHolder;
        stateHolder.resetFlow();
        SegmentSelection counters = this.counters;
        counters.index = 0;
        counters.startPoint = null;
        counters.endPoint = null;
    }
}
