package app.document.capture;

/**
 * Card faces the card model tells apart; a detection carries the face it saw.
 */
public enum CardSide {
    DRIVER_LICENSE_FRONT,
    DRIVER_LICENSE_BACK,
    MY_NUMBER_CARD_FRONT,
    RESIDENCE_CARD_FRONT,
    RESIDENCE_CARD_BACK,
}
