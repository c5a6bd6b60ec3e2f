package app.document.capture;

/**
 * Crypto helper handed to ControllerHolder, which does not keep it.
 */
public interface CryptoHelperUnused {
}
