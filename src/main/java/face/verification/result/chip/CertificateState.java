package face.verification.result.chip;

/**
 * Serves both as CaptureResult.status and as ChipCardInfo.ageCategory.
 */
public enum CertificateState {
    // 正常
    NORMAL,
    // 未成年
    UNDER_16,
    // 証明書が無い場合
    NO_CERTIFICATE,
}
