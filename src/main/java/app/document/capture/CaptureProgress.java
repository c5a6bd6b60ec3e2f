package app.document.capture;

/**
 * State of one card side in the document capture, with the last detection result and the number
 * of detections in a row that found the card.
 */
public class CaptureProgress implements ChipStateMarker {
    public ChipFlowState state = ChipFlowState.START;
    public DetectionStatus result;
    public boolean firstDetection = true;
    public int stableCount;

    /**
     * Moves on to the next state. States that wait for the screen (frame height, toast) or for
     * the card (off, on) and END stay as they are; other code moves those on.
     */
    public void start() {
        switch (state) {
            case START:
                state = ChipFlowState.UPDATE_CARD_FRAME_HEIGHT;
                break;
            case UPDATE_CARD_FRAME_HEIGHT:
                state = ChipFlowState.WAIT_CARD_FRAME_HEIGHT_CHANGED;
                break;
            case CARD_FRAME_HEIGHT_CHANGED:
                state = ChipFlowState.SHOW_TOAST;
                break;
            case SHOW_TOAST:
                state = ChipFlowState.WAIT_DISMISS_TOAST;
                break;
            case TOAST_DISMISSED:
                state = ChipFlowState.CARD_OFF;
                break;
            case CARD_STABLE:
                state = ChipFlowState.SUCCESS;
                break;
            case SUCCESS:
                state = ChipFlowState.SEND_IMAGE;
                break;
            case SEND_IMAGE:
                state = ChipFlowState.END;
                break;
            default:
                break;
        }
    }

    public void reset() {
        state = ChipFlowState.START;
        result = null;
        firstDetection = true;
        stableCount = 0;
    }

    public void update(DetectionStatus result) {
        this.result = result;
        stableCount = isCardDetected() ? stableCount + 1 : 0;
    }

    public boolean isCardDetected() {
        return result != null && result.isCardFound();
    }

    public boolean isComplete() {
        return state == ChipFlowState.END;
    }

    /**
     * The side's toast is up and waits to be dismissed.
     */
    public boolean isCompleted() {
        return state == ChipFlowState.WAIT_DISMISS_TOAST;
    }

    public boolean hasHeightChanged() {
        return state == ChipFlowState.WAIT_CARD_FRAME_HEIGHT_CHANGED;
    }

    public boolean hasProgress() {
        return state == ChipFlowState.CARD_ON || state == ChipFlowState.CARD_STABLE;
    }

    /** While the card is looked for and followed in the guide: each frame is cropped and checked. */
    public boolean isCapturing() {
        return state == ChipFlowState.CARD_OFF || hasProgress();
    }

    /**
     * From the toast until the side is photographed the card guide is shown.
     */
    public boolean isShowingGuide() {
        return state.ordinal() >= ChipFlowState.SHOW_TOAST.ordinal() && state.ordinal() <= ChipFlowState.SUCCESS.ordinal();
    }

    public boolean needsOcr() {
        return state == ChipFlowState.SEND_IMAGE;
    }

    public boolean isFramesCaptured() {
        return state == ChipFlowState.SUCCESS;
    }

    public boolean isEventsCaptured() {
        return state == ChipFlowState.END;
    }

    @Override
    public String toString() {
        return state + " " + result + " stable " + stableCount;
    }
}
