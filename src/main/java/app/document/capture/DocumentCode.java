/*
 * Maps each supported identity document to its two-character string code, which is held in code.
 */
package app.document.capture;

public enum DocumentCode {

    /**
     * 運転免許証
     */
    DRIVER_LICENSE("01"),

    /**
     * マイナンバーカード（個人番号カード）
     */
    MY_NUMBER_CARD("02"),

    /**
     * 運転経歴証明書
     */
    DRIVING_HISTORY_CARD("06");

    public final String code;

    DocumentCode(String code) {
        this.code = code;
    }
}
