package app.document.capture;

/**
 * Registers the document with the eKYC server before capture starts.
 */
public interface Registrable {
    void register();
}
