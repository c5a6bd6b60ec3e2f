package app.document.capture;

/**
 * Ordinals follow declaration order, so Low ranks below Middle and High.
 */
public enum QualityLevel {
    Low,
    Middle,
    High
}
