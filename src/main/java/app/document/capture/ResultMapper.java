/*
 * Maps card session outcomes to ChipEvent3 values: fromCode turns a numeric result code into an
 * event with a message and an extra number, and fromException turns a thrown read or parse
 * exception into one. Fixed codes map one to one, while the 133xx, 15xxx and 17001–17063 families
 * build their message from several table entries.
 */
package app.document.capture;

import app.apdu.codec.ErrorMessages;
import asia.liquidinc.ekyc.repackage.ExternalCharacterException;
import asia.liquidinc.ekyc.repackage.InvalidCardInfoException;
import asia.liquidinc.ekyc.repackage.MissingExternalCharacterException;
import asia.liquidinc.ekyc.repackage.PhotoConversionException;
import asia.liquidinc.ekyc.repackage.UnsupportedCardInfoException;
import asia.liquidinc.ekyc.repackage.ValidationException;

import org.json.JSONException;

/**
 * Turns the card session's result codes (see ErrorMessages) and the read's exceptions into
 * ChipEvent3.
 */
public class ResultMapper {

    /**
     * Returns null for 0, the success code. A 133xx code carries the remaining PIN tries (xx).
     */
    public static ChipEvent3 fromCode(int code, PinDialogData dialog) {
        if (code == 0) {
            return null;
        }
        // The lookup runs before the switch, so fixed codes keep their table text; the 133xx,
        // 15xxx and 17xxx branches overwrite it.
        String message = (String) ErrorMessages.messages.get(code);
        // Stays -1 for every code except the 133xx family.
        int data = -1;
        ErrorCode4 error;
        switch (code) {
            case 11001: error = ErrorCode4.UNSUPPORTED_NFC; break;
            case 11002: error = ErrorCode4.NOT_ENABLE_NFC; break;
            case 11003: error = ErrorCode4.NOT_SET_INTENT; break;
            case 11004: error = ErrorCode4.NOT_SET_ACTIVITY; break;
            case 11005: error = ErrorCode4.NOT_INITIALIZED; break;
            case 12001: error = ErrorCode4.NOT_SET_CARD_INFO; break;
            case 12002: error = ErrorCode4.NOT_SET_PIN; break;
            case 12003: error = ErrorCode4.NOT_SET_TBS_DATA; break;
            case 12004: error = ErrorCode4.INVALID_SET_CARD_CONNECTION_TIMEOUT; break;
            case 12005: error = ErrorCode4.NOT_SUPPORTED_HASH_ALGORITHM; break;
            case 12006: error = ErrorCode4.FAIL_BASE64_DECODE; break;
            case 12007: error = ErrorCode4.INVALID_PIN_NUM; break;
            case 12008: error = ErrorCode4.INVALID_PIN_TYPE; break;
            case 13100: error = ErrorCode4.FAILURE_CARD_CONNECTION; break;
            case 13200: error = ErrorCode4.FAILURE_PIN_UNMATCHED_LOCKED; break;
            case 13400: error = ErrorCode4.FAILURE_PIN_LOCKED; break;
            case 13500: error = ErrorCode4.FAILURE_CONNECTION_ERROR; break;
            case 13800: error = ErrorCode4.FAILURE_PIN_UNMATCHED; break;
            case 13999: error = ErrorCode4.FAILURE_READ_CARD; break;
            case 14001: error = ErrorCode4.NOT_SET_APP_ID; break;
            case 14003: error = ErrorCode4.INVALID_SET_HTTPS_RESPONSE_TIMEOUT; break;
            case 14004: error = ErrorCode4.INVALID_SET_HTTPS_CONNECTION_TIMEOUT; break;
            case 16001: error = ErrorCode4.FAILURE_HTTPS_TIMEOUT; break;
            case 16999: error = ErrorCode4.FAILURE_HTTPS_ERROR; break;
            case 18001: error = ErrorCode4.FAILURE_DIGITAL_SIGN_VERIFY; break;
            case 18002: error = ErrorCode4.FAILURE_NO_DIGITAL_CERTIFICATE; break;
            default:
                // Fixed codes such as 13100 and 13200 are matched first, so only the remaining
                // 133xx codes reach here; for example 13305 gives 13305 / 100 = 133, data 5, and a
                // message made of the 13300 text, then 5, then the 13301 text.
                if (code / 100 == 133) {
                    data = code % 100;
                    error = ErrorCode4.FAILURE_PIN_LOCKED_NUMBER;
                    message = "" + ErrorMessages.messages.get(13300) + data + ErrorMessages.messages.get(13301);
                } else if (code / 1000 == 15) {
                    // Any 15xxx code lands here; for example 15123 gives a message of the 15000
                    // text followed by 123.
                    error = ErrorCode4.FAILURE_HTTP_ERROR;
                    message = "" + ErrorMessages.messages.get(15000) + (code - 15000);
                } else if (code > 17000 && code < 17064) {
                    // The offsets are bits; the first item that failed names the error.
                    int bits = code - 17000;
                    // Array order matches bit position, from bit 0 to bit 5; the bounds 17000 <
                    // code < 17064 keep bits between 1 and 63, so the index is always 0 to 5 and
                    // never the 32 that a zero would give.
                    ErrorCode4[] items = {ErrorCode4.FAIL_READ_BASIC_PERSONAL_INFO_NAME, ErrorCode4.FAIL_READ_BASIC_PERSONAL_INFO_GENDER, ErrorCode4.FAIL_READ_BASIC_PERSONAL_INFO_BIRTHDAY, ErrorCode4.FAIL_READ_BASIC_PERSONAL_INFO_ADDRESS, ErrorCode4.FAIL_READ_BASIC_PERSONAL_INFO_NAME_EXTRA_CHARACTER, ErrorCode4.FAIL_READ_BASIC_PERSONAL_INFO_ADDRESS_EXTRA_CHARACTER};
                    // For example 17012 gives bits 12 (binary 1100): two trailing zeros select the
                    // birthday item, and lowestOneBit 4 makes the second message key 17004.
                    error = items[Integer.numberOfTrailingZeros(bits)];
                    message = "" + ErrorMessages.messages.get(17000) + ErrorMessages.messages.get(17000 + Integer.lowestOneBit(bits));
                } else {
                    error = ErrorCode4.UNEXPECTED;
                    // Codes missing from the table get the 99999 text followed by the code in
                    // parentheses, such as " (12345)".
                    if (message == null) {
                        message = ErrorMessages.messages.get(99999) + " (" + code + ")";
                    }
                }
                break;
        }
        return new ChipEvent3(message, error, data);
    }

