/*
 * Holds the mutable state of a multi-step flow: phase, error, document type, connection state and
 * current step. Its query methods work out from these fields whether to skip a step, whether input
 * is awaited, and which explanation to show. reset() returns the per-read fields to their starting
 * values and flags the flow as restarted.
 */
package app.document.capture;

public class FlowState {
    public FlowSignal logger = Loggers.flowSignal();
    public ChipReadPhase state = ChipReadPhase.INIT_START;
    public ReadRequest error;
    public boolean restarted = false;
    public DocumentType2 documentType;
    public boolean cardChecked = false;
    public boolean readStarted = false;
    public ConnectionState3 connectionState = ConnectionState3.NONE;
    public PersonalData pendingAction = null;
    public String documentNumber;
    public boolean finishedAll = false;
    public boolean inputReady = false;
    public boolean cancelled = false;
    public boolean secondaryFlag = false;
    public int retryCount = 0;
    public ChipStepState currentStep = ChipFlowStep2.START;
    public String sessionId;

    // The current step only while phase 2 is running for document type 1, otherwise null
    public ChipStepState getReadingStep() {
        boolean isProcessing = this.state.ordinal() == 2;
        if (isProcessing) {
            DocumentType2 type = this.documentType;
            // When the phase ordinal is 2 and documentType is null, this line throws
            // NullPointerException.
            if (type.ordinal() == 1) {
                return this.currentStep;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns true to skip in two cases: always for DRIVER_LICENSE, and when the error carries no
     * payload. Only payload ordinals 6 and 10–14 return false. For any other document type, error
     * must be non-null, or reading payload throws NullPointerException.
     */
    public boolean shouldSkipChip() {
        DocumentType2 type = this.documentType;
        if (type == DocumentType2.DRIVER_LICENSE) return true;
        ChipError error = this.error.payload;
        if (error == null) return true;
        switch (error.ordinal()) {
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 6:
                return false;
            default:
                return true;
        }
    }


    /**
     * documentType, sessionId, secondaryFlag and logger keep their values across a reset.
     * restarted is set to true, unlike its initial value of false.
     */
    public void reset() {
        this.documentNumber = null;
        this.state = ChipReadPhase.INIT_START;
        this.error = null;
        this.restarted = true;
        this.cardChecked = false;
        this.readStarted = false;
        this.connectionState = ConnectionState3.NONE;
        this.pendingAction = null;
        this.finishedAll = false;
        this.inputReady = false;
        this.cancelled = false;
        this.currentStep = ChipFlowStep2.START;
        this.retryCount = 0;
    }

    /**
     * Any error forces false. During phase 2 for document type 1 the step decides, and step
     * ordinals 0 and 7 wait; otherwise the phase decides, and phase ordinals 1 and 4 wait. For
     * example, phase 4 with no error and another document type returns true.
     */
    public boolean isWaitingForInput() {
        if (this.error != null) {
            return false;
        }
        ChipStepState step = getReadingStep();
        if (step != null) {
            switch (((ChipFlowStep2) step).ordinal()) {
                case 0:
                case 7:
                    return true;
            }
        } else {
            switch (this.state.ordinal()) {
                case 1:
                case 4:
                    return true;
            }
        }
        return false;
    }

    /**
     * Uses the same error rule as isWaitingForInput, and returns true only when the reading step
     * is CHIP_READING_EXPLANATION_FIRST.
     */
    public boolean isChipExplanationFirst() {
        if (this.error != null) {
            return false;
        }
        ChipStepState step = getReadingStep();
        return step != null && step == ChipFlowStep2.CHIP_READING_EXPLANATION_FIRST;
    }
}
