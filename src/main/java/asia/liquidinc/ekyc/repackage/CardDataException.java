package asia.liquidinc.ekyc.repackage;

/**
 * A file read from the card is not what its tag says.
 */
public class CardDataException extends Exception {
    public CardDataException(String message) {
        super(message);
    }
}
