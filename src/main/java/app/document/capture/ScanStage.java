/*
 * Enumerates four scan stages; their ordinals follow declaration order.
 */
package app.document.capture;

public enum ScanStage {
    APPLICATION,
    DOC,
    FACE,
    LOG;

    ScanStage() {
    }
}
