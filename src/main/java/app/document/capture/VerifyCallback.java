package app.document.capture;

/**
 * Result of the face init request; errors come with the error type they map to.
 */
public interface VerifyCallback<T extends ErrorCode3> {
    void onSuccess();

    void onError(ErrorCode3 type, Exception error);
}
