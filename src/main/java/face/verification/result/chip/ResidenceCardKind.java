package face.verification.result.chip;

/**
 * Used as CaptureResult.detail, which may also be null besides UNDETECTED.
 */
public enum ResidenceCardKind {
    // 未検出
    UNDETECTED,
    // 在留カード
    RESIDENCE_CARD,
    // 特別永住者証明書
    SPECIAL_PERMANENT_RESIDENT_CERTIFICATE,
}
