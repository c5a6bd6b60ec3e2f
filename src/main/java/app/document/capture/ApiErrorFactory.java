/*
 * Maps an HTTP status code to a matching exception object, which the caller then throws or
 * reports.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.ServerInvalidRequestException;
import asia.liquidinc.ekyc.repackage.ClientClosedRequestException;
import asia.liquidinc.ekyc.repackage.MaintenanceException;
import asia.liquidinc.ekyc.repackage.TokenExpiredException;
import asia.liquidinc.ekyc.repackage.UnexpectedStatusException;

public class ApiErrorFactory {
    /**
     * 400 gives ServerInvalidRequestException, 401 TokenExpiredException, 499
     * ClientClosedRequestException and 503 MaintenanceException. Every other code, 200 and 500
     * included, gives UnexpectedStatusException. The exception is returned, not thrown.
     */
    public static Exception fromHttpStatus(final int code) {
        if (code != 400) {
            if (code == 401) {
                return new TokenExpiredException();
            }
            if (code == 499) {
                return new ClientClosedRequestException();
            }
            if (code != 503) {
                return new UnexpectedStatusException();
            }
            return new MaintenanceException();
        }
        else {
            return new ServerInvalidRequestException();
        }
    }
}
