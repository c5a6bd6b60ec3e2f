/*
 * Names the stages of a capture flow, from init start to END, plus NOP.
 */
package app.document.capture;

public enum FlowStep {
    INIT_START,
    INIT_END,
    CARD_CAPTURE_FRONT,
    CARD_CAPTURE_DIAGONAL,
    CARD_CAPTURE_BACK,
    VERIFY_START,
    VERIFY_WAIT,
    END,
    NOP
}
