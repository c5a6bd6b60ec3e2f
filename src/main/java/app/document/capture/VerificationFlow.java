package app.document.capture;

/**
 * The NFC flow the chip screen holds; NfcReader is its implementation.
 */
public interface VerificationFlow {
}
