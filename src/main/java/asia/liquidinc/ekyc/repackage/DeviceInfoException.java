/*
 * ApiException subtype that can only be built around a wrapped cause.
 */
package asia.liquidinc.ekyc.repackage;

public class DeviceInfoException extends ApiException {
    public DeviceInfoException(Throwable cause) {
        super(cause);
    }
}
