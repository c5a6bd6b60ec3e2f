/*
 * Checked exception whose only constructor wraps another throwable as its cause.
 */
package asia.liquidinc.ekyc.repackage;

public class RequestBuildException extends Exception {
    public RequestBuildException(Throwable cause) {
        super(cause);
    }
}
