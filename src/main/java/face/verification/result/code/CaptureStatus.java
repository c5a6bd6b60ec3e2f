package face.verification.result.code;

/**
 * Shares most names with ChipResultStatus but is a separate type, so values need explicit mapping. Only
 * it has IC_CHIP_FORGOT_PIN and the IDENTIFY codes.
 */
public enum CaptureStatus {
    // 完了
    SUCCESS,
    // メンテナンス, ServiceUnavailble
    MAINTENANCE,
    // 権限不足
    PERMISSION_NOT_ALLOWED,
    // 画面POST中断(スクリーンタイムアウト)
    SCREEN_TIMEOUT,
    // 画面POST中断(セッションタイムアウト)
    SESSION_TIMEOUT,
    // 画面POST中断(ユーザーキャンセル)
    USER_CANCEL,
    // カメラ非対応
    UNSUPPORTED_DEVICE_CAMERA,
    // NFC非対応
    UNSUPPORTED_DEVICE_NFC,
    // 4桁の暗証番号を失念
    IC_CHIP_FORGOT_PIN,
    // 暗証番号の連続間違いにより国
    IC_CHIP_LOCKED,
    // 有効期限切れ
    IC_CHIP_EXPIRED,
    // ICチップの機能が利用できない
    IC_CHIP_NOT_AVAILABLE,
    // ICチップ情報の比較基準を満たさない
    IC_CHIP_IDENTIFY_DENIED,
    // ICチップ情報の比較エラー
    IC_CHIP_IDENTIFY_ERROR,
    // 全体通しての汎用エラー
    ERROR;
}
