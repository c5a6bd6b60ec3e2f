/*
 * Checked exception whose only constructor takes a descriptive text message.
 */
package asia.liquidinc.ekyc.repackage;

public class SensorOrientationException extends Exception {
    public SensorOrientationException(String message) {
        super(message);
    }
}
