package app.document.capture;

import java.util.Objects;

public class DocumentScanStep implements ChipStep {
    public final DocumentScanPresenter presenter;

    public DocumentScanStep(DocumentScanPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Dismisses the pre-start toast for the current side if it is shown. Other steps do nothing.
     */
    @Override
    public void perform() {
        // Assumes the step handler is a ScanStepHandler and its observer a KpiLogger.
        ScanStepHandler stepHolder = (ScanStepHandler) this.presenter.stateStore.stepHandler;
        VerificationFlowState flowState = stepHolder.flow.flowState;
        DocumentType2 documentType = flowState.documentType;
        // ordinals 2, 3 and 4 are the front, diagonal and back sides; document type 4 reports the passport events
        switch (flowState.currentStep.ordinal()) {
            case 2:

                // A toast that is not shown is left as is, and no event is logged.
                if (flowState.frontSide.isToastShown()) {
                    FlowController flow = stepHolder.flow;
                    ToastStatus newVal = ToastStatus.TOAST_DISMISSED;
                    ToastState toast = flow.flowState.frontSide;
                    DebugLogger logger = toast.logger;
                    Objects.toString(newVal);
                    logger.getClass();
                    toast.status = newVal;
                    // A null document type skips the passport event, but the toast is still
                    // dismissed.
                    if (documentType != null && documentType.ordinal() == 4) {
                        ((KpiLogger) stepHolder.observer).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_PRE_START_PASSPORT, null));
                    }
                }
                break;
            case 3:

                // Same dismissal as the front side, logging the diagonal passport event.
                if (flowState.diagonalSide.isToastShown()) {
                    FlowController flow = stepHolder.flow;
                    ToastStatus newVal = ToastStatus.TOAST_DISMISSED;
                    ToastState toast = flow.flowState.diagonalSide;
                    DebugLogger logger = toast.logger;
                    Objects.toString(newVal);
                    logger.getClass();
                    toast.status = newVal;
                    if (documentType != null && documentType.ordinal() == 4) {
                        ((KpiLogger) stepHolder.observer).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_PRE_START_PASSPORT, null));
                    }
                }
                break;
            case 4:

                // Same dismissal as the front side, logging the back passport event.
                if (flowState.backSide.isToastShown()) {
                    FlowController flow = stepHolder.flow;
                    ToastStatus newVal = ToastStatus.TOAST_DISMISSED;
                    ToastState toast = flow.flowState.backSide;
                    DebugLogger logger = toast.logger;
                    Objects.toString(newVal);
                    logger.getClass();
                    toast.status = newVal;
                    if (documentType != null && documentType.ordinal() == 4) {
                        ((KpiLogger) stepHolder.observer).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_PRE_START_PASSPORT, null));
                    }
                }
                break;
        }
    }
}
