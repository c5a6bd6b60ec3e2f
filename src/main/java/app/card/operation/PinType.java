/*
 * Names each kind of PIN, grouped by the card type it belongs to.
 */
package app.card.operation;

public enum PinType {
    MYNUMBERCARD_CARDPRINTINFO_PIN,
    MYNUMBERCARD_MYNUMBER_PIN,
    RESIDENCECARD_PIN,
    MYNUMBERCARD_SIGNER_PIN,
    MYNUMBERCARD_USERCERT_PIN,

    DRIVERLICENSE_PIN1,
    DRIVERLICENSE_PIN2
}
