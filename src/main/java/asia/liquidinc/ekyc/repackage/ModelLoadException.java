/*
 * Checked exception whose only constructor wraps another throwable as its cause.
 */
package asia.liquidinc.ekyc.repackage;

public class ModelLoadException extends Exception {
    public ModelLoadException(Throwable cause) {
        super(cause);
    }
}
