/*
 * Describes the recoverable chip errors that are shown as dialogs, each with a title, a message, a
 * confirm label, a cancel label, an icon and an optional NFC settings action. fromState maps the
 * error code in a session's read request to one of these constants, or returns null when there is
 * no request or the code has no dialog. Constants with a 0 cancelResId have no cancel label
 * resource, and only the two NFC constants carry an action.
 */
package app.chip.error;

import app.document.capture.ChipSession3;
import app.document.capture.ReadRequest;

import app.res.DrawableIds;
import app.res.StringIds;

public enum ChipDialogError {
    FRONT_AND_DIAGONAL_NOT_MATCH(StringIds.document_restart_front_and_diagonal_not_match_error_title, StringIds.document_restart_front_and_diagonal_not_match_error_message, StringIds.retake_label, 0, DrawableIds.ic_caution, null),
    NETWORK_ERROR_INIT( StringIds.network_error_title, StringIds.network_error_retry_message,  StringIds.retry_label,  StringIds.cancel_label,  DrawableIds.ic_caution, null),
    CHIP_PIN_FORMAT_ERROR(StringIds.restart_chip_pin_format_error_driver_title, StringIds.restart_chip_pin_format_error_driver_message, StringIds.ok_label, 0, DrawableIds.ic_caution, null),
    CHIP_PIN_ERROR_DRIVER_LOCKED(StringIds.restart_chip_pin_mismatch_driver_title, StringIds.restart_chip_pin_mismatch_driver_message, StringIds.ok_label, 0, DrawableIds.ic_caution, null),
    CHIP_PIN_ERROR_MY_NUMBER_LOCKED(StringIds.restart_chip_pin_mismatch_my_number_title, StringIds.restart_chip_pin_mismatch_my_number_message, StringIds.ok_label, 0, DrawableIds.ic_caution, null),
    CHIP_PIN_ERROR_RESIDENCE(StringIds.restart_chip_pin_mismatch_residence_title, StringIds.restart_chip_pin_mismatch_residence_message, StringIds.ok_label, 0, DrawableIds.ic_caution, null),
    CHIP_READ_ERROR(StringIds.restart_chip_read_error_title, StringIds.restart_chip_read_error_message, StringIds.ok_label, 0, DrawableIds.ic_caution, null),
    DISABLE_NFC(StringIds.restart_disable_nfc_error_title, StringIds.restart_disable_nfc_error_message, StringIds.retry_label, StringIds.cancel_label,  DrawableIds.ic_caution, NfcSettingAction.NFC_SETTING_ACTION),
    WA_DISABLE_NFC(StringIds.liquid_identify_chiperror_dialog_nfc_title, StringIds.liquid_identify_chiperror_dialog_nfc_text, StringIds.retry_label, StringIds.cancel_label,  DrawableIds.ic_caution, NfcSettingAction.WA_NFC_SETTING_ACTION),
    WA_CHIP_PIN_ERROR_MY_NUMBER_LOCKED(StringIds.liquid_identify_chiperror_dialog_count_title, StringIds.liquid_identify_chiperror_dialog_count_text, StringIds.ok_label, 0, DrawableIds.ic_caution, null);

    /**
     * Enum constants are single shared instances, so a value written here stays on the constant
     * for every later reader until it is overwritten. It starts at -1, and only the two locked PIN
     * cases in fromState change it.
     */
    public int retryCount = -1;
    /**
     * These fields are not final, so any change to them also applies to the shared constant
     * everywhere.
     */
    public int titleResId;
    public int messageResId;
    public int confirmResId;
    public int cancelResId;
    public int iconResId;
    public NfcSettingAction action;

    ChipDialogError(int titleResId, int messageResId, int confirmResId, int cancelResId, int iconResId, NfcSettingAction action) {
        this.titleResId = titleResId;
        this.messageResId = messageResId;
        this.confirmResId = confirmResId;
        this.cancelResId = cancelResId;
        this.iconResId = iconResId;
        this.action = action;
    }

    /**
     * Returns null both when the session has no request and when the code is unmapped, so callers
     * must handle null.
     */
    public static ChipDialogError fromState(ChipSession3 state) {
        ChipDialogError result = null;

        ReadRequest request = state.request;
        if (request == null) {
            return null;
        }

        // cases are ordinals of the read result's error code
        switch (request.payload.ordinal()) {
            case 0:
                result = FRONT_AND_DIAGONAL_NOT_MATCH;
                break;
            case 1:
            case 2:
                result = NETWORK_ERROR_INIT;
                break;
            case 3:
                result = DISABLE_NFC;
                break;
            case 5:
                result = CHIP_PIN_ERROR_RESIDENCE;
                break;
            case 4:
                // For example, payload ordinal 4 with document type ordinal 1 gives
                // CHIP_PIN_ERROR_MY_NUMBER_LOCKED carrying the request's retryCount. Any other
                // document type ordinal leaves result null.
                switch (state.documentType.ordinal()) {
                    case 0:
                        result = CHIP_PIN_ERROR_DRIVER_LOCKED;
                        result.retryCount = request.retryCount;
                        break;
                    case 1:
                        result = CHIP_PIN_ERROR_MY_NUMBER_LOCKED;
                        result.retryCount = request.retryCount;
                        break;
                }
                break;

            // Ordinal 37 shares the format error with 7 and 8, even though it lies outside their
            // numeric run.
            case 7:
            case 8:
            case 37:
                result = CHIP_PIN_FORMAT_ERROR;
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                result = CHIP_READ_ERROR;
                break;
            // Ordinal 6 maps to the same read error as 10 to 14 through its own separate case.
            case 6:
                result = CHIP_READ_ERROR;
                break;
            default:
                break;
        }

        return result;
    }
}
