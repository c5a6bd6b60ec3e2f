/*
 * Maps a face-flow failure to the FaceErrorType that is shown or logged for it.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.MaintenanceException;
import asia.liquidinc.ekyc.repackage.MaintenanceWrapperException;
import asia.liquidinc.ekyc.repackage.ServerInvalidRequestException;
import asia.liquidinc.ekyc.repackage.TokenExpiredException;

/**
 * The face flow's counterpart of ExceptionMapper: the first matching type wins, and anything else
 * maps to NETWORK_ERROR.
 */
public class FailureMapper {
    /**
     * The instanceof checks run in order, so if one of these exception types extends another, the
     * earlier check wins. A null argument fails every check.
     */
    public static FaceErrorType map(Exception exception) {
        if (exception instanceof TokenExpiredException) {
            return FaceErrorType.TOKEN_EXPIRED;
        } else if (exception instanceof MaintenanceException) {
            return FaceErrorType.MAINTENANCE;
        } else if (exception instanceof ServerInvalidRequestException) {
            return FaceErrorType.SERVER_INVALID_REQUEST;
        } else if (exception instanceof MaintenanceWrapperException) {
            return FaceErrorType.MAINTENANCE_INVALID_BODY;
        }
        // Any unmatched exception, including null, is treated as a network error.
        return FaceErrorType.NETWORK_ERROR;
    }
}
