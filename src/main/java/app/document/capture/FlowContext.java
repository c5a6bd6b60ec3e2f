/*
 * Mutable context for a flow: the read stage starts at INIT and the other fields start null.
 */
package app.document.capture;

public class FlowContext {
    public Stage readState = Stage.INIT;
    public Thresholds cardState;
    public ChipSessionInfo chipFrame;
    public ScanSettings callback;
}
