package app.document.capture;

/**
 * VerificationComponents slot 11 for the passport screen: the captured pages and the server result.
 */
public class CaptureFlowHandler {
    public final ErrorListener2 listener;
    public final ImageBuffers buffers;
    public final ChipData chipData;

    public CaptureFlowHandler(ErrorListener2 listener, ImageBuffers buffers, ChipData chipData) {
        this.listener = listener;
        this.buffers = buffers;
        this.chipData = chipData;
    }

    /**
     * Drops the captured pages and the server result at the end of the flow.
     */
    public void clear() {
        buffers.reset();
        chipData.record.handle = null;
    }
}
