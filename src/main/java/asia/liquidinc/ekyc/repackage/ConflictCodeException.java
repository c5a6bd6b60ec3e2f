package asia.liquidinc.ekyc.repackage;

/**
 * A 409 reply whose error code is 5021.
 */
public class ConflictCodeException extends ConflictException {
    public ConflictCodeException(HttpStatusException response) {
        super(response);
    }
}
