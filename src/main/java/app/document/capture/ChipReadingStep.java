package app.document.capture;

/**
 * ChipRead flow step definition
 */
public enum ChipReadingStep implements FlowStep {
    START,
    CHIP_READING_GUIDELINE,
    CHIP_PIN_INPUT,
    CHIP_READING_EXPLANATION_FIRST,
    CHIP_READING_EXPLANATION_SECOND,
    CHIP_READING_EXPLANATION_THIRD,
    SEND_CHIP_DATA,
    END;

    ChipReadingStep() {
    }

    @Override
    public boolean isEnd() {
        return this == END;
    }

    @Override
    public boolean isCaptureStep() {
        return false;
    }

    /**
     * True for START, END, the guideline, PIN input and the first explanation. The later
     * explanations and SEND_CHIP_DATA are excluded.
     */
    @Override
    public boolean isIdleOrEarly() {
        return this == END || this == START || this == CHIP_READING_GUIDELINE ||
                this == CHIP_PIN_INPUT || this == CHIP_READING_EXPLANATION_FIRST;
    }

    @Override
    public boolean isStartOrEnd() {
        return this == START || this == END;
    }

    @Override
    public boolean isFirstExplanation() {
        return this == CHIP_READING_EXPLANATION_FIRST;
    }

    @Override
    public boolean isSecondExplanation() {
        return this == CHIP_READING_EXPLANATION_SECOND;
    }

    @Override
    public boolean isSecondExplanationPage() {
        // Gives the same answer as isSecondExplanation.
        return this == CHIP_READING_EXPLANATION_SECOND;
    }

    @Override
    public boolean isThirdExplanation() {
        return this == CHIP_READING_EXPLANATION_THIRD;
    }

    @Override
    public boolean isLateExplanation() {
        return this == CHIP_READING_EXPLANATION_SECOND || this == CHIP_READING_EXPLANATION_THIRD;
    }

    /**
     * Linear order from START through SEND_CHIP_DATA. END maps to itself, so repeated next() calls
     * stay at END.
     */
    @Override
    public FlowStep next() {
        switch (this) {
            case START:
                return CHIP_READING_GUIDELINE;
            case CHIP_READING_GUIDELINE:
                return CHIP_PIN_INPUT;
            case CHIP_PIN_INPUT:
                return CHIP_READING_EXPLANATION_FIRST;
            case CHIP_READING_EXPLANATION_FIRST:
                return CHIP_READING_EXPLANATION_SECOND;
            case CHIP_READING_EXPLANATION_SECOND:
                return CHIP_READING_EXPLANATION_THIRD;
            case CHIP_READING_EXPLANATION_THIRD:
                return SEND_CHIP_DATA;
            case SEND_CHIP_DATA:
                return END;
            case END:
                return END;
            default:
                throw new IllegalArgumentException("Unknown flow = " + this);
        }
    }

    /**
     * Going back from either later explanation lands on the first explanation and skips the
     * second. START, the guideline, SEND_CHIP_DATA and END return null, so callers must handle
     * null.
     */
    @Override
    public FlowStep previous() {
        switch (this) {
            case CHIP_READING_EXPLANATION_THIRD:
                return CHIP_READING_EXPLANATION_FIRST;
            case CHIP_READING_EXPLANATION_SECOND:
                return CHIP_READING_EXPLANATION_FIRST;
            case CHIP_READING_EXPLANATION_FIRST:
                return CHIP_PIN_INPUT;
            case CHIP_PIN_INPUT:
                return CHIP_READING_GUIDELINE;
            default:
                return null;
        }
    }

    @Override
    public boolean isSendChipData() {
        return this == SEND_CHIP_DATA;
    }

    @Override
    public boolean isConfirmStep() {
        return false;
    }
}
