package face.verification.result.code;

/**
 * Serves both as CaptureResult.status and as FaceCaptureResult.ageCategory.
 */
public enum AgeCategory {
    // 正常
    NORMAL,
    // 未成年
    UNDER_16,
    // 証明書が無い場合
    NO_CERTIFICATE,
}
