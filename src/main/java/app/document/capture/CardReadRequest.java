package app.document.capture;

/**
 * What a card read asks for: the number printed on the card, which opens its chip.
 */
public class CardReadRequest {
    public String cardNumber;

    public CardReadRequest(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
