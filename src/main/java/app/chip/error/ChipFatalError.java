/*
 * Describes the errors that end the chip flow, each with a numeric code and title and message
 * resources. fromState maps the error code in a session's read request to one of these constants.
 * Unlike ChipDialogError.fromState it never returns null: a missing request, an unmapped code or
 * an unknown document type all fall back to ERROR. The codes are not unique, because 17 is shared
 * by four constants, so code cannot be used to look a constant up.
 */
package app.chip.error;

import app.document.capture.ChipSession3;
import app.document.capture.ReadRequest;

import app.res.StringIds;

public enum ChipFatalError {
    MAINTENANCE(0, StringIds.fatal_maintenance_title, StringIds.fatal_maintenance_message),
    CAMERA_PERMISSION_REFUSED(1, StringIds.fatal_camera_permission_refused_title, StringIds.fatal_camera_permission_refused_message),
    SCREEN_TIMEOUT(2, StringIds.fatal_screen_timeout_title, StringIds.fatal_screen_timeout_message),
    TOKEN_EXPIRED(3, StringIds.fatal_token_expire_title, StringIds.fatal_token_expire_message),
    ERROR(4, StringIds.fatal_error_title, StringIds.fatal_error_message),
    CAMERA_PERMISSION_REFUSED_NOW(5, StringIds.fatal_camera_permission_refused_title, StringIds.fatal_camera_permission_refused_message),
    UNSUPPORTED_DEVICE_ERROR(6, StringIds.fatal_unsupported_title, StringIds.fatal_unsupported_message),
    IC_CHIP_LOCKED_DRIVER_LICENSE(7, StringIds.fatal_chip_locked_driver_title, StringIds.fatal_chip_locked_driver_message),
    IC_CHIP_LOCKED_MY_NUMBER(8, StringIds.fatal_chip_locked_my_number_title, StringIds.fatal_chip_locked_my_number_message),
    IC_SPECIAL_DRIVER_LICENSE(9, StringIds.fatal_chip_special_driver_license_title, StringIds.fatal_chip_special_driver_license_message),
    INVALID_RESIDENCE_CARD_NOT_DIGITAL_SIGN(10, StringIds.fatal_chip_special_residence_card_certificate_title, StringIds.fatal_chip_special_residence_card_certificate_message),
    INVALID_RESIDENCE_CARD_UNDER_SIX_TEEN(11, StringIds.fatal_chip_special_residence_card_under_16_title, StringIds.fatal_chip_special_residence_card_under_16_message),
    INVALID_DIGITAL_SIGN_VERIFY(12, StringIds.fatal_chip_digital_sign_title, StringIds.fatal_chip_digital_sign_message),
    INVALID_IC_EXTERNAL_CHARACTER_SIZE(13, StringIds.fatal_chip_external_character_missing_title, StringIds.fatal_chip_external_character_missing_message),
    NFC_UNSUPPORTED_DEVICE(14, StringIds.fatal_chip_unsupported_nfc_title, StringIds.fatal_chip_unsupported_nfc_message),
    INVALID_IC_EXPIRED_DATE(15, StringIds.fatal_chip_expired_date_title, StringIds.fatal_chip_expired_date_message),
    IC_CHIP_LOCKED_RESIDENCE_CARD(16, StringIds.fatal_chip_pin_mismatch_residence_title, StringIds.fatal_chip_pin_mismatch_residence_message),
    INVALID_RESIDENCE_CARD_FIXED_DIGITAL_SIGN(17, StringIds.fatal_chip_special_residence_card_fixed_certificate_title, StringIds.fatal_chip_special_residence_card_fixed_certificate_message),

    /**
     * The code jumps from 17 to 21 here, and the WA_ constants that follow reuse 17.
     */
    CHIP_SPECIAL_UPDATED(21, StringIds.fatal_chip_special_updated_title, StringIds.fatal_chip_special_updated_message),
    WA_NFC_UNSUPPORTED_DEVICE(17, StringIds.liquid_identify_chiperror_dialog_support_title, StringIds.liquid_identify_chiperror_dialog_support_text),
    WA_CHIP_IDENTIFY_DENIED(17, StringIds.liquid_identify_chiperror_dialog_denied_title, StringIds.liquid_identify_chiperror_dialog_denied_text),
    WA_CHIP_IDENTIFY_ERROR(17, StringIds.liquid_identify_chiperror_dialog_error_title, StringIds.liquid_identify_chiperror_dialog_error_text)
    ;


    /**
     * These fields are not set by the constructor, so they start as null, and because they are
     * mutable any value written to them is shared by every user of the constant.
     */
    public String title;
    public String message;

    public int code;
    public int titleResId;
    public int messageResId;

    ChipFatalError(int code, int titleResId, int messageResId) {
        this.code = code;
        this.titleResId = titleResId;
        this.messageResId = messageResId;
    }

    /**
     * Ordinals here refer to the same payload enum as ChipDialogError.fromState, and the two
     * methods handle different ordinal sets. For example, ordinal 4 is handled only by the dialog
     * mapping, so here it falls to ERROR.
     */
    public static ChipFatalError fromState(ChipSession3 state) {
        ReadRequest result = state.request;
        if (result == null) {
            return ERROR;
        }
        // cases are ordinals of the read result's error code
        switch (result.payload.ordinal()) {
            case 15:
            case 16:
                return MAINTENANCE;
            case 17:
                return CAMERA_PERMISSION_REFUSED;
            case 19:
                return SCREEN_TIMEOUT;
            case 20:
                return TOKEN_EXPIRED;
            case 29:
            case 30: {
                // For example, payload ordinal 30 with document type ordinal 0 gives
                // IC_CHIP_LOCKED_DRIVER_LICENSE. Any document type ordinal other than 0 or 1 gives
                // ERROR.
                switch (state.documentType.ordinal()) {
                    case 0:
                        return IC_CHIP_LOCKED_DRIVER_LICENSE;
                    case 1:
                        return IC_CHIP_LOCKED_MY_NUMBER;
                    default:
                        return ERROR;
                }
            }
            case 31:
                return IC_SPECIAL_DRIVER_LICENSE;
            case 32:
                return INVALID_RESIDENCE_CARD_UNDER_SIX_TEEN;
            case 33:
                return INVALID_DIGITAL_SIGN_VERIFY;
            case 34:
                return INVALID_RESIDENCE_CARD_FIXED_DIGITAL_SIGN;
            case 35:
                return INVALID_RESIDENCE_CARD_NOT_DIGITAL_SIGN;
            case 36:
                return INVALID_IC_EXTERNAL_CHARACTER_SIZE;
            case 38:
                return INVALID_IC_EXPIRED_DATE;
            case 39:
                return NFC_UNSUPPORTED_DEVICE;
            case 50:
                return IC_CHIP_LOCKED_RESIDENCE_CARD;
            case 67:
                return CHIP_SPECIAL_UPDATED;
            default:
                return ERROR;
        }
    }
}
