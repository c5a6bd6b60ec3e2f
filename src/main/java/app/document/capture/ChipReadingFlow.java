/*
 * Orders the steps of reading an IC chip: START, then the guideline, PIN input, three explanations
 * and sending the chip data, then END. Each step answers next and previous by its ordinal. A set
 * of predicates tells the flow what kind of step it is: cancellable, terminal, an explanation, PIN
 * input, data sending, or the point where chip reading starts. No step uses the camera.
 */
package app.document.capture;

public enum ChipReadingFlow implements StepInfo {
    START,
    CHIP_READING_GUIDELINE,
    CHIP_PIN_INPUT,
    CHIP_READING_EXPLANATION_FIRST,
    CHIP_READING_EXPLANATION_SECOND,
    CHIP_READING_EXPLANATION_THIRD,
    SEND_CHIP_DATA,
    END;

    @Override
    public StepInfo next() {
        // Cases follow declaration order, so inserting a constant shifts every case below it; END
        // maps to itself, so repeated calls stay on END.
        switch (this.ordinal()) {
            case 0: 
                return CHIP_READING_GUIDELINE;
            case 1: 
                return CHIP_PIN_INPUT;
            case 2: 
                return CHIP_READING_EXPLANATION_FIRST;
            case 3: 
                return CHIP_READING_EXPLANATION_SECOND;
            case 4: 
                return CHIP_READING_EXPLANATION_THIRD;
            case 5: 
                return SEND_CHIP_DATA;
            case 6: 
                return END;
            case 7: 
                return END;
            default:
                throw new IllegalArgumentException("Unknown flow = " + this);
        }
    }

    @Override
    public StepInfo previous() {
        // Going back from any explanation returns to PIN input and skips the earlier explanations;
        // for example, CHIP_READING_EXPLANATION_THIRD at ordinal 5 goes to CHIP_PIN_INPUT. START,
        // the guideline, SEND_CHIP_DATA and END have no previous step.
        switch (this.ordinal()) {
            case 0:
            case 1:
                return null;
            case 2:
                return CHIP_READING_GUIDELINE;
            case 3:
            case 4:
            case 5:
                return CHIP_PIN_INPUT;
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
        // True only for the second and third explanations, at ordinals 4 and 5.
        switch (this.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
                return false;
            case 4:
            case 5:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isLastExplanation() {
        // Only CHIP_READING_EXPLANATION_THIRD, at ordinal 5, is the last explanation.
        switch (this.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
                return false;
            case 5:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean startsChipReading() {
        // Only the second explanation, at ordinal 4, starts reading, so reading begins one step
        // before the last explanation.
        switch (this.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
                return false;
            case 4:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isCancellable() {
        // Cancelling is allowed up to and including the first explanation and at END; the second
        // and third explanations and SEND_CHIP_DATA cannot be cancelled.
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

    @Override
    public boolean usesCamera() {
        // No chip reading step needs the camera.
        return false;
    }
}
