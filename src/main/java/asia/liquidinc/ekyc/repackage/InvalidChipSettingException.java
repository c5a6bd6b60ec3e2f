package asia.liquidinc.ekyc.repackage;

/**
 * Extra chip data, or the verification method it needs, was not acceptable.
 */
public class InvalidChipSettingException extends Exception {
    public InvalidChipSettingException(String message) {
        super(message);
    }
}
