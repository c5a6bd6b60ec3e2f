/*
 * Ordered steps of the chip reading flow, with forward and back links. nextStep walks from START
 * through the guideline, PIN entry and three explanation screens to SEND_CHIP_DATA and END, and
 * END maps to itself. previousStep returns null where no back move is allowed; ChipFlowUpdater
 * relies on that null.
 */
package app.document.capture;

public enum ChipFlowStep2 implements ChipStepState {
    START,
    CHIP_READING_GUIDELINE,
    CHIP_PIN_INPUT,
    CHIP_READING_EXPLANATION_FIRST,
    CHIP_READING_EXPLANATION_SECOND,
    CHIP_READING_EXPLANATION_THIRD,
    SEND_CHIP_DATA,
    END,
    ;

    @Override
    public ChipStepState previousStep() {
        // Going back from SECOND or THIRD lands on FIRST; START, CHIP_READING_GUIDELINE,
        // SEND_CHIP_DATA and END return null.
        switch (this) {
            case CHIP_PIN_INPUT:
                return CHIP_READING_GUIDELINE;
            case CHIP_READING_EXPLANATION_FIRST:
                return CHIP_PIN_INPUT;
            case CHIP_READING_EXPLANATION_SECOND:
            case CHIP_READING_EXPLANATION_THIRD:
                return CHIP_READING_EXPLANATION_FIRST;
            default:
                return null;
        }
    }

    @Override
    public ChipStepState nextStep() {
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
            // END returns itself, so repeated nextStep calls stay at the end.
            case END:
                return END;
            default:
                throw new IllegalArgumentException("Unknown flow = " + this);
        }
    }

    // true on the last explanation step, after which the chip data is sent
    public boolean isSendChipData() {
        return this == CHIP_READING_EXPLANATION_THIRD;
    }
}
