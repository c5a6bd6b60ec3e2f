/*
 * Document kinds known to the capture flow, with no codes attached.
 */
package app.document.capture;

public enum DocumentType3 {
    /**
     * マイナンバー（個人番号）カード
     */
    MY_NUMBER_CARD,

    /**
     * 在留カード
     */
    RESIDENCE_CARD,

    MY_NUMBER_CARD_IDENTIFY_ID
}
