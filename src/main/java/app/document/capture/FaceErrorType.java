package app.document.capture;

/**
 * Why a face session failed. FaceSessionController picks the dialog or fatal screen by ordinal and
 * FlowStateController logs ordinals 8 and up as warnings, so the order must stay.
 */
public enum FaceErrorType implements ErrorCode3 {
    HAS_SUNGLASSES_CHECK_ERROR,
    HAS_MASK_CHECK_ERROR,
    FACE_ERROR,
    LIVENESS_ERROR,
    NETWORK_ERROR_INIT,
    NETWORK_ERROR,
    FACE_FRAME_OUT,
    FACE_MUSCLE_TIMEOUT,
    MAINTENANCE,
    MAINTENANCE_INVALID_BODY,
    CAMERA_PERMISSION_ALREADY_REFUSED,
    CAMERA_PERMISSION_REFUSED_NOW,
    SCREEN_TIMEOUT,
    TOKEN_EXPIRED,
    NO_API_INFO,
    SERVER_INVALID_REQUEST,
    UNSUPPORTED_DEVICE,
    UNEXPECTED
}
