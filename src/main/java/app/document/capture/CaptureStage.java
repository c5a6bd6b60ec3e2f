/*
 * Three capture stages, declared as document, face, then chip.
 */
package app.document.capture;

public enum CaptureStage {
    DOCUMENT,
    FACE,
    CHIP
}
