package app.document.capture;

/**
 * Errors of the document capture flow. Other classes switch on ordinal(), so the declaration order
 * is part of the contract.
 */
public enum ErrorCode implements ErrorCode3 {
    FRONT_AND_DIAGONAL_NOT_MATCH,
    NETWORK_ERROR_INIT,
    NETWORK_ERROR,
    MAINTENANCE,
    MAINTENANCE_INVALID_BODY,
    CAMERA_PERMISSION_ALREADY_REFUSED,
    CAMERA_PERMISSION_REFUSED_NOW,
    SCREEN_TIMEOUT,
    TOKEN_EXPIRED,
    UNEXPECTED,
    NO_API_INFO,
    SERVER_INVALID_REQUEST,
    UNSUPPORTED_DEVICE;

    /**
     * A front and diagonal mismatch is the user's to retake; every other code is a failure.
     */
    public boolean isError() {
        return this != FRONT_AND_DIAGONAL_NOT_MATCH;
    }
}
