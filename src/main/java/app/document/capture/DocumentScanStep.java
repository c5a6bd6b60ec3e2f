/*
 * Runs when a document scan step is performed. It reads the current capture phase, and if that
 * side's progress has stopped, it marks the side's toast as dismissed. For passports it also sends
 * a pre-start KPI event for that side.
 */
package app.document.capture;

import java.util.Objects;

public class DocumentScanStep implements ChipStep {
    public final DocumentScanPresenter presenter;

    public DocumentScanStep(DocumentScanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void perform() {
        // The casts expect the presenter's state store to hold a ScanStepHandler, whose flow state
        // supplies the phase, the document type and the three per-side progress objects.
        ScanStepHandler stepHolder = (ScanStepHandler) this.presenter.stateStore.stepHandler;
        VerificationFlowState flowState = stepHolder.flow.state;
        DocumentType2 documentType = flowState.documentType;
        // ordinals 2, 3 and 4 are the front, diagonal and back sides; document type 4 reports the passport events
        switch (flowState.phase.ordinal()) {
            // A phase whose ordinal is outside 2 to 4 matches no case, so the step has no effect
            // in that phase.
            case 2:

                // The toast is dismissed only once this side's progress has stopped, and while the
                // progress is still running the step does nothing.
                if (flowState.firstProgress.isStopped()) {
                    FlowController flow = stepHolder.flow;
                    CaptureFlowState newVal = CaptureFlowState.TOAST_DISMISSED;
                    // Read again through flow.state, this is the same object as
                    // flowState.firstProgress, because flowState came from the same flow.
                    Progress toast = flow.state.firstProgress;
                    FlowSignal logger = flow.state.flowSignal;
                    Objects.toString(newVal);
                    logger.getClass();
                    // Setting side to TOAST_DISMISSED is the only state change the step makes.
                    toast.side = newVal;
                    // A null document type skips the KPI event but still dismisses the toast.
                    if (documentType != null && documentType.ordinal() == 4) {
                        ((KpiLogger) stepHolder.observer).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_PRE_START_PASSPORT, null));
                    }
                }
                break;
            case 3:

                // The diagonal branch repeats the front branch, using secondProgress and the
                // diagonal KPI event.
                if (flowState.secondProgress.isStopped()) {
                    FlowController flow = stepHolder.flow;
                    CaptureFlowState newVal = CaptureFlowState.TOAST_DISMISSED;
                    Progress toast = flow.state.secondProgress;
                    FlowSignal logger = flow.state.flowSignal;
                    Objects.toString(newVal);
                    logger.getClass();
                    toast.side = newVal;
                    if (documentType != null && documentType.ordinal() == 4) {
                        ((KpiLogger) stepHolder.observer).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_PRE_START_PASSPORT, null));
                    }
                }
                break;
            case 4:

                // The back branch does the same with thirdProgress and the back side event.
                if (flowState.thirdProgress.isStopped()) {
                    FlowController flow = stepHolder.flow;
                    CaptureFlowState newVal = CaptureFlowState.TOAST_DISMISSED;
                    Progress toast = flow.state.thirdProgress;
                    FlowSignal logger = flow.state.flowSignal;
                    Objects.toString(newVal);
                    logger.getClass();
                    toast.side = newVal;
                    if (documentType != null && documentType.ordinal() == 4) {
                        ((KpiLogger) stepHolder.observer).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_PRE_START_PASSPORT, null));
                    }
                }
                break;
        }
    }
}
