/*
 * Size verdicts for an image, from too small to too large, plus frame-out.
 */
package app.document.capture;

public enum ImageSizeClass {
    FIXED,
    SMALL,
    TOO_SMALL,
    LARGE,
    TOO_LARGE,
    FRAME_OUT
}
