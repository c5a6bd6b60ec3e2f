package app.document.capture;

public class ErrorFactory {

    /**
     * Every ErrorCode4 kind has a ChipError of the same name, except the two that join a server
     * result code of the same meaning.
     */
    public static ChipError create(ErrorCode4 code) {
        switch (code) {
            case FAILURE_DIGITAL_SIGN_VERIFY:
                return ChipError.CHIP_INVALID_SIGNATURE;
            case INVALID_DATA_BIRTHDAY_FORMAT:
                return ChipError.CHIP_INVALID_DATA_BIRTHDAY_FORMAT;
            default:
                return ChipError.valueOf(code.name());
        }
    }
}
