package app.document.capture;

/**
 * VerificationComponents slot 21: the collaborators the fragment passes (same set as FlowContext2
 * less the event sink). Nothing reads it yet.
 */
public class DocumentInitFlowHandler {
    public FlowController flow;
    public ImageBuffers buffers;
    public ConfigEntry frontEntry;
    public ConfigEntry backEntry;
    public ConfigEntry diagonalEntry;
    public ConfigEntry baseEntry;
    public ChipDataSource config;
    public EmptyMarker clock;

    public DocumentInitFlowHandler(FlowController flow, ImageBuffers buffers, ConfigEntry frontEntry, ConfigEntry backEntry,
        ConfigEntry diagonalEntry, ConfigEntry baseEntry, ChipDataSource config, EmptyMarker clock) {
        this.flow = flow;
        this.buffers = buffers;
        this.frontEntry = frontEntry;
        this.backEntry = backEntry;
        this.diagonalEntry = diagonalEntry;
        this.baseEntry = baseEntry;
        this.config = config;
        this.clock = clock;
    }
}
