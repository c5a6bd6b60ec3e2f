package app.document.capture;

/**
 * Certificate state read from the chip. Code that uses ordinal() depends on this declaration
 * order.
 */
public enum CertificateStatus {
    NORMAL,
    UNDER_SIXTEEN,
    NO_CERTIFICATE,
}