    /**
     * Tests run in a fixed order and the first match wins; any exception type not listed maps to
     * UNEXPECTED.
     */
    public static ChipEvent3 fromException(Exception e) {
        ErrorCode4 error;
        if (e instanceof JSONException) {
            error = ErrorCode4.INVALID_DATA_TBS_DATA_JSON_ENCODE;
        } else if (e instanceof ValidationException) {
            error = ErrorCode4.INVALID_DATA_BIRTHDAY_FORMAT;
        } else if (e instanceof UnsupportedCardInfoException) {
            error = ErrorCode4.INVALID_DATA_RESIDENCE_CARD_UNDER_SIXTEEN;
        } else if (e instanceof InvalidCardInfoException) {
            error = ErrorCode4.INVALID_DATA_RESIDENCE_CARD_NO_CERTIFICATE;
        } else if (e instanceof ExternalCharacterException || e instanceof MissingExternalCharacterException) {
            error = ErrorCode4.INVALID_DATA_EXTERNAL_CHARACTER_FORMAT;
        } else if (e instanceof PhotoConversionException) {
            error = ErrorCode4.INVALID_DATA_IMAGE_DECODE;
        } else {
            error = ErrorCode4.UNEXPECTED;
        }
        // The exception's own message becomes the event message and may be null; the extra number
        // is always -1 here.
        return new ChipEvent3(e.getMessage(), error, -1);
    }
}
