/*
 * Ordered steps of a chip-reading flow: START, guideline, PIN input, three explanation screens,
 * sending chip data, END. Each step answers predicates about what it permits. next advances one
 * step and stays at END. previous steps back only from PIN input through the third explanation and
 * returns null elsewhere. No step uses the camera.
 */
package app.document.capture;

/**
 * ChipRead flow step definition
 */
public enum ResidenceChipFlow implements StepInfo {
    START,
    CHIP_READING_GUIDELINE,
    CHIP_PIN_INPUT,
    CHIP_READING_EXPLANATION_FIRST,
    CHIP_READING_EXPLANATION_SECOND,
    CHIP_READING_EXPLANATION_THIRD,
    SEND_CHIP_DATA,
    END;

    ResidenceChipFlow() {
    }

    @Override
    public boolean isEnd() {
        return this == END;
    }

    @Override
    public boolean usesCamera() {
        return false;
    }

    @Override
    public boolean isCancellable() {
        // Cancelling is allowed at START and END and up to and including the first explanation.
        // The second and third explanations and SEND_CHIP_DATA refuse it.
        return this == END || this == START || this == CHIP_READING_GUIDELINE ||
                this == CHIP_PIN_INPUT || this == CHIP_READING_EXPLANATION_FIRST;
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
    public boolean isSecondExplanation() {
        return this == CHIP_READING_EXPLANATION_SECOND;
    }

    @Override
    public boolean startsChipReading() {
        // Chip reading begins at the second explanation, and the second and third explanations
        // together make up the chip-reading steps.
        return this == CHIP_READING_EXPLANATION_SECOND;
    }

    @Override
    public boolean isLastExplanation() {
        return this == CHIP_READING_EXPLANATION_THIRD;
    }

    @Override
    public boolean isChipReadingStep() {
        return this == CHIP_READING_EXPLANATION_SECOND || this == CHIP_READING_EXPLANATION_THIRD;
    }

    @Override
    public StepInfo next() {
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
                // END maps to itself, so calling next at the end never leaves END.
                return END;
            default:
                throw new IllegalArgumentException("Unknown flow = " + this);
        }
    }

    @Override
    public StepInfo previous() {
        switch (this) {
            case CHIP_READING_EXPLANATION_THIRD:
                // Going back from the third explanation skips the second: THIRD goes to FIRST,
                // just as SECOND does.
                return CHIP_READING_EXPLANATION_FIRST;
            case CHIP_READING_EXPLANATION_SECOND:
                return CHIP_READING_EXPLANATION_FIRST;
            case CHIP_READING_EXPLANATION_FIRST:
                return CHIP_PIN_INPUT;
            case CHIP_PIN_INPUT:
                return CHIP_READING_GUIDELINE;
            default:
                // START, CHIP_READING_GUIDELINE, SEND_CHIP_DATA and END have no previous step, so
                // callers receive null.
                return null;
        }
    }

    @Override
    public boolean isSendingData() {
        return this == SEND_CHIP_DATA;
    }

    @Override
    public boolean isPinInput() {
        return this == CHIP_PIN_INPUT;
    }
}
