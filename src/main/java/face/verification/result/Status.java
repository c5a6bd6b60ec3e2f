package face.verification.result;

/**
 * Carried as StatusResult.code. If ordinals are persisted, append new constants at the end.
 */
public enum Status {
  // 完了
  SUCCESS,
  // メンテナンス
  MAINTENANCE,
  // ユーザーキャンセル
  USER_CANCEL,
  // 汎用エラー
  ERROR,
  // タイムアウト
  SESSION_TIMEOUT,
  // 同意しない
  TERMS_DO_NOT_AGREE,
}
