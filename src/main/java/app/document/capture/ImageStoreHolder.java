package app.document.capture;

public class ImageStoreHolder {
    /**
     * Shared status result holder; null until Verifier.initialize assigns it.
     */
    public static ImageStore instance;
}
