/*
 * Card kinds, each paired with a fixed integer code.
 */
package app.document.capture;

public enum CardType {
    UNDETECTED(0),
    RESIDENCE_CARD(1),
    SPECIAL_PERMANENT_RESIDENT_CERTIFICATE(2);

    public final int code;

    CardType(int code) {
        this.code = code;
    }
}
