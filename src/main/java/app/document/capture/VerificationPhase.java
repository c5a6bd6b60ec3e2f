package app.document.capture;

/**
 * Steps of the passport capture flow; VerificationFlowState and DocumentScanPresenter switch on
 * the ordinals (2 to 4 are the three pages).
 */
public enum VerificationPhase {
    INIT_START,
    INIT_END,
    CARD_CAPTURE_FIRST,
    CARD_CAPTURE_SECOND,
    CARD_CAPTURE_THIRD,
    CHECK_SEND_IMAGE,
    VERIFY_START,
    VERIFY_WAIT,
    END,
    NOP
}
