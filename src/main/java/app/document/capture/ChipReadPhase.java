/*
 * Phases of a chip read, from init start through verification to end, plus NOP.
 */
package app.document.capture;

public enum ChipReadPhase {
    INIT_START,
    INIT_END,
    CHIP_READING,
    CHECK_SEND_STATUS_WAIT,
    VERIFY_START,
    VERIFY_WAIT,
    END,
    NOP
}
