package face.verification.result.chip;

/**
 * Status carried by ChipVerificationResult. It adds several IC_CHIP codes absent from CaptureStatus; ERROR
 * stays last as the general fallback.
 */
public enum ChipResultStatus {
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
  // 暗証番号の連続間違いによる国
  IC_CHIP_LOCKED,
  // ICチップの読み取りエラー（特別永住者証明書など不明）
  IC_CHIP_SPECIAL,
  // ICチップの読み取りエラー（情報が記録されていない、更新されていない等）
  IC_CHIP_UNUSUAL_UPDATED,
  // ICチップの読み取りエラー（特別永住者証明書など不明）
  IC_CHIP_SPECIAL_RESIDENCE,
  // ICチップと画像検証認証が失敗
  IC_CHIP_VERIFICATION_FAILURE,
  // ICチップの機能が利用できない
  IC_CHIP_NOT_AVAILABLE,
  // 外字文字エラー
  IC_CHIP_NO_EXTERNAL_CHARACTERS,
  // 有効期限切れ
  IC_CHIP_EXPIRED,
  // PIN認証失敗
  IC_CHIP_PIN_FAILURE,
  // 全体通しての汎用エラー
  ERROR;
}
