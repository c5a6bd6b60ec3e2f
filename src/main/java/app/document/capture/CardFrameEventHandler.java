/*
 * Reacts to a card frame update in a chip session. Once detection reports completion, it sets the
 * flow state to TOAST_DISMISSED. It may then log one back-side capture pre-start KPI event, chosen
 * from the chip type and from whether a chip record exists. Otherwise it only flags a frame height
 * change. Both fields are cast to concrete types when used, so session must be a
 * ChipSessionController and sink must be a KpiLogger.
 */
package app.document.capture;

public class CardFrameEventHandler {
    public ChipDelegate2 session;
    public Observer2 sink;

    public CardFrameEventHandler(ChipDelegate2 session, Observer2 sink) {
        this.session = session;
        this.sink = sink;
    }

    public void onFrameUpdated() {
        CaptureProgress service = ((ChipSessionController) session).state.detection;
        // Completion takes priority: the height check below runs only when detection is not
        // completed.
        if (service.isCompleted()) {
            ChipSession3 chipSession = ((ChipSessionController) session).state;
            chipSession.detection.state = ChipFlowState.TOAST_DISMISSED;
            ChipEvent chipEvent = null;
            ChipType chipType = chipSession.chipType;
            ChipRecord chipEvent2 = chipSession.record;
            // With no record yet, ordinals 0 to 4 each pick their own event; for example, ordinal
            // 3 gives the CH1 event. Any other ordinal, or a null type, logs nothing.
            if (chipEvent2 == null && chipType != null) {
                switch (chipType.ordinal()) {
                    case 0:
                        chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_CHIP_HE1_BACK_SIDE_CAPTURE_RESIDENCE_CARD_PRE_START, null);
                        break;
                    case 1:
                        chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_CHIP_HE2_BACK_SIDE_CAPTURE_RESIDENCE_CARD_PRE_START, null);
                        break;
                    case 2:
                        chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_CHIP_TO1_BACK_SIDE_CAPTURE_RESIDENCE_CARD_PRE_START, null);
                        break;
                    case 3:
                        chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_CHIP_CH1_BACK_SIDE_CAPTURE_RESIDENCE_CARD_PRE_START, null);
                        break;
                    case 4:
                        chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_CHIP_TO2_BACK_SIDE_CAPTURE_RESIDENCE_CARD_PRE_START, null);
                        break;
                }
            } else if (chipEvent2 != null && !chipEvent2.fromDevice && chipType != null) {
                switch (chipType.ordinal()) {
                    case 0:
                        chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_CHIP_HE3_BACK_SIDE_CAPTURE_RESIDENCE_CARD_PRE_START, null);
                        break;
                    case 2:
                        chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_CHIP_TO3_BACK_SIDE_CAPTURE_RESIDENCE_CARD_PRE_START, null);
                        break;
                }
            }
            if (chipEvent != null) {
                ((KpiLogger) sink).logKpi(chipEvent);
                return;
            }
            return;
        }
        if (service.hasHeightChanged()) {
            ((ChipSessionController) session).state.detection.state = ChipFlowState.CARD_FRAME_HEIGHT_CHANGED;
        }
    }
}
