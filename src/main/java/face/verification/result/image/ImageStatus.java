package face.verification.result.image;

/**
 * Same constants as FaceResultStatus but a distinct type. UNSUPPORTED_DEVICE has no camera or NFC
 * split.
 */
public enum ImageStatus {
    // 完了
    SUCCESS,
    // メンテナンス, ServiceUnavailable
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
