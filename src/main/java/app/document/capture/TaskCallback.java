package app.document.capture;

/**
 * A completion callback whose success is onSuccess (onComplete hands on to it).
 */
public interface TaskCallback extends Observer3 {
    void onSuccess();

    @Override
    default void onComplete() {
        onSuccess();
    }
}
