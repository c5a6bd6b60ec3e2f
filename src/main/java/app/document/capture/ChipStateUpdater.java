package app.document.capture;

import java.util.Objects;

/**
 * Runs three handlers in order: capture for the current side, send that side's image, then mark
 * the side SUCCESS.
 */
public class ChipStateUpdater implements ChipStep {
    public final DocumentScanPresenter session;

    public ChipStateUpdater(DocumentScanPresenter session) {
        this.session = session;
    }

    @Override
    public void perform() {
        StepAdvancer map = session.stateStore.stepAdvancer;
        VerificationFlowState accessor = map.controller.state;
        // Capture only happens while the flow is started and not yet finished.
        if (!accessor.isFinished()) {
            if (accessor.isStarted()) {
                if (accessor.isFrontStep()) {
                    map.imageSource.captureFront();
                } else if (accessor.isDiagonalStep()) {
                    ProcessorSet imageCaptureProcessorSet = map.imageSource.processors;
                    // The diagonal side is not captured. Instead its sixth slot takes the second
                    // processor's value, which the send below uses for DIAGONAL, so this copy must
                    // come first.
                    imageCaptureProcessorSet.sixth.value = imageCaptureProcessorSet.second.value;
                } else if (accessor.isBackStep()) {
                    map.imageSource.captureBack();
                }
            }
        }

        // The image sender must be a CaptureImageSender, or the cast throws ClassCastException.
        CaptureImageSender imageCaptureLogger = (CaptureImageSender) session.stateStore.imageSender;
        VerificationFlowState accessor2 = imageCaptureLogger.controller.state;
        if (!accessor2.isFinished()) {
            if (accessor2.isStarted()) {
                CaptureStep step = accessor2.step;
                // Front sends the fifth processor, diagonal the sixth and back the seventh.
                ProcessorSet imageCaptureProcessorSet2 = imageCaptureLogger.imageSource.processors;
                // ordinals 2, 3 and 4 select the front, diagonal and back side
                switch (step.ordinal()) {
                    case 2:
                        imageCaptureLogger.send(imageCaptureProcessorSet2.fifth, CardSide.FRONT);
                        break;
                    case 3:
                        imageCaptureLogger.send(imageCaptureProcessorSet2.sixth, CardSide.DIAGONAL);
                        break;
                    case 4:
                        imageCaptureLogger.send(imageCaptureProcessorSet2.seventh, CardSide.BACK);
                        break;
                }
            }
        }

        SuccessHandler progresIndicator = (SuccessHandler) session.stateStore.successHandler;
        VerificationFlowState accessor3 = progresIndicator.controller.state;

        // Unlike the blocks above, success marking does not check started or finished. Ordinals 2,
        // 3 and 4 select the front, diagonal and back side.
        switch (accessor3.step.ordinal()) {
            case 2:
                // The status changes to SUCCESS only if that side accepts success.
                if (accessor3.frontSide.acceptsSuccess()) {
                    FlowController flowController = progresIndicator.controller;
                    CaptureFlowState status = CaptureFlowState.SUCCESS;
                    SideStateHolder flowControllerSets = flowController.state.frontSide;

                    FlowSignal logger = flowControllerSets.signal;
                    Objects.toString(status);
                    logger.getClass();
                    flowControllerSets.status = status;
                }
                break;
            case 3:
                if (accessor3.diagonalSide.acceptsSuccess()) {
                    FlowController flowController = progresIndicator.controller;
                    CaptureFlowState status = CaptureFlowState.SUCCESS;
                    SideStateHolder flowControllerSets = flowController.state.diagonalSide;

                    FlowSignal logger = flowControllerSets.signal;
                    Objects.toString(status);
                    logger.getClass();
                    flowControllerSets.status = status;
                }
                break;
            case 4:
                if (accessor3.backSide.acceptsSuccess()) {
                    FlowController flowController = progresIndicator.controller;
                    CaptureFlowState status = CaptureFlowState.SUCCESS;
                    SideStateHolder flowControllerSets = flowController.state.backSide;

                    FlowSignal logger = flowControllerSets.signal;
                    Objects.toString(status);
                    logger.getClass();
                    flowControllerSets.status = status;
                }
                break;
        }
    }
}
