/*
 * Error kinds for NFC IC card reading and its server calls. They cover device NFC support and
 * state, missing setup values such as intent, activity, card info, PIN, TBS data and app ID, and
 * invalid timeouts or hash settings. They also cover PIN entry and lock states, card connection
 * and read failures, HTTPS failures, failed reads of basic personal data, signature and
 * certificate checks, and data format checks.
 */
package app.document.capture;

/**
 * The enum declares no fields or methods, so each constant carries only its name and ordinal.
 * Reordering the constants changes ordinal(), and renaming one changes name().
 */
public enum ErrorCode4 {
  /**
   * NFCに対応していない端末の場合に発生するエラー
   */
  UNSUPPORTED_NFC,
  /**
   * NFCがOFFの場合に発生するエラー
   */
  NOT_ENABLE_NFC,
  /**
   * Intentがセットされていない場合に発生するエラー
   */
  NOT_SET_INTENT,
  /**
   * Activityがセットされていない場合に発生するエラー
   */
  NOT_SET_ACTIVITY,
  /**
   * 初期化エラー
   */
  NOT_INITIALIZED,
  /**
   * ICチップ読み取りのためのカード情報が設定されていない場合に発生するエラー
   */
  NOT_SET_CARD_INFO,
  /**
   * PINがセットされていない場合に発生するエラー
   */
  NOT_SET_PIN,
  /**
   * TBSDataがセットされていない場合に発生するエラー
   */
  NOT_SET_TBS_DATA,
  /**
   * カード接続タイムアウト値が不正のエラー
   */
  INVALID_SET_CARD_CONNECTION_TIMEOUT,
  /**
   * hashアルゴリズムが不正のエラー
   */
  NOT_SUPPORTED_HASH_ALGORITHM,
  /**
   * base64デコードエラー
   */
  FAIL_BASE64_DECODE,
  /**
   * PINナンバーが不正のエラー
   */
  INVALID_PIN_NUM,
  /**
   * PINの種類が不正のエラー
   */
  INVALID_PIN_TYPE,
  /**
   * PIN入力ダイアログがキャンセルされた
   */
  CANCEL_INPUT_PIN_DIALOG,
  /**
   * カード接続失敗
   */
  FAILURE_CARD_CONNECTION,
  //IC Card
  /**
   * PINロックのエラー
   */
  FAILURE_PIN_LOCK,
  /**
   * PINブロック状態のエラー（回数）
   */
  FAILURE_PIN_LOCKED_NUMBER,
  /**
   * PINブロック状態のエラー
   */
  FAILURE_PIN_LOCKED,
  /**
   * 接続エラー
   */
  FAILURE_CONNECTION_ERROR,
  /**
   * PINが一致しないエラー
   */
  FAILURE_PIN_UNMATCHED,
  /**
   * PINが一致せずロックされたエラー
   */
  FAILURE_PIN_UNMATCHED_LOCKED,
  /**
   * カード読み取りエラー
   */
  FAILURE_READ_CARD,
  /**
   * APP IDが設定されていない場合に発生するエラー
   */
  NOT_SET_APP_ID,
  /**
   * HTTPS接続タイムアウトの指定が不正のエラー
   */
  INVALID_SET_HTTPS_CONNECTION_TIMEOUT,
  /**
   * HTTPS応答のタイムアウトの指定が不正のエラー
   */
  INVALID_SET_HTTPS_RESPONSE_TIMEOUT,
  /**
   * HTTPS HTTPエラーレスポンス
   */
  FAILURE_HTTP_ERROR,
  /**
   * HTTPS 接続タイムアウト
   */
  FAILURE_HTTPS_TIMEOUT,
  /**
   * HTTPS その他HTTPSエラー
   */
  FAILURE_HTTPS_ERROR,
  /**
   * 基本４情報読み取り失敗（氏名）
   */
  FAIL_READ_BASIC_PERSONAL_INFO_NAME,
  /**
   * 基本４情報読み取り失敗（性別）
   */
  FAIL_READ_BASIC_PERSONAL_INFO_GENDER,
  /**
   * 基本４情報読み取り失敗（生年月日）
   */
  FAIL_READ_BASIC_PERSONAL_INFO_BIRTHDAY,
  /**
   *　基本４情報読み取り失敗（住所）
   */
  FAIL_READ_BASIC_PERSONAL_INFO_ADDRESS,
  /**
   *　基本４情報読み取り失敗（氏名）拡張文字判定
   */
  FAIL_READ_BASIC_PERSONAL_INFO_NAME_EXTRA_CHARACTER,
  /**
   *　基本４情報読み取り失敗（住所）拡張文字判定
   */
  FAIL_READ_BASIC_PERSONAL_INFO_ADDRESS_EXTRA_CHARACTER,
  /**
   *　デジタル署名検証エラー
   */
  FAILURE_DIGITAL_SIGN_VERIFY,
  /**
   *　証明書なし
   */
  FAILURE_NO_DIGITAL_CERTIFICATE,
  /**
   * PIN忘れコード
   */
  USER_PIN_FORGOT,
  /**
   * 予期せぬエラー
   */
  UNEXPECTED,
  /**
   * 生年月日の形式が不正
   */
  INVALID_DATA_BIRTHDAY_FORMAT,
  /**
   * 在留カード：16歳未満
   */
  INVALID_DATA_RESIDENCE_CARD_UNDER_SIXTEEN,
  /**
   * 在留カード：証明書なし
   */
  INVALID_DATA_RESIDENCE_CARD_NO_CERTIFICATE,
  /**
   * 外字の形式が不正
   */
  INVALID_DATA_EXTERNAL_CHARACTER_FORMAT,
  /**
   * 外字データ容量オーバーエラー
   */
  INVALID_DATA_EXTERNAL_CHARACTER_SIZE,
  /**
   * 画像デコード失敗
   */
  INVALID_DATA_IMAGE_DECODE,
  /**
   * TBSDataのJSONエンコード失敗
   */
  INVALID_DATA_TBS_DATA_JSON_ENCODE,
}
