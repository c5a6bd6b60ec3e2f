/*
 * Post-capture step that runs three stages in order for the current side. First, for a started,
 * unfinished flow, it fills that side's image buffer. Second, it sends the buffer with its frame
 * label. Third, it marks that side's progress SUCCESS. Each stage reads the phase again from its
 * own holder in the shared state store, and phase ordinals 2, 3 and 4 select front, diagonal and
 * back. For the diagonal side, the send reads sixth, which the first stage has just set, so the
 * stage order matters.
 */
package app.document.capture;

import java.util.Objects;

public class ChipStateUpdater implements ChipStep {
    public final DocumentScanPresenter session;

    public ChipStateUpdater(DocumentScanPresenter session) {
        this.session = session;
    }

    @Override
    public void perform() {
        ReloadOperationFlowHandler map = session.stateStore.locale;
        VerificationFlowState accessor = map.flow.state;
        // A finished or not-yet-started flow skips the buffer stage entirely.
        if (!accessor.isFinished()) {
            if (accessor.isStarted()) {
                if (accessor.isFrontStep()) {
                    map.buffers.captureFront();
                } else if (accessor.isDiagonalStep()) {
                    ProcessorSet imageCaptureProcessorSet = map.buffers.buffers;
                    // The diagonal side reuses the bitmap already held in the second buffer by
                    // sharing the reference; no pixels are copied.
                    imageCaptureProcessorSet.sixth.bitmap = imageCaptureProcessorSet.second.bitmap;
                } else if (accessor.isBackStep()) {
                    map.buffers.captureBack();
                }
            }
        }

        FlowContext2 imageCaptureLogger = session.stateStore.resourceLoader;
        VerificationFlowState accessor2 = imageCaptureLogger.service.state;
        // The same started and unfinished check guards the send, using the resource loader's own
        // view of the flow.
        if (!accessor2.isFinished()) {
            if (accessor2.isStarted()) {
                VerificationPhase step = accessor2.phase;
                ProcessorSet imageCaptureProcessorSet2 = imageCaptureLogger.repository.buffers;
                // ordinals 2, 3 and 4 select the front, diagonal and back side
                switch (step.ordinal()) {
                    case 2:
                        // Front is sent from fifth, diagonal from sixth and back from seventh.
                        imageCaptureLogger.send(imageCaptureProcessorSet2.fifth, CaptureFrame.FRONT);
                        break;
                    case 3:
                        imageCaptureLogger.send(imageCaptureProcessorSet2.sixth, CaptureFrame.DIAGONAL);
                        break;
                    case 4:
                        imageCaptureLogger.send(imageCaptureProcessorSet2.seventh, CaptureFrame.BACK);
                        break;
                }
            }
        }

        SessionHolder2 progresIndicator = session.stateStore.analytics;
        VerificationFlowState accessor3 = progresIndicator.session.state;

        // Unlike the two stages above, this stage has no started or finished guard; only the phase
        // ordinal and acceptsSuccess decide.
        switch (accessor3.phase.ordinal()) {
            case 2:
                // A side that does not accept success keeps its current status.
                if (accessor3.firstProgress.acceptsSuccess()) {
                    FlowController flowController = progresIndicator.session;
                    CaptureFlowState status = CaptureFlowState.SUCCESS;
                    Progress flowControllerSets = flowController.state.firstProgress;

                    FlowSignal logger = flowController.state.flowSignal;
                    Objects.toString(status);
                    logger.getClass();
                    flowControllerSets.side = status;
                }
                break;
            case 3:
                if (accessor3.secondProgress.acceptsSuccess()) {
                    FlowController flowController = progresIndicator.session;
                    CaptureFlowState status = CaptureFlowState.SUCCESS;
                    Progress flowControllerSets = flowController.state.secondProgress;

                    FlowSignal logger = flowController.state.flowSignal;
                    Objects.toString(status);
                    logger.getClass();
                    flowControllerSets.side = status;
                }
                break;
            case 4:
                if (accessor3.thirdProgress.acceptsSuccess()) {
                    FlowController flowController = progresIndicator.session;
                    CaptureFlowState status = CaptureFlowState.SUCCESS;
                    Progress flowControllerSets = flowController.state.thirdProgress;

                    FlowSignal logger = flowController.state.flowSignal;
                    Objects.toString(status);
                    logger.getClass();
                    flowControllerSets.side = status;
                }
                break;
        }
    }
}
