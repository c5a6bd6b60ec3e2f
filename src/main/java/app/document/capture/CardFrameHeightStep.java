package app.document.capture;

import java.util.Objects;

/**
 * Chip step that sends a new card frame rectangle to the controller. If the frame is adjustable,
 * it also marks the current side as having its frame height changed.
 */
public class CardFrameHeightStep implements ChipStep {
    public final DocumentScanPresenter session;
    public final int rectLeft;
    public final int rectTop;
    public final int rectRight;
    public final int rectBottom;

    public CardFrameHeightStep(DocumentScanPresenter session, int rectLeft, int rectTop, int rectRight, int rectBottom) {
        this.session = session;
        this.rectLeft = rectLeft;
        this.rectTop = rectTop;
        this.rectRight = rectRight;
        this.rectBottom = rectBottom;
    }

    @Override
    public void perform() {
        // The rectangle is always forwarded, even when no side status is updated afterwards.
        session.controller.setCardFrame(rectLeft, rectTop, rectRight, rectBottom);

        // Side statuses are only touched while the frame flow reports an adjustable state.
        if (session.stateStore.frameFlow.controller.state.isFrameAdjustable()) {
            session.logger.getClass();
            FrameHeightHandler flowLogger = (FrameHeightHandler) session.stateStore.frameHeightHandler;
            VerificationFlowState flowState = flowLogger.controller.state;
            // ordinals 2, 3 and 4 select the front, diagonal and back side
            switch (flowState.step.ordinal()) {
                case 2: {
                    // A side moves to CARD_FRAME_HEIGHT_CHANGED only if it accepts the change;
                    // otherwise its status stays as it was.
                    if (flowState.frontSide.acceptsFrameHeightChange()) {
                        FlowController flowController = flowLogger.controller;
                        CaptureFlowState status = CaptureFlowState.CARD_FRAME_HEIGHT_CHANGED;
                        SideStateHolder flowControllerSets = flowController.state.frontSide;
                        FlowSignal logger = flowControllerSets.signal;
                        Objects.toString(status);
                        logger.getClass();
                        flowControllerSets.status = status;
                    }
                    break;
                }
                case 3: {
                    if (flowState.diagonalSide.acceptsFrameHeightChange()) {
                        FlowController flowController = flowLogger.controller;
                        CaptureFlowState status = CaptureFlowState.CARD_FRAME_HEIGHT_CHANGED;
                        SideStateHolder flowControllerSets = flowController.state.diagonalSide;
                        FlowSignal logger = flowControllerSets.signal;
                        Objects.toString(status);
                        logger.getClass();
                        flowControllerSets.status = status;
                    }
                    break;
                }
                case 4: {
                    if (flowState.backSide.acceptsFrameHeightChange()) {
                        FlowController flowController = flowLogger.controller;
                        CaptureFlowState status = CaptureFlowState.CARD_FRAME_HEIGHT_CHANGED;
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
    }
}
