package app.document.capture;

public class FaceVerifierHolder {
    /**
     * Shared face result builder; null until Verifier.initialize assigns it.
     */
    public static SessionObserver instance;
}
