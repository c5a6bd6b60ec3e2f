/*
 * Clears the readStarted and cardChecked flags of the flow state held by the wrapper. It does so
 * only when a reading step is set, the document type has ordinal 1 and that step has ordinal 3; in
 * every other case it returns with the state unchanged.
 */
package app.document.capture;

public class CaptureStateApplier implements CaptureListener {
    public FlowStateHolderWrapper wrapper;
    public FlowSignal log;

    public CaptureStateApplier(FlowStateHolderWrapper callback) {
        this.log = Loggers.flowSignal();
        this.wrapper = callback;
    }

    public void applyCaptureState() {
        FlowState flowState = wrapper.stateHolder.state;
        if (flowState.getReadingStep() == null) {
            flowState.state.ordinal();
            return;
        }

        DocumentType2 documentType = flowState.documentType;
        int typeIndex = documentType.ordinal();
        if (typeIndex != 1) {
            FlowSignal signal = log;
            documentType.toString();
            signal.getClass();
            return;
        }
        // For document type ordinal 1 the reading step is cast to ChipFlowStep2, so it must be of
        // that type or the cast throws ClassCastException.
        int stepIndex = ((ChipFlowStep2) flowState.getReadingStep()).ordinal();
        if (stepIndex == 3) {
            flowState.readStarted = false;
            flowState.cardChecked = false;
        }
    }
}
