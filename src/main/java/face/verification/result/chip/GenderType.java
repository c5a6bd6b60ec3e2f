package face.verification.result.chip;

/**
 * Passed to ChipCardInfo; OTHERS covers anything that is not MALE or FEMALE.
 */
public enum GenderType {
    MALE,
    FEMALE,
    OTHERS,
}
