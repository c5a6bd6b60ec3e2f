/*
 * Maps an exception to an ErrorCode by its runtime type.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.MaintenanceException;
import asia.liquidinc.ekyc.repackage.MaintenanceInvalidBodyException;
import asia.liquidinc.ekyc.repackage.ServerInvalidRequestException;
import asia.liquidinc.ekyc.repackage.TokenExpiredException;

public class ExceptionMapper {
    /**
     * Checks run in order and the first matching instanceof wins. Any other exception, and null,
     * falls through to NETWORK_ERROR.
     */
    public static ErrorCode mapToErrorCode(Exception exception){
        if(exception instanceof TokenExpiredException){
            return ErrorCode.TOKEN_EXPIRED;
        }else if(exception instanceof MaintenanceException){
            return ErrorCode.MAINTENANCE;
        }else if(exception instanceof ServerInvalidRequestException){
            return ErrorCode.SERVER_INVALID_REQUEST;
        }else if(exception instanceof MaintenanceInvalidBodyException){
            return ErrorCode.MAINTENANCE_INVALID_BODY;
        }else return ErrorCode.NETWORK_ERROR;
    }
}
