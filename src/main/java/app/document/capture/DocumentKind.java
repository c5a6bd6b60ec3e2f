package app.document.capture;

/**
 * 書類リスト
 */
public enum DocumentKind {
    /**
     * 不明/エラー
     */
    UNKNOWN
    /**
     * 免許証・表
     */
    , DRIVER_LICENSE_FRONT
    /**
     * 免許証・裏
     */
    , DRIVER_LICENSE_BACK

    /**
     * マイナンバーカード（個人番号カード）・表
     */
    , MY_NUMBER_CARD_FRONT
    /**
     * マイナンバーカード（個人番号カード）・裏
     */
    , MY_NUMBER_CARD_BACK

    /**
     * 在留カード・表
     */
    , RESIDENCE_CARD_FRONT
    /**
     * 在留カード・裏
     */
    , RESIDENCE_CARD_BACK;
}
