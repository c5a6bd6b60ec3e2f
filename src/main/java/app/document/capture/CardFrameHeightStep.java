/*
 * Step that passes a new card frame rectangle to the controller. During a card capture, it then
 * marks the current side's progress as CARD_FRAME_HEIGHT_CHANGED. The verification phase ordinal
 * picks the side, and a side whose progress does not accept a frame-height change keeps its
 * status. So a late or repeated call updates the frame but leaves the flow state as it was.
 */
package app.document.capture;

import java.util.Objects;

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
        // The controller always gets the rectangle first, whatever the phase.
        session.controller.setCardFrame(rectLeft, rectTop, rectRight, rectBottom);

        // Outside a card capture the frame still changes, but no progress state moves.
        if (session.stateStore.clock.session.state.isAnyCardCapture()) {
            session.logger.getClass();
            SessionHolder2 flowLogger = session.stateStore.clock;
            VerificationFlowState flowState = flowLogger.session.state;
            // ordinals 2, 3 and 4 select the front, diagonal and back side
            switch (flowState.phase.ordinal()) {
                case 2: {
                    // The guard lets only a front side that accepts a frame-height change move on;
                    // otherwise its current status stays.
                    if (flowState.firstProgress.acceptsFrameHeightChange()) {
                        FlowController flowController = flowLogger.session;
                        CaptureFlowState status = CaptureFlowState.CARD_FRAME_HEIGHT_CHANGED;
                        Progress flowControllerSets = flowController.state.firstProgress;
                        FlowSignal logger = flowController.state.flowSignal;
                        Objects.toString(status);
                        logger.getClass();
                        // side holds this side's CaptureFlowState. The diagonal and back cases
                        // below do the same on secondProgress and thirdProgress.
                        flowControllerSets.side = status;
                    }
                    break;
                }
                case 3: {
                    if (flowState.secondProgress.acceptsFrameHeightChange()) {
                        FlowController flowController = flowLogger.session;
                        CaptureFlowState status = CaptureFlowState.CARD_FRAME_HEIGHT_CHANGED;
                        Progress flowControllerSets = flowController.state.secondProgress;
                        FlowSignal logger = flowController.state.flowSignal;
                        Objects.toString(status);
                        logger.getClass();
                        flowControllerSets.side = status;
                    }
                    break;
                }
                case 4: {
                    if (flowState.thirdProgress.acceptsFrameHeightChange()) {
                        FlowController flowController = flowLogger.session;
                        CaptureFlowState status = CaptureFlowState.CARD_FRAME_HEIGHT_CHANGED;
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
    }
}
