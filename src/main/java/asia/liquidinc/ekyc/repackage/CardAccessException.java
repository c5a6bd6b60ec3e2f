package asia.liquidinc.ekyc.repackage;

/**
 * The card refused access (wrong number or locked).
 */
public class CardAccessException extends Exception {
    public CardAccessException(String message) {
        super(message);
    }
}
