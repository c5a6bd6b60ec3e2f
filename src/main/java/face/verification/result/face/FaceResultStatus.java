package face.verification.result.face;

/**
 * Status of FaceVerificationResult. It has the same constants as ImageStatus, so convert between them by name,
 * not by type.
 */
public enum FaceResultStatus {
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
    UNSUPPORTED_DEVICE,
    // 全体通しての汎用エラー
    ERROR;
}
