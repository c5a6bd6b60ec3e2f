package asia.liquidinc.ekyc.repackage;

/**
 * The connection to the card was lost.
 */
public class CardCommunicationException extends Exception {
    public CardCommunicationException(String message) {
        super(message);
    }
}
