/*
 * Maps an exception to a ChipError by its class, testing the types in a fixed order. The first
 * matching instanceof wins, so an exception that matches two listed types maps to the earlier one.
 * Anything unmatched, including null, becomes NETWORK_ERROR.
 */
package app.document.capture;

/**
 * 機能：例外をエラー種別に変換する
 */
public class ExceptionMapper2 {

    public static ChipError mapError(Exception e) {
        ChipError error;
        if (e instanceof asia.liquidinc.ekyc.repackage.TokenExpiredException) {
            error = ChipError.TOKEN_EXPIRED;
        } else if (e instanceof asia.liquidinc.ekyc.repackage.MaintenanceException) {
            error = ChipError.MAINTENANCE;
        } else if (e instanceof asia.liquidinc.ekyc.repackage.ServerInvalidRequestException) {
            error = ChipError.SERVER_INVALID_REQUEST;
        } else if (e instanceof asia.liquidinc.ekyc.repackage.MaintenanceInvalidBodyException) {
            error = ChipError.MAINTENANCE_INVALID_BODY;
        } else if (e instanceof asia.liquidinc.ekyc.repackage.IcExpiredDateException) {
            error = ChipError.IC_EXPIRED_DATE;
        } else {
            error = ChipError.NETWORK_ERROR;
        }
        return error;
    }
}
