/*
 * Translates a server ApiError code string into a ChipError, recognizing five specific codes.
 */
package app.document.capture;

public class ChipErrorMapper {

    /**
     * Returns null when the response is null, when its code is null, or when the code is none of
     * the five listed, so callers must read null as no chip-specific error.
     */
    public static ChipError parseResultCode(ApiError response) {
        if (response == null) {
            return null;
        }

        String responseCode = response.code;
        ChipError chipError = null;
        if (responseCode != null) {
            switch (responseCode) {

                case "5015":
                    chipError = ChipError.IC_EXPIRED_DATE;
                    break;
                case "5017":
                    chipError = ChipError.UNSUPPORTED_IC_REGISTRATION_MODE;
                    break;
                case "5018":
                    chipError = ChipError.CHIP_SPECIAL_UPDATED;
                    break;

                case "5019":
                    chipError = ChipError.CHIP_INVALID_DATA_BIRTHDAY_FORMAT;
                    break;

                case "5020":
                    chipError = ChipError.CHIP_INVALID_SIGNATURE;
                    break;
                default:
                    break;
            }
        }
        return chipError;
    }

}
