package app.document.capture;

/**
 * The frame history the card back capture shares through ReaderLocator.
 */
public class ReaderImpl extends FrameHistory {
}
