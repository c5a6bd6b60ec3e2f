/*
 * Defines the ordered steps of the chip-reading flow: START, the guideline, PIN input, three
 * explanation screens, data sending and END. Each step also answers the questions the flow asks
 * about it. next() walks forward one step at a time and stays at END. previous() walks back, but
 * it jumps from the third explanation to the first and returns null where there is no step to go
 * back to. Cancelling is allowed up to the first explanation and at END. The second and third
 * explanations are the chip-reading steps, and reading starts on the second.
 */
package app.document.capture;

public enum ChipFlowStep implements StepInfo {
    START,
    CHIP_READING_GUIDELINE,
    CHIP_PIN_INPUT,
    CHIP_READING_EXPLANATION_FIRST,
    CHIP_READING_EXPLANATION_SECOND,
    CHIP_READING_EXPLANATION_THIRD,
    SEND_CHIP_DATA,
    END;

    @Override
    public boolean isEnd() {
        return this == END;
    }

    @Override
    public boolean isCancellable() {
        // START, END, the guideline, PIN input and the first explanation can be cancelled; the
        // second and third explanations and SEND_CHIP_DATA fall to default and cannot.
        switch (this) {
            case END:
            case START:
            case CHIP_READING_GUIDELINE:
            case CHIP_PIN_INPUT:
            case CHIP_READING_EXPLANATION_FIRST:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isPinInput() {
        return this == CHIP_PIN_INPUT;
    }

    @Override
    public boolean usesCamera() {
        // No chip step uses the camera, whatever the constant.
        return false;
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
        // Reading starts on the same step that isSecondExplanation matches, so both are true only
        // for CHIP_READING_EXPLANATION_SECOND.
        return this == CHIP_READING_EXPLANATION_SECOND;
    }

    @Override
    public boolean isChipReadingStep() {
        return this == CHIP_READING_EXPLANATION_SECOND || this == CHIP_READING_EXPLANATION_THIRD;
    }

    @Override
    public boolean isSendingData() {
        return this == SEND_CHIP_DATA;
    }

    @Override
    public boolean isTerminal() {
        // Both ends of the flow count as terminal, so START and END return true and every step
        // between them returns false.
        return this == START || this == END;
    }

    @Override
    public boolean isLastExplanation() {
        return this == CHIP_READING_EXPLANATION_THIRD;
    }

    /**
     * Returns the previous step of the flow.
     *
     * @return previous FlowStep or null if there's no step left back.
     */
    @Override
    public StepInfo previous() {
        // Going back from the third explanation lands on the first and skips the second; START,
        // CHIP_READING_GUIDELINE, SEND_CHIP_DATA and END fall to default and give null.
        switch (this) {
            case CHIP_PIN_INPUT:
                return CHIP_READING_GUIDELINE;
            case CHIP_READING_EXPLANATION_FIRST:
                return CHIP_PIN_INPUT;
            case CHIP_READING_EXPLANATION_SECOND:
                return CHIP_READING_EXPLANATION_FIRST;
            case CHIP_READING_EXPLANATION_THIRD:
                return CHIP_READING_EXPLANATION_FIRST;

            default:
                return null;
        }
    }

    /**
     * Returns the next step of the flow; END stays at END.
     *
     * @return next FlowStep.
     * @throws IllegalArgumentException if current step in unknown
     */
    @Override
    public StepInfo next() {

        // Example: CHIP_PIN_INPUT.next() is CHIP_READING_EXPLANATION_FIRST, and calls made from
        // END keep returning END.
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
        }

        // Every constant has a case above that returns, so this line runs only if a constant is
        // added without a case.
        throw new IllegalArgumentException("Unknown flow = " + this);
    }
}
