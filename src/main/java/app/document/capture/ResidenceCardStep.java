package app.document.capture;

/**
 * Residence card flow that also photographs the card back after the chip is read. The chip screen
 * (ChipReadPresenter2), FlowUpdater, CaptureStateChecker and CardBackCaptureFlow switch on
 * ordinal(), so the declaration order is fixed: 4 is the before-reading alert, 8 the capture
 * guideline, 9 the capture itself.
 */
public enum ResidenceCardStep implements StepInfo {
    START,
    CHIP_READING_GUIDELINE,
    CHIP_PIN_INPUT,
    CHIP_READING_EXPLANATION_FIRST,
    CHIP_READING_BEFORE_ALERT_DIALOG,
    CHIP_READING_EXPLANATION_SECOND,
    CHIP_READING_EXPLANATION_THIRD,
    SEND_CHIP_DATA,
    CHIP_CAPTURE_GUIDELINE,
    CAPTURE_DURING,
    END;

    /**
     * Linear order; END maps to itself.
     */
    @Override
    public StepInfo next() {
        return this == END ? END : values()[ordinal() + 1];
    }

    @Override
    public StepInfo previous() {
        switch (this) {
            case CHIP_PIN_INPUT:
                return CHIP_READING_GUIDELINE;
            case CHIP_READING_EXPLANATION_FIRST:
                return CHIP_PIN_INPUT;
            case CHIP_READING_BEFORE_ALERT_DIALOG:
            case CHIP_READING_EXPLANATION_SECOND:
            case CHIP_READING_EXPLANATION_THIRD:
                return CHIP_READING_EXPLANATION_FIRST;
            default:
                return null;
        }
    }

    @Override
    public boolean isEnd() {
        return this == END;
    }

    @Override
    public boolean isChipReadingStep() {
        return this == CHIP_READING_EXPLANATION_SECOND || this == CHIP_READING_EXPLANATION_THIRD;
    }

    @Override
    public boolean isLastExplanation() {
        return this == CHIP_READING_EXPLANATION_THIRD;
    }

    @Override
    public boolean startsChipReading() {
        return this == CHIP_READING_EXPLANATION_SECOND;
    }

    @Override
    public boolean isCancellable() {
        return this == END || this == START || this == CHIP_READING_GUIDELINE || this == CHIP_PIN_INPUT || this == CHIP_READING_EXPLANATION_FIRST;
    }

    @Override
    public boolean isTerminal() {
        return this == START || this == END;
    }

    @Override
    public boolean isFirstExplanation() {
        return this == CHIP_READING_EXPLANATION_FIRST;
    }

    @Override
    public boolean isPinInput() {
        return this == CHIP_PIN_INPUT;
    }

    @Override
    public boolean isSendingData() {
        return this == SEND_CHIP_DATA;
    }

    @Override
    public boolean isSecondExplanation() {
        return this == CHIP_READING_EXPLANATION_SECOND;
    }

    /**
     * The card back is photographed by the capture screen, not the chip screen.
     */
    @Override
    public boolean usesCamera() {
        return this == CAPTURE_DURING;
    }
}
