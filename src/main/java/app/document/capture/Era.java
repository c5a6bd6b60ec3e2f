package app.document.capture;

/**
 * Japanese eras a birth date can be given in, oldest first.
 */
public enum Era {
    MEIJI,
    TAISHO,
    SHOWA,
    HEISEI,
    REIWA
}
