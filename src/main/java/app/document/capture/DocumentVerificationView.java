package app.document.capture;

/**
 * The document capture screen as its presenter holds it.
 */
public interface DocumentVerificationView {
}
