package face.verification.result.code;

/**
 * Passed to FaceCaptureResult; OTHERS covers anything that is not MALE or FEMALE.
 */
public enum Gender {
    MALE,
    FEMALE,
    OTHERS,
}
