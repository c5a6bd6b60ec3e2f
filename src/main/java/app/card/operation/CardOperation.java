/*
 * Names the operations a card request can ask for, from identification and signing to reading
 * particular card types.
 */
package app.card.operation;

public enum CardOperation {
    identify,
    sign,
    getBasicPersonalInfo,
    signAndGetBasicPersonalInfo,
    getCardPrintInfo,
    getMyNumber,
    getPromptedPii,
    getDriverLicense,
    getResidenceCard,
    getCardTypeInfo,
}
