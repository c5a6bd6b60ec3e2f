/*
 * Describes the dialogs for recoverable scan errors through resource ids for a title, a message,
 * positive and negative button labels and an icon, and maps a capture ErrorCode onto them.
 */
package app.document.scan;

import app.document.capture.ErrorCode;

import app.res.DrawableIds;
import app.res.StringIds;

public enum ScanError {
    /**
     * Its negativeLabelRes is 0 rather than a string id, where NETWORK_ERROR_INIT passes
     * cancel_label.
     */
    FRONT_AND_DIAGONAL_NOT_MATCH(StringIds.document_restart_front_and_diagonal_not_match_error_title,
            StringIds.document_restart_front_and_diagonal_not_match_error_message,
            StringIds.retake_label,
            0,
            DrawableIds.ic_caution),
    NETWORK_ERROR_INIT(StringIds.network_error_title,
            StringIds.network_error_retry_message,
            StringIds.retry_label,
            StringIds.cancel_label,
            DrawableIds.ic_caution),
    ;

    public int titleRes;
    public int messageRes;
    public int positiveLabelRes;
    public int negativeLabelRes;
    public int iconRes;

    ScanError(int titleRes, int messageRes, int positiveLabelRes, int negativeLabelRes, int iconRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.positiveLabelRes = positiveLabelRes;
        this.negativeLabelRes = negativeLabelRes;
        this.iconRes = iconRes;
    }

    /**
     * Ordinal 0 maps to FRONT_AND_DIAGONAL_NOT_MATCH, and ordinals 1 and 2 map to
     * NETWORK_ERROR_INIT. Every other ErrorCode returns null, so callers must check the result
     * before reading its fields.
     */
    public static ScanError fromErrorCode(ErrorCode errorCode) {
        // cases are ErrorCode ordinals
        switch (errorCode.ordinal()) {
            case 0:
                return FRONT_AND_DIAGONAL_NOT_MATCH;
            case 1:
            case 2:
                return NETWORK_ERROR_INIT;
            default:
                return null;
        }
    }
}
